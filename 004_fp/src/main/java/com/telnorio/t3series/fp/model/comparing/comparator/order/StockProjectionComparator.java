/*
 * Places work orders whose order type is S before all others, treating every other pair of types
 * as equal.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.Values;

/**
 * Comparator for WorkOrder : Stock Projection
 *
 */
public class StockProjectionComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_STOCK_PROJECTION";

   /**
    * Constructor
    */
   public StockProjectionComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      String value1 = Values.toString(wo1.getOrderType());
      String value2 = Values.toString(wo2.getOrderType());

      if(value1.equals(value2)) {
         return 0;
      }

      // Returns -1 when only the first order is S. For example, S against FORECAST gives -1, while
      // FORECAST against URGENCY gives 0.
      if(value1.equals("S")) {
         return -1;
      } else if(value2.equals("S")) {
         return 1;
      }

      return 0;
   }
}
