/*
 * A Struts2 interceptor that wraps the rest of the action invocation. It logs any Exception with
 * its full stack trace, tagged with the configured interceptor name, and also prints it to stderr.
 * It then rethrows the same exception unchanged, so later handlers still receive it.
 */
package com.talretix.webbase.struts.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.log4j.Logger;

/**
 * <p>Title: 异常拦截器 </p>
 * <p>Description: 异常拦截器</p>
 */
public class ExceptionInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = 1803943440677053761L;

	//日志记录器对象
	private Logger logger = Logger.getLogger(ExceptionInterceptor.class);

	//拦截器名称
	private String interceptorName;
	
	public String intercept(ActionInvocation invocation) throws Exception {
		// If setInterceptorName was never called, the name logs as "null".
		logger.debug("进入" + this.getInterceptorName());
		
		String result = null;
		try {
			//Action方法调用并返回请求结果
			result = invocation.invoke();
		} catch (Exception exception) {//异常处理
			//打印异常堆栈信息到日志
			logger.error(this.getExceptionInfo(exception));
			exception.printStackTrace();
			//异常信息处理
			throw exception;
		}
		
		return result;
	}

	/**
	 * 获得某一个异常的详细情况
	 * @param exception Exception
	 * @return String
	 */
	private String getExceptionInfo(Exception exception) {
		//异常信息字符串表示
		StringBuffer bExceptionInfo = new StringBuffer();
		
		//处理异常信息本身
		bExceptionInfo.append(exception.toString());
		// The newline and tab separate the exception header from the indented frame lines.
		bExceptionInfo.append("\n\t");
		
		/*
		 * 处理异常堆栈信息
		 */
		//获得异常堆栈元素数组
		StackTraceElement[] stackTraceElements = exception.getStackTrace();
		//添加各个堆栈元素到异常信息字符串表示中
		for (int i = 0; i < stackTraceElements.length; i++) {
			// Each frame is prefixed with the interceptor name, e.g. name "ex" yields "[ex]
			// pkg.Foo.bar(Foo.java:10)" followed by a newline and tab.
			bExceptionInfo.append("[" + this.getInterceptorName() + "]"
				+ " " + stackTraceElements[i].toString() + "\n\t");
		}
		
		return bExceptionInfo.toString();
	}
	
	//访问方法
	public String getInterceptorName() {
		return interceptorName;
	}

	public void setInterceptorName(String interceptorName) {
		this.interceptorName = interceptorName;
	}

}
