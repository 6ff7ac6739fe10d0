/*
 * Mutable record of one registered job: its executor class name, flag, title, parameters, last
 * message and status flags, plus timestamps in milliseconds. JobStatus keeps these in its table,
 * creates them empty through the no-arg constructor and fills them in with setters.
 */
package com.talretix.webbase.spring.job;

/**
 * Package: com.talretix.webbase.spring.job
 * Description 作业信息类
 */
public class JobInfo {
	// 待执行作业Executor类
	private String executorClassName;
	// 作业唯一标识
	private String flag;
	// 作业的名称
	private String title;
	// 注记是否激活
	private boolean active;
	// 作业执行器处理信息
	private String message;
	// 作业执行的参数
	private String params;
	// 注记是否正常
	private boolean attached;
	// 作业触发点
	private long trigger;
	// 再次互斥期限
	private long nextValid = 0;
	// 作业有效期限
	private long mutexTime = 0;

	/**
	 * nextValid and mutexTime start at 0, so a job that is never given a mutex time is judged by
	 * its active flag alone.
	 */
	public JobInfo() {
	}

	public long getTrigger() {
		return trigger;
	}

	public void setTrigger(long trigger) {
		this.trigger = trigger;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExecutorClassName() {
		return executorClassName;
	}

	public void setExecutorClassName(String executorClassName) {
		this.executorClassName = executorClassName;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public boolean isAttached() {
		return attached;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public long getNextValid() {
		return nextValid;
	}

	/**
	 * JobStatus.setJobActive sets this to now plus mutexTime and stopJob resets it to now; while
	 * it lies in the future and mutexTime is positive, the job reports as active.
	 */
	public void setNextValid(long nextValid) {
		this.nextValid = nextValid;
	}

	public long getMutexTime() {
		return mutexTime;
	}

	/**
	 * A duration in milliseconds; setJobActive opens a window only when it exceeds 5.
	 */
	public void setMutexTime(long mutexTime) {
		this.mutexTime = mutexTime;
	}
}
