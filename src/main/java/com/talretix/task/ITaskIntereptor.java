package com.talretix.task;

/**
 * 任务拦截器
 */
public interface ITaskIntereptor {
    /**
     * 执行任务之前执行
     */
    void befor();

    /**
     * 任务执行之后
     */
    void after();
}
