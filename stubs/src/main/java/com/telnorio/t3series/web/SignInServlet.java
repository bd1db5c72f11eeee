package com.telnorio.t3series.web;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands in for the sign-in service, which is not part of this project: signs the session in as the
 * user named by the request parameter USER_INFO_ID (the session attribute MenuServlet and
 * UIManagementServlet read), without any check. /SignInServlet?USER_INFO_ID=administrator
 */
@WebServlet("/SignInServlet")
public class SignInServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) {
		request.getSession().setAttribute("USER_INFO_ID", request.getParameter("USER_INFO_ID"));
	}
}
