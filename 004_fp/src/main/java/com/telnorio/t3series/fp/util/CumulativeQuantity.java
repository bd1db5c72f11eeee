/*
 * Records cumulative quantity over time in two sorted maps: one keyed by time, and an inverse one
 * keyed by quantity. With the inverse map, getAvailableDateTime can find the time at which a
 * requested cumulative quantity is reached. The ending quantity is only stored here, not derived.
 */
package com.telnorio.t3series.fp.util;

import java.time.LocalDateTime;
import java.util.SortedMap;
import java.util.TreeMap;

public class CumulativeQuantity {

  private double endingQuantity;

  private final SortedMap<LocalDateTime, Number> accumulatedQtyInfoByDataTime = new TreeMap<>();
  /**
   * Numbers are compared by natural order, so all keys must share one comparable type. Mixing
   * Integer and Double throws ClassCastException.
   */
  private final TreeMap<Number, LocalDateTime> accumulatedDateTimeInfoByQty = new TreeMap<>();

  public void addAccumulatedQty(LocalDateTime dateTime, Number accumulatedQty) {
    accumulatedQtyInfoByDataTime.put(dateTime, accumulatedQty);
    // For Double.MAX_VALUE the first recorded time is kept. For other quantities, a repeat
    // overwrites the earlier time.
    if (accumulatedQty.doubleValue() == Double.MAX_VALUE && accumulatedDateTimeInfoByQty.containsKey(Double.MAX_VALUE)) {
      return;
    }
    accumulatedDateTimeInfoByQty.put(accumulatedQty, dateTime);
  }

  public LocalDateTime getAvailableDateTime(Number requestQty) {
    Number floorKey = accumulatedDateTimeInfoByQty.floorKey(requestQty);
    // An exact match wins. With {10→t1, 25→t2}, a request of 10 gives t1, a request of 12 falls to
    // the ceiling 25 and gives t2, and a request of 30 returns null.
    if (floorKey != null && Numbers.equals(floorKey.doubleValue(), requestQty.doubleValue())) {
      return accumulatedDateTimeInfoByQty.get(floorKey);
    }

    Number ceilingKey = accumulatedDateTimeInfoByQty.ceilingKey(requestQty);
    if (ceilingKey != null) {
      return accumulatedDateTimeInfoByQty.get(ceilingKey);
    }

    return null;
  }

  @Override
  public String toString() {
    return accumulatedQtyInfoByDataTime.toString();
  }

  public void setEndingQuantity(final double endingQuantity) {
    this.endingQuantity = endingQuantity;
  }

  public double getEndingQuantity() {
    return endingQuantity;
  }

  public SortedMap<LocalDateTime, Number> getAccumulatedQtyInfoByDataTime() {
    return accumulatedQtyInfoByDataTime;
  }

}
