/*
 * Orders work orders by their customer's integer priority, ascending, so a lower number comes
 * first.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Customer Priority
 *
 */
public class CustomerPriorityComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_CUSTOMER_PRIORITY";

   /**
    * Constructor
    */
   public CustomerPriorityComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      Integer value1 = wo1.getCustomer().getPriority();
      Integer value2 = wo2.getCustomer().getPriority();
      // A null priority on either side throws NullPointerException during unboxing.
      return value1.compareTo(value2);
   }
}
