/*
 * Joins and filters in-memory tables, each a TC1 pairing row lists with a list of column names.
 * merge appends chosen secondary columns to a copy of every master row, like a left join.
 * intersect and minus keep master rows according to whether their key occurs in secondary. All
 * three resolve names to positions with findIdx, build key strings with retrive and find secondary
 * rows through findLine, which scans secondary lazily and remembers keys in a SimpleBuffer made
 * fresh for each call. Most failed checks return the master object itself.
 */
package com.telnorio.t3series.simpleserver.worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TC1MergenceUtils {

    protected static final Logger logger = LoggerFactory.getLogger(TC1MergenceUtils.class);
    
    /**
     * Throws even when called through reflection, so the class cannot be instantiated.
     */
    private TC1MergenceUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Holds both lists by reference, without copying or checking them; cell i of a row belongs to
     * column i of the column list.
     */
    public static class TC1 {
        final private List<List<Object>> data;
        final private List<Object> column;
        
        public TC1(List<List<Object>> data, List<Object> column) {
            this.data = data;
            this.column = column;
        }

        public List<List<Object>> getData() {
            return data;
        }

        public List<Object> getColumn() {
            return column;
        }
    }
    
    /**
     * Left join of secondary onto master. A missing name, mismatched counts or empty secondary
     * data logs a warning and returns master. Example: master columns [id, name], secondary [id,
     * price, qty], target price renamed cost: row [1, a] matched with [1, 100, 5] becomes [1, a,
     * 100] under [id, name, cost], and an unmatched row gets null instead of 100.
     */
    public static TC1 merge(
            final TC1 master, 
            final TC1 secondary, 
            final String[] masterKeyColumns, 
            final String[] secondaryKeyColumns, 
            final String[] targetColumns,
            final String[] targetTos) {
        
        final List<Object> masterColumn = master.column;
        final List<List<Object>> masterData = master.data;
        final List<Object> secondaryColumn = secondary.column;
        final List<List<Object>> secondaryData = secondary.data;
        
        int[] masterColumnIdx = findIdx(masterColumn, masterKeyColumns);
        int[] secondaryColumnIdx = findIdx(secondaryColumn, secondaryKeyColumns);
        int[] secondaryTargetIdx = findIdx(secondaryColumn, targetColumns);

        if (secondaryData == null || secondaryData.isEmpty() || 
                secondaryColumn == null || secondaryColumn.isEmpty() || 
                    masterKeyColumns.length == 0 || targetColumns.length == 0 ) {
            logger.warn("one of mandatory data is missing in merge() {}", secondaryColumn);
            return master;
        }

        // An empty index array can only come from an empty name array, because findIdx returns
        // null when any name is missing.
        if (masterColumnIdx == null || masterColumnIdx.length == 0 || 
                secondaryColumnIdx == null || secondaryColumnIdx.length == 0 || 
                    secondaryTargetIdx == null || secondaryTargetIdx.length == 0) {
            logger.warn("column for key or target is missing in merge() {}", secondaryColumn);
            return master;
        }

        if (masterColumnIdx.length != secondaryColumnIdx.length) {
            logger.warn("key column count between master and secondary is not matched in merge() {}", secondaryColumn);
            return master;
        }

        if (secondaryTargetIdx.length != targetTos.length) {
            logger.warn("target column count not matched in merge() {}", secondaryColumn);
            return master;
        }
        
        final List<List<Object>> neoMasterData = new ArrayList<>();
        // New column and row lists leave master untouched.
        final List<Object> neoMasterColumn = new ArrayList<>(masterColumn);
        Collections.addAll(neoMasterColumn, targetTos);
        // One buffer serves all master rows, so each secondary row is scanned at most once per
        // call.
        final SimpleBuffer buffer = new SimpleBuffer();

        List<Object> found;
        List<Object> neoLine;
        for (List<Object> line : masterData) {
            neoLine = new ArrayList<>(line);
            found = findLine(line, secondaryData, masterColumnIdx, secondaryColumnIdx, buffer);
            for(int targetIdx: secondaryTargetIdx) {
                if(found == null) {
                    neoLine.add(null);
                } else {
                    neoLine.add(found.get(targetIdx));
                }
            }
            neoMasterData.add(neoLine);
        }
        
        return new TC1(neoMasterData, neoMasterColumn);

    }
    
    /**
     * Returns the secondary row whose key string equals this master row's, or null. Known keys
     * come from the buffer; otherwise scanning resumes after the last scanned row, recording each
     * key, until the first match. Example: secondary keys A, B, C and master keys B, A, D: B scans
     * rows 0 and 1 and returns row 1. A is answered from the buffer as row 0. D scans row 2 and
     * returns null, and a second D returns null without scanning.
     */
    private static List<Object> findLine(
            final List<Object> line, 
            final List<List<Object>> secondaryData, 
            final int[] masterColumnIdx, 
            final int[] secondaryColumnIdx,
            final SimpleBuffer buffer) {
        
        final String datum = retrive(line, masterColumnIdx);
        int i;
        
        if(buffer.has(datum)) {
            i = buffer.get(datum);
            return secondaryData.get(i);
        }

        String datum2;
        List<Object> list;
        i = buffer.till()+1;
        final int s = secondaryData.size();
        for(; i < s; i++) {
            list = secondaryData.get(i);
            datum2 = retrive(list, secondaryColumnIdx);
            // For a key repeated in secondary, the map keeps the latest scanned row.
            buffer.keep(datum2, i);
            buffer.register(i);
            if(datum2.equals(datum)) {
                return list;
            }
        }
        
        return null;
    }
    
    /**
     * Joins the trimmed text of each key cell, each followed by #, with null cells written as
     * null; cells ["K1 ", 7] give K1#7#. Only the text is compared, so Integer 7 matches String
     * "7".
     */
    private static String retrive(final List<Object> line, final int[] cIdx) {
        Object object;
        final StringBuilder builder = new StringBuilder();
        for(int c: cIdx) {
            object = line.get(c);
            builder.append(object==null? "null": object.toString().trim());
            builder.append("#");
        }
        return builder.toString();
    }
    
    // Remembers the row index of each scanned secondary key and the last scanned row
    private static class SimpleBuffer {
        private final Map<String, Integer> map = new HashMap<>();
        /**
         * -1 means nothing has been scanned yet, so the first scan starts at row 0.
         */
        private int till = -1;
        
        private void keep(final String key, final int loc) {
            if(loc >= 0) {
                this.map.put(key, loc);
            }
        }
        
        private boolean has(final String key) {
            return map.containsKey(key);
        }
        
        private int get(final String key) {
            return map.get(key);
        }

        private void register(final int loc) {
            if(till < loc) {
                till = loc;
            }
        }
        
        private int till() {
            return till;
        }
        
    }
    /**
     * Trims each name and resolves it with indexOf, so a repeated column name maps to its first
     * position. Returns null when the column list is null or any name is absent; columns [id,
     * price] and names [" price", id] give [1, 0].
     */
    private static int[] findIdx(final List<Object> t, final String[] v) {
        if(t == null) {
            return null;
        }
        final int[] res = new int[v.length];
        final int s = v.length;
        int indexOf;
        for(int i=0; i<s; i++) {
            indexOf = t.indexOf(v[i].trim());
            if(indexOf < 0) {
                return null;
            }
            res[i] = indexOf;
        }
        return res;
    }

    public static TC1 intersect(
            final TC1 master,
            final TC1 secondary,
            final String[] masterKeyColumns,
            final String[] secondaryKeyColumns
    ){
        return select(master, secondary, masterKeyColumns, secondaryKeyColumns, true);
    }

    /**
     * With include cleared, a missing or empty secondary returns master as is, which already
     * equals the difference.
     */
    public static TC1 minus(
            final TC1 master,
            final TC1 secondary,
            final String[] masterKeyColumns,
            final String[] secondaryKeyColumns
    ){
        return select(master, secondary, masterKeyColumns, secondaryKeyColumns, false);
    }

    /**
     * Filters master rows by whether their key occurs in secondary. include keeps matched rows;
     * otherwise unmatched rows are kept. Kept rows are the same row objects, and the column list
     * is master's own. Secondary data with no rows gives an empty intersection; otherwise missing
     * or empty secondary data returns master unchanged.
     */
    private static TC1 select(
            final TC1 master,
            final TC1 secondary,
            final String[] masterKeyColumns,
            final String[] secondaryKeyColumns,
            final boolean include
    ){
        final List<Object> masterColumn = master.column;
        final List<List<Object>> masterData = master.data;
        final List<Object> secondaryColumn = secondary.column;
        final List<List<Object>> secondaryData = secondary.data;

        // Checked before the column lookups: an empty non-null secondary gives an empty
        // intersection even when the key names are invalid.
        if (include && secondaryData != null && secondaryData.isEmpty()) {
            return new TC1(new ArrayList<>(), masterColumn);
        }

        int[] masterColumnIdx = findIdx(masterColumn, masterKeyColumns);
        int[] secondaryColumnIdx = findIdx(secondaryColumn, secondaryKeyColumns);

        if (secondaryData == null || secondaryData.isEmpty() ||
                secondaryColumn == null || secondaryColumn.isEmpty() ||
                masterKeyColumns.length == 0 ) {
            logger.warn("one of mandatory data is missing in intersect() {}", secondaryColumn);
            return master;
        }

        if (masterColumnIdx == null || masterColumnIdx.length == 0 ||
                secondaryColumnIdx == null || secondaryColumnIdx.length == 0) {
            logger.warn("column for key or target is missing in intersect() {}", secondaryColumn);
            return master;
        }

        if (masterColumnIdx.length != secondaryColumnIdx.length) {
            logger.warn("key column count between master and secondary is not matched in intersect() {}", secondaryColumn);
            return master;
        }

        final List<List<Object>> neoMasterData = new ArrayList<>();
        final SimpleBuffer buffer = new SimpleBuffer();

        List<Object> found;
        for (List<Object> line : masterData) {
            found = findLine(line, secondaryData, masterColumnIdx, secondaryColumnIdx, buffer);
            // Master rows are visited in order, so the result keeps master's row order.
            if(include && found!=null || (!include && found==null)) {
                neoMasterData.add(line);
            }
        }

        return new TC1(neoMasterData, masterColumn);
    }
}
