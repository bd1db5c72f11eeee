/*
 * Orders work orders by the year and aligned week of their due date, so dates in the same
 * year-week compare as equal.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

/**
 * Comparator for WorkOrder : Due Date Week
 *
 */
public class DueDateWeekComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_DUE_WEEK";

   /**
    * Constructor
    */
   public DueDateWeekComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      LocalDateTime dueDateTime1 = wo1.getDueDateTime();
      LocalDateTime dueDateTime2 = wo2.getDueDateTime();
      // ALIGNED_WEEK_OF_YEAR counts seven-day blocks from the year's first day, so day 8 is week 2
      // whatever its weekday. Padding makes week 2 ("02") sort before week 10.
      String value1 = String.format("%04d", dueDateTime1.getYear()) + String.format("%02d", dueDateTime1.get(ChronoField.ALIGNED_WEEK_OF_YEAR));
      String value2 = String.format("%04d", dueDateTime2.getYear()) + String.format("%02d", dueDateTime2.get(ChronoField.ALIGNED_WEEK_OF_YEAR));
      return value1.compareTo(value2);
   }
}
