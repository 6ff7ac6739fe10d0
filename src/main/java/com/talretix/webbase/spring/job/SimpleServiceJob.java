/*
 * A Quartz job that reads the serviceurl entry from the job data map and calls that URL through
 * UrlCatcher. It adds a _freshtime parameter set to the current milliseconds, so each request URL
 * differs. It then prints the returned status.
 */
package com.talretix.webbase.spring.job;

import com.talretix.utils.UrlCatcher;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * <p>Title: 简单任务实现类 </p>
 * <p>Description: 使用Spring Quartz自定义Job实现类，提供调用策略进行远程调用</p>
 *
 */

public class SimpleServiceJob
	implements Job {

    public void execute(JobExecutionContext ctx) {
	
	if(ctx!=null&&ctx.getJobDetail()!=null&&ctx.getJobDetail().getJobDataMap()!=null){
	    String tmpFreshUrl=ctx.getJobDetail().getJobDataMap().getString("serviceurl");
	    if(tmpFreshUrl!=null&&tmpFreshUrl.length()>0){
		// For example, "a/b?x=1" gets "&_freshtime=…" and "a/b" gets "?_freshtime=…"; a '?' at
		// index 0 counts as absent.
		if(tmpFreshUrl.indexOf('?')>0)
		    tmpFreshUrl += "&_freshtime="+String.valueOf(System.currentTimeMillis());
		else
		    tmpFreshUrl += "?_freshtime="+String.valueOf(System.currentTimeMillis());
		String tmpStatus=UrlCatcher.urlCatcher(tmpFreshUrl);
		System.out.println(">>>>job status=" + tmpStatus); 
	    }else{
		System.out.println(">>>>job status=no"); 
	    }
	}

    }
}
