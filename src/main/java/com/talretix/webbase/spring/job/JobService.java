/*
 * Static facade over JobStatus that turns its semicolon-joined status strings into JobInfo objects
 * and maps its numeric start codes to readable messages. Each string is split as
 * flag;active;title;attached;message, and parts after the fifth are ignored.
 */
package com.talretix.webbase.spring.job;

import com.talretix.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class JobService {
	/**
	 * 获取所有已登记JOB的状态
	 * @return
	 */
	public static List<JobInfo> jobStatus() {
		ArrayList<JobInfo> jobList = new ArrayList<JobInfo>();

		String[] jobData = JobStatus.jobInfos();
		for (int i = 0; i < jobData.length; i++) {
			// A record needs at least four parts to be kept; shorter ones are dropped silently.
			// E.g. "a;true;Job A;false;start" yields active true, title "Job A", attached false
			// and message "start".
			String[] jobInfo = jobData[i].split(";");
			// 成功获取作业标识、状态、描述、功能扩展功能、消息内容

			if (jobInfo.length > 3) {
				JobInfo tmpJob = new JobInfo();
				tmpJob.setFlag(jobInfo[0]);
				tmpJob.setActive(StrUtils.parseboolean(jobInfo[1], false));
				tmpJob.setTitle(jobInfo[2]);
				tmpJob.setAttached(StrUtils.parseboolean(jobInfo[3], false));

				if (jobInfo.length > 4) {
					tmpJob.setMessage(jobInfo[4]);
				}

				jobList.add(tmpJob);
			}
		}
		return jobList;
	}

	/**
	 * 获取指定JOB的状态，未指定jobflag时获取全部
	 * 
	 * @param prop
	 *            FormParams
	 */
	public static List<JobInfo> jobStatus(Properties prop) {
		// A null or empty jobflag falls through to the full list; a named flag that is unknown or
		// gives fewer than four parts yields null, not an empty list.
		String jobFlag = prop.getProperty("jobflag");
		ArrayList<JobInfo> jobList = new ArrayList<JobInfo>();

		if (jobFlag != null && jobFlag.length() > 0) {
			JobInfo job = null;
			String jobData = JobStatus.jobInfo(jobFlag);
			if (jobData != null && jobData.length() > 0) {
				String[] jobInfo = jobData.split(";");
				if (jobInfo.length > 3) {
					job = new JobInfo();
					job.setFlag(jobInfo[0]);
					job.setActive(StrUtils.parseboolean(jobInfo[1], false));
					job.setTitle(jobInfo[2]);
					job.setAttached(StrUtils.parseboolean(jobInfo[3], false));

					if (jobInfo.length > 4) {
						job.setMessage(jobInfo[4]);
					}
				}
			}

			if (job != null) {
				jobList.add(job);
			} else {
				return null;
			}
		} else {
			return jobStatus();
		}

		return jobList;
	}

	/**
	 * 通过提供的作业唯一标识和作业参数，执行作业
	 * 
	 * @param jobParams,作业的参数
	 * @param jobFlag,作业标识
	 * @return
	 */
	public static String startJob(String jobParams, String jobFlag) {
		int status = JobStatus.startJob(jobFlag, jobParams);
		// 0 maps to an empty string meaning success, -1 to -4 name the failing check, and every
		// other code, such as -5, gives a generic message.
		if (status == 0) {
			return "";
		} else if (status == -1) {
			return jobFlag + "登记的信息无效，请检查Executor";
		} else if (status == -2) {
			return jobFlag + "登记的Executor类无法加载";
		} else if (status == -3) {
			return jobFlag + "登记的Executor类缺少无参数构造函数";
		} else if (status == -4) {
			return jobFlag + "登记的Executor类不合法";
		} else {
			return jobFlag + "无法正确执行";
		}
	}

	/**
	 * 通过提供的作业唯一标识停止作业的执行
	 * @param jobFlag
	 */
	public static void stopJob(String jobFlag) {
		// An unknown flag leaves every entry unchanged.
		JobStatus.stopJob(jobFlag);
	}
}
