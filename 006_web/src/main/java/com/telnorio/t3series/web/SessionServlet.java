/*
 * Exposes the HTTP session as a key-value service chosen by the session_service parameter. The
 * four operations are: read selected attributes as JSON, store request parameters as attributes,
 * remove the attributes named by parameter values, and clear every attribute. GET and POST behave
 * the same way. Parameter values that start with "[" or "{" are parsed as JSON before they are
 * stored or used. Only getSessionInfo writes a response body.
 */
package com.telnorio.t3series.web;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.util.ObjectUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;

@WebServlet("/SessionServlet")
public class SessionServlet extends HttpServlet {
    private static final long serialVersionUID = 6057610032449451762L;
	private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");

	@Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doService(request, response);
	}
		
	@Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

	private void doService(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String sessionService = request.getParameter("session_service");
		// A missing or empty service id is logged, and the response is left empty. An unrecognized
		// id matches no branch below and is ignored without logging.
		if(sessionService == null || sessionService.isEmpty()){
			String msg = "cannot call service : service id is invalid : " + sessionService;
			logger.warning(msg);
			return;
		}
		
		if(sessionService.equals("getSessionInfo")) {
			getSessionInfo(request, response);
		}
		else if(sessionService.equals("setSessionInfo")) {
			setSessionInfo(request, response);
		}
		else if(sessionService.equals("removeSessionInfo")) {
			removeSessionInfo(request, response);
		}
		else if(sessionService.equals("clearSessionInfo")) {
			clearSessionInfo(request, response);
		}
	}
		
	@SuppressWarnings("unchecked")
	private void getSessionInfo(HttpServletRequest request, HttpServletResponse response) {
	    HttpSession session = request.getSession();
		
	    JSONObject resultData = new JSONObject();
        // Parameter names, not their values, select the attributes to return. For example,
        // ?session_service=getSessionInfo&LANG= returns {"LANG":...} only if LANG is set in the
        // session.
        Enumeration<String> parameterNames = request.getParameterNames();
        while(parameterNames.hasMoreElements()) {
			String id = parameterNames.nextElement();
			
			Object value = session.getAttribute(id);
			if(value == null) continue;
			
			resultData.put(id, value);
        }
        
        // The JSON is sent as text/json in UTF-8. An IOException while writing is only printed.
        response.setContentType("text/json;charset=UTF-8");
        try {
			PrintWriter pw = response.getWriter();
			pw.print(resultData);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setSessionInfo(HttpServletRequest request, HttpServletResponse response) {
		Enumeration<String> parameterNames = request.getParameterNames();
				
		Map<String, Object> contents = new HashMap<String, Object>();
		while(parameterNames.hasMoreElements()) {
			String parameterName = parameterNames.nextElement();
			
			// do not append default element
			if(parameterName.equals("session_service") || parameterName.equals("_")) continue;
			
			String[] values = request.getParameterValues(parameterName);
			if(values == null || values.length == 0) continue;

			// One value is stored as its marshalled form, and repeated values become a list. For
			// example, A=1&A=2 stores ["1","2"], and B=[1,2] stores a parsed list.
			if(values.length == 1) {
				Object marshall = marshall(values[0]);
				contents.put(parameterName, marshall);
			}
			else {
				List<Object> neoValues = new ArrayList<Object>();
				for(String each : values) {
					neoValues.add(marshall(each));
				}
				contents.put(parameterName, neoValues);
			}
		}
		
		// save session data
	    HttpSession session = request.getSession();
	    
	    // FORCE_SAVE only decides whether existing attributes are overwritten. It is removed first
	    // so that it never becomes a session attribute itself.
	    Boolean forceSave = ObjectUtils.toBoolean(contents.get("FORCE_SAVE"));
	    contents.remove("FORCE_SAVE");
	    
	    List<String> sessionInfoKeys = new ArrayList<String>(contents.keySet());
	    // Takes a snapshot of the existing attribute names before any are set, so keys added in
	    // this loop do not count as existing.
	    List<String> sessionAttributeList = Collections.list(session.getAttributeNames());

	    for(String sessionInfoKey : sessionInfoKeys) {
	    	// the user id of the session is not taken from request parameters
	    	if(sessionInfoKey.equals("USER_INFO_ID")) continue;
	    	
	    	// New keys are always stored, but existing keys are overwritten only when FORCE_SAVE
	    	// is true. For example, if the session holds LANG=en, sending LANG=fr without
	    	// FORCE_SAVE keeps en.
	    	if(! sessionAttributeList.contains(sessionInfoKey)) {
			    session.setAttribute(sessionInfoKey, contents.get(sessionInfoKey));
	    	}
	    	else if(forceSave){
			    session.setAttribute(sessionInfoKey, contents.get(sessionInfoKey));
	    	}
	    }
	}
	
	private void removeSessionInfo(HttpServletRequest request, HttpServletResponse response) {
		Enumeration<String> parameterNames = request.getParameterNames();
				
		Map<String, Object> contents = new HashMap<String, Object>();
		while(parameterNames.hasMoreElements()) {
			String parameterName = parameterNames.nextElement();
			
			// do not append default element
			if(parameterName.equals("session_service") || parameterName.equals("_")) continue;
			
			String[] values = request.getParameterValues(parameterName);
			if(values == null || values.length == 0) continue;

			if(values.length == 1) {
				Object marshall = marshall(values[0]);
				contents.put(parameterName, marshall);
			}
			else {
				List<Object> neoValues = new ArrayList<Object>();
				for(String each : values) {
					neoValues.add(marshall(each));
				}
				contents.put(parameterName, neoValues);
			}
		}
		
		// remove session data named by the parameter values
	    HttpSession session = request.getSession();
	    // Parameter values, not names, identify the attributes to remove. For example,
	    // keys=A&keys=B, or keys=["A","B"], removes both A and B. Parsed maps and non-string list
	    // elements are ignored.
	    List<String> sessionInfoKeys = new ArrayList<String>(contents.keySet());

	    for(String sessionInfoKey : sessionInfoKeys) {
	    	Object value = contents.get(sessionInfoKey);
	    	if(value instanceof String) {
			    session.removeAttribute((String)value);
	    	}
	    	else if(value instanceof List) {
	    		for(Object each : (List<?>)value) {
	    			if(each instanceof String) session.removeAttribute((String)each);
	    		}
	    	}
	    }
	}
	
	private void clearSessionInfo(HttpServletRequest request, HttpServletResponse response) {
	    HttpSession session = request.getSession();
	    // Collections.list copies the names first, so removing attributes does not disturb the
	    // enumeration being walked.
	    List<String> sessionAttributeList = Collections.list(session.getAttributeNames());
	    
	    for(String sessionAttribute : sessionAttributeList) {
		    session.removeAttribute(sessionAttribute);
	    }
	}

	/**
	 * Only the first character is checked. "[1,2]" becomes a List of Integers, "{\"a\":1}" becomes
	 * a Map, and anything else, including text with leading spaces, stays a String. Invalid JSON
	 * is printed and returned unchanged as the raw string.
	 */
	private Object marshall(String string) {
		try {
			if(string.startsWith("[")) {
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(string,  new TypeReference<List<?>>() {});
			}
			else if(string.startsWith("{")) {
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(string,  new TypeReference<Map<?,?>>() {});
			}
			else {
				return string;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return string;
		}
	}
}
