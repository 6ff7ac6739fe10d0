/*
 * Keeps an in-memory table of registered jobs keyed by flag, in one lazily created instance
 * reached through static methods that lock on the class. Registration creates or overwrites an
 * entry as inactive; setJobActive, stopJob, discardJobInfo and postMessage then change its state,
 * and startJob loads the executor class by name, builds a SimpleJobExecutor and hands it the
 * merged parameters. A job counts as active when its flag is set or, with a positive mutex time,
 * while nextValid still lies in the future. Status is reported as strings of the form
 * flag;active;title;attached;message, which JobService parses.
 */
package com.talretix.webbase.spring.job;

import com.talretix.utils.StrUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Package: com.talretix.webbase.spring.job
 * Description 作业状态
 */
public class JobStatus {
	// 作业列表
	private Hashtable jobStatusList;
	/**
	 * Created by whichever static method runs first, which is why each public method repeats the
	 * null check.
	 */
	private static JobStatus refJobStatus = null;

	private JobStatus() {
		jobStatusList = new Hashtable();
	}

	private String[] getJobInfos() {
		// An empty table gives a zero-length array instead of null.
		if (jobStatusList.size() > 0) {
			String[] tmpList = new String[jobStatusList.size()];
			int i = 0;
			JobInfo tmpJobInfo = null;
			Iterator tmpIR = jobStatusList.values().iterator();

			while (tmpIR != null && tmpIR.hasNext()) {
				tmpJobInfo = (JobInfo) tmpIR.next();

				if (i < tmpList.length && tmpJobInfo != null) {
					// Either the active flag or an unexpired mutex window reports true: with
					// mutexTime 60000, setJobActive at time t sets nextValid to t+60000, so until
					// then the entry stays true even after discardJobInfo clears the flag.
					if (tmpJobInfo.isActive()
							|| (tmpJobInfo.getMutexTime() > 0 && tmpJobInfo
									.getNextValid() > System
									.currentTimeMillis())) {
						// A null title or message is appended as the text "null".
						tmpList[i] = tmpJobInfo.getFlag() + ";true;"
								+ tmpJobInfo.getTitle() + ";"
								+ String.valueOf(tmpJobInfo.isAttached())
								+ ";" + tmpJobInfo.getMessage();
					} else {
						tmpList[i] = tmpJobInfo.getFlag() + ";false;"
								+ tmpJobInfo.getTitle() + ";"
								+ String.valueOf(tmpJobInfo.isAttached())
								+ ";" + tmpJobInfo.getMessage();
					}
				}
				i++;
			}

			// 排序，比较缺省实现，另可自定义
			Arrays.sort(tmpList);
			return tmpList;
		}

		return new String[0];
	}

	/**
	 * Returns null when the table is empty or the flag is unknown, which JobService turns into a
	 * null result.
	 */
	private String getJobInfo(String jobflag) {
		String result = null;

		if (jobStatusList.size() > 0) {
			// 不需要强制创建对象
			JobInfo tmpJobInfo = this.getJobInfo(jobflag, false);

			if (tmpJobInfo != null) {
				if (tmpJobInfo.isActive()
						|| (tmpJobInfo.getMutexTime() > 0 && tmpJobInfo
								.getNextValid() > System.currentTimeMillis())) {
					result = tmpJobInfo.getFlag() + ";true;"
							+ tmpJobInfo.getTitle() + ";"
							+ String.valueOf(tmpJobInfo.isAttached()) + ";"
							+ tmpJobInfo.getMessage();
				} else {
					result = tmpJobInfo.getFlag() + ";false;"
							+ tmpJobInfo.getTitle() + ";"
							+ String.valueOf(tmpJobInfo.isAttached()) + ";"
							+ tmpJobInfo.getMessage();
				}
			}
		}
		return result;
	}

