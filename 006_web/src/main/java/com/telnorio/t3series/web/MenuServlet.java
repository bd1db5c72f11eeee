/*
 * Builds the JSON menu for the user stored in the session under USER_INFO_ID. Before any lookup,
 * the shared ConfigurationManager is loaded from /WEB-INF/views, and data sources and named
 * queries are loaded once from /WEB-INF/configs into a static DataSourceManager. The user
 * "administrator" is granted every published view. Any other user gets each view that is visible
 * to them or to a user delegating to them inside an active date window. Bookmarked published views
 * are then appended as a separate group, and the tree is written as JSON.
 */
package com.telnorio.t3series.web;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.web.ConfigurationManager.ViewItem;
import com.telnorio.t3series.simpleserver.data.DataSelectionQuery;
import com.telnorio.t3series.simpleserver.data.DataSourceConfigurationUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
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

@WebServlet("/MenuServlet")
public class MenuServlet extends HttpServlet {
    private static final long serialVersionUID = 3860466906243516267L;
	/**
	 * Uses the same logger name as SessionServlet, so both servlets log to one channel.
	 */
	private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");
    /**
     * Static, so every instance and request shares the data sources and queries registered during
     * the one-time set-up in doGet.
     */
    private static DataSourceManager dataSourceManager = new DataSourceManager();
    /**
     * Read and written only while holding the MenuServlet.class lock in doGet.
     */
    private static boolean isInit = false;
	private static final String DB_DF_STRING = "yyyy-MM-dd HH:mm:ss";
    
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // update view configurations
    	ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
    	// Loads view definitions on first use, so getPublishedViewComposition and
    	// getAllPublishedViews have data to work on.
    	if(!configurationManager.isInit()) {
    		ServletContext context = request.getServletContext();
           	String fullPath = context.getRealPath("/WEB-INF/views");
                         	
        	configurationManager.init(fullPath);
    	}
    	
    	// The class lock and the static flag make the data-source set-up run once, even when the
    	// first requests arrive together. If loading fails, the ServletException leaves isInit
    	// false, so the next request tries again.
    	synchronized (MenuServlet.class) {
    	if(!isInit) {
            ServletContext context = request.getServletContext();
           	String configPath = context.getRealPath("/WEB-INF/configs");
           	
    		// getConfiguration logs its own errors and returns null, which is turned into a
    		// ServletException just below.
    		Configuration configuration = getConfiguration(configPath);
    		if (configuration == null) {
    			throw new ServletException("Configuration could not be loaded from " + configPath);
    		}
    		Map<String, Object> map = configuration.toMap();
    		
    		// Data sources and queries are both registered from the same configuration map before
    		// any getQuery or getDataSource call below depends on them.
    		DataSourceConfigurationUtils.configureDataSources(map, dataSourceManager);
    		DataSourceConfigurationUtils.configureQuery(map, dataSourceManager);
    		
    		isInit = true;
        }
    	}

        // determine audience
        Map<String, Boolean> acceptanceByUser = getAcceptanceByUser(request, response, configurationManager);
       
