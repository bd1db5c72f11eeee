/*
 * Lombok data class linking a stock record to the work order that consumed it, where the stock
 * side is named by its work order code or else its stock code.
 */
package com.telnorio.t3series.fp.example.result;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.StringJoiner;

import lombok.Data;

@Data
public class ResultStockUsage implements Comparable<ResultStockUsage> {
    private String inventoryCd;
    private String stockWoCd;
    private String stockCd;
    private double stockQty;
    private LocalDateTime stockTs;
    private String usedWoCd;
    private double usedQty = 0.;
    private LocalDateTime usedTs;

    /**
     * Overrides the Lombok getter: stockWoCd "" with stockCd "S1" yields S1, and the key and
     * ordering both use this value.
     */
    public String getStockWoCd() {
        return (stockWoCd != null && !stockWoCd.isEmpty()) ? stockWoCd : stockCd;
    }

    /**
     * Gives INV/S1/W2, so usages that differ only in quantity or time share one key.
     */
    public String getUniqueKey() {
        StringJoiner stringJoiner = new StringJoiner("/");
        stringJoiner.add(inventoryCd);
        stringJoiner.add(getStockWoCd());
        stringJoiner.add(usedWoCd);
        return stringJoiner.toString();
    }

    /**
     * Sorts by inventory, stock side, using order, quantity, then time; a null among them throws
     * NullPointerException.
     */
    @Override
    public int compareTo(ResultStockUsage resultActivity) {
        return Comparator
                .comparing(ResultStockUsage::getInventoryCd)
                .thenComparing(ResultStockUsage::getStockWoCd)
                .thenComparing(ResultStockUsage::getUsedWoCd)
                .thenComparing(ResultStockUsage::getUsedQty)
                .thenComparing(ResultStockUsage::getUsedTs)
                .compare(this, resultActivity);
    }
}
