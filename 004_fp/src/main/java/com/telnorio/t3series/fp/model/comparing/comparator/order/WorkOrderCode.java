/*
 * Orders work orders by their code string, lexicographically.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 *  Comparator for WorkOrder : Work Order Code
 *
 */
public class WorkOrderCode extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_WORK_ORDER_CODE";

   /**
    * Constructor
    */
   public WorkOrderCode() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      String value1 = wo1.getCode();
      String value2 = wo2.getCode();
      // Codes are compared character by character, so "WO10" sorts before "WO9".
      return value1.compareTo(value2);
   }
}
