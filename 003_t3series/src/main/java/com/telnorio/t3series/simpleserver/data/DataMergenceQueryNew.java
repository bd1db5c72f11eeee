/*
 * Does the same entity-to-rows binding as the JdbcDataHandler variant but executes through a
 * Spring JdbcTemplate. The factory merges the extra maps into the entities, and the constructor
 * builds one Object[] per entity from the variables the query uses. set() hands the rewritten text
 * and rows to batchUpdate, with a custom setter binding each row. isValid() rejects a text that
 * has '?' marks but no values to fill them.
 */
package com.telnorio.t3series.simpleserver.data;

import com.telnorio.t3series.simpleserver.data.setter.SqlServerParameterizedPreparedStatementSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public final class DataMergenceQueryNew {

    private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.data");

    private final JdbcTemplate jdbcTemplate;
    private final String query;
    private final List<Object[]> data;

    public static DataMergenceQueryNew createDataMergenceQuery(
            JdbcTemplate jdbcTemplate,
            String query,
            List<Map<String, Object>> entities,
            @SuppressWarnings("unchecked") Map<String, Object> ... extraEntities) {
        // Nothing to bind: only the QueryUtils cleanup is applied, and data stays an empty list.
        if ((entities == null || entities.isEmpty())
            && (extraEntities == null || extraEntities.length == 0)) {
            return new DataMergenceQueryNew(jdbcTemplate, query);
        }

        // Extras without entities produce a single synthetic entity, hence exactly one batch row.
        if (entities == null) {
            entities = new ArrayList<>();
            entities.add(new HashMap<>());
        }

        if (extraEntities != null && extraEntities.length > 0) {
            // Mutates the caller's maps; existing keys are never overwritten, so {x=1} with extras
            // {x=9,y=2} ends as {x=1,y=2}.
            entities.forEach(i -> { for (Map<String, Object> extraEntity : extraEntities)
                        extraEntity.forEach((k, v) -> { if (! i.containsKey(k)) i.put(k, v); });
                    });
        }
        return new DataMergenceQueryNew(jdbcTemplate, query, entities);
    }

    private DataMergenceQueryNew(JdbcTemplate jdbcTemplate, String query) {
        this.jdbcTemplate = jdbcTemplate;
        this.query = QueryUtils.removeUselessConditions(query);
        this.data = new ArrayList<>();
    }

    private DataMergenceQueryNew(JdbcTemplate jdbcTemplate, String query, List<Map<String, Object>> entities) {
        this.jdbcTemplate = jdbcTemplate;
        this.data = new ArrayList<>();

        final List<String> variables = QueryUtils.collectQueryVariables(query);

        final Set<String> targetVariables = new HashSet<>();
        // A variable any entity holds is bound in every row, as null where an entity lacks it,
        // so each row lines up with the placeholders.
        for (Map<String, Object> entity : entities) {
            targetVariables.addAll(entity.keySet());
        }
        // Only names that appear among the query's variables stay, so unrelated entity keys never
        // reach a row.
        targetVariables.retainAll(variables);
        for (Map<String, Object> entity : entities) {
            final List<Object> row = new ArrayList<>();
            for (String variable : variables) {
                // A variable listed twice in the query adds its value twice, once per occurrence.
                if (targetVariables.contains(variable)) {
                    row.add(entity.get(variable));
                }
            }
            data.add(row.toArray());
        }

        String sql = QueryUtils.convertVariablesToPreparedVariables(query, targetVariables);
        this.query = QueryUtils.removeUselessConditions(sql);
    }

    public int[][] set() throws DataAccessException {
        logger.debug(query);

        // Spring splits the rows into batches of at most 1000 and returns one int[] per batch, so
        // 2500 rows give three arrays of 1000, 1000 and 500 counts.
        return jdbcTemplate.batchUpdate(query, data, 1000, new SqlServerParameterizedPreparedStatementSetter());
    }

    public boolean isValid() {
        return query != null && (! query.contains("?") || (data != null && ! data.isEmpty() && data.get(0) != null && data.get(0).length != 0));
    }

}
