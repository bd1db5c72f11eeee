/*
 * Gives the same placeholder-to-'?' rewriting as the JdbcDataHandler read query but executes with
 * a Spring JdbcTemplate and a BaseDataResultSetExtractor. The factory merges the maps, and the
 * constructor collects bound values in the order the placeholders appear, nulling the query if any
 * ${...} is left. make() runs the statement and copies the columns and rows out of the BaseData
 * result, which columns() and data() then return.
 */
package com.telnorio.t3series.simpleserver.data;

import com.telnorio.t3series.simpleserver.data.extractor.BaseData;
import com.telnorio.t3series.simpleserver.data.extractor.BaseDataResultSetExtractor;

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
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public final class DataSelectionQueryNew {

    private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.data");

    private final JdbcTemplate jdbcTemplate;
    private final String query;
    private final List<Object> queryData;

    private Object[] columns;
    private List<Object[]> data;

    /**
     * Each instance gets its own extractor, and make() reuses it for every run.
     */
    private final ResultSetExtractor<BaseData> resultSetExtractor;

    public static DataSelectionQueryNew createDataSelectionQuery(
            JdbcTemplate jdbcTemplate,
            String query,
            @SuppressWarnings("unchecked") Map<String, Object> ... entities) {
        // Without maps the text only goes through QueryUtils cleanup; placeholders are neither
        // replaced nor checked.
        if (entities == null || entities.length == 0) {
            return new DataSelectionQueryNew(jdbcTemplate, query);
        }
        Map<String, Object> newEntity = new HashMap<>();
        // Precedence is by argument order: with maps {k=1} and {k=2} the merged value is 1. Null
        // maps are ignored.
        for (Map<String, Object> entity : entities)
            if (entity != null)
                entity.forEach((k, v) -> { if (! newEntity.containsKey(k)) newEntity.put(k, v); });
        return new DataSelectionQueryNew(jdbcTemplate, query, newEntity);
    }

    @SuppressWarnings("UnstableApiUsage")
    private DataSelectionQueryNew(JdbcTemplate jdbcTemplate, String query) {
        this.jdbcTemplate = jdbcTemplate;
        this.queryData = new ArrayList<>();
        this.resultSetExtractor = new BaseDataResultSetExtractor();
        this.query = QueryUtils.removeUselessConditions(query);
    }

    @SuppressWarnings("UnstableApiUsage")
    private DataSelectionQueryNew(JdbcTemplate jdbcTemplate, String query, Map<String, Object> entity) {
        this.jdbcTemplate = jdbcTemplate;
        this.queryData = new ArrayList<>();
        this.resultSetExtractor = new BaseDataResultSetExtractor();

        Map<String, String> replacements = new LinkedHashMap<>();

        // The name between "${" and "}" may not contain '$', '{' or '.'; a name with a dot is
        // never matched here or by the later check.
        Matcher matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(query);
        String findVariable, variableName, replace;
        Object value;
        while (matcher.find()) {
            findVariable = matcher.group();
            variableName = findVariable.substring(2, findVariable.length() - 1);
            value = entity.get(variableName);
            // A missing or null value leaves its placeholder in place, so the later check nulls
            // the query.
            if (value != null) {
                if (value instanceof Collection<?>) {
                    final Collection<?> valueCollection = (Collection<?>) value;

                    int cnt = 0;
                    StringBuilder replaceBuilder = new StringBuilder();
                    for (Object eachValue : valueCollection) {
                        cnt++;
                        replaceBuilder.append("?");
                        // No comma after the last element, so a two-element list yields "?,?" and
                        // appends both elements in iteration order.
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
                replacements.put(findVariable, replace);
            }
        }
        // Every occurrence of a placeholder is replaced, which matches the one value the scan
        // added per occurrence.
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            query = query.replace(entry.getKey(), entry.getValue());
        }
        query = QueryUtils.removeUselessConditions(query);

        matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(query);
        // Any placeholder still present means the statement cannot be bound, so the query becomes
        // null and make() returns false.
        if (matcher.find()){
            logger.warn("Sql could not find the replacement parameter (sql: {})", query);
            this.query = null;
        } else {
            this.query = query;
        }
    }

    public boolean make() throws DataAccessException {
        return make(0);
    }

    public boolean make(int requestedMaxRow) throws DataAccessException {
        if(query == null || jdbcTemplate == null) {
            return false;
        }

        // Fetch size is a JDBC hint for rows per round trip, not a limit on rows returned. It
        // stays set on the JdbcTemplate for its later queries, and 0 leaves it unchanged.
        if (requestedMaxRow > 0) {
            jdbcTemplate.setFetchSize(requestedMaxRow);
        }

        BaseData baseData;
        // Without bound values the plain overload is used; otherwise the values go in the same
        // order as the '?' marks.
        if(queryData.isEmpty()){
            baseData = jdbcTemplate.query(query, resultSetExtractor);
        }else{
            baseData = jdbcTemplate.query(query, resultSetExtractor, queryData.toArray());
        }

        // The assert only runs when assertions are enabled.
        assert (baseData != null);
        this.columns = baseData.getColumns();
        this.data = baseData.getData();
        return true;
    }

    public List<Object[]> data() {
        return data == null ? Collections.emptyList() : data;
    }

    public Object[] columns() {
        return columns == null ? new String[0] : columns;
    }

    public String getQuery(){ return this.query; }
}
