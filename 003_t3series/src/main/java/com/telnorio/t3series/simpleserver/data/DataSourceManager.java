/*
 * Stores SQL text by query id and database type, and fills in `${name}` placeholders from
 * parameter maps. Bracketed optional sections that still hold an unfilled placeholder are dropped.
 * It also builds query objects, bound either to the JdbcTemplate given at construction or to a
 * given JdbcDataHandler, and wraps a DataHandlerManager that registers data sources and finds a
 * default one through an alias. Queries must be registered with addQuery before any getQuery call
 * can find them. With the no-argument constructor, jdbcTemplate stays null, and the two factories
 * without a handler pass that null on.
 */
package com.telnorio.t3series.simpleserver.data;

import com.telnorio.t3series.data.DataHandlerManager;
import com.telnorio.t3series.data.JdbcDataHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * SimpleServer's DataSource adapter class.
 */
@SuppressWarnings("unchecked")
public class DataSourceManager {
    private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.data");
    public final static String TYPE_DEFAULT = "DEFAULT";
    public final static String IDENTITY = "DataSourceManager";

    /**
     * Keys come from queryKey as id, '#', type. For example, addQuery("users", "DEFAULT", sql)
     * stores the text under "users#DEFAULT".
     */
    private final Map<String, String> queryTub = new HashMap<>();

    private JdbcTemplate jdbcTemplate;

    public DataSourceManager() {}

