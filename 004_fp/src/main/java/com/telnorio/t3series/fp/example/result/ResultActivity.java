/*
 * Lombok data class for one activity result: work order, route, resource, quantity and time span,
 * with a slash-joined key and a natural ordering.
 */
package com.telnorio.t3series.fp.example.result;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.StringJoiner;

import lombok.Data;

@Data
public class ResultActivity implements Comparable<ResultActivity> {
    private String woCd;
    private String routeCd;
    private String resourceCd;
    private double qty = 0.;
    private LocalDateTime startTs;
    private LocalDateTime endTs;

    /**
     * Gives W1/R1/M1 for those three codes; a null code appears as the text null, and times are
     * left out, so several time spans share one key.
     */
    public String getUniqueKey() {
        StringJoiner stringJoiner = new StringJoiner("/");
        stringJoiner.add(woCd);
        stringJoiner.add(routeCd);
        stringJoiner.add(resourceCd);
        return stringJoiner.toString();
    }

    /**
     * Any null among the compared fields throws NullPointerException.
     */
    @Override
    public int compareTo(ResultActivity resultActivity) {
        return Comparator
                .comparing(ResultActivity::getWoCd)
                .thenComparing(ResultActivity::getRouteCd)
                .thenComparing(ResultActivity::getResourceCd)
                .thenComparing(ResultActivity::getStartTs)
                .thenComparing(ResultActivity::getEndTs)
                .compare(this, resultActivity);
    }
}
