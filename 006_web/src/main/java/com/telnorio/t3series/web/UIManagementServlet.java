/*
 * Serves a browser UI's management calls over one URL. Every GET or POST goes through doService,
 * which lazily loads data-source and query settings from the web app's config directory into a
 * shared DataSourceManager and then picks a handler from the ui_service parameter. Handlers read
 * parameters through getRequestParameters, whose marshall step turns JSON-looking values into
 * lists and maps. They run named queries as DataSelectionQuery reads or DataMergenceQuery writes
 * against the data source chosen by DATA_SOURCE_ID, and answer with a JSON envelope built by
 * makeResultData, respondResult and respondError. Permission, bookmark and template handlers also
 * ask the ConfigurationManager singleton, loaded on demand from the views directory, for published
 * views and operation types, and merge folds per-operation permission rows into one grid row per
 * id and menu.
 */
package com.telnorio.t3series.web;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.time.TimeStamp;
import com.telnorio.t3series.simpleserver.data.DataMergenceQuery;
import com.telnorio.t3series.simpleserver.data.DataSelectionQuery;
import com.telnorio.t3series.simpleserver.data.DataSourceConfigurationUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.mail.EmailException;
import org.jdom2.JDOMException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Mapped to a single path: the ui_service parameter, not the URL, selects the operation. Adding an
 * operation therefore means a new case in doService's switch plus a handler method.
 */
@WebServlet("/UIManagementServlet")
public class UIManagementServlet extends HttpServlet {
    private static final long serialVersionUID = 4419964402967755073L;
    /**
     * Every handler that catches an exception logs its message here at warning level, next to
     * printing the stack trace.
     */
    private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");

    /**
     * Static, so all servlet instances and requests share one manager. It stays empty until
     * doService's first successful initialisation, and getJdbcDataHandler and every query-name
     * lookup depend on that having happened.
     */
    private static DataSourceManager dataSourceManager = new DataSourceManager();
    /**
     * Read and set only inside the block synchronized on the class, so configuration runs once
     * even when several first requests arrive together. It stays false after a failed load, so the
     * next request retries.
     */
    private static boolean isInit = false;
    /**
     * Client-facing timestamp form. It is the literal text "date:", then year-month-day, then the
     * literal "time:", then 24-hour hours:minutes:seconds, with no space between the parts. The
     * access-log filters and the delegation dates arrive in this form.
     */
    private static final String STANDARD_DF_STRING = "'date:'yyyy-MM-dd'time:'HH:mm:ss";
    /**
     * The form the access-log queries receive their bounds in, and the form Date column values are
     * written back out in.
     */
    private static final String DB_DF_STRING = "yyyy-MM-dd HH:mm:ss";

