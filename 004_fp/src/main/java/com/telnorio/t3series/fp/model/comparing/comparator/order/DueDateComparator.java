/*
 * Orders work orders by due date and time, earliest first.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * Comparator for WorkOrder : Due Date
 *
 */
public class DueDateComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_DUE_DATE";

   /**
    * Constructor
    */
   public DueDateComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      LocalDateTime value1 = wo1.getDueDateTime();
      LocalDateTime value2 = wo2.getDueDateTime();
      // Full timestamps are compared, so two orders due the same day at 08:00 and 17:00 do not
      // tie.
      return value1.compareTo(value2);
   }
}
