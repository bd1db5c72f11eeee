/*
 * Static helpers for the same `${name}` placeholder syntax. One lists the placeholder names, one
 * drops bracketed sections that still hold a placeholder, and one turns the remaining named
 * placeholders into JDBC '?' markers.
 */
package com.telnorio.t3series.simpleserver.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class QueryUtils {
    /**
     * Names are returned in order of appearance and duplicates are kept, so "${a} ${b} ${a}" gives
     * [a, b, a]. Null SQL gives an empty list.
     */
    public static List<String> collectQueryVariables(String sql) {
        List<String> variables = new ArrayList<>();
        if (sql == null) {
            return variables;
        }
        Matcher matcher = Pattern.compile("\\$\\{[^\\$\\{.]*\\}").matcher(sql);
        while (matcher.find()) {
            String findVariable = matcher.group();
            String variableName = findVariable.substring(2, findVariable.length() - 1);
            variables.add(variableName);
        }
        return variables;
    }

    /**
     * remove conditions which are left only due to null.
     */
    public static String removeUselessConditions(String sql) {
        if (sql == null) {
            return sql;
        }
        sql = sql.replaceAll("[\\[]([^\\[\\]]+)[\\$\\{]([^\\[\\]]+)[\\}]([^\\[\\]]*)[\\]]", "");
        sql = sql.replaceAll("\\[", "");
        sql = sql.replaceAll("\\]", "");
        return sql;
    }

    /**
     * Each occurrence of a listed name becomes '?'. The order of parameters then follows the SQL
     * text, not the set's order. Names that are not in the set stay as `${name}`.
     */
    public static String convertVariablesToPreparedVariables(String sql, Set<String> variables) {
        if (sql == null) {
            return sql;
        }
        for (String variable : variables) {
            sql = sql.replace("${" + variable + "}", "?");
        }
        return sql;
    }
}
