/*
 * Lombok data class for one material input (inventory, resource, work order, time, quantity), with
 * a slash-joined key and a natural ordering.
 */
package com.telnorio.t3series.fp.example.result;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.StringJoiner;

import lombok.Data;

@Data
public class ResultMrp implements Comparable<ResultMrp> {
    private String inventoryCd;
    private String resourceCd;
    private String woCd;
    private LocalDateTime inputTs;
    private double inputQty = 0.;

    /**
     * A null inputTs throws NullPointerException here, while null codes become the text null.
     */
    public String getUniqueKey() {
        StringJoiner stringJoiner = new StringJoiner("/");
        stringJoiner.add(inventoryCd);
        stringJoiner.add(resourceCd);
        stringJoiner.add(woCd);
        stringJoiner.add(inputTs.toString());
        return stringJoiner.toString();
    }

    /**
     * The order puts woCd before resourceCd, unlike the key; null fields throw
     * NullPointerException, and quantities compare as boxed doubles.
     */
    @Override
    public int compareTo(ResultMrp resultMrp) {
        return Comparator
                .comparing(ResultMrp::getInventoryCd)
                .thenComparing(ResultMrp::getWoCd)
                .thenComparing(ResultMrp::getResourceCd)
                .thenComparing(ResultMrp::getInputTs)
                .thenComparing(ResultMrp::getInputQty)
                .compare(this, resultMrp);
    }
}
