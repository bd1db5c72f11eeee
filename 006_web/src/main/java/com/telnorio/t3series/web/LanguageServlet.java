/*
 * Serves translation text as JSON on each GET or POST. Every call loads the configuration from
 * /WEB-INF/configs, registers its data sources and queries into the static DataSourceManager, and
 * runs the "GetLanguages" query on the chosen data source, filtered by LOCALE when one is given.
 * The result rows are grouped into one JSON object per locale, holding key to text pairs. All
 * requests and instances share that one manager, and each request configures it again.
 */
package com.telnorio.t3series.web;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.simpleserver.data.DataSelectionQuery;
import com.telnorio.t3series.simpleserver.data.DataSourceConfigurationUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom2.JDOMException;
import org.json.simple.JSONObject;

/**
 * Servlet implementation class LanguageServlet
 */
@WebServlet("/LanguageServlet")
public class LanguageServlet extends HttpServlet {
	private static final long serialVersionUID = -2213350831057661293L;

	private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");
	/**
	 * Static, so every request and every instance uses the same manager, and each call to
	 * makeLanguage configures it again.
	 */
	private static DataSourceManager dataSourceManager = new DataSourceManager();
       
    /**
     * Default constructor. 
     */
    public LanguageServlet() {
    }

	/**
	 * See HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		makeLanguage(request, response);
	}

	/**
	 * See HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		makeLanguage(request, response);
	}

	/**
	 * Returns null when the build fails; makeLanguage turns that null into a 500 response.
	 */
	private Configuration getConfiguration(String configPath) {
        Configuration configuration = null;
        try {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            configuration = builder.buildDir(configPath);
        } catch (JDOMException | IOException | ConfigurationException e) {
            e.printStackTrace();
            logger.warning(e.getMessage());
        }

        return configuration;
    }
	
	/**
	 * Make language.
	 * 
	 * 다국어 적용 기능
	 * LOCALE Parameter가 Null or Empty가 아니면 해당 locale로 조회하여, locale별 다국어 데이터를 JSON으로 반환한다.
	 * 
	 * @param request the request
	 * @param response the response
	 */
	private void makeLanguage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		ServletContext context = request.getServletContext();
	    String configPath = context.getRealPath("/WEB-INF/configs");
	    Configuration configuration = getConfiguration(configPath);
	    // Stops with a 500 before any data-source work, since getConfiguration has already logged
	    // the cause.
	    if (configuration == null) {
	    	response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	    	return;
	    }
	    Map<String, Object> map = configuration.toMap();
	    
	    DataSourceConfigurationUtils.configureDataSources(map, dataSourceManager); 
		DataSourceConfigurationUtils.configureQuery(map, dataSourceManager); 
		  
		Map<String, Object> contents = new HashMap<String, Object>();
		
		String locale = request.getParameter("LOCALE");
		// A missing or empty LOCALE leaves contents empty, so no LOCALE value is bound; which rows
		// come back then depends on the query itself.
		if(locale != null && !locale.isEmpty()) {
			contents.put("LOCALE", locale);
		}
		
        // create handler & selection query
        JdbcDataHandler jdbcDataHandler;
		String datasourceId = request.getParameter("DATA_SOURCE_ID");
		// A missing or empty DATA_SOURCE_ID falls back to the manager's default data source.
		if (datasourceId == null || datasourceId.isEmpty()) {
			jdbcDataHandler = dataSourceManager.getDefaultDatasource();
		} else {
			jdbcDataHandler = dataSourceManager.getDataSource(datasourceId);
		}
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(
				jdbcDataHandler, 
				dataSourceManager.getQuery("GetLanguages", jdbcDataHandler),
				new Map[] {contents});
		
		JSONObject result = new JSONObject();
		
		try {
			// When make returns false, no rows are read and the empty JSON object {} is sent.
			if (dataSelectionQuery.make(null)) {
				List<Object[]> data = dataSelectionQuery.data();
				for (Object[] row: data) {
		
					// Each row must hold the locale, key and text as Strings in its first three
					// columns. For example, rows (en, HELLO, Hello) and (fr, HELLO, Bonjour) give
					// {"en":{"HELLO":"Hello"},"fr":{"HELLO":"Bonjour"}}.
					String localeValue = (String) row[0];
					String langKey = (String) row[1];
					String langValue = (String) row[2];
					
					// The locale's object is created the first time that locale appears; a
					// repeated key within one locale keeps the text of the later row.
					JSONObject localeLang = (JSONObject) result.get(localeValue);
					if (localeLang == null) {
						localeLang = new JSONObject();
						result.put(localeValue, localeLang);
					}
					
					localeLang.put(langKey, langValue);
				}
			} 
		} catch (DataHandlerException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
		
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter pw = response.getWriter();
		pw.print(result);
		pw.flush();
		pw.close();
	}
}
