/*
 * Turns a query with ${name} placeholders into a JDBC statement with '?' marks and runs it as a
 * read through JdbcDataHandler. The factory folds the given maps into one, and the constructor
 * swaps each matched placeholder for one mark per value while collecting the values in text order.
 * If a placeholder is left, the query is set to null and make() does nothing. After make(),
 * columns() and data() expose the header row and the result rows.
 */
package com.telnorio.t3series.simpleserver.data;

import com.telnorio.t3series.data.ConnectionKey;
import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataSelectionQuery {

    private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.data");

    private final JdbcDataHandler datasource;
    private final String query;
    private final List<Object> queryData;

    private Object[] columns;
    private List<Object[]> data;

    public static DataSelectionQuery createDataSelectionQuery(
            JdbcDataHandler datasource,
            String query,
            @SuppressWarnings("unchecked") Map<String, Object> ... entities) {
        // No maps means no substitution and no leftover-placeholder check; any ${...} stays in the
        // text.
        if (entities == null || entities.length == 0) {
            return new DataSelectionQuery(datasource, query);
        }
        Map<String, Object> newEntity = new HashMap<>();
        // Builds a new map, so the caller's maps are untouched; null maps are skipped and the
        // first map holding a key wins.
        for (Map<String, Object> entity : entities)
            if (entity != null)
                entity.forEach((k, v) -> { if (! newEntity.containsKey(k)) newEntity.put(k, v); });
        return new DataSelectionQuery(datasource, query, newEntity);
    }

    @SuppressWarnings("UnstableApiUsage")
    private DataSelectionQuery(JdbcDataHandler datasource, String query) {
        this.datasource = datasource;
        this.queryData = new ArrayList<>();
        this.query = QueryUtils.removeUselessConditions(query);
    }

    @SuppressWarnings("UnstableApiUsage")
    private DataSelectionQuery(JdbcDataHandler datasource, String query, Map<String, Object> entity) {
        this.datasource = datasource;
        this.queryData = new ArrayList<>();

        Map<String, String> replacements = new LinkedHashMap<>();

        // Matches ${name} where the name holds no '$', '{' or '.', so ${a.b} is matched by neither
        // this scan nor the later check and stays in the text.
        Matcher matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(query);
        String findVariable, variableName, replace;
        Object value;
        while (matcher.find()) {
            findVariable = matcher.group();
            variableName = findVariable.substring(2, findVariable.length() - 1);
            value = entity.get(variableName);
            // A null or absent value gets no replacement, so its placeholder survives and the
            // check below nulls the query.
            if (value != null) {
                if (value instanceof Collection<?>) {
                    final Collection<?> valueCollection = (Collection<?>) value;

                    int cnt = 0;
                    StringBuilder replaceBuilder = new StringBuilder();
                    // Each element becomes one '?' and one bound value: [1,2,3] gives "?,?,?" and
                    // adds 1, 2, 3. An empty collection gives an empty string.
                    for (Object eachValue : valueCollection) {
                        cnt++;
                        replaceBuilder.append("?");
                        if(cnt < valueCollection.size()){
                            replaceBuilder.append(",");
                        }
                        queryData.add(eachValue);
                    }
                    replace = replaceBuilder.toString();
                } else {
                    queryData.add(value);
                    replace = "?";
                }
                // String.replace swaps every occurrence, and the loop has already added the value
                // once per occurrence, so ${id} used twice with id=5 gives two marks and two 5s.
                replacements.put(findVariable, replace);
            }
        }
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            query = query.replace(entry.getKey(), entry.getValue());
        }
        // Cleanup runs after substitution, so it sees '?' marks rather than placeholders.
        query = QueryUtils.removeUselessConditions(query);

        matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(query);
        if (matcher.find()){
            logger.warn("Sql could not find the replacement parameter (sql: {})", query);
            this.query = null;
        } else {
            this.query = query;
        }
    }

    public boolean make(ConnectionKey connectionKey) throws DataHandlerException {
        return make(connectionKey, 0);
    }
    public boolean make(ConnectionKey connectionKey, int requestedMaxRow) throws DataHandlerException {
        // A query nulled for a leftover placeholder ends here with false, leaving columns() and
        // data() empty.
        if(query == null || datasource == null) {
            return false;
        }
        List<Object[]> dataWithMeta;
        if(queryData.isEmpty()){
            dataWithMeta = datasource.getDataWithMeta(connectionKey, query, requestedMaxRow);
        }else{
            dataWithMeta =  datasource.getDataWithMeta(connectionKey, query, requestedMaxRow, queryData.toArray());
        }
        // Both removals take index 0 because the list shifts after the first one.
        this.columns = dataWithMeta.get(0);
        dataWithMeta.remove(0); // remove columns info
        dataWithMeta.remove(0); // remove dataTypes info
        this.data = dataWithMeta;
        return true;
    }

    /**
     * Before a successful make() this returns an empty list rather than null.
     */
    public List<Object[]> data() {
        return data == null ? Collections.emptyList() : data;
    }

    public Object[] columns() {
        return columns == null ? new String[0] : columns;
    }

    public String getQuery(){ return this.query; }
}
