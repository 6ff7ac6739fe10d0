package kilim;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Stand-in for kilim's Task: once started, execute() runs on a thread of its own, and requests
 * travel through a blocking mailbox (java.util.concurrent does the work).
 */
public abstract class Task<T> {
    private static final Logger logger = Logger.getLogger(Task.class);

    private final BlockingQueue<T> mailbox = new LinkedBlockingQueue<T>();

    public abstract void execute() throws Pausable, Exception;

    public void start() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    execute();
                } catch (Exception e) {
                    logger.error("task stopped", e);
                }
            }
        }, getClass().getSimpleName());
        // One daemon thread per task, unlike kilim's shared scheduler threads.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Takes the next request, waiting until one arrives.
     */
    public T waitForReq() throws InterruptedException {
        return mailbox.take();
    }

    /**
     * Puts a request without waiting.
     */
    public boolean sendReqNB(T req) {
        return mailbox.offer(req);
    }
}