        // create a menu by acceptance
        ViewItem publishedViewComposition = configurationManager.getPublishedViewComposition(acceptanceByUser, null);
        // add bookmarked views
        publishedViewComposition = addBookMarkedViews(request, publishedViewComposition);
        // The whole menu tree, including any bookmark group, is serialized in one write and the
        // writer is closed.
        response.setContentType("application/json");
        PrintWriter pw = response.getWriter();
        pw.print(publishedViewComposition.toJsonString());
        pw.flush();
        pw.close();
    }

    /**
     * Attaches a "BOOKMARK" group to the composition and returns the same object. Any exception
     * while querying or building the group is printed, and the menu is still returned without
     * bookmarks.
     */
    private ViewItem addBookMarkedViews(HttpServletRequest request, ViewItem publishedViewComposition) { 
    	String currentUserId = request.getSession().getAttribute("USER_INFO_ID").toString();
    	Map<String, Object> contents = new HashMap<String, Object>();
		
		if (currentUserId != null && !currentUserId.isEmpty()) {
            contents.put("USER_ID", currentUserId);
        }
    	
    	JdbcDataHandler jdbcDataHandler;
        // Like the other queries here, an optional DATA_SOURCE_ID request parameter picks the
        // handler, and otherwise the default data source is used.
        String datasourceId = request.getParameter("DATA_SOURCE_ID");
        if (datasourceId != null && !datasourceId.isEmpty())
        	jdbcDataHandler = dataSourceManager.getDataSource(datasourceId);
        else
        	jdbcDataHandler = dataSourceManager.getDefaultDatasource();

        try {
			DataSelectionQuery getBookmarkedViewsByUser = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, dataSourceManager.getQuery("GetBookmarkedViewsByUser", jdbcDataHandler), new Map[] {contents});
			if (getBookmarkedViewsByUser.make(null)) {
				List<Object[]> bookmarkViews = getBookmarkedViewsByUser.data();
				// Columns are located by name, so the GetBookmarkedViewsByUser result must include
				// BOOKMARK and MENU_ID columns. A missing column gives index -1, and the resulting
				// exception is caught below.
				List<Object> columns = Arrays.asList(getBookmarkedViewsByUser.columns());	
				
				// load all published views
				ConfigurationManager configurationManager = ConfigurationManager.getConfigurationManager();
		    	// Repeats the lazy initialization from doGet so that the list of published views
		    	// is populated before it is read.
		    	if(!configurationManager.isInit()) {
		    		ServletContext context = request.getServletContext();
		           	String fullPath = context.getRealPath("/WEB-INF/views");		                         	
		        	configurationManager.init(fullPath);
		    	}
				ArrayList<String> allPublishedViews = new ArrayList<String>(configurationManager.getAllPublishedViews());

				boolean hasChild = false;
				// The group is built in advance but attached only if at least one bookmarked view
				// qualifies.
				ViewItem bookmarkGroupView = new ViewItem("BOOKMARK", -1, "bookmark", true , true, false, "");
				for(Object[] bookmarkView : bookmarkViews) {
					Boolean idBookmarked = ObjectUtils.toBoolean(bookmarkView[columns.indexOf("BOOKMARK")]);
					String menuId = bookmarkView[columns.indexOf("MENU_ID")].toString();
					// A bookmark is kept only if its view is still published. It is checked
					// against all published views, not against the user's acceptance map.
					if(idBookmarked && allPublishedViews.contains(menuId)) {
						ViewItem bookmarkedView = new ViewItem(menuId, 0, "default", false, false, true, "");
						bookmarkGroupView.addChild(bookmarkedView);
						hasChild = true;
					}
				}
				
				if(hasChild) {
					publishedViewComposition.addChild(bookmarkGroupView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return publishedViewComposition;
    }
    
	@Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is answered exactly like GET.
        doGet(request, response);
    }

    /**
     * Returns null instead of throwing when the configuration directory cannot be read or parsed.
     * The error is printed and logged.
     */
    private Configuration getConfiguration(String configPath){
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
     * SimpleDateFormat is not thread-safe, so each parse below is done inside a block synchronized
     * on this shared instance.
     */
    private static final DateFormat DB_DF = new SimpleDateFormat(DB_DF_STRING);
    /**
     * Returns the given user id first, followed by every user returned by GetDelegationUsers whose
     * delegation window covers the current moment. A DataHandlerException is logged, and only the
     * user's own id is returned.
     */
    private ArrayList<String> getDelegationInfo(HttpServletRequest request, String userId) {

    	ArrayList<String> delegationInfos = new ArrayList<String>();
    	Map<String, Object> contents = new HashMap<String, Object>();

    	delegationInfos.add(userId);
        contents.put("DELEGATION_USER_ID", userId);
    	
    	JdbcDataHandler jdbcDataHandler;
        String datasourceId = request.getParameter("DATA_SOURCE_ID");
        if (datasourceId != null && !datasourceId.isEmpty())
        	jdbcDataHandler = dataSourceManager.getDataSource(datasourceId);
        else
        	jdbcDataHandler = dataSourceManager.getDefaultDatasource();
    	
		DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, dataSourceManager.getQuery("GetDelegationUsers", jdbcDataHandler), new Map[] {contents});
		try {
			if (dataSelectionQuery.make(null)) {        
				List<Object[]> data = dataSelectionQuery.data();


				for(Object[] temp :  data) {
					// Columns are read by position: index 0 is the delegating user, and indexes 4
					// and 5 are the start and end days of the window.
					String delegationUserId = temp[0].toString();
					Object applyStart = temp[4];
					Object applyEnd = temp[5];		
					Date currentDate=new Date();

					// A missing start or end defaults to now. Since now is neither before nor
					// after itself, that side never excludes the row. A parse failure keeps the
					// same default.
					Date applyStartDate = currentDate;
					Date applyEndDate  = currentDate;
					try {
						synchronized (DB_DF) {
						if(applyStart != null)
							applyStartDate = DB_DF.parse(applyStart.toString()+" 00:00:00");
						if(applyEnd != null)
							applyEndDate = DB_DF.parse(applyEnd.toString()+" 23:59:59");
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Rows whose window does not include now are skipped, and only rows inside it
					// are added to the result.
					if(currentDate.after(applyEndDate) || currentDate.before(applyStartDate)) {
						
					}
					else {
						delegationInfos.add(delegationUserId);
					}
				}
			}
		} 
		catch (DataHandlerException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}

        return delegationInfos;
    }
    
    /**
     * Maps view ids to true for the views this user may see. Views that are hidden or not returned
     * are simply absent from the map.
     */
    private Map<String, Boolean> getAcceptanceByUser(HttpServletRequest request, HttpServletResponse response, ConfigurationManager configurationManager) {
        Map<String, Boolean> acceptanceByUser = new HashMap<String, Boolean>();
       
        String userId = request.getSession().getAttribute("USER_INFO_ID").toString();
       
        Map<String, Object> contents = new HashMap<String, Object>();
        
        // administrator: it has all authorities on all views
        if(userId != null && !userId.isEmpty() && userId.equals("administrator")){   
        	// The administrator branch returns early, so no delegation or acceptance query runs
        	// for that user.
        	Collection<String> views = new ArrayList<String>();
        	views = configurationManager.getAllPublishedViews();
        	for(String view : views) {
            	acceptanceByUser.put(view, true);
        	}
        	
        	return acceptanceByUser;
        }

        // Runs GetAcceptanceByUser2 once for each id in the list: the user first, then each active
        // delegator. The results are merged into one map.
        ArrayList<String> delegationInfos = getDelegationInfo(request, userId);
        for(String delegationUserId : delegationInfos) {

        	if (delegationUserId != null && !delegationUserId.isEmpty()) {
        		// The contents map is reused across iterations. An empty id therefore leaves the
        		// previous USER_ID in place, and the query runs again with it.
        		contents.put("USER_ID", delegationUserId);
        	}
        	JdbcDataHandler jdbcDataHandler;
        	String datasourceId = request.getParameter("DATA_SOURCE_ID");
        	if (datasourceId != null && !datasourceId.isEmpty())
        		jdbcDataHandler = dataSourceManager.getDataSource(datasourceId);
        	else
        		jdbcDataHandler = dataSourceManager.getDefaultDatasource();

        	DataSelectionQuery dataSelectionQuery = dataSourceManager.createDataSelectionQuery(jdbcDataHandler, dataSourceManager.getQuery("GetAcceptanceByUser2", jdbcDataHandler), new Map[] {contents});
        	try {
        		if (dataSelectionQuery.make(null)) {        
        			List<Object[]> data = dataSelectionQuery.data();

        			for(Object[] temp :  data) {
        				// load acceptance
        				String menuId = temp[0].toString();

        				// a view visible for any of the users stays visible
        				Boolean menuVisible = ObjectUtils.toBoolean(temp[1]);
        				Boolean checkVisible = acceptanceByUser.get(menuId);
        				// Stores the entry only when this row is visible and the map does not
        				// already hold true. A false row never removes an earlier true. For
        				// example, view X is false for the user and true for a delegator, so X
        				// ends up true.
        				if(menuVisible && (checkVisible == null || ((checkVisible != null) && !checkVisible)) ) {
        					acceptanceByUser.put(menuId, menuVisible);
        				}
        			}
        		}
        	} 
        	catch (DataHandlerException e) {
        		e.printStackTrace();
        		logger.warning(e.getMessage());
        	}
        } 

        logger.fine(acceptanceByUser.toString());
        return acceptanceByUser;
    }
}