	/**
	 * With forceCreate, a missing flag gets a new empty JobInfo stored under it; a null or empty
	 * flag yields null either way.
	 */
	private JobInfo getJobInfo(String jobflag, boolean forceCreate) {
		if (jobflag != null && jobflag.length() > 0) {
			JobInfo tmpJobInfo = (JobInfo) jobStatusList.get(jobflag);
			if (tmpJobInfo != null) {
				return tmpJobInfo;
			} else if (forceCreate) {
				tmpJobInfo = new JobInfo();
				this.jobStatusList.put(jobflag, tmpJobInfo);
				return tmpJobInfo;
			} else {
				return null;
			}
		}
		return null;
	}

	private boolean validJobFlag(String jobflag) {
		if (jobflag != null && jobflag.length() > 0) {
			return this.jobStatusList.containsKey(jobflag);
		}

		return false;
	}

	/**
	 * JobScheduler登记SimpleJobExecutor对象 Description: Register Job Info. Input:
	 * jobflag: String. executor class name.
	 */
	public static void regJobInfo(String jobflag, String executorclassname) {
		// 如果是新的作业，初始化作业的名称同作业的唯一标识
		JobStatus.regJobInfo(jobflag, executorclassname, jobflag, null, false);
	}

	public synchronized static void regJobInfo(String jobflag,
			String executorclassname, String jobtitle, String paramlist,
			boolean attached) {
		// Passes mutex time 0, which turns off the mutex window for this job.
		JobStatus.regJobInfo(jobflag, executorclassname, jobtitle, paramlist,
				attached, 0);
	}

