package com.talretix.webbase.spring.servlet;

import com.talretix.utils.ContextUtils;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.FrameworkServlet;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Title: 可检测注册名称的调度servlet </p>
 * <p>Description: 调度Servlet,可检测注册名称</p>
 * 
 */

public class SmartDispatcherServlet extends DispatcherServlet {
	
	private static final long serialVersionUID = 1427743651512486320L;

	/**
	 * After the framework initialization, registers this servlet's
	 * WebApplicationContext with ContextUtils under the servlet name,
	 * unless a context is already registered under that name.
	 * 
	 * @see #SERVLET_CONTEXT_PREFIX
	 */
	protected void initFrameworkServlet() throws ServletException,
			BeansException {
		// The framework must initialize first, because it publishes the context attribute read
		// below.
		super.initFrameworkServlet();
		String tmpFlag = this.getServletName();
		// The first servlet to register a context under a name keeps it, and a later servlet with
		// the same name does not replace it.
		if (!ContextUtils.contextRegistered(tmpFlag)) {
			ServletContext tmpServletContext = this.getServletContext();
			WebApplicationContext tmpContext = (WebApplicationContext) tmpServletContext
					.getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + tmpFlag);
			// The attribute is null when the framework did not publish the context under this
			// name, and then nothing is registered.
			if (tmpContext != null)
				ContextUtils.regContextFlag(tmpContext, tmpFlag);
		}
	}
	
	/**
	 * Render the given ModelAndView. This is the last stage in handling a
	 * request. It may involve resolving the view by name.
	 * 
	 * @param mv
	 *            ModelAndView to render
	 * @param request
	 *            current HTTP servlet request
	 * @param response
	 *            current HTTP servlet response
	 * @throws ServletException
	 *             if view is missing or cannot be resolved
	 * @throws Exception
	 *             if there's a problem rendering the view
	 */
	public void render(ModelAndView mv, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// This only delegates, so rendering behaves exactly as in DispatcherServlet.
		super.render(mv, request, response);
	}
}
