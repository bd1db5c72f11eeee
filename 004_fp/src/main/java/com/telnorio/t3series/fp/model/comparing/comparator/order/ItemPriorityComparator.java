/*
 * Orders work orders by their inventory item's integer priority, lowest first.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Item Priority
 *
 */
public class ItemPriorityComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_ITEM_PRIORITY";

   /**
    * Constructor
    */
   public ItemPriorityComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      Integer value1 = wo1.getInventory().getPriority();
      Integer value2 = wo2.getInventory().getPriority();
      // A null priority on either item throws NullPointerException during unboxing.
      return value1.compareTo(value2);
   }
}
