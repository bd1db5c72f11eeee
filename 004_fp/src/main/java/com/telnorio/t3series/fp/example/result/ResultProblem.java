/*
 * Lombok data class for one planning problem, whose optional codes read as empty strings so that
 * sorting tolerates missing values.
 */
package com.telnorio.t3series.fp.example.result;

import java.util.Comparator;

import lombok.Data;

@Data
public class ResultProblem implements Comparable<ResultProblem> {
    private String woCd;
    private String problemTpCd;
    private String problemReasonTpCd;
    private String routeCd;
    private String resourceCd;
    private String inventoryCd;

    /**
     * Overrides the Lombok getter, so compareTo sorts a missing route as "" before any non-empty
     * code; equals still uses the raw field.
     */
    public String getRouteCd() {
        return routeCd == null ? "" : routeCd;
    }

    public String getResourceCd() {
        return resourceCd == null ? "" : resourceCd;
    }

    public String getInventoryCd() {
        return inventoryCd == null ? "" : inventoryCd;
    }

    /**
     * woCd has no null guard, so a null work order throws NullPointerException.
     */
    @Override
    public int compareTo(ResultProblem resultProblem) {
        return Comparator
                .comparing(ResultProblem::getWoCd)
                .thenComparing(ResultProblem::getRouteCd)
                .thenComparing(ResultProblem::getResourceCd)
                .thenComparing(ResultProblem::getInventoryCd)
                .compare(this, resultProblem);
    }
}