    /**
     * Builds one Configuration tree from the files under the given directory. On a parse, I/O or
     * configuration error it logs and returns null, which doService turns into an HTTP 500.
     */
    private Configuration getConfiguration(String configPath) {
        ConfigurationBuilder builder = new ConfigurationBuilder();

        Configuration configuration = null;
		try {
			configuration = builder.buildDir(configPath);
		} catch (JDOMException | IOException | ConfigurationException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
		return configuration;
    }

    /**
     * A missing or empty DATA_SOURCE_ID selects the manager's default source; any other value is
     * looked up by id. What comes back for an unknown id is decided by DataSourceManager.
     */
    private JdbcDataHandler getJdbcDataHandler(HttpServletRequest request) {
        JdbcDataHandler jdbcDataHandler;
        
        String datasourceId = request.getParameter("DATA_SOURCE_ID");
        if(datasourceId == null || datasourceId.isEmpty()) {
        	jdbcDataHandler = dataSourceManager.getDefaultDatasource();
        } else {
        	jdbcDataHandler = dataSourceManager.getDataSource(datasourceId);
        }
        return jdbcDataHandler;
    }

    /**
     * GET and POST run the same dispatch, so a client may send its parameters either way.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doService(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doService(request, response);
    }

    /**
     * Initialisation comes first and is guarded by the class lock because dataSourceManager and
     * isInit are static. Data sources are registered before named queries, and both go into the
     * same manager.
     */
    private void doService(HttpServletRequest request, HttpServletResponse response) throws IOException {
		synchronized (UIManagementServlet.class) {
		if (!isInit) {
			ServletContext context = request.getServletContext();
			// Settings are read from the deployed application's WEB-INF/configs directory on disk.
			String configPath = context.getRealPath("/WEB-INF/configs");
			Configuration configuration = getConfiguration(configPath);
			if (configuration == null) {
				// The request ends with a bare 500 and isInit remains false, so each later request
				// tries the load again until it succeeds.
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			// The configuration tree is flattened into a map. DataSourceConfigurationUtils reads
			// both the data-source definitions and the named queries from this map.
			Map<String, Object> map = configuration.toMap();

			DataSourceConfigurationUtils.configureDataSources(map, dataSourceManager);
			DataSourceConfigurationUtils.configureQuery(map, dataSourceManager);
			
			isInit = true;
		}
		}

        // A missing ui_service is answered with a JSON failure envelope rather than an HTTP error
        // status, the same as an unknown id in the default branch.
        String uiService = request.getParameter("ui_service"); 
        if (uiService == null) {
            String msg = "cannot call service : service id is invalid : null";
            logger.warning(msg);
            respondError(response, msg, "RESULT_CODE_FAIL");
            return;
        }
        switch (uiService) {
        case "FileUpload":
            uploadFile(request, response);
            break;
        case "GetServerUri":
            getServerUri(request, response);
            break;
        case "GetUploadedFileList":
            getUploadedFileList(request, response);
            break;
        case "LOCALE_GET":
        	loadLocales(request, response);
        	break;
        case "LANG_KEY_GET":
        	loadLangKey(request, response);
        	break;
        case "LANG_VALUE_GET":
        	loadLangVal(request, response);
        	break;
        case "LANG_GET":
        	loadLanguagePack(request, response);
        	break;
        case "LANG_SET":
        	saveLanguagePack(request, response);
        	break;
        case "ADD_LOCALE":
        	addLocale(request, response);
        	break;
        case "DELETE_LOCALE":
        	deleteLocale(request, response);
        	break;
        case "ADD_LANG_KEY":
        	addLangKey(request, response);
        	break;
        case "DELETE_LANG_KEY": 
        	deleteLangKey(request, response);
        	break;
        case "GetPermissionByUser":
        	getPermissionByUser(request, response);
        	break;
        case "GetRealGridFileList":
        	getRealGridFileList(request, response);
        	break;
		case "DeletePermissionByUser":
			deletePermissionByUser(request, response);
			break;
		case "SetPermissionByUser":
			setPermissionByUser(request, response);
			break;
		case "SetPermissionByGroup":
			setPermissionByGroup(request, response);
			break;
		case "GetPermissionByGroup":
			getPermissionByGroup(request, response);
			break;
		case "GetPermissionOnViewByUser":
			getPermissionOnViewByUser(request, response);
			break;
		case "SET_BOOKMARKED_VIEWS":
			setBookmarkedByUser(request, response);
			break;
		case "GET_BOOKMARKED_VIEWS":
			getBookmarkedByUser(request, response);
			break;
		case "SET_SYSTEM_ACCESS_LOG":
			setSystemAccessLog(request, response);
			break;
		case "GET_SYSTEM_ACCESS_LOG":
			getSystemAccessLog(request, response);
			break;
		case "SET_VIEW_ACCESS_LOG":
			setViewAccessLog(request, response);
			break;
		case "GET_VIEW_ACCESS_LOG":
			getViewAccessLog(request, response);
			break;
		case "SET_VIEW_EXECUTE_TIME":
			setViewExecuteTime(request, response);
			break;
		case "REMOVE_VIEW_EXECUTE_TIME":
			removeViewExecuteTime(request, response);
			break;
		case "GET_VIEW_EXECUTE_TIME":
			getViewExecuteTime(request, response);
			break;
		case "getTemplateList":
			getTemplateList(request, response);
			break;
		case "getMenuOnTemplate":
			getMenuOnTemplate(request, response);
			break;
		case "setMenuOnTemplate":
			setMenuOnTemplate(request, response);
			break;
		case "sendConfirmMail":
			// Only EmailException is caught here. A MessagingException during the send is answered
			// inside sendConfirmMail and then rethrown wrapped in a RuntimeException, so it
			// reaches the container.
			try {
				sendConfirmMail(request, response);
			} catch (EmailException e) {
				e.printStackTrace();
			}
			break;
		case "setPermission":
			setPermission(request, response);
			break;
		case "GET_BOOKMARKED_VIEWS_BY_USER":
			getBookmarkedViewsByUser(request, response);
			break;
		case "regSaasUser":
			regSaasUser(request, response);
			break;
		case "GetDelegationUsers":
			getDelegationUsers(request, response);
			break;
		case "DeleteDelegationUsers":
			deleteDelegationUsers(request, response);
			break;
		case "SetDelegationUsers":
			setDelegationUsers(request, response);
			break;
		default:
			// The unknown id is echoed in both the log line and the failure message sent back to
			// the client.
			String msg = new StringBuilder("cannot call service : service id is invalid : ").append(uiService).toString();
			logger.warning(msg);
			respondError(response, msg, "RESULT_CODE_FAIL");
        }
    }

    /**
     * Registers a user with a single write. Every request parameter, after marshall, becomes the
     * parameter map of the regSaasUser query, so the query's placeholders must match the client's
     * parameter names. A database or write failure is logged and answered with the generic failure
     * envelope.
     */
    private void regSaasUser(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		DataMergenceQuery registUserQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("regSaasUser", jdbcDataHandler), 
				null, 
				new Map[] {contents});

		try {
			registUserQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
    }

    /**
     * Grants full rights on the chosen menus to one user. The request carries USER_ID and an 'all'
     * JSON array of rows holding id and isbookmarked, and the operation types come from the
     * getOperationTypes query. Each row marked true gets one SetPermissionByUser write per
     * operation type with USABILITY Y, so two marked menus and three types make six writes.
     * Unmarked rows cause no write at all, so no existing right is revoked here.
     */
    private void setPermission(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		//1. get data 'all'
		ArrayList<Object> allRows = (ArrayList) contents.get("all");
		String userId = ObjectUtils.toString(contents.get("USER_ID"));
		
		//2. query getOperationTypes
		List<String> operationTypes = new ArrayList<>();

		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("getOperationTypes", jdbcDataHandler), 
				new Map[] {contents});

		try {
			// If reading the operation types fails or returns nothing, the list stays empty. No
			// permission is then written, and the request still reports success.
			if (dataSelectionQuery.make(null)) {
				for (Object[] dataElem : dataSelectionQuery.data()) {
					// Only the first column is read, and empty type names are skipped.
					if (!dataElem[0].toString().isEmpty()) {
						operationTypes.add(dataElem[0].toString());
					}
				}
			}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}

		//3. loop data: userId, id, operationType
		for(Object temp : allRows) {
			Map<String, Object> row = (Map<String, Object>) temp;
			String menuId = row.get("id").toString();
			Boolean isbookmarked = ObjectUtils.toBoolean(row.get("isbookmarked"));
			
			if(isbookmarked) {
				//4. run query SetPermissionByUser (userId, id, operationType)
				for(String actualOperationType : operationTypes) {
					Map<String, Object> data = new HashMap<>();
					data.put("USER_ID", userId);
					data.put("MENU_ID", menuId);
					data.put("OPERATION_TYPE", actualOperationType);
					data.put("USABILITY", "Y");
					
					DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
							dataSourceManager.getQuery("SetPermissionByUser", jdbcDataHandler), 
							null, 
							new Map[] {data});
					
					try {
						dataMergenceQuery.set(null);
					} catch (DataHandlerException e) {
						try {
							respondError(response, null, "RESULT_CODE_FAIL");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
						logger.warning(e.getMessage());
						return;
					}
				}
			}
		}
		// One answer for the whole request, after every change is saved.
		try {
			respondResult(response, makeResultData(true, "", null));
		} catch (IOException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
    }

    /**
     * Sends an HTML confirmation mail to the address in the EMAIL parameter over SMTP with SSL and
     * login, using the server and account from the servlet context parameters. The sender is the
     * account's user name, and the body repeats the recipient's address and carries a fixed
     * activation link. On success the standard success envelope is written; a MessagingException
     * is answered with a failure envelope and then rethrown wrapped.
     */
    private void sendConfirmMail(HttpServletRequest request, HttpServletResponse response) throws IOException, EmailException {
		// the mail server and its account are settings: context parameters mail.smtp.host, mail.smtp.port, mail.user, mail.password
		final String userName=getServletContext().getInitParameter("mail.user");
		final String password=getServletContext().getInitParameter("mail.password");
		final String host=getServletContext().getInitParameter("mail.smtp.host");
		final String port=getServletContext().getInitParameter("mail.smtp.port");
		
		Map<String, Object> contents = getRequestParameters(request);
		String recipientEmailAddress = ObjectUtils.toString(contents.get("EMAIL"));
		
		Properties props = new Properties();
		props.put("mail.smtp.host", host);

		// SMTP Port
		props.put("mail.smtp.socketFactory.port", port);

		// SSL Factory Class
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.ssl.trust", host);
		props.put("mail.smtp.ssl.enable", "true");

	    // getDefaultInstance returns the JVM-wide default session. The session is created with
	    // these properties only on the first call, and later calls get that same session back.
	    Session session = Session.getDefaultInstance(props, 
	    		new Authenticator() {
	    	protected PasswordAuthentication getPasswordAuthentication() {  
	    		return new PasswordAuthentication(userName, password); 
	    	}  
		});

		try {
		      Message message = new MimeMessage(session); 
		      message.setFrom(new InternetAddress(userName)); 
		      message.setRecipients(Message.RecipientType.TO, 
		                     InternetAddress.parse(recipientEmailAddress)); 
		      message.setSubject("Confirm account for Demo Planning Service"); 
		      StringBuilder contentSb = new StringBuilder();
		      contentSb.append("<h1>Welcome Demo Planning Service</h1><br>");
		      contentSb.append("You registered ").append(recipientEmailAddress).append(" for Demo Planning Service.");
		      contentSb.append("<br>");
		      contentSb.append("<br>");
		      contentSb.append("Press below link to activate your account.");
		      contentSb.append("<br>");
		      contentSb.append("<br>");
		      contentSb.append("<a href='http://localhost:8080/t3series-webui/index_type00.html#saas_module_select'>Confirm Email Account</a>");
			  String messageContent = contentSb.toString();
		      
		      // Sent as text/html in UTF-8, so the heading and line breaks render and non-ASCII
		      // addresses survive.
		      message.setContent(messageContent, "text/html; charset=utf-8");
		      Transport.send(message); 
			  JSONObject resultData = makeResultData(true, "", null);
		      respondResult(response, resultData);
		} catch (MessagingException e) {
			respondError(response, null, "RESULT_CODE_FAIL");
			throw new RuntimeException(e);
		 }
    }

		/**
		 * Saves which menus a template shows by default. TEMPLATE_ID and a 'changes' JSON array of
		 * {id, isbookmarked} rows arrive as parameters. Each row becomes one setMenuOnTemplate
		 * write, followed by its own success or failure envelope, and a failing row does not stop
		 * the later rows.
		 */
		private void setMenuOnTemplate(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		//1. get data 'changes'
		ArrayList<Object> changes = (ArrayList<Object>) contents.get("changes");
		String templateId = contents.get("TEMPLATE_ID").toString();
		
		//2. loop data: id, isbookmarked
		for(Object temp : changes) {
			Map<String, Object> change = (Map<String, Object>) temp;
			String menuId = change.get("id").toString();
			// A JSON true, or the exact string "true", gives Y. Anything else gives N, including
			// "TRUE" or "Y", because only the exact lower-case text matches.
			String bookmark = change.get("isbookmarked").toString().equals("true")? "Y" : "N";
			
			//3. run query setMenuOnTemplate (templateId, menuId, bookmark)
			Map<String, Object> data = new HashMap<>();
			data.put("TEMPLATE_ID", templateId);
			data.put("MENU_ID", menuId);
			data.put("DEFAULT_MENU_YN", bookmark);
			
			DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("setMenuOnTemplate", jdbcDataHandler), 
					null, 
					new Map[] {data});
			
			try {
				dataMergenceQuery.set(null);
				
				JSONObject resultData = makeResultData(true, "", null);
				respondResult(response, resultData);
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

	private void getMenuOnTemplate(HttpServletRequest request,
			HttpServletResponse response) {
		// ConfigurationManager is a singleton that loads view definitions from WEB-INF/views on
		// first use. This same check-then-init appears in every handler that needs views, so
		// whichever of them runs first does the loading.
		ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		if (!configurationManager.isInit()) {
			ServletContext context = request.getServletContext();
			String fullPath = context.getRealPath("/WEB-INF/views");
			configurationManager.init(fullPath);
		}
		
		//1. create allViews
		Map<String, Boolean> allViews = new HashMap<String, Boolean>();
		Collection<String> views = new ArrayList<String>();
		views = configurationManager.getAllPublishedViews();
		
		for(String view : views) {
			allViews.put(view, true);
		}

		Map<String, Boolean> markedByTemplate = getMarkedViews(request, response);
		ConfigurationManager.ViewItem publishedViewComposition = configurationManager.getPublishedViewComposition(allViews, markedByTemplate);

		JSONObject resultObj = new JSONObject();
		
		try {
			// The composition serialises itself to JSON text, which is parsed back with
			// json-simple so its 'items' array can be placed in the standard envelope. A parse
			// failure leaves resultObj empty.
			resultObj = (JSONObject) new JSONParser().parse(publishedViewComposition.toJsonString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		JSONArray resultDataArray = (JSONArray) resultObj.get("items");
		doResponse(response, resultDataArray);
	}
	/**
	 * Reads the template's default-menu marks with the getMarkedViews query, bound to all request
	 * parameters such as TEMPLATE_ID. Columns are found by name, so the query must return MENU_ID
	 * and DEFAULT_MENU_YN. Each row maps the menu id to ObjectUtils.toBoolean of the flag, and a
	 * later duplicate menu id overwrites an earlier one. A query failure, or a false from make,
	 * yields an empty map.
	 */
	private Map<String, Boolean> getMarkedViews(HttpServletRequest request,
			HttpServletResponse response){
		Map<String, Boolean> markedOnTemplate = new HashMap<String, Boolean>();
		
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		DataSelectionQuery getMarkedViews = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("getMarkedViews", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (getMarkedViews.make(null)) {
				List<Object[]> markViews = getMarkedViews.data();
				List<Object> columns = Arrays.asList(getMarkedViews.columns());
				
				for(Object[] markView : markViews) {
					String menuId = markView[columns.indexOf("MENU_ID")].toString();
					Boolean marked = ObjectUtils.toBoolean(markView[columns.indexOf("DEFAULT_MENU_YN")]);
					markedOnTemplate.put(menuId, marked);
				}
				
				return markedOnTemplate;
			}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}
		
		return markedOnTemplate;
	}

	/**
	 * Lists templates with the fixed getTemplateList query, run directly on the handler.
	 * getDataWithMeta returns the column names as its first row and one further leading row before
	 * the data; both rows are removed, and each remaining row becomes a JSON object keyed by
	 * column name. Every value is cast to String, so the query must return only text or null
	 * columns.
	 */
	private void getTemplateList(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		String query = dataSourceManager.getQuery("getTemplateList", jdbcDataHandler);

		try {
			List<Object[]> dataWithMeta = jdbcDataHandler.getDataWithMeta(query, 0);
			Object[] columnNames = dataWithMeta.get(0);
			dataWithMeta.remove(0);
			dataWithMeta.remove(0);
			List<Object[]> data = dataWithMeta;
			
			JSONArray jsonArray = new JSONArray();

			for (Object[] row : data) {
				JSONObject jsonObj = new JSONObject();

				for (int idx = 0; idx < columnNames.length; idx++) {
					String columnName = (String)columnNames[idx];
					String value = (String)row[idx];
					jsonObj.put(columnName, value);
				}
				
				jsonArray.add(jsonObj);
			}

			doResponse(response, jsonArray);
			
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}


	/**
	 * Builds the signed-in user's published view tree. getAcceptanceViews decides which views the
	 * user may see and getBookmarkedViews which of them are bookmarked, both keyed by menu id, and
	 * getPublishedViewComposition combines the two. The user comes from the session attribute
	 * USER_INFO_ID, not from a request parameter.
	 */
	private void getBookmarkedViewsByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		if (!configurationManager.isInit()) {
			ServletContext context = request.getServletContext();
			String fullPath = context.getRealPath("/WEB-INF/views");
			configurationManager.init(fullPath);
		}

		Map<String, Boolean> acceptanceByUser = getAcceptanceViews(request, response, configurationManager);
		Map<String, Boolean> bookMarkedByUser = getBookmarkedViews(request, response);
		
		// compose published views from the accepted and bookmarked views
		ConfigurationManager.ViewItem publishedViewComposition = configurationManager.getPublishedViewComposition(acceptanceByUser, bookMarkedByUser);

		JSONObject resultObj = new JSONObject();
		
		try {
			resultObj = (JSONObject) new JSONParser().parse(publishedViewComposition.toJsonString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		JSONArray resultDataArray = (JSONArray) resultObj.get("items");
		doResponse(response, resultDataArray);
	}

	/**
	 * Returns a map from menu id to visibility for the session user. The id "administrator"
	 * short-circuits to every published view marked true, without running a query. Any other user
	 * is looked up with GetAcceptanceByUser2, whose rows are read by position: menu id first,
	 * visibility flag second. A failed query, or a false from make, returns an empty map.
	 */
	private Map<String, Boolean> getAcceptanceViews(HttpServletRequest request,
			HttpServletResponse response, ConfigurationManager configurationManager){
		Map<String, Boolean> acceptanceByUser = new HashMap<String, Boolean>();
		
		Map<String, Object> contents = new HashMap<>();

		// USER_INFO_ID must already be in the session, since toString is called on the attribute
		// directly.
		String userId = request.getSession().getAttribute("USER_INFO_ID").toString();
		if (userId != null && !userId.isEmpty()) {
			if(userId.equals("administrator")) {
				Collection<String> views = new ArrayList<String>();
				views = configurationManager.getAllPublishedViews();
				
				for(String view : views) {
					acceptanceByUser.put(view, true);
				}

				return acceptanceByUser;
			} else {
				contents.put("USER_ID", userId);
			}
		}
		
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
				
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetAcceptanceByUser2", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (dataSelectionQuery.make(null)) {
				List<Object[]> data = dataSelectionQuery.data();

				for(Object[] temp : data) {
					String menuId = temp[0].toString();
					Boolean menuVisible = ObjectUtils.toBoolean(temp[1]);
					acceptanceByUser.put(menuId, menuVisible);
				}
					
				return acceptanceByUser;
				}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}
		
		return acceptanceByUser;
	}

	/**
	 * Reads the session user's bookmarks with GetBookmarkedViewsByUser. MENU_ID and BOOKMARK are
	 * located by column name and the flag is converted with ObjectUtils.toBoolean. Any failure
	 * gives an empty map, which the composition then treats as having no bookmarks.
	 */
	private Map<String, Boolean> getBookmarkedViews(HttpServletRequest request,
			HttpServletResponse response){
		Map<String, Boolean> bookMarkedByUser = new HashMap<String, Boolean>();
		
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = new HashMap<>();

		String currentUserId = request.getSession().getAttribute("USER_INFO_ID").toString();
		if (currentUserId != null && !currentUserId.isEmpty()) {
			contents.put("USER_ID", currentUserId);
		}
		
		DataSelectionQuery getBookmarkedViewsByUser = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetBookmarkedViewsByUser", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (getBookmarkedViewsByUser.make(null)) {
				List<Object[]> bookmarkViews = getBookmarkedViewsByUser.data();
				List<Object> columns = Arrays.asList(getBookmarkedViewsByUser.columns());
				
				for(Object[] bookmarkView : bookmarkViews) {
					String menuId = bookmarkView[columns.indexOf("MENU_ID")].toString();
					Boolean bookmark = ObjectUtils.toBoolean(bookmarkView[columns.indexOf("BOOKMARK")]);
					bookMarkedByUser.put(menuId, bookmark);
				}
				
				return bookMarkedByUser;
			}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}
		
		return bookMarkedByUser;
	}

    /**
     * Lists the grid library's script files from the web root's vendors/realgridjs folder in load
     * order. Five known files fill fixed leading slots in the order lic, main, api, jszip, xlsx,
     * and every other file follows in listing order. A missing known file leaves null in its slot,
     * so the positions of the others never shift. The single result object holds this list under
     * fileNames.
     */
    private void getRealGridFileList(HttpServletRequest request, HttpServletResponse response) {
        File folder = new File(new StringBuilder(String.valueOf(getServletContext().getRealPath("/"))).append("vendors/realgridjs").toString());
        File[] listOfFiles = folder.listFiles();
        
        List<String> optionalFileNames = new ArrayList<>();
        Map<String, String> realgridjsMap = new HashMap<>();
        
        String fileName;
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
            	fileName = listOfFiles[i].getName();
            	// The branch order decides the slot. The license test comes before the main test
            	// because license file names also start with realgridjs, and any realgridjs name
            	// ending in min.js, even one starting with realgridjs-api, is taken as main before
            	// the api test is reached. When two files match one slot the later one wins, and
            	// File.listFiles returns files in no fixed order.
            	if(fileName.startsWith("realgridjs-lic") && fileName.endsWith(".js")) {
            		realgridjsMap.put("lic", fileName);
            	} else if(fileName.startsWith("realgridjs") && fileName.endsWith("min.js")) {
            		realgridjsMap.put("main", fileName);
            	} else if(fileName.startsWith("realgridjs-api") && fileName.endsWith(".js")) {
            		realgridjsMap.put("api", fileName);
            	} else if(fileName.startsWith("jszip") && fileName.endsWith("min.js")) {
            		realgridjsMap.put("jszip", fileName);
            	} else if(fileName.startsWith("xlsx") && fileName.endsWith(".js")) {
            		realgridjsMap.put("xlsx", fileName);
            	} else {
                    optionalFileNames.add(fileName);
            	}
            }
        }

        List<String> fileNames = new ArrayList<>();
        fileNames.add(realgridjsMap.get("lic"));
        fileNames.add(realgridjsMap.get("main"));
        fileNames.add(realgridjsMap.get("api"));
        fileNames.add(realgridjsMap.get("jszip"));
        fileNames.add(realgridjsMap.get("xlsx"));
        fileNames.addAll(optionalFileNames);

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("fileNames", fileNames);
		
		jsonArray.add(jsonObj);

		doResponse(response, jsonArray);
    }


	/**
	 * Stores multipart uploads under the web root's upload directory. A first pass over the parts
	 * finds a non-empty 'location' field and turns it into a sub-path; a second pass writes each
	 * file part there under its base name. A target that resolves outside upload, or a JSP-type
	 * name, throws, and like any other exception ends in a RESULT_SUCCESS false envelope. A
	 * request that is not multipart gets no response body.
	 */
	private void uploadFile(HttpServletRequest request, HttpServletResponse response) {
		String uploadDirectory = "";
        
		try {
			// Set before parsing, so that form field text, including location, is decoded as
			// UTF-8.
			request.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if (isMultipart) {
			FileItemFactory factory = new DiskFileItemFactory();

			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				List<FileItem> multiparts = upload.parseRequest(request);
				for (FileItem item : multiparts) {
					if (item.getFieldName().equals("location")) {
						if (item.getString() != null && !item.getString().isEmpty()) {
							// The first non-empty location wins. A slash is prefixed so it can be
							// appended to the upload root: "docs/img" becomes root + "/docs/img".
							uploadDirectory = new StringBuilder("/").append(item.getString()).toString();
							break;
						}
					}
				}

				for (FileItem item : multiparts) {
					if (!item.isFormField()) {
						String root = new StringBuilder(String.valueOf(getServletContext().getRealPath("/"))).append("/upload").toString();

						// File.getName keeps only the last path element of the client's file name,
						// so a name sent as a/b/report.txt is stored as report.txt.
						String fullFileName = new File(item.getName()).getName();

						if (fullFileName != null && !fullFileName.isEmpty()) {
					        String uploadedFileName = fullFileName;
							File baseDir = new File(root).getCanonicalFile();
							File path = new File(new StringBuilder(root).append(uploadDirectory).toString()).getCanonicalFile();
							// Canonical paths resolve '..' segments and links. A location of
							// "../x" therefore resolves beside the upload directory rather than
							// inside it, fails this test and throws.
							if (!path.toPath().startsWith(baseDir.toPath())) {
								throw new IOException("upload location is outside the upload directory: " + uploadDirectory);
							}
							// Files under the web root are served, so a page the container would run is not stored.
							if (uploadedFileName.toLowerCase().matches(".*\\.jsp[xf]?")) {
								throw new IOException("file type is not accepted for upload: " + uploadedFileName);
							}
							if (!path.exists()) {
								path.mkdirs();
							}

							String location = path + File.separator + uploadedFileName;
							item.write(new File(location));

							// A success envelope is written after each stored file.
							JSONObject resultData = makeResultData(true, "", null);
							try {
								respondResult(response, resultData);
							} catch (IOException e) {
								e.printStackTrace();				
								logger.warning(e.getMessage());
							}

							continue;
						}
						// A file part with an empty name, such as a file input left blank, ends
						// the method without writing a response, and any later parts are skipped.
						return;
					}
				}
			} catch (Exception e) {
				JSONObject resultData = makeResultData(false, "", null);
				try {
					respondResult(response, resultData);
				} catch (IOException e2) {
					e2.printStackTrace();				
					logger.warning(e2.getMessage());
				}
				e.printStackTrace();
			}
		}
    }

    /**
     * Reports where this server can be reached. The result is one object holding the local host's
     * address, the port the request arrived on, and the context path.
     */
    private void getServerUri(HttpServletRequest request, HttpServletResponse response) {
    	String ipAddress = "localhost";
        String localPort = String.valueOf(request.getLocalPort());
        InetAddress ip;
		try {
			// getLocalHost resolves the machine's own host name, which may differ from the
			// interface the request came in on. If the name cannot be resolved, the address stays
			// "localhost".
			ip = InetAddress.getLocalHost();
			ipAddress = ip.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
        String root = getServletContext().getContextPath();
		JSONArray jsonArray = new JSONArray();

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ipAddress", ipAddress);
		jsonObj.put("localPort", localPort);
		jsonObj.put("rootPath", root);
		
		jsonArray.add(jsonObj);

		doResponse(response, jsonArray);
    }
    
	/**
	 * Same listing pattern as getTemplateList, using the GetUploadedFileList query. The header row
	 * supplies the keys, the two leading rows are dropped, and values are cast to String.
	 */
	private void getUploadedFileList(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		String query = dataSourceManager.getQuery("GetUploadedFileList", jdbcDataHandler);

		try {
			List<Object[]> dataWithMeta = jdbcDataHandler.getDataWithMeta(query, 0);
			Object[] columnNames = dataWithMeta.get(0);
			dataWithMeta.remove(0);
			dataWithMeta.remove(0);
			List<Object[]> data = dataWithMeta;
			
			JSONArray jsonArray = new JSONArray();

			for (Object[] row : data) {
				JSONObject jsonObj = new JSONObject();

				for (int idx = 0; idx < columnNames.length; idx++) {
					String columnName = (String)columnNames[idx];
					String value = (String)row[idx];
					jsonObj.put(columnName, value);
				}
				
				jsonArray.add(jsonObj);
			}

			doResponse(response, jsonArray);
			
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Same listing pattern as getTemplateList, using the GetLocales query. This is also the query
	 * addLangKey uses to enumerate locales.
	 */
	private void loadLocales(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		String query = dataSourceManager.getQuery("GetLocales", jdbcDataHandler);

		try {
			List<Object[]> dataWithMeta = jdbcDataHandler.getDataWithMeta(query, 0);
			Object[] columnNames = dataWithMeta.get(0);
			dataWithMeta.remove(0);
			dataWithMeta.remove(0);
			List<Object[]> data = dataWithMeta;
			
			JSONArray jsonArray = new JSONArray();

			for (Object[] row : data) {
				JSONObject jsonObj = new JSONObject();

				for (int idx = 0; idx < columnNames.length; idx++) {
					String columnName = (String)columnNames[idx];
					String value = (String)row[idx];
					jsonObj.put(columnName, value);
				}
				
				jsonArray.add(jsonObj);
			}

			doResponse(response, jsonArray);
			
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Lists language keys with GetLangKeys bound to all request parameters, answering with one
	 * object per row keyed by column name. When make returns false, nothing is written and the
	 * response stays empty.
	 */
	private void loadLangKey(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetLangKeys", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				dataSelectionQuery.columns();
				dataSelectionQuery.data();
				
				Object[] columnNames = dataSelectionQuery.columns();
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();

					for (int idx = 0; idx < columnNames.length; idx++) {
						String columnName = (String)columnNames[idx];
						String value = (String)row[idx];
						jsonObj.put(columnName, value);
					}
					
					jsonArray.add(jsonObj);
				}
				
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Same as loadLangKey, but with the GetLangVals query. Column values must be text, since each
	 * one is cast to String.
	 */
	private void loadLangVal(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetLangVals", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				dataSelectionQuery.columns();
				dataSelectionQuery.data();
				
				Object[] columnNames = dataSelectionQuery.columns();
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();

					for (int idx = 0; idx < columnNames.length; idx++) {
						String columnName = (String)columnNames[idx];
						String value = (String)row[idx];
						jsonObj.put(columnName, value);
					}
					
					jsonArray.add(jsonObj);
				}
				
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Answers with language entries from GetLanguages. If RECENT_LANG_KEY was sent, its JSON array
	 * of objects is reduced to plain key strings before binding, so
	 * [{"LANG_KEY":"a"},{"LANG_KEY":"b"}] becomes ["a","b"]. The query therefore receives a list
	 * of keys.
	 */
	private void loadLanguagePack(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);

		Map<String, Object> contents = getRequestParameters(request);

		if (contents.containsKey("RECENT_LANG_KEY")) {
			// marshall parses JSON arrays with Jackson, which turns an array of objects into an
			// ArrayList of LinkedHashMap. These casts rely on that shape.
			ArrayList<LinkedHashMap<String, Object>> recentAddedLangKeys = (ArrayList) contents.get("RECENT_LANG_KEY");
			
			ArrayList<String> recent = new ArrayList<String>();
			
			for(LinkedHashMap<String, Object> langKey : recentAddedLangKeys) {
				recent.add(langKey.get("LANG_KEY").toString());
			}
	
			contents.put("RECENT_LANG_KEY", recent);
		}

		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetLanguages", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				
				Object[] columnNames = dataSelectionQuery.columns();
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();

					for (int idx = 0; idx < columnNames.length; idx++) {
						String columnName = (String)columnNames[idx];
						String value = (String)row[idx];
						jsonObj.put(columnName, value);
					}
					
					jsonArray.add(jsonObj);
				}
				
				JSONObject resultData = makeResultData(true, "", jsonArray);
				try {
					respondResult(response, resultData);
				} catch (IOException e) {
					e.printStackTrace();				
					logger.warning(e.getMessage());
				}
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Saves edited language entries in one SetLanguages2 write. The maps in the 'changes' array
	 * are passed as the query's rows with no shared parameters, so each map must carry every key
	 * the query binds.
	 */
	private void saveLanguagePack(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> changes = (ArrayList<Map<String, Object>>) contents.get("changes");
		
		DataMergenceQuery query = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("SetLanguages2", jdbcDataHandler), 
				changes, 
				new Map[] {});
		
		try {
			query.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Creates locales by copying the English text of every language key. For each change with a
	 * LOCALE, GetLocaleCount rejects a locale that is already present; otherwise every key from
	 * GetLangKeys gets a SetLanguages2 row for the new locale. That row holds the en value, or an
	 * empty string when en has none. Adding ko with keys k1 (en "Save") and k2 (no en value)
	 * writes (ko, k1, "Save") and (ko, k2, "").
	 */
	private void addLocale(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> changes = (ArrayList<Map<String, Object>>) contents.get("changes");
		
		for(Map<String, Object> change : changes) {
			String locale = (String) change.get("LOCALE");
			// contents is reused as the parameter map. When a change has no LOCALE, it keeps
			// whatever the previous iteration left in it.
			if (locale != null && !locale.isEmpty()) {
				contents.clear();
				contents.put("LOCALE", locale);
			}
			
			DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("GetLocaleCount", jdbcDataHandler), 
					new Map[] {contents});

			try {
				if (dataSelectionQuery.make(null)) {
					List<Object[]> result = dataSelectionQuery.data();
					
					// The count query's first cell holds the number of entries already stored for
					// this locale. Any positive count is answered as a duplicate, and that change
					// is skipped.
					int langKeyCount = ObjectUtils.toInteger(result.get(0)[0]);
					if(langKeyCount > 0) {
						try {
							respondError(response, "Locale exists. Duplicated.", "RESULT_CODE_FAIL");
						} catch (IOException e) {
							e.printStackTrace();
							logger.warning(e.getMessage());
						}
						continue;
					}
					
					//get all langkeys
					DataSelectionQuery query = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
							dataSourceManager.getQuery("GetLangKeys", jdbcDataHandler), 
							new Map[] {contents});
					// Run while contents holds only LOCALE, so GetLangKeys is bound to the new
					// locale.
					query.make(null);
					
					List<Object[]> langKeys = query.data();
					
					for(Object[] temp : langKeys) {
						String langKey = (String) temp[0];
						
						contents.clear();
						contents.put("LOCALE", "en");
						contents.put("LANG_KEY", langKey);
						dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
								dataSourceManager.getQuery("GetLangValue", jdbcDataHandler), 
								new Map[] {contents});
						// Stays empty when en has no row for this key.
						String langValue = "";
						if (dataSelectionQuery.make(null)) {
							List<Object[]> langValueByLangKey = dataSelectionQuery.data();
							if (langValueByLangKey.size() > 0) {
								langValue = (String) langValueByLangKey.get(0)[0];
							}
						}
						
						contents.clear();
						contents.put("LOCALE", locale);
						contents.put("LANG_KEY", langKey);
						contents.put("LANG_VALUE", langValue);
						
						DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
								dataSourceManager.getQuery("SetLanguages2", jdbcDataHandler), 
								null, 
								new Map[] {contents});
						
						dataMergenceQuery.set(null);
						
						JSONObject resultData = makeResultData(true, "", null);
						// A success envelope is written after each copied key.
						respondResult(response, resultData);
					}
				}
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

	/**
	 * Deletes the locales listed in the 'checked' array with one DeleteLocale write, each map
	 * being one row.
	 */
	private void deleteLocale(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> checked = (ArrayList<Map<String, Object>>) contents.get("checked");

		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("DeleteLocale", jdbcDataHandler), 
				checked, 
				new Map[] {});
		
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}
	/**
	 * Adds language keys to every locale. Locales come from GetLocales through executeQuery, using
	 * the first column, and for each locale GetLangKeyCount checks whether the key is already
	 * there. A locale without the key gets a SetLanguages row holding the current en value, or an
	 * empty string. A locale that already has it is answered with an 'already exists' failure, and
	 * the loop moves on to the next locale.
	 */
	private void addLangKey(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> changes = (ArrayList<Map<String, Object>>) contents.get("changes");
		
		for(Map<String, Object> change : changes) {
			String langKey = (String) change.get("LANG_KEY");
			
			if (langKey != null && !langKey.isEmpty()) {
				contents.clear();
				contents.put("LANG_KEY", langKey);
			}
			
			//get all locales
			String query = dataSourceManager.getQuery("GetLocales", jdbcDataHandler);

			try {
				List<Object[]> locales = jdbcDataHandler.executeQuery(query);
				for(Object[] locale : locales) {
					
					contents.clear();
					contents.put("LOCALE", (String)locale[0]);
					contents.put("LANG_KEY", langKey);

					DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
							dataSourceManager.getQuery("GetLangKeyCount", jdbcDataHandler), 
							new Map[] {contents});
	
					if (dataSelectionQuery.make(null)) {
						List<Object[]> result = dataSelectionQuery.data();
						int count = ObjectUtils.toInteger(result.get(0)[0]);
						// The en value is read as each locale is processed. If en comes first in
						// the locale list, it receives an empty value, and every later locale then
						// copies that empty value.
						if (count == 0) {
							contents.clear();
							contents.put("LOCALE", "en");
							contents.put("LANG_KEY", langKey);
							dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
									dataSourceManager.getQuery("GetLangValue", jdbcDataHandler), 
									new Map[] {contents});
							String langValue = "";
							if (dataSelectionQuery.make(null)) {
								List<Object[]> langValueByLangKey = dataSelectionQuery.data();
								if (langValueByLangKey.size() > 0) {
									langValue = ObjectUtils.toString(langValueByLangKey.get(0)[0]);
								}
							}
							
							contents.clear();
							contents.put("LOCALE", (String)locale[0]);
							contents.put("LANG_KEY", langKey);
							contents.put("LANG_VALUE", langValue);
							
							DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
									dataSourceManager.getQuery("SetLanguages", jdbcDataHandler), 
									null, 
									new Map[] {contents});
							
							dataMergenceQuery.set(null);
							
							JSONObject resultData = makeResultData(true, "", null);
							respondResult(response, resultData);
						} else {
							try {
								respondError(response, new StringBuilder("LANG_KEY : ").append(langKey).append(" already exists!").toString(), "RESULT_CODE_FAIL");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

	/**
	 * Deletes the keys listed in the 'checked' array with one DeleteLangKey write, each map being
	 * one row.
	 */
	private void deleteLangKey(HttpServletRequest request, HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> checked = (ArrayList<Map<String, Object>>) contents.get("checked");

		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("DeleteLangKey", jdbcDataHandler), 
				checked, 
				new Map[] {});
		
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Builds the permission grid for one user: one row per published menu, with a MENU_VIEW flag
	 * and one flag per operation type. The operation types are the distinct operation-type
	 * attributes of 'operation' elements in the view configuration, in HashSet order. They are
	 * followed by database types from getOperationTypes. The user is the USER_ID of the first
	 * entry in the 'selections' array.
	 */
	private void getPermissionByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		if (!configurationManager.isInit()) {
			ServletContext context = request.getServletContext();
			String fullPath = context.getRealPath("/WEB-INF/views");
			configurationManager.init(fullPath);
		}

		Configuration[] operationConfigs = configurationManager.getConfig().find("operation");
		Set<String> operationTypeSet = new HashSet<>();
		
		for (Configuration operationConfig : operationConfigs) {
			String operationType = operationConfig.getAttribute("operation-type");
			if (operationType != null && !operationType.isEmpty()) {
				operationTypeSet.add(operationType);
			}
		}
		
		List<String> operationTypes = new ArrayList<String>(operationTypeSet);

		//merge from database
		DataSelectionQuery getOperationTypes = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("getOperationTypes", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (getOperationTypes.make(null)) {
				for (Object[] dataElem : getOperationTypes.data()) {
					// Database types are appended only when non-empty, not yet listed, and not
					// MENU_VIEW, which merge always keeps as its own first flag column.
					if (!dataElem[0].toString().isEmpty() && !operationTypes.contains(dataElem[0].toString()) && !dataElem[0].toString().equals("MENU_VIEW")) {
						operationTypes.add(dataElem[0].toString());
					}
				}
				}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}
		
		Collection<String> views = new ArrayList<String>();
		views = configurationManager.getAllPublishedViews();
		
		ArrayList<String> allMenus = new ArrayList<String>(views);
		
		// selections must be a non-empty JSON array. Its first entry's USER_ID replaces any
		// top-level USER_ID among the query parameters.
		Map<String, Object> selection = ((ArrayList<Map<String, Object>>)contents.get("selections")).get(0);
		String userId = (String)selection.get("USER_ID");
		if (userId != null && !userId.isEmpty()) {
			contents.put("USER_ID", userId);
		}

		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetPermissionByUser", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (dataSelectionQuery.make(null)) {
				List<Object[]> data = dataSelectionQuery.data();
				Object[] columnNames = dataSelectionQuery.columns();
				
				List<Object[]> resultDataList = new ArrayList<>();
				for(Object[] row : data) {
					// A row is kept only when its second column, the menu id, is a published view.
					// The query's columns must come in the order user, menu, operation type,
					// usability, because those are the positions merge reads.
					if(allMenus.contains(row[1])) {
						resultDataList.add(row);
					}
				}
				
				for(Object[] row : resultDataList) {
					String menuId = row[Arrays.asList(columnNames).indexOf("MENU_ID")].toString();
					String operationType = row[Arrays.asList(columnNames).indexOf("OPERATION_TYPE")].toString();
					Boolean usability = ObjectUtils.toBoolean(row[Arrays.asList(columnNames).indexOf("USABILITY")]);
					// A published menu with a usable MENU_VIEW row is removed from allMenus. Each
					// menu still left then gets a synthetic (user, menu, MENU_VIEW, false) row, so
					// every published menu appears in the grid even when nothing is stored for it.
					if(operationType.equals("MENU_VIEW") && usability) allMenus.remove(menuId);
				}
				for(String menu : allMenus) {
					Object[] row = new Object[] {userId, menu , "MENU_VIEW", false};
					resultDataList.add(row);
				}

				// Worked example with types [SAVE]: stored rows (u1, m1, MENU_VIEW, true) and (u1,
				// m1, SAVE, true), plus a synthetic row for unstored m2. These give {USER_ID u1,
				// MENU_ID m1, MENU_VIEW true, OPERATION_TYPE_SAVE true} and {u1, m2, false,
				// false}.
				Map<String, Object> mergeResult = merge(resultDataList, operationTypes, "USER");
				List<Object[]> mergeData = (List<Object[]>) mergeResult.get("mergeData");
				List<String> columns = (List<String>) mergeResult.get("columns");
				
				JSONArray jsonArray = new JSONArray();
				
				for (Object[] row : mergeData) {
					JSONObject jsonObj = new JSONObject();
					
					for (int idx = 0; idx < columns.size(); idx++) {
						String column = columns.get(idx);
						// The two id columns are sent as text; every other column is sent as a
						// boolean through ObjectUtils.toBoolean.
						if (idx != columns.indexOf("MENU_ID") && idx != columns.indexOf("USER_ID")) {
							jsonObj.put(column, ObjectUtils.toBoolean(row[idx]));
						} else {
							jsonObj.put(column, row[idx].toString());
						}
					}
					
					jsonArray.add(jsonObj);
				}
				
				JSONObject resultData = makeResultData(true, "Success", jsonArray);
				respondResult(response, resultData);
			}
			} catch (DataHandlerException | IOException e1) {
				e1.printStackTrace();
				logger.warning(e1.getMessage());
				try {
					respondError(response, "Fail", "RESULT_CODE_FAIL");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * For each map in the 'users' array, runs DeletePermissionByUser with that map as its
	 * parameters and writes an envelope after each one.
	 */
	private void deletePermissionByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Object> users = (ArrayList<Object>) contents.get("users");
		
		for(Object temp : users) {
			Map<String, Object> user = (Map<String, Object>) temp;
			
			DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("DeletePermissionByUser", jdbcDataHandler), 
					null, 
					new Map[] {user});
			
			try {
				dataMergenceQuery.set(null);
				
				JSONObject resultData = makeResultData(true, "", null);
				respondResult(response, resultData);
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

	/**
	 * Saves edited grid rows for the selected user. Each change map carries USER_ID, MENU_ID,
	 * possibly VIEW_ID, and one flag per grid column. Every other key becomes an operation type
	 * with the OPERATION_TYPE_ prefix stripped, and its flag becomes USABILITY Y only for a true
	 * value. So {USER_ID u1, MENU_ID m1, MENU_VIEW true, OPERATION_TYPE_SAVE false} writes (u1,
	 * m1, MENU_VIEW, Y) and (u1, m1, SAVE, N).
	 */
	private void setPermissionByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> selections = (ArrayList<Map<String, Object>>) contents.get("selections");
		ArrayList<Object> changes = (ArrayList<Object>) contents.get("changes");
		
		String selectedUserId = "";
		// With no selection, selectedUserId stays empty, and only changes whose USER_ID equals ""
		// would be written.
		if (selections.size() > 0) {
			Map<String, Object> selection = selections.get(0);
			selectedUserId = (String) selection.get("USER_ID");
		}
		for(Object temp : changes) {
			
			Map<String, Object> change = (Map<String, Object>) temp;
			String userId = change.get("USER_ID").toString();
			String menuId = change.get("MENU_ID").toString();
			
			// keySet is a live view, so these removals delete the id entries from the change map
			// itself; the loop below then sees only the flag keys.
			Set<String> operationTypes = change.keySet();
			operationTypes.remove("USER_ID");
			operationTypes.remove("MENU_ID");
			operationTypes.remove("VIEW_ID");
			
			for(String operationType : operationTypes) {
				String actualOperationType = operationType.replace("OPERATION_TYPE_", "");
				String usability = change.get(operationType).toString().equals("true")? "Y" : "N";
				
				if(selectedUserId.equals(userId)) {
					Map<String, Object> data = new HashMap<>();
					data.put("USER_ID", userId);
					data.put("MENU_ID", menuId);
					data.put("OPERATION_TYPE", actualOperationType);
					data.put("USABILITY", usability);
					
					DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
							dataSourceManager.getQuery("SetPermissionByUser", jdbcDataHandler), 
							null, 
							new Map[] {data});
					
					try {
						dataMergenceQuery.set(null);
					} catch (DataHandlerException e) {
						try {
							respondError(response, null, "RESULT_CODE_FAIL");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
						logger.warning(e.getMessage());
						return;
					}
				}
			}
		}
		// One answer for the whole request, after every change is saved.
		try {
			respondResult(response, makeResultData(true, "", null));
		} catch (IOException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Saves edited grid rows for the selected group and copies each right to the group's members.
	 * For every change, GetUserByGroup lists the group's users from its first column. Each flag is
	 * written with SetPermissionByGroup and then with SetPermissionByUser for every member. Three
	 * members and two changed flags therefore give two group writes and six user writes. If the
	 * member query fails, only the group rights are written.
	 */
	private void setPermissionByGroup(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> selections = (ArrayList<Map<String, Object>>) contents.get("selections");
		ArrayList<Object> changes = (ArrayList<Object>) contents.get("changes");
		
		String selectedGroupCode = "";
		if (selections.size() > 0) {
			Map<String, Object> selection = selections.get(0);
			selectedGroupCode = (String) selection.get("GRP_CD");
		}
		
		for(Object temp : changes) {
			Map<String, Object> change = (Map<String, Object>) temp;
			String groupCode = change.get("GRP_CD").toString();
			String menuId = change.get("MENU_ID").toString();
			
			
			Map<String, Object> getUsersParam = new HashMap<>();
			getUsersParam.put("GRP_CD", groupCode);

			DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("GetUserByGroup", jdbcDataHandler), 
					new Map[] {getUsersParam});
			
			ArrayList<String> usersOnGroup = new ArrayList<String>();
			
			try {
				dataSelectionQuery.make(null);
				List<Object[]> datas = dataSelectionQuery.data();
				for(Object[] data : datas) {
					usersOnGroup.add(ObjectUtils.toString(data[0]));
				}

			} catch (DataHandlerException e2) {
				e2.printStackTrace();
			}
			
			Set<String> operationTypes = change.keySet();
			operationTypes.remove("GRP_CD");
			operationTypes.remove("MENU_ID");
			operationTypes.remove("VIEW_ID");
			
			for(String operationType : operationTypes) {
				String actualOperationType = operationType.replace("OPERATION_TYPE_", "");
				String usability = change.get(operationType).toString().equals("true")? "Y" : "N";
				
				// Only changes whose GRP_CD matches the first selection's GRP_CD are written. The
				// member lookup above still runs for every change.
				if(selectedGroupCode.equals(groupCode)) {

					Map<String, Object> data = new HashMap<>();
					data.put("GRP_CD", groupCode);
					data.put("MENU_ID", menuId);
					data.put("OPERATION_TYPE", actualOperationType);
					data.put("USABILITY", usability);
					
					DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
							dataSourceManager.getQuery("SetPermissionByGroup", jdbcDataHandler), 
							null, 
							new Map[] {data});
					
					try {
						dataMergenceQuery.set(null);
					} catch (DataHandlerException e) {
						try {
							respondError(response, null, "RESULT_CODE_FAIL");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
						logger.warning(e.getMessage());
						return;
					}

					for(String userId: usersOnGroup) {
						// data is reused across members: USER_ID is overwritten for each one,
						// while GRP_CD, MENU_ID, OPERATION_TYPE and USABILITY stay the same.
						data.put("USER_ID", userId);
						dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
								dataSourceManager.getQuery("SetPermissionByUser", jdbcDataHandler), 
								null, 
								new Map[] {data});
						
						try {
							dataMergenceQuery.set(null);
						} catch (DataHandlerException e) {
							try {
								respondError(response, null, "RESULT_CODE_FAIL");
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
							logger.warning(e.getMessage());
							return;
						}
					}
		}
		}
	}
		// One answer for the whole request, after every change is saved.
		try {
			respondResult(response, makeResultData(true, "", null));
		} catch (IOException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Group counterpart of getPermissionByUser. It uses the same operation-type list,
	 * published-menu filter and synthetic MENU_VIEW false rows, keyed by the first selection's
	 * GRP_CD. It differs in two ways: operation types found only in the group's rows are appended,
	 * and the answer is written through doResponse.
	 */
	private void getPermissionByGroup(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		if (!configurationManager.isInit()) {
			ServletContext context = request.getServletContext();
			String fullPath = context.getRealPath("/WEB-INF/views");
			configurationManager.init(fullPath);
		}

		Configuration[] operationConfigs = configurationManager.getConfig().find("operation");
		Set<String> operationTypeSet = new HashSet<>();
		
		for (Configuration operationConfig : operationConfigs) {
			String operationType = operationConfig.getAttribute("operation-type");
			if (operationType != null && !operationType.isEmpty()) {
				operationTypeSet.add(operationType);
			}
		}
		
		List<String> operationTypes = new ArrayList<String>(operationTypeSet);

		//merge from database
		DataSelectionQuery getOperationTypes = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("getOperationTypes", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (getOperationTypes.make(null)) {
				for (Object[] dataElem : getOperationTypes.data()) {
					if (!dataElem[0].toString().isEmpty() && !operationTypes.contains(dataElem[0].toString()) && !dataElem[0].toString().equals("MENU_VIEW")) {
						operationTypes.add(dataElem[0].toString());
					}
				}
				}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}

		Collection<String> views = new ArrayList<String>();
		views = configurationManager.getAllPublishedViews();

		ArrayList<String> allMenus = new ArrayList<String>(views);
		Map<String, Object> selection = ((ArrayList<Map<String, Object>>)contents.get("selections")).get(0);
		String groupCode = (String)selection.get("GRP_CD");
		if (groupCode != null && !groupCode.isEmpty()) {
			contents.put("GRP_CD", groupCode);
		}

		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetPermissionByGroup", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (dataSelectionQuery.make(null)) {
				List<Object[]> data = dataSelectionQuery.data();
				Object[] columnNames = dataSelectionQuery.columns();
				
				List<Object[]> resultDataList = new ArrayList<>();
				for(Object[] row : data) {
					if(allMenus.contains(row[1])) {
						resultDataList.add(row);
					}
				}
				for(Object[] row : resultDataList) {
					String menuId = row[Arrays.asList(columnNames).indexOf("MENU_ID")].toString();
					String operationType = row[Arrays.asList(columnNames).indexOf("OPERATION_TYPE")].toString();
 					Boolean usability = ObjectUtils.toBoolean(row[Arrays.asList(columnNames).indexOf("USABILITY")]);
					if(operationType.equals("MENU_VIEW") && usability) allMenus.remove(menuId);
					// Types appended here also get grid columns, since merge receives this list
					// only after the loop.
					if(!operationTypes.contains(operationType) && !operationType.equals("MENU_VIEW")) {
						operationTypes.add(operationType);
					}
				}
				for(String menu : allMenus) {
					Object[] row = new Object[] {groupCode, menu , "MENU_VIEW", false};
					resultDataList.add(row);
				}
				
				Map<String, Object> mergeResult = merge(resultDataList, operationTypes, "GROUP");
				List<Object[]> mergeData = (List<Object[]>) mergeResult.get("mergeData");
				List<String> columns = (List<String>) mergeResult.get("columns");
				
				JSONArray jsonArray = new JSONArray();
				
				for (Object[] row : mergeData) {
					JSONObject jsonObj = new JSONObject();
					
					for (int idx = 0; idx < columns.size(); idx++) {
						String column = columns.get(idx);
 						if (idx != columns.indexOf("MENU_ID") && idx !=  columns.indexOf("GRP_CD")) {
							jsonObj.put(column, ObjectUtils.toBoolean(row[idx]));
						} else {
							jsonObj.put(column, row[idx].toString());
 						}
					}
					
					jsonArray.add(jsonObj);
				}

				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();				
			logger.warning(e1.getMessage());
		}
	}

	/**
	 * Answers the rights of USER_ID on one MENU_ID, both taken from request parameters. For
	 * "administrator" it returns one object with every known operation type set true, without a
	 * query. For any other user, the GetPermissionOnViewByUser rows are merged into one object per
	 * user and menu. The administrator object carries MENU_VIEW only if the configuration lists it
	 * as an operation type.
	 */
	private void getPermissionOnViewByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		if (!configurationManager.isInit()) {
			ServletContext context = request.getServletContext();
			String fullPath = context.getRealPath("/WEB-INF/views");
			configurationManager.init(fullPath);
		}
		
		Configuration[] operationConfigs = configurationManager.getConfig().find("operation");
		Set<String> operationTypeSet = new HashSet<>();
		
		for (Configuration operationConfig : operationConfigs) {
			String operationType = operationConfig.getAttribute("operation-type");
			if (operationType != null && !operationType.isEmpty()) {
				operationTypeSet.add(operationType);
			}
		}
		
		List<String> operationTypes = new ArrayList<String>(operationTypeSet);
		
		DataSelectionQuery getOperationTypes = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("getOperationTypes", jdbcDataHandler), 
				new Map[] {contents});
		try {
			if (getOperationTypes.make(null)) {
				for (Object[] dataElem : getOperationTypes.data()) {
					if (!dataElem[0].toString().isEmpty() && !operationTypes.contains(dataElem[0].toString()) && !dataElem[0].toString().equals("MENU_VIEW")) {
						operationTypes.add(dataElem[0].toString());
					}
				}
				}
		} catch (DataHandlerException e1) {
			e1.printStackTrace();
		}

		String userId = (String)contents.get("USER_ID");		
		String menuId = (String)contents.get("MENU_ID");

		JSONArray jsonArray = new JSONArray();

		if(userId.equals("administrator")) {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("MENU_ID", menuId);
			jsonObj.put("USER_ID", userId);
			for(String operationType : operationTypes) {
				jsonObj.put(operationType, true);
			}
			
			jsonArray.add(jsonObj);
		} else {		
			DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("GetPermissionOnViewByUser", jdbcDataHandler), 
					new Map[] {contents});
			try {
				if (dataSelectionQuery.make(null)) {
					List<Object[]> data = dataSelectionQuery.data();

					Map<String, Object> mergeResult = merge(data, operationTypes, "USER");
					List<Object[]> mergeData = (List<Object[]>) mergeResult.get("mergeData");
					List<String> columns = (List<String>) mergeResult.get("columns");
				
					for (Object[] row : mergeData) {
						JSONObject jsonObj = new JSONObject();
						
						for (int idx = 0; idx < columns.size(); idx++) {
							String column = columns.get(idx);
							if (idx != columns.indexOf("MENU_ID") && idx != columns.indexOf("USER_ID")) {
								jsonObj.put(column, ObjectUtils.toBoolean(row[idx]));
							} else {
								jsonObj.put(column, row[idx].toString());
							}
						}
						
						jsonArray.add(jsonObj);
					}
							}
			} catch (DataHandlerException e1) {
				e1.printStackTrace();				
				logger.warning(e1.getMessage());
			}
		}
		// The answer is written even when the query fails; it then holds an empty array.
		doResponse(response, jsonArray);
	}

	/**
	 * Saves bookmarks for the session user. Each {id, isbookmarked} entry of 'changes' becomes one
	 * SetBookmarkedViewsByUser write, with BOOKMARK Y for a true value and N otherwise, followed
	 * by its own envelope.
	 */
	private void setBookmarkedByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Object> changes = (ArrayList<Object>) contents.get("changes");
		String currentUserId = request.getSession().getAttribute("USER_INFO_ID").toString();
		if (currentUserId != null && !currentUserId.isEmpty()) {
			contents.put("USER_ID", currentUserId);
		}
		
		for(Object temp : changes) {
			Map<String, Object> change = (Map<String, Object>) temp;
			String menuId = change.get("id").toString();
			String bookmark = change.get("isbookmarked").toString().equals("true")? "Y" : "N";
			
			Map<String, Object> data = new HashMap<>();
			// The written user is always the session's USER_INFO_ID, whatever USER_ID the request
			// carried.
			data.put("USER_ID", currentUserId);
			data.put("MENU_ID", menuId);
			data.put("BOOKMARK", bookmark);
			
			DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("SetBookmarkedViewsByUser", jdbcDataHandler), 
					null, 
					new Map[] {data});
			
			try {
				dataMergenceQuery.set(null);
				
				JSONObject resultData = makeResultData(true, "", null);
				respondResult(response, resultData);
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

	/**
	 * Lists one bookmark flag per view the session user may open. A view from GetAcceptanceByUser2
	 * counts only when it is published and its USABILITY is true. Bookmark rows for counted views
	 * are sent with their stored flag, and counted views without a bookmark row follow with
	 * BOOKMARK false. With accepted m1, m2, m3 and bookmark rows m1 Y and m4 Y, the output is m1
	 * true, m2 false, m3 false, and m4 is dropped.
	 */
	private void getBookmarkedByUser(HttpServletRequest request, 
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = new HashMap<>();

		String currentUserId = request.getSession().getAttribute("USER_INFO_ID").toString();
		if (currentUserId != null && !currentUserId.isEmpty()) {
			contents.put("USER_ID", currentUserId);
		}
		
		DataSelectionQuery getAcceptanceByUser = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetAcceptanceByUser2", jdbcDataHandler), 
				new Map[] {contents});

		JSONArray jsonArray = new JSONArray();

		try {
			if (getAcceptanceByUser.make(null)) {
				List<Object[]> acceptedViews = getAcceptanceByUser.data();
				// Here the columns are found by name, MENU_ID and USABILITY, while
				// getAcceptanceViews reads the same query by positions 0 and 1. The two agree only
				// while the query keeps that column order.
				List<Object> acceptedViewsColumns = Arrays.asList(getAcceptanceByUser.columns());
				List<String> acceptedViewIDs = new ArrayList<String>();

				ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
				if (!configurationManager.isInit()) {
					ServletContext context = request.getServletContext();
					String fullPath = context.getRealPath("/WEB-INF/views");
					configurationManager.init(fullPath);
				}
				Collection<String> viewCollection = new ArrayList<String>();
				viewCollection = configurationManager.getAllPublishedViews();
				ArrayList<String> allPublishedViews = new ArrayList<String>(viewCollection);
				
				for(Object[] acceptedView : acceptedViews) {
					String menuId = acceptedView[acceptedViewsColumns.indexOf("MENU_ID")].toString();
					Boolean usability = ObjectUtils.toBoolean(acceptedView[acceptedViewsColumns.indexOf("USABILITY")]);
					
					if(allPublishedViews.contains(menuId) && usability) acceptedViewIDs.add(menuId);
				}

				DataSelectionQuery getBookmarkedViewsByUser = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
						dataSourceManager.getQuery("GetBookmarkedViewsByUser", jdbcDataHandler), 
						new Map[] {contents});
				
				if (getBookmarkedViewsByUser.make(null)) {
					List<Object[]> bookmarkViews = getBookmarkedViewsByUser.data();
					List<Object> columns = Arrays.asList(getBookmarkedViewsByUser.columns());

					for(Object[] bookmarkView : bookmarkViews) {
						JSONObject jsonRow = new JSONObject();
						
						String userId = bookmarkView[columns.indexOf("USER_ID")].toString();
						String menuId = bookmarkView[columns.indexOf("MENU_ID")].toString();
						Boolean bookmark = ObjectUtils.toBoolean(bookmarkView[columns.indexOf("BOOKMARK")]);
						
						if(acceptedViewIDs.contains(menuId)) {
							jsonRow.put("USER_ID", userId);
							jsonRow.put("MENU_ID", menuId);
							jsonRow.put("BOOKMARK", bookmark);
	
							// Removing the id stops a view from appearing twice if the bookmark
							// query returns duplicate rows. It also leaves only the unbookmarked
							// views for the loop below.
							acceptedViewIDs.remove(menuId);
							jsonArray.add(jsonRow);
						}
					}
				}
				
				for(String acceptedViewID : acceptedViewIDs) {
					JSONObject jsonRow = new JSONObject();
					
					jsonRow.put("USER_ID", currentUserId);
					jsonRow.put("MENU_ID", acceptedViewID);
					jsonRow.put("BOOKMARK", false);
					
					jsonArray.add(jsonRow);
				}
				
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Records a system access by passing all request parameters, plus USER_IP resolved by
	 * getClientIP, to SetSystemAccessLog.
	 */
	private void setSystemAccessLog(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		contents.put("USER_IP", getClientIP(request));
		
		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("SetSystemAccessLog", jdbcDataHandler), 
				null, 
				new Map[] {contents});
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	// One format per request thread, since a SimpleDateFormat can't be shared.
	private static final ThreadLocal<DateFormat> STANDARD_DF = ThreadLocal.withInitial(() -> new SimpleDateFormat(STANDARD_DF_STRING));
	private static final ThreadLocal<DateFormat> DB_DF = ThreadLocal.withInitial(() -> new SimpleDateFormat(DB_DF_STRING));

	/**
	 * Returns system access log rows between DATETIME_FROM and DATETIME_TO. Both bounds arrive in
	 * the STANDARD_DF_STRING form and are rewritten in DB_DF_STRING form, date and time joined by
	 * a space, before binding. If the first bound fails to parse, both stay null; if only the
	 * second fails, only it stays null. Date values in the result are formatted with DB_DF, and
	 * all other values are passed on unchanged.
	 */
	private void getSystemAccessLog(HttpServletRequest request,
			HttpServletResponse response) {

		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		String datetimeFrom = null;
		String datetimeTo = null;

		try {
			datetimeFrom = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_FROM")));
			datetimeTo = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_TO")));
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}

		contents.put("DATETIME_FROM", datetimeFrom);
		contents.put("DATETIME_TO", datetimeTo);

		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetSystemAccessLog", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				
				dataSelectionQuery.columns();
				dataSelectionQuery.data();
				List<Object> columnNameList = Arrays.asList(dataSelectionQuery.columns());
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();
					int idx = 0;
					
					for(Object value : row) {
						// java.sql.Timestamp and java.sql.Date extend Date, so database timestamps
						// take this branch.
						if(value instanceof Date) {
							jsonObj.put(columnNameList.get(idx), DB_DF.get().format(value));
						} else {
							jsonObj.put(columnNameList.get(idx), value);
						}
						idx++;
					}
					
					jsonArray.add(jsonObj);
				}
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Records a view access with all request parameters plus USER_IP, using SetViewAccessLog.
	 */
	private void setViewAccessLog(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		contents.put("USER_IP", getClientIP(request));
		
		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("SetViewAccessLog", jdbcDataHandler), 
				null, 
				new Map[] {contents});
		try {
			dataMergenceQuery.set(null);

			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Same bound conversion and row formatting as getSystemAccessLog, applied to the
	 * GetViewAccessLog query.
	 */
	private void getViewAccessLog(HttpServletRequest request,
			HttpServletResponse response) {
		
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		String datetimeFrom = null;
		String datetimeTo = null;

		try {
			datetimeFrom = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_FROM")));
			datetimeTo = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_TO")));
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}

		contents.put("DATETIME_FROM", datetimeFrom);
		contents.put("DATETIME_TO", datetimeTo);
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetViewAccessLog", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				
				dataSelectionQuery.columns();
				dataSelectionQuery.data();
				List<Object> columnNameList = Arrays.asList(dataSelectionQuery.columns());
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();
					int idx = 0;
					
					for(Object value : row) {
						if(value instanceof Date) {
							jsonObj.put(columnNameList.get(idx), DB_DF.get().format(value));
						} else {
							jsonObj.put(columnNameList.get(idx), value);
						}
						idx++;
					}
					
					jsonArray.add(jsonObj);
				}
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Records a view's execution time with the request parameters, plus the client address from
	 * getClientIP and the browser label from getBrowserName.
	 */
	private void setViewExecuteTime(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		contents.put("USER_IP", getClientIP(request));
		contents.put("USER_BROWSER", getBrowserName(request));
		
		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("SetViewExecuteTime", jdbcDataHandler), 
				null, 
				new Map[] {contents});
		
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Deletes the rows listed in CHECKED_ROWS, a JSON array of row maps, with one
	 * RemoveViewExecuteTime write. Without that parameter it returns before writing any response.
	 */
	private void removeViewExecuteTime(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		List<Map<String, Object>> deleteRows = (List<Map<String, Object>>) contents.get("CHECKED_ROWS");
		
		if (deleteRows == null) {
			return;
		}

		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("RemoveViewExecuteTime", jdbcDataHandler), 
				deleteRows, 
				new Map[] {});
		
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Same bound conversion and row formatting as getSystemAccessLog, applied to the
	 * GetViewExecuteTime query.
	 */
	private void getViewExecuteTime(HttpServletRequest request,
			HttpServletResponse response) {
		
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
		String datetimeFrom = null;
		String datetimeTo = null;

		try {
			datetimeFrom = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_FROM")));
			datetimeTo = DB_DF.get().format(STANDARD_DF.get().parse(request.getParameter("DATETIME_TO")));
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}

		contents.put("DATETIME_FROM", datetimeFrom);
		contents.put("DATETIME_TO", datetimeTo);
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetViewExecuteTime", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				
				dataSelectionQuery.columns();
				dataSelectionQuery.data();
				List<Object> columnNameList = Arrays.asList(dataSelectionQuery.columns());
				List<Object[]> data = dataSelectionQuery.data();
				
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();
					int idx = 0;
					
					for(Object value : row) {
						if(value instanceof Date) {
							jsonObj.put(columnNameList.get(idx), DB_DF.get().format(value));
						} else {
							jsonObj.put(columnNameList.get(idx), value);
						}
						idx++;
					}
					
					jsonArray.add(jsonObj);
				}
				doResponse(response, jsonArray);
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

	/**
	 * Collects every request parameter into a new map, passing each value through marshall. A name
	 * with one value maps to that value, a repeated name maps to a list of its values in order,
	 * and a name with no values is left out. So a=1&a=2&b=[1] gives a -> ["1","2"] and b -> a List
	 * holding the Integer 1.
	 */
	private Map<String, Object> getRequestParameters(HttpServletRequest request) {
		Enumeration<String> parameterNames = request.getParameterNames();
		Map<String, Object> contents = new HashMap<>();
		while (parameterNames.hasMoreElements()) {
			String parameterName = parameterNames.nextElement();
			String[] values = request.getParameterValues(parameterName);
			if (values == null || values.length == 0) {
				continue;
			}
			if (values.length == 1) {
				contents.put(parameterName, marshall(values[0]));
				continue;
			}
			List<Object> neoValues = new ArrayList<>();
			for (String each : values) {
				neoValues.add(marshall(each));
			}
			contents.put(parameterName, neoValues);
		}
		return contents;
	}

	/**
	 * Wraps the array in a success envelope via makeResultData and writes it. An I/O failure while
	 * writing is only logged.
	 */
	private void doResponse(HttpServletResponse response, JSONArray resultDataArray) {
		
		if (resultDataArray.size() >= 0) {
			//success
			JSONObject resultData = makeResultData(true, "", resultDataArray);
			try {
				respondResult(response, resultData);
			} catch (IOException e) {
				e.printStackTrace();				
				logger.warning(e.getMessage());
			}
		}
		else {
			//failed
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e) {
				e.printStackTrace();				
				logger.warning(e.getMessage());
			}
		}
	}

	/**
	 * Builds the envelope every success answer uses: RESULT_SUCCESS, RESULT_MESSAGE and
	 * RESULT_DATA, the last being null for writes. respondError's failure envelope shares the
	 * first two keys, adds RESULT_CODE and carries no RESULT_DATA.
	 */
	private JSONObject makeResultData(boolean success, String message, JSONArray data) {
		JSONObject resultData = new JSONObject();

		resultData.put("RESULT_SUCCESS", success);
		resultData.put("RESULT_MESSAGE", message);
		resultData.put("RESULT_DATA", data);
		return resultData;
	}
	/**
	 * Respond the error.
	 *
	 * @param msg the message to respond.
	 * @throws IOException if an I/O error occurs.
	 */
	private void respondError(HttpServletResponse response, String msg, String code) throws IOException {
		JSONObject resultData = new JSONObject();
		resultData.put("RESULT_CODE", code);
		resultData.put("RESULT_SUCCESS", Boolean.FALSE);
		// Callers that pass null get the generic text "service fails".
		resultData.put("RESULT_MESSAGE", msg == null ? "service fails" : msg);

		respondResult(response, resultData);
	}
	
	/**
	 * Writes the object's toString, which is JSON text for json-simple objects, as text/json in
	 * UTF-8. The response writer is then closed.
	 */
	private void respondResult(HttpServletResponse response, Object message) throws IOException {
		response.setContentType("text/json;charset=UTF-8");

		PrintWriter pw = response.getWriter();
		pw.print(message);
		pw.flush();
		pw.close();
	}

	/**
	 * Make an object from the string.
	 *
	 * @param string the string to make object.
	 * @return the made object.
	 */
	private Object marshall(String string) {
		// Only values whose first character is [ or { are parsed: arrays into a List and objects
		// into a Map, both with Jackson. Text that fails to parse, such as "[draft]", comes back
		// as the original string. Leading whitespace prevents parsing, and numbers or true/false
		// on their own stay strings.
		try {
			if (string.startsWith("[")) {
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(string, new TypeReference<List>() {});
			}
			if (string.startsWith("{")) {
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(string, new TypeReference<Map>() {});
			}
			return string;
		} catch (IOException e) {
			e.printStackTrace();
			return string;
		}
	}
	
	/**
	 * Folds permission rows into one row per (id, menu) pair. Each input row must hold the user or
	 * group id, menu id, operation type and usability at positions 0 to 3. Rows with a null in
	 * those positions, or a usability isBoolean does not recognise, are skipped. The 'columns'
	 * list names the output: USER_ID or GRP_CD, MENU_ID, MENU_VIEW, then OPERATION_TYPE_ plus each
	 * addition.
	 */
	private static Map<String, Object> merge(List<Object[]> data, List<String> additions, String groupType) {
		
		int operationIdx = 0;
		int menuIdx = 1;
		int operationTypeIdx = 2;
		int usabilityIdx = 3;
		String menuViewType = "MENU_VIEW";
		
		// Keys are compared by size, longer first, and then element by element in String order.
		// Every key built here has two elements, so the map ends up ordered by id and then by
		// menu.
		Map<List<String>, List<Boolean>> temp = new TreeMap<List<String>, List<Boolean>>(new Comparator<List<String>>() {

			@Override
			public int compare(List<String> o1, List<String> o2) {
				if ((o1 != null && o2 == null) || (o1.size() > o2.size())) {
					return -1;
				} else if ((o1 == null && o2 != null) || (o1.size() < o2.size())) {
					return 1;
				} else {
					int s = o1.size(); 
					for (int i = 0; i < s; i++) {
						int compare = o1.get(i).compareTo(o2.get(i));
						if (compare != 0) {
							return compare;
						}
					}
					return 0;
				}
			}
		});

		for (Object[] datum : data) {
			Object operationObj = datum[operationIdx];
			Object menuObj = datum[menuIdx];
			Object operationTypeObj = datum[operationTypeIdx];
			Object usabilityIdxObj = datum[usabilityIdx];
			if (operationObj == null || menuObj == null || operationTypeObj == null || usabilityIdxObj == null || !isBoolean(usabilityIdxObj)) {
				continue;
			}
			String operation = operationObj.toString();
			String menu = menuObj.toString();
			List<String> key = new ArrayList<>();
			key.add(operation);
			key.add(menu);
			
			List<Boolean> list = temp.get(key);
			if(list == null) {
				list = new ArrayList<Boolean>();
				int s = additions.size(); 
				// The <= bound creates one slot more than there are additions: slot 0 is MENU_VIEW
				// and slot i+1 is additions[i], all starting false.
				for (int i = 0; i <= s; i++) {
					list.add(false);
				}
				temp.put(key, list);
			}
			
			String operationType = operationTypeObj.toString();
			boolean usability = ObjectUtils.toBoolean(usabilityIdxObj);
			
			// Only a true usability sets a flag; a false row just makes its key appear. With
			// additions [READ, SAVE], rows (u1, m1, MENU_VIEW, true) and (u1, m1, SAVE, true) give
			// flags [true, false, true] and the output row [u1, m1, true, false, true]. A true row
			// whose type is neither MENU_VIEW nor an addition is ignored, though its key still
			// appears.
			if(usability) {
				if(menuViewType.equals(operationType)) {
					list.set(0, usability);
				} else {
					int idx = additions.indexOf(operationType);
					if(idx < 0) continue;
					list.set(idx+1, usability);
				}
			}
		}
		Map<String, Object> mergeResult = new HashMap<>();
		List<Object[]> result = new ArrayList<>();
		for(Map.Entry<List<String>, List<Boolean>> entry : temp.entrySet()) {
			List<Object> rowList = new ArrayList<>();
			rowList.addAll(entry.getKey());
			rowList.addAll(entry.getValue());
			result.add(rowList.toArray());
		}
		
		mergeResult.put("mergeData", result);
		
		List<String> columns = new ArrayList<>();
		
		// Only USER and GROUP add a leading id column. Callers pass one of these so that the
		// column list lines up with each row's first element.
		if(groupType.equals("USER")) {
			columns.add("USER_ID");
		} else if(groupType.equals("GROUP")) {
			columns.add("GRP_CD");
		}
		
		columns.add("MENU_ID");
		
		columns.add("MENU_VIEW");
		
		for(String addition : additions) {
			columns.add(new StringBuilder("OPERATION_TYPE_").append(addition).toString());
		}
		
		mergeResult.put("columns", columns);
		
		return mergeResult;
	}
	
	/**
	 * Tells whether a value can be read as a flag, not which flag it is. It accepts any Boolean, a
	 * string that trimmed and upper-cased is one of N, NO, F, FALSE, OFF, 0, Y, YES, T, TRUE, ON
	 * or 1, or a Number whose intValue is 0 or 1. So " yes " and 1.5 (intValue 1) qualify, while
	 * "2", null and other types do not.
	 */
	public static Boolean isBoolean(Object target) {
		Boolean defaultValue = false;

		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Boolean) {
			return true;
		}

		if (target instanceof String) {
			String targetString = ((String) target).trim().toUpperCase();
			if ("N".equals(targetString) || "NO".equals(targetString) || "F".equals(targetString) || "FALSE".equals(targetString) || "OFF".equals(targetString)
					|| "0".equals(targetString)) {
				return true;
			}
			if ("Y".equals(targetString) || "YES".equals(targetString) || "T".equals(targetString) || "TRUE".equals(targetString) || "ON".equals(targetString)
					|| "1".equals(targetString)) {
				return true;
			}
			return false;
		}

		if (target instanceof Number) {
			Number targetNumber = (Number) target;

			if ((0 == targetNumber.intValue()) || (1 == targetNumber.intValue())) {
				return true;
			}

			return false;
		}

		return defaultValue;
	}
	

   /**
    * Lists delegation records from GetDelegationUsers. The four date-time columns APPY_STRT_DTTM,
    * APPY_END_DTTM, CREATE_DTTM and MODIFY_DTTM are parsed from their text with TimeStamp and
    * rewritten as yyyy-MM-dd'T'HH:mm:ss. A value whose milliseconds are negative is sent as JSON
    * null. Null columns are left out of the object, and all other values are sent as their string
    * form.
    */
   private void getDelegationUsers(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		// Created per call, so this SimpleDateFormat is never shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("GetDelegationUsers", jdbcDataHandler), 
				new Map[] {contents});

		try {
			if (dataSelectionQuery.make(null)) {
				
				Object[] columnNames = dataSelectionQuery.columns();
				List<Object[]> data = dataSelectionQuery.data();
				contents.clear();
						
				JSONArray jsonArray = new JSONArray();

				for (Object[] row : data) {
					JSONObject jsonObj = new JSONObject();

					for (int idx = 0; idx < columnNames.length; idx++) {
						String columnName = (String)columnNames[idx];
						if(row[idx] != null) {
						  if(columnName.equals("APPY_STRT_DTTM") || columnName.equals("APPY_END_DTTM") 
								   || columnName.equals("CREATE_DTTM") || columnName.equals("MODIFY_DTTM")) {
							  TimeStamp value = null;
							  Date dateValue = null;
							  try {
								value = new TimeStamp(row[idx].toString());
								if(value.getTimeInMillis() < 0){
									jsonObj.put(columnName, null);
									// After storing null, the loop moves straight on to the next
									// column.
									continue;
								} else {
									dateValue = value.toDate();
								}
							  } catch (java.text.ParseException e) {
								e.printStackTrace();
							  }
							  jsonObj.put(columnName, format.format(dateValue));
						  }
						  else {
							String value = row[idx].toString();
							jsonObj.put(columnName, value);
						  }
						}
					}
					
					jsonArray.add(jsonObj);
				}

				JSONObject resultData = makeResultData(true, "Success", jsonArray);
				try {
					respondResult(response, resultData);
				} catch (IOException e) {
					e.printStackTrace();				
					logger.warning(e.getMessage());
				}
			}
		} catch (DataHandlerException e) {
			e.printStackTrace();				
			logger.warning(e.getMessage());
		}
	}

   /**
    * Deletes the delegation rows listed in the 'checked' array with one DeleteDelegationUsers
    * write, each map being one row.
    */
   private void deleteDelegationUsers(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);

		ArrayList<Map<String, Object>> checked = (ArrayList<Map<String, Object>>) contents.get("checked");

		DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
				dataSourceManager.getQuery("DeleteDelegationUsers", jdbcDataHandler), 
				checked, 
				new Map[] {});
		
		try {
			dataMergenceQuery.set(null);
			
			JSONObject resultData = makeResultData(true, "", null);
			respondResult(response, resultData);
		} catch (DataHandlerException | IOException e) {
			try {
				respondError(response, null, "RESULT_CODE_FAIL");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

   /**
    * Writes one SetDelegationUsers row per entry of 'changes'. Each row holds USER_ID and
    * DELEGATION_USER_ID, the optional APPY_STRT_DTTM and APPY_END_DTTM parsed with STANDARD_DF
    * into Dates, and the request's LOGIN_USER_ID and the current time as both creator and
    * modifier. A success or failure envelope follows each write.
    */
   private void setDelegationUsers(HttpServletRequest request,
			HttpServletResponse response) {
		JdbcDataHandler jdbcDataHandler = getJdbcDataHandler(request);
		Map<String, Object> contents = getRequestParameters(request);
		
	    ArrayList<Map<String, Object>> changes = (ArrayList<Map<String, Object>>) contents.get("changes");
	    
	    for(Object temp : changes) {
			Map<String, Object> change = (Map<String, Object>) temp;
			
			Map<String, Object> data = new HashMap<>();
			String userId = change.get("USER_ID").toString();
			String delegationUserId = change.get("DELEGATION_USER_ID").toString();
			
			data.put("USER_ID", userId);
			data.put("DELEGATION_USER_ID", delegationUserId);
			
			try {
				Date applyStartTime = null;
				Date applyEndTime = null;
				
				Object applyStartDate = change.get("APPY_STRT_DTTM");
				Object applyEndDate = change.get("APPY_END_DTTM");
				
				if (applyStartDate != null) {
					// Both APPY entries are put into data only after both parses. A parse failure
					// in either one therefore leaves both keys out, while a date that is absent is
					// put as null.
					applyStartTime = STANDARD_DF.get().parse(applyStartDate.toString());
				}

				if (applyEndDate != null) {
					applyEndTime = STANDARD_DF.get().parse(applyEndDate.toString());
				}

				data.put("APPY_STRT_DTTM", applyStartTime);
				data.put("APPY_END_DTTM", applyEndTime);
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
			
			// LOGIN_USER_ID is taken from the request parameters, not from the session.
			String currentUserId = contents.get("LOGIN_USER_ID").toString();
			Date currentDate = new Date(System.currentTimeMillis());
			
			data.put("MODIFY_BY",currentUserId);
			data.put("MODIFY_DTTM", currentDate);
			data.put("CREATE_BY",currentUserId);
			data.put("CREATE_DTTM", currentDate);
			
			DataMergenceQuery dataMergenceQuery = dataSourceManager.createDataMergenceQuery(jdbcDataHandler, 
					dataSourceManager.getQuery("SetDelegationUsers", jdbcDataHandler), 
					null, 
					new Map[] {data});
			try {
				dataMergenceQuery.set(null);
				
				JSONObject resultData = makeResultData(true, "Success", null);
				respondResult(response, resultData);
			} catch (DataHandlerException | IOException e) {
				try {
					respondError(response, null, "RESULT_CODE_FAIL");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				logger.warning(e.getMessage());
			}
		}
	}

   //util func to get user ip
   private String getClientIP(HttpServletRequest request) {
		// Uses the first non-empty value among X-FORWARDED-FOR, Proxy-Client-IP and
		// WL-Proxy-Client-IP, falling back to the socket's remote address. The header is returned
		// exactly as sent, so a forwarded chain such as "a, b" is stored whole.
		String ip = request.getHeader("X-FORWARDED-FOR");

		// Nginx 같은 리버스 프록시를 경유하는 경우
		if (ip == null || ip.length() == 0) {
			ip = request.getHeader("Proxy-Client-IP");
		}

		// Weblogic 같은 WAS를 경유하는 경우
		if (ip == null || ip.length() == 0) {
			ip = request.getHeader("WL-Proxy-Client-IP"); 
		}

		// 일반적인 경우
		if (ip == null || ip.length() == 0) {
			ip = request.getRemoteAddr() ;
		}

		return ip;
	}	
   //util func to get user browser
	private String getBrowserName(HttpServletRequest request) {
		// Maps the User-Agent header to a label by the first token found, in this order: Trident,
		// Chrome, Opera, then iPhone or Android each together with Mobile. The order matters
		// because agents often carry several tokens: an agent with both Chrome and Opera, or
		// Chrome on an Android phone, reports Chrome. An agent with none of these tokens, such as
		// desktop Safari, falls through to the Firefox label.
		String userAgent = request.getHeader("User-Agent");

		if(userAgent == null){   //agent값이 널일경우 ""(공백)으로 리턴
			return ""; 
		}else if(userAgent.indexOf("Trident") > -1){ //IE
			return "Internet Explorer" ;
		} else if(userAgent.indexOf("Chrome") > -1){ //Chrome
			return "Chrome" ;
		} else if(userAgent.indexOf("Opera") > -1){ //Opera
			return "Opera" ;
		} else if(userAgent.indexOf("iPhone") > -1 && userAgent.indexOf("Mobile") > -1){ // iPhone
			return "iPhone";
		} else if(userAgent.indexOf("Android") > -1 && userAgent.indexOf("Mobile") > -1){ // Android
			return "Android";
		} else { //Firefox
			return "Firefox" ;
		}
	}

}