	public synchronized static void regJobInfo(String jobflag,
			String executorclassname, String jobtitle, String paramlist,
			boolean attached, long mutexTime) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}

		// A null or empty flag or class name makes the call do nothing.
		if (jobflag != null && jobflag.length() > 0 && executorclassname != null
				&& executorclassname.length() > 0) {
			// 强制创建登记项
			JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, true);

			if (tmpJobInfo != null) {
				// Re-registering an existing flag overwrites these fields and resets it to
				// inactive with message "start", but leaves nextValid as it was.
				tmpJobInfo.setExecutorClassName(executorclassname);
				tmpJobInfo.setFlag(jobflag);
				tmpJobInfo.setActive(false);
				tmpJobInfo.setTitle(jobtitle);
				tmpJobInfo.setAttached(attached);
				tmpJobInfo.setMutexTime(mutexTime);
				tmpJobInfo.setMessage("start");
				// trigger records the registration time in milliseconds.
				tmpJobInfo.setTrigger(System.currentTimeMillis());
				tmpJobInfo.setParams(paramlist);
			}
		}
	}

	/**
	 * 检查对应jobflag是否在JobInfoList中已经存在 Input: jobflag:String Output: true: 存在 false:
	 * 不存在
	 */
	public synchronized static boolean jobRegistered(String jobflag) {

		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		return refJobStatus.validJobFlag(jobflag);
	}

	/**
	 * 检查对应JobInfo状态，是否处于激活状态。 Input: jobflag:String Output: true: 激活 false:
	 * 不激活，或者在JobInfoList中没有对应Job
	 */
	public synchronized static boolean checkJobInfo(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		if (tmpJobInfo != null) {
			if (tmpJobInfo.isActive()
					|| (tmpJobInfo.getMutexTime() > 0 && tmpJobInfo
							.getNextValid() > System.currentTimeMillis())) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 丢弃作业信息对象
	 */
	public synchronized static void discardJobInfo(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		if (tmpJobInfo != null) {
			// Only clears the active flag and stamps trigger; the entry stays registered, and an
			// open mutex window still makes it report active.
			tmpJobInfo.setTrigger(System.currentTimeMillis());
			tmpJobInfo.setActive(false);
		}
	}

	/**
	 * 检查对应JobInfo状态，是否处于激活状态。 Input: jobflag:String Output: true: 激活 false:
	 * 不激活，或者在JobInfoList中没有对应Job
	 */
	public synchronized static boolean isJobActive(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		// Same test as checkJobInfo.
		if (tmpJobInfo != null) {
			if (tmpJobInfo.isActive()
					|| (tmpJobInfo.getMutexTime() > 0 && tmpJobInfo
							.getNextValid() > System.currentTimeMillis())) {
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * 装载对应JOB名称，并开始执行。 Input: jobname:String 执行正常返回0,执行失败返回负数错误码(-1至-5)；
	 */
	public synchronized static int startJob(String jobflag, String extparams) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		// Only attached jobs with a class name can start; anything else, including an unknown
		// flag, returns -1.
		if (tmpJobInfo != null && tmpJobInfo.isAttached()
				&& !StrUtils.isEmpty(tmpJobInfo.getExecutorClassName())) {
			Class tmpClass = null;
			try {
				// Load failures such as ClassNotFoundException end in the catch and return -2.
				tmpClass = Class.forName(tmpJobInfo.getExecutorClassName());
				if (tmpClass == null) {
					return -2;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return -2;
			}

			try {
				// getDeclaredConstructor() throws NoSuchMethodException when there is no no-arg
				// constructor, which returns -3.
				if (tmpClass.getDeclaredConstructor() == null) {
					return -3;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return -3;
			}

			try {
				// 实例化
				Object tmpObj = tmpClass.newInstance();
				if (tmpObj == null || !(tmpObj instanceof SimpleJobExecutor)) {
					return -4;
				}

				SimpleJobExecutor tmpExecutor = (SimpleJobExecutor) tmpObj;
				tmpExecutor.setJobflag(tmpJobInfo.getFlag());
				tmpExecutor.setJobTitle(tmpJobInfo.getTitle());
				Properties tmpParams = null;
				// The Properties object exists only when some parameters are given, so the
				// executor receives null when both are null.
				if (tmpJobInfo.getParams() != null || extparams != null) {
					tmpParams = new Properties();
				}
				if (tmpJobInfo.getParams() != null) {
					StrUtils.parseParamList(tmpJobInfo.getParams(), tmpParams);
				}
				// Extra parameters are parsed into the same Properties after the registered list.
				if (extparams != null) {
					StrUtils.parseParamList(extparams, tmpParams);
				}
				// The call runs while the class lock is held, so other JobStatus methods wait
				// until it returns, and 0 is returned only after that.
				tmpExecutor.startJob(tmpParams);
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return -5;
			}
		}
		return -1;
	}

	/**
	 * 设置对应JobInfo状态，是否处于激活状态。 Input: jobflag:String
	 */
	public synchronized static void setJobActive(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		if (tmpJobInfo != null) {
			tmpJobInfo.setActive(true);
			// A mutex time above 5 ms opens a window: mutexTime 60000 at time t sets nextValid to
			// t+60000, while a value from 1 to 5 leaves nextValid untouched.
			if (tmpJobInfo.getMutexTime() > 5) {
				tmpJobInfo.setNextValid(System.currentTimeMillis()
						+ tmpJobInfo.getMutexTime());
			}
		}
	}

	/**
	 * 停止对应JobInfo的执行，将互斥期限重置为当前时间， Input: jobflag:String
	 */
	public synchronized static void stopJob(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// check job registered or not.
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		if (tmpJobInfo != null) {
			tmpJobInfo.setActive(false);
			// Setting nextValid to now closes any open mutex window, so the job reports inactive
			// at once.
			tmpJobInfo.setNextValid(System.currentTimeMillis());
		}
	}

	/**
	 * 发送消息给对应JobInfo， Input: jobflag:String
	 */
	public synchronized static void postMessage(String jobflag, String message) {
		// A null or empty message is ignored and the previous text stays.
		if (message == null || message.length() == 0) {
			return;
		}
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		JobInfo tmpJobInfo = refJobStatus.getJobInfo(jobflag, false);

		if (tmpJobInfo != null) {
			tmpJobInfo.setMessage(message);
		}
	}

	/**
	 * 获取登记JobInfo列表。 Input: none
	 */
	public synchronized static String[] jobInfos() {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		// Returns a new array built from the table as it stands at call time.
		return refJobStatus.getJobInfos();
	}

	/**
	 * 获得作业信息
	 * @param jobflag
	 * @return
	 */
	public synchronized static String jobInfo(String jobflag) {
		if (refJobStatus == null) {
			refJobStatus = new JobStatus();
		}
		return refJobStatus.getJobInfo(jobflag);
	}
}
