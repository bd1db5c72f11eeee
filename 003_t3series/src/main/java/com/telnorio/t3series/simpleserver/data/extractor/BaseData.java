/*
 * Holds tabular data: a fixed-size array of column names filled in order, plus a growing list of
 * row arrays.
 */
package com.telnorio.t3series.simpleserver.data.extractor;

import java.util.ArrayList;
import java.util.List;

public class BaseData {
    private final String[] columns;
    private final List<Object[]> data;
    /**
     * Index of the last filled column, or -1 when none is filled. addColumn calls beyond the array
     * size are silently ignored.
     */
    private int nextColumnIndex = -1;

    public BaseData(int columnCount) {
        columns = new String[columnCount];
        data = new ArrayList<Object[]>();
    }

    public void addColumn(String column) {
        if (nextColumnIndex + 1 < columns.length) {
            columns[++nextColumnIndex] = column;
        }
    }

    /**
     * Rows are not checked against the column count.
     */
    public void addRow(Object[] row) {
        data.add(row);
    }

    public String[] getColumns() {
        return columns;
    }

    public List<Object[]> getData() {
        return data;
    }

    public int getNextColumnIndex() {
        return nextColumnIndex;
    }
}