    public DataSourceManager(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void addQuery(String id, String type, String query) {
        queryTub.put(queryKey(id, type), query);
    }

    public String getQuery(String queryId) {
        // The cast picks the JdbcDataHandler overload, because a bare null would also match the
        // varargs Map overload. A null handler means only the DEFAULT type is tried.
        return getQuery(queryId, (JdbcDataHandler) null);
    }

    private String queryKey(String id, String type) {
        return id + "#" + type;
    }

    /**
     * The type is the handler's representative type, or DEFAULT when there is no handler. For id q
     * and type T it tries "q#T" first, then "q#DEFAULT", so a type-specific entry overrides the
     * default one. If both are missing, it logs a warning and returns null.
     */
    public String getQuery(String queryId, JdbcDataHandler dataHandler) {
        String type = TYPE_DEFAULT;
        if (dataHandler != null) {
            type = dataHandler.getType().getRepresentativeType().toString();
        }

        String string = queryTub.get(queryKey(queryId, type));
        if (string == null) {
            string = queryTub.get(queryKey(queryId, TYPE_DEFAULT));
        }
        if (string == null) {
            logger.warn("({}) query not found: {}", type, queryId);
        }

        return string;
    }

    /**
     * Always looks up the DEFAULT type, since it goes through getQuery(queryId). A missing query
     * returns null instead of being expanded.
     */
    public String getQuery(String queryId, Map<String, Object>... queryParameters) {
        String query = getQuery(queryId);
        return query == null ? null : organizeQuery(query, queryParameters);
    }

    /**
     * Returns the live map, so changes made through it change later lookups.
     */
    public Map<String, String> getQueries() {
        return queryTub;
    }

    /**
     * Substitutes placeholder values, then removes optional sections. For example, "WHERE 1=1 [AND
     * id = ${id}]" with {id=5} becomes "WHERE 1=1 AND id = 5". With no id it becomes "WHERE 1=1 ",
     * because the bracketed part still holds `${id}`.
     */
    private String organizeQuery(String query, Map<String, Object>... queryParameters) {
        if (query == null) {
            return "";
        }
        String sql = query;
        // With no parameter maps, substitution is skipped and only the bracket clean-up runs.
        if (queryParameters != null && queryParameters.length != 0) {
            Map<String, String> targets = new HashMap<String, String>();
            // The character class excludes '$', '{' and '.', so a name like `${a.b}` is not
            // matched and stays as text. Duplicate placeholders collapse into one map entry.
            Matcher matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(query);
            while (matcher.find()) {
                String findValue = matcher.group();
                String value = findValue.substring(2, findValue.length() - 1);
                targets.put(value, findValue);
            }
            for (String key : targets.keySet()) {
                Object value = null;
                // Maps are searched in the order given, and the first non-null value wins. Null
                // maps are skipped.
                for (Map<String, Object> map : queryParameters) {
                    if (map == null) {
                        continue;
                    }
                    value = map.get(key);
                    if (value != null) {
                        break;
                    }
                }
                if (value != null) {
                    // The value goes in as plain text through String.valueOf, and every occurrence
                    // of that placeholder is replaced.
                    sql = sql.replace(targets.get(key), String.valueOf(value));
                } else {
                    // An unresolved placeholder stays in the SQL, so the next step can remove it
                    // if it sits inside brackets.
                    logger.error("DBWorkerAbstract organizeQuery: replace value not found");
                }
            }
            // Drops any `[...]` segment with at least one character before a '$' or '{' and a
            // closing '}' inside. The remaining brackets are then stripped, which keeps the
            // content of sections whose placeholders were filled.
            sql = sql.replaceAll("[\\[]([^\\[\\]]+)[\\$\\{]([^\\[\\]]+)[\\}]([^\\[\\]]*)[\\]]", "");
            sql = sql.replaceAll("\\[", "");
            sql = sql.replaceAll("\\]", "");
            return sql;
        } else {
            sql = sql.replaceAll("[\\[]([^\\[\\]]+)[\\$\\{]([^\\[\\]]+)[\\}]([^\\[\\]]*)[\\]]", "");
            sql = sql.replaceAll("\\[", "");
            sql = sql.replaceAll("\\]", "");
            return sql;
        }
    }

    public DataMergenceQueryNew createDataMergenceQuery(String query,
                                                        List<Map<String, Object>> entities,
                                                        Map<String, Object>... extraEntities) {
        return DataMergenceQueryNew.createDataMergenceQuery(jdbcTemplate, query, entities, extraEntities);
    }

    public DataSelectionQueryNew createDataSelectionQuery(String query, Map<String, Object>... entities) {
        return DataSelectionQueryNew.createDataSelectionQuery(jdbcTemplate, query, entities);
    }

    public DataMergenceQuery createDataMergenceQuery(JdbcDataHandler datasource,
                                                     String query,
                                                     List<Map<String, Object>> entities,
                                                     Map<String, Object>... extraEntities) {
        return DataMergenceQuery.createDataMergenceQuery(datasource, query, entities, extraEntities);
    }

    public DataSelectionQuery createDataSelectionQuery(JdbcDataHandler datasource,
                                                       String query,
                                                       Map<String, Object>... entities) {
        return DataSelectionQuery.createDataSelectionQuery(datasource, query, entities);
    }

    /**
     * Holds the registered JDBC handlers. Lookup by id, listing and the default alias all go
     * through it.
     */
    private final DataHandlerManager dataHandlerManager = new DataHandlerManager();

    public void addDataSource(String id, JdbcDataHandler handler) {
        // The id argument is not used, and registration takes only the handler.
        dataHandlerManager.addDataHandler(handler);
    }

    public JdbcDataHandler getDataSource(String id) {
        return (JdbcDataHandler) dataHandlerManager.lookup(id);
    }

    public Set<String> getDataSourceIds() {
        return dataHandlerManager.getDataHandlers().keySet();
    }

    public void setDefaultDatasourceId(String defaultDatasourceId) {
        // Maps the alias pair ENGINE/DEFAULT to the given id. getDefaultDatasource resolves
        // through the same pair, so this call must come first for it to find anything.
        dataHandlerManager.setAlias(defaultDatasourceId, "ENGINE", "DEFAULT");
    }

    public JdbcDataHandler getDefaultDatasource() {
        return (JdbcDataHandler) dataHandlerManager.lookupWithAlias("ENGINE", "DEFAULT");
    }
}
