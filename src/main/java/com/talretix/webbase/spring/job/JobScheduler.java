/*
 * Wraps a Quartz scheduler whose lifetime follows one boolean status: init starts it when
 * startOnLoad is set, destroy stops it when performShutdown is set, and setStart does the
 * switching. Starting builds a scheduler from a properties file under the root path and classpath
 * folder when configFile is set, or from Quartz defaults otherwise. Once the scheduler has
 * started, job definitions are loaded from jobConfigFile if one is given. Stopping shuts the
 * scheduler down and drops it. Failures during start and stop are logged at debug level and
 * printed rather than thrown.
 */
package com.talretix.webbase.spring.job;

import com.talretix.webbase.common.Environment;

import java.io.File;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.CascadingClassLoadHelper;
import org.quartz.xml.JobSchedulingDataProcessor;

/**
 * Package: com.talretix.webbase.spring.job <br>
 * Description 定时作业调度管理器 <br>
 */
public class JobScheduler {
	protected static final Logger log = Logger.getLogger(JobScheduler.class);
	// 作业调度器
	private Scheduler scheduler = null;

	// 配置文件名称
	private String configFile;
	// 作业配置文件
	private String jobConfigFile;
	// 是否退出时执行shutdown()方法
	private boolean performShutdown = true;
	// 是否在初始化时启动JobScheduler引擎
	private boolean startOnLoad = true;
	// 当前是否启动状态
	private boolean status = false;

	public JobScheduler() {
	}

	/**
	 * configFile and jobConfigFile must be set before this call, since setStart reads them only at
	 * start time.
	 */
	public void init() {
		log.debug("initializing Scheduler...");
		setStart(startOnLoad);
	}

	public void destroy() {
		if (!performShutdown) {
			return;
		}
		setStart(false);
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public boolean isPerformShutdown() {
		return performShutdown;
	}

	public void setPerformShutdown(boolean performShutdown) {
		this.performShutdown = performShutdown;
	}

	public boolean isStartOnLoad() {
		return startOnLoad;
	}

	public void setStartOnLoad(boolean startOnLoad) {
		this.startOnLoad = startOnLoad;
	}

	public String getJobConfigFile() {
		return jobConfigFile;
	}

	public void setJobConfigFile(String jobConfigFile) {
		this.jobConfigFile = jobConfigFile;
	}

	public void setStart(boolean status) {
		// A call with the current value does nothing. status is flipped before any work, so if
		// creating or starting fails it still reads true, and another setStart(true) is ignored
		// until setStart(false) runs.
		if (this.status != status) {
			this.status = status;

			if (this.status) {
				// A scheduler that was shut down cannot be started again, so a restart builds a new
				// one from the factory.
				if (scheduler == null) {
					try {
						StdSchedulerFactory factory = null;

						if (configFile != null && configFile.length() > 0) {
							factory = new StdSchedulerFactory(Environment
									.getRootPath()
									+ Environment.CLASSPATH
									+ File.separator
									+ configFile);
						} else {
							factory = new StdSchedulerFactory();
						}
						scheduler = factory.getScheduler();
					} catch (Exception e) {
						log.debug("Scheduler failed to initialize: "
								+ e.toString());
						e.printStackTrace();
					}
				}
				if (scheduler != null) {
					try {
						scheduler.start();

						// Jobs are scheduled only after start(), from the file at root path +
						// classpath folder + separator + jobConfigFile.
						if (jobConfigFile != null && jobConfigFile.length() > 0) {
							CascadingClassLoadHelper classLoadHelper = new CascadingClassLoadHelper();
							classLoadHelper.initialize();
							JobSchedulingDataProcessor xmlProcessor = new JobSchedulingDataProcessor(
									classLoadHelper, true, true);
							xmlProcessor.processFileAndScheduleJobs(Environment
									.getRootPath()
									+ Environment.CLASSPATH
									+ File.separator + jobConfigFile,
									scheduler, true);
						}

						log.debug("Scheduler has been started...");
					} catch (Exception e) {
						log.debug("Scheduler failed to start: " + e.toString());
						e.printStackTrace();
					}
				}
			} else {
				try {
					if (scheduler != null) {
						scheduler.shutdown();
						scheduler = null;
					}
				} catch (Exception e) {
					log.debug("Scheduler failed to shutdown cleanly: "
							+ e.toString());
					e.printStackTrace();
				}
				// This line runs even when the shutdown threw.
				log.debug("Quartz Scheduler successful shutdown.");
			}
		}
	}
}
