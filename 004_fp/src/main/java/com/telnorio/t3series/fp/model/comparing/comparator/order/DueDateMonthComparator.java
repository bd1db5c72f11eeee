/*
 * Orders work orders by the year and month of their due date, treating any two dates in the same
 * month as equal and ignoring the day and time.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

/**
 * Comparator for WorkOrder : Due Date Month
 *
 */
public class DueDateMonthComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_DUE_MONTH";

   /**
    * Constructor
    */
   public DueDateMonthComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      LocalDateTime dueDateTime1 = wo1.getDueDateTime();
      LocalDateTime dueDateTime2 = wo2.getDueDateTime();
      // The month is zero-padded so string order matches date order: month 3 becomes "03" and
      // sorts before "11", whereas an unpadded "3" would sort after "11".
      String value1 = String.format("%04d", dueDateTime1.getYear()) + String.format("%02d", dueDateTime1.get(ChronoField.MONTH_OF_YEAR));
      String value2 = String.format("%04d", dueDateTime2.getYear()) + String.format("%02d", dueDateTime2.get(ChronoField.MONTH_OF_YEAR));
      return value1.compareTo(value2);
   }
}
