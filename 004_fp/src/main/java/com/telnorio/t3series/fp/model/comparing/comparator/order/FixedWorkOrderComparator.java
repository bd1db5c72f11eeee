/*
 * Puts work orders that contain a fixed activity ahead of those that do not.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Fixed Work Order
 *
 */
public class FixedWorkOrderComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_FIXED_WORK_ORDER";

   /**
    * Constructor
    */
   public FixedWorkOrderComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      Boolean value1 = wo1.isContainsFixedActivity();
      Boolean value2 = wo2.isContainsFixedActivity();

      // Two orders with the same flag tie.
      if(value1.equals(value2)) {
         return 0;
      }

      // Returns -1 when only the first order has a fixed activity, so it sorts earlier. A null
      // flag throws NullPointerException.
      if(value1) {
         return -1;
      } else if(value2) {
         return 1;
      }

      return 0;
   }
}
