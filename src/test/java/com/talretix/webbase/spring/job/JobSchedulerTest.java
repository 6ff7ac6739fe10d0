/*
 * Runs JobScheduler on a Quartz XML job file written under WEB-INF/classes and checks that
 * SimpleServiceJob fetches its configured URL from a local HTTP server. The file defines two
 * one-shot jobs: fetch has a serviceurl in its data map and idle has none. The test captures
 * System.out to read the status lines, calls init twice, shuts down with destroy, then restarts
 * with setStart(true), expecting one request per start. The finally block restores System.out and
 * stops the server even when an assertion fails.
 */
package com.talretix.webbase.spring.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talretix.webbase.common.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class JobSchedulerTest {

    /**
     * Builds one job-detail and a simple trigger with repeat-count 0, so the job fires once per
     * scheduler start; dataMap is inserted as it is and may be empty.
     */
    static String job(String name, String dataMap) {
        return "<job><job-detail><name>" + name + "</name><group>test</group>"
                + "<job-class>com.talretix.webbase.spring.job.SimpleServiceJob</job-class>" + dataMap + "</job-detail>"
                + "<trigger><simple><name>" + name + "Trigger</name><group>test</group><job-name>" + name
                + "</job-name><job-group>test</job-group><repeat-count>0</repeat-count><repeat-interval>1000</repeat-interval>"
                + "</simple></trigger></job>";
    }

    @Test
    public void schedulerRunsTheFileJobsOnceEachStartAndServiceJobFetchesItsUrl() throws Exception {
        final List<String> requests = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the job URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.add(exchange.getRequestURI().toString());
                // The content length of 2 matches the two bytes of ok.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
                exchange.close();
            }
        });
        http.start();
        File jobFile = new File(Environment.getRootPath() + "/WEB-INF/classes/test-jobs.xml");
        jobFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(jobFile);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<quartz xmlns=\"http://www.opensymphony.com/quartz/JobSchedulingData\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"1.5\""
                + " xsi:schemaLocation=\"http://www.opensymphony.com/quartz/JobSchedulingData"
                + " http://www.opensymphony.com/quartz/xml/job_scheduling_data_1_5.xsd\">"
                + job("fetch", "<job-data-map><entry><key>serviceurl</key><value>http://127.0.0.1:"
                        + http.getAddress().getPort() + "/fresh?x=1</value></entry></job-data-map>")
                + job("idle", "") + "</quartz>").getBytes("UTF-8"));
        out.close();

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so the polling loop below
        // can see it.
        System.setOut(new PrintStream(printed, true));
        JobScheduler jobScheduler = new JobScheduler();
        jobScheduler.setJobConfigFile("test-jobs.xml");
        try {
            jobScheduler.init();
            // The second init is expected not to schedule the jobs again; the single request
            // checked after destroy depends on this.
            jobScheduler.init();
            Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
            assertTrue(scheduler.isStarted());
            // Waits up to 100 × 50 ms = 5 s for the fetch request and the idle job's status line.
            for (int i = 0; i < 100 && (requests.isEmpty() || !printed.toString().contains("job status=no")); i++) {
                Thread.sleep(50);
            }
            // Leaves time for a duplicate run to appear before the requests are counted.
            Thread.sleep(300);
            jobScheduler.destroy();
            assertTrue(scheduler.isShutdown());
            assertEquals(1, requests.size());

            // Restarting is expected to fire the one-shot jobs again, which adds the second
            // request.
            jobScheduler.setStart(true);
            assertTrue(StdSchedulerFactory.getDefaultScheduler().isStarted());
            for (int i = 0; i < 100 && requests.size() < 2; i++) {
                Thread.sleep(50);
            }
            jobScheduler.destroy();
        } finally {
            System.setOut(console);
            http.stop(0);
        }
        assertEquals(2, requests.size());
        // The job is expected to add _freshtime with a numeric value after the configured query
        // x=1.
        assertTrue(requests.get(0), requests.get(0).matches("/fresh\\?x=1&_freshtime=\\d+"));
        assertTrue(printed.toString().contains(">>>>job status=no"));
        // The idle job has no serviceurl and should report no, never null.
        assertFalse(printed.toString().contains(">>>>job status=null"));
    }
}
