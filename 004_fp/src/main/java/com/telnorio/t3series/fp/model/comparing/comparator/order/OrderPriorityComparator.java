/*
 * Orders work orders by their own long priority, ascending, so priority 1 comes before priority 5.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Order Priority
 *
 */
public class OrderPriorityComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_ORDER_PRIORITY";

   /**
    * Constructor
    */
   public OrderPriorityComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      Long value1 = wo1.getPriority();
      Long value2 = wo2.getPriority();
      // A null priority on either side throws NullPointerException.
      return value1.compareTo(value2);
   }
}
