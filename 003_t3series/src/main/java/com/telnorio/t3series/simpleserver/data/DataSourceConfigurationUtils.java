/*
 * Reads a nested configuration map and registers named SQL queries and JDBC data sources with a
 * DataSourceManager. configureQuery stores each query's text under its id, once for each database
 * type child that has text and once as DEFAULT. configureDataSources flattens each data-source
 * entry into a "datasource.*" key map. registerDatasource then builds and initializes a
 * JdbcDataHandler from that map and adds it to the manager. Configuration problems are logged as
 * warnings rather than thrown to the caller.
 */
package com.telnorio.t3series.simpleserver.data;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataSourceConfigurationUtils {
    private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.data");


    static public void configureQuery(Map<String, ?> configuration, DataSourceManager dataSourceManager) {
        String id, value;
        boolean categorized;
        try{
            Object children = configuration.get("queries");
            // Without a "queries" element nothing is registered.
            if(children == null) return;
            List<Object> entries = ConfigurationMapUtils.children(children, "query");
            for(Object entryObj: entries) {
                id = ConfigurationMapUtils.attribute(entryObj, "id");
                // Entries without an id are skipped.
                if (id == null || id.isEmpty()) continue;
                RDBMSType[] types = RDBMSType.values();
                categorized = false;
                for (RDBMSType type : types) {
                    final String typeStr = type.toString();
                    // Only types that are their own representative type are looked up, so each
                    // group of types shares one child element named after that type.
                    if (type.getRepresentativeType() == type) {
                        Object firstChild = ConfigurationMapUtils.firstChild(entryObj, typeStr);
                        value = ConfigurationMapUtils.value(firstChild, typeStr);
                        // An exception thrown anywhere in this loop reaches the outer catch, which
                        // stops every remaining query entry, not just the current one.
                        if (!value.isEmpty()) {
                            dataSourceManager.addQuery(id, typeStr, value);
                            categorized = true;
                            if(logger.isInfoEnabled()){
                                logger.info("Configure Query ({}): {}", type, id);
                                if(logger.isDebugEnabled())
                                    logger.debug("Configure Query ({}): {} {} {}", type, id, value, typeStr);
                            }
                        }
                    }
                }

                final String typeStr = "DEFAULT";
                // Once a typed child was found, DEFAULT comes only from a DEFAULT child. Otherwise
                // the entry's own text is the DEFAULT query: an entry with only body text is
                // stored once under DEFAULT.
                if(categorized){
                    Object firstChild = ConfigurationMapUtils.firstChild(entryObj, typeStr);
                    value = ConfigurationMapUtils.value(firstChild, typeStr);
                }else{
                    value = ConfigurationMapUtils.value(entryObj, "query");
                }
                // An empty DEFAULT is skipped, so a query may exist only under its typed versions.
                if (value == null || value.isEmpty()) continue;
                dataSourceManager.addQuery(id, typeStr, value);
                if(logger.isInfoEnabled()){
                    logger.info("Configure Query (DEFAULT): {}", id);
                    if(logger.isDebugEnabled())
                        logger.debug("Configure Query (DEFAULT): {} {} {}", id, value, typeStr);
                }
            }
        }catch (Exception e){
            logger.warn("Query configuration is not valid: {}", e.getMessage());
            logger.debug(ExceptionUtils.getStackTrace(e));
        }
    }
    static public void configureDataSources(Map<String, ?> configuration, DataSourceManager dataSourceManager) {
        try{
            // Several data-sources groups may exist, each with its own "default" attribute.
            List<Object> dataSourcesObj = ConfigurationMapUtils.children(configuration,"data-sources");
            for(Object dataSourceObj: dataSourcesObj){
                Object defaultDatasource = ConfigurationMapUtils.attribute(dataSourceObj, "default");
                List<Object> entries = ConfigurationMapUtils.children(dataSourceObj, "data-source");
                for(Object entryObj: entries){
                    // This inner catch takes only InitializationException, so a failed initialize
                    // skips just this entry. Any other exception reaches the outer catch and ends
                    // the whole loop.
                    try{
                        String id = ConfigurationMapUtils.attribute(entryObj, "id");
                        String maxIdleConn = ConfigurationMapUtils.attribute(entryObj, "max-idle-connection");
                        String maxTotalConn = ConfigurationMapUtils.attribute(entryObj, "max-total-connection");
                        Map<String, String> datasourceConfig = new HashMap<String, String>();
                        datasourceConfig.put("datasource.id", id);
                        // An empty attribute is left out of the map instead of being stored as an
                        // empty string.
                        if(!"".equals(maxIdleConn))
                            datasourceConfig.put("datasource.pool.max.idle", maxIdleConn);
                        if(!"".equals(maxTotalConn))
                            datasourceConfig.put("datasource.pool.max.total", maxTotalConn);
                        datasourceConfig.put("datasource.url",          ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "url"), "url"));
                        datasourceConfig.put("datasource.user",         ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "user"), "user"));
                        // The "encryption" attributes of the user and password children are passed
                        // on as flags next to the values they describe.
                        datasourceConfig.put("datasource.user.encrypted",    ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "user"), "encryption"));
                        datasourceConfig.put("datasource.password",     ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "password"), "password"));
                        datasourceConfig.put("datasource.password.encrypted", ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "password"), "encryption"));
                        datasourceConfig.put("datasource.type",         ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "type"), "type"));
                        datasourceConfig.put("datasource.driver",       ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "driver"), "driver"));
                        datasourceConfig.put("datasource.rowprocessor", ConfigurationMapUtils.value(ConfigurationMapUtils.firstChild(entryObj, "row-processor"), "row-processor"));

                        registerDatasource(dataSourceManager, datasourceConfig, id);
                        // This runs only after registration succeeded, so a data source that threw
                        // during initialize never becomes the default. A later entry with the same
                        // id would set it again.
                        if(defaultDatasource != null && defaultDatasource.equals(id)){
                            logger.debug("DefaultDatasource id is {}",defaultDatasource);
                            dataSourceManager.setDefaultDatasourceId(id);
                        }
                    }catch(InitializationException e){
                        logger.warn(e.getMessage());
                    }
                }
            }
        }catch (Exception e){
            logger.warn("Data Source configuration is not valid: {}", e.getMessage());
            logger.debug(ExceptionUtils.getStackTrace(e));
        }
    }
    /**
     * Builds the handler from the flattened datasource.* map and makes it available under id.
     */
    static public void registerDatasource(DataSourceManager dataSourceManager, Map<String, ?> datasourceConfig, String id) throws InitializationException {
        if(logger.isInfoEnabled()) {
            logger.info("Configure DataSource: {}", id);
            if (logger.isDebugEnabled())
                logger.debug("Configure DataSource: {} {}", id, datasourceConfig);
        }

        JdbcDataHandler dataSourceHandler = new JdbcDataHandler();
        // An InitializationException from here propagates, so addDataSource below runs only for a
        // handler that initialized.
        dataSourceHandler.initialize(datasourceConfig);

        dataSourceManager.addDataSource(id, dataSourceHandler);
    }

}
