/*
 * Drives JobService and JobStatus with two SimpleJobExecutor subclasses to check registration,
 * start, listing, stop and mutex timing of jobs started by flag. LoopJob records its parameters
 * and status, signals through latches and then polls isJobActive until it is stopped; QuickJob
 * only signals that it ran. The latches and counters are static and count down only once, so each
 * job class is expected to run successfully once per JVM. Each test registers its own flags with
 * JobStatus.regJobInfo before starting them.
 */
package com.talretix.webbase.spring.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class JobRegistryTest {

    /** Loops while its flag is active. */
    public static class LoopJob extends SimpleJobExecutor {
        /**
         * Counts executions, so the test can show that a second start while running did not run
         * the job again.
         */
        static final AtomicInteger runs = new AtomicInteger();
        static final CountDownLatch started = new CountDownLatch(1);
        static final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Declared volatile because they are written on the job's thread and read on the test
         * thread.
         */
        static volatile String a;
        static volatile String b;

        public void execution() {
            runs.incrementAndGet();
            a = getParameter("a");
            b = getParameter("b");
            postStatusMsg("working");
            started.countDown();
            // Polls every 10 ms until the job is stopped; an interrupt returns early without
            // counting down finished.
            while (isJobActive()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            finished.countDown();
        }
    }

    /** Returns at once. */
    public static class QuickJob extends SimpleJobExecutor {
        static final CountDownLatch done = new CountDownLatch(1);

        public void execution() {
            done.countDown();
        }
    }

    /**
     * Returns null when no listed job has the flag.
     */
    static JobInfo find(List<JobInfo> jobs, String flag) {
        for (JobInfo job : jobs) {
            if (flag.equals(job.getFlag())) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void attachedJobStartsWithMergedParametersIsListedAndStops() throws Exception {
        JobStatus.regJobInfo("loop", LoopJob.class.getName(), "循环作业", "a=1;b=2", true);
        // Start parameters b=3 override the registered b=2 while a keeps its default 1; an empty
        // string means the start succeeded.
        assertEquals("", JobService.startJob("b=3", "loop"));
        assertTrue(LoopJob.started.await(5, TimeUnit.SECONDS));
        assertEquals("1", LoopJob.a);
        assertEquals("3", LoopJob.b);

        JobInfo listed = find(JobService.jobStatus(), "loop");
        assertTrue(listed.isActive());
        assertEquals("循环作业", listed.getTitle());
        assertEquals("working", listed.getMessage());
        Properties query = new Properties();
        query.setProperty("jobflag", "loop");
        assertTrue(JobService.jobStatus(query).get(0).isActive());

        // a second start while it runs is discarded
        assertEquals("", JobService.startJob(null, "loop"));
        // Gives a second run, if one were wrongly started, time to raise runs above 1.
        Thread.sleep(200);
        assertEquals(1, LoopJob.runs.get());

        JobService.stopJob("loop");
        assertTrue(LoopJob.finished.await(5, TimeUnit.SECONDS));
        // Leaves time for the status to change after execution returns, before the listing is
        // checked.
        Thread.sleep(100);
        assertFalse(find(JobService.jobStatus(), "loop").isActive());
    }

    @Test
    public void startErrorsAndUnknownFlags() {
        // Each flag fails differently: nosuch is never registered, detached is registered with
        // false, ghost names a class that cannot be loaded and plain a class that is not an
        // executor.
        JobStatus.regJobInfo("detached", LoopJob.class.getName(), "t", null, false);
        JobStatus.regJobInfo("ghost", "com.nowhere.Ghost", "t", null, true);
        JobStatus.regJobInfo("plain", Object.class.getName(), "t", null, true);
        assertEquals("nosuch登记的信息无效，请检查Executor", JobService.startJob(null, "nosuch"));
        assertEquals("detached登记的信息无效，请检查Executor", JobService.startJob(null, "detached"));
        assertEquals("ghost登记的Executor类无法加载", JobService.startJob(null, "ghost"));
        assertEquals("plain登记的Executor类不合法", JobService.startJob(null, "plain"));
        Properties query = new Properties();
        query.setProperty("jobflag", "nosuch");
        // A query for an unknown flag gives null rather than an empty list.
        assertNull(JobService.jobStatus(query));
    }

    @Test
    public void mutexTimeKeepsTheJobActiveUntilItsWindowEnds() throws Exception {
        // The last argument, 1000 ms, keeps the job active for that window even though QuickJob
        // returns at once.
        JobStatus.regJobInfo("mutex", QuickJob.class.getName(), "t", null, true, 1000);
        assertEquals("", JobService.startJob(null, "mutex"));
        assertTrue(QuickJob.done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertTrue(JobStatus.isJobActive("mutex"));
        // The earlier 100 ms plus 1100 ms passes the 1000 ms window with a margin.
        Thread.sleep(1100);
        assertFalse(JobStatus.isJobActive("mutex"));
    }
}
