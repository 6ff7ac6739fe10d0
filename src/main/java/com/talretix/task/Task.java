package com.talretix.task;

/**
 * 执行任务内部接口
 */
public interface Task {
    /**
     * 执行任务
     */
    void run();
}
