/*
 * Runs a background job on its own thread, guarded by the shared JobStatus registry and keyed by
 * jobflag. A caller sets the flag, title and mutex time, then calls startJob, which copies the
 * given properties and starts the thread. run registers the job if needed and skips it when
 * JobStatus reports it running; otherwise it marks the job active and calls execution, which
 * subclasses override. Inside execution, code can poll isJobActive, report with postStatusMsg and
 * read values through getParameter.
 */
package com.talretix.webbase.spring.job;

import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * <p>
 * Title: 任务执行器
 * </p>
 * <p>
 * Description: 任务执行器，继承此类实现定时处理任务，主要用于简单的操作，初始化后以线程的方式执行
 * </p>
 * 
 */

public class SimpleJobExecutor extends Thread {
	private static Logger rootlog = LogManager.getRootLogger(); // root
	private Properties params;
	private String     jobTitle;
	private String     jobflag;
	private long       mutexTime;

	/**
	 * 消息刷入日志
	 * 
	 * @param refmsg
	 *            String
	 */
	protected synchronized void logmsg(String refmsg) {
		if (rootlog != null && refmsg != null)
			rootlog.info(jobTitle+":" + refmsg);
	}

	/**
	 * 任务执行过程中监测处理中断消息
	 * @return boolean
	 */
	public boolean isJobActive(){
		// A null or empty flag answers false without consulting JobStatus.
		if(jobflag!=null&&jobflag.length()>0)
			return JobStatus.isJobActive(jobflag);
		return false;
	}
	
	/**
	 * 报告任务执行过程状态消息
	 * @param msg String
	 */
	public void postStatusMsg(String msg){
		if(jobflag!=null&&jobflag.length()>0)
			JobStatus.postMessage(jobflag, msg);
	}
	
	/**
	 * 获取注册参数
	 * @return String
	 */
	public String getParameter(String paramname){
		// Returns null whenever startJob was given no properties, because params is then null.
		if(params!=null &&params.containsKey(paramname))return params.getProperty(paramname); 
		return null;
	}
	
	/**
	 * 启动任务，首先初始化，然后启动工作线程
	 */
	public void startJob() {
		startJob(null);
	}

	/**   
	 * 带参数启动任务，首先初始化，然后启动工作线程
	 * @param refdata Properties
	 */
	public void startJob(Properties refdata) {
		if (refdata != null) {
			// The first call wraps refdata as defaults and then copies its entries; a later call
			// reuses the object but clears the old entries first.
			if (params == null)
				params = new Properties(refdata);
			else
				params.clear();
			params.putAll(refdata);
		}
		else
			params = null;
		// A Thread can be started only once, so calling startJob a second time on the same object
		// throws IllegalThreadStateException.
		super.start();
	}
	
	/**
	 * 工作线程执行方法
	 */
	public void execution(){
		
	}
	
	/**
	 * 调度执行方法
	 */
	public void run() {
		// Without a flag nothing is registered or run; only a log line is written.
		if(jobflag!=null&&jobflag.length()>0){
			if(!JobStatus.jobRegistered(jobflag))
				JobStatus.regJobInfo(jobflag, this.getClass().getName(), jobTitle, null, false, mutexTime);
			//任务未开始运行
			if(!JobStatus.checkJobInfo(jobflag)){
				try{
					JobStatus.setJobActive(jobflag);
					execution();
				}catch(Exception e){
					JobStatus.discardJobInfo(jobflag);
					e.printStackTrace();
					this.logmsg(jobflag+" cause exception and exit"); 
				}finally{
					// The finally block runs on both normal and exceptional exit, so the
					// registration is always discarded and the end is logged.
					JobStatus.discardJobInfo(jobflag);
					this.logmsg(jobflag + " job is over and exit"); 
				}
			}else{//任务正在运行
				this.logmsg(jobflag + " job is running,discard new job");
			}
			
		}else if(jobflag==null||jobflag.length()==0){
			this.logmsg("jobflag is null,job ignore");
		}
	}
	
	public String getJobflag() {
		return jobflag;
	}

	public void setJobflag(String jobflag) {
		this.jobflag = jobflag;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public long getMutexTime() {
		return mutexTime;
	}

	public void setMutexTime(long mutexTime) {
		this.mutexTime = mutexTime;
	}
	
}
