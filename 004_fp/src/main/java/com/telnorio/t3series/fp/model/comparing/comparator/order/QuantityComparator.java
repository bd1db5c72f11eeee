/*
 * Orders work orders by quantity, smallest first.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Quantity
 *
 */
public class QuantityComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_QUANTITY";

   /**
    * Constructor
    */
   public QuantityComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      Double value1 = wo1.getQuantity();
      Double value2 = wo2.getQuantity();
      // Double.compareTo ranks NaN above every other value and -0.0 below 0.0, so neither pair
      // ties.
      return value1.compareTo(value2);
   }
}
