/*
 * Runnable wrapper that calls the optional interceptor's befor(), then runs the task, and then
 * always calls after() from a finally block.
 */
package com.talretix.task;

import org.apache.log4j.Logger;

/**
 * 执行任务模式
 */
public class TaskRunnable implements Runnable {
    private static final Logger logger = Logger.getLogger(TaskRunnable.class);  
    /**
     * 任务
     */
    private Task task;

    /**
     * 任务拦截器
     */
    private ITaskIntereptor taskIntereptor;

    public TaskRunnable(Task t, ITaskIntereptor intereptor) {
        this.task = t;
        this.taskIntereptor = intereptor;
    }

    public void run() {
        // befor() is inside the try, so if it throws, the task is skipped but after() still runs.
        try {
            if (taskIntereptor != null) {
                taskIntereptor.befor();
            }
            task.run();
        }
        catch (Exception e) {
            // An Exception from the task is logged and swallowed, so the calling thread never sees
            // it. Errors are not caught here.
            logger.error("执行计划任务的时候发生异常",e);   
        }finally{
            if (taskIntereptor != null) {
                taskIntereptor.after();
            }
        }
    }
}
