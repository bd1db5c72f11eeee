/*
 * Orders work orders by their inventory item's code, in String.compareTo order.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Item Name
 *
 */
public class ItemNameComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_PLAN_SEQ_ITEM_NAME";

   /**
    * Constructor
    */
   public ItemNameComparator() {
      super(KEY);
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      String value1 = wo1.getInventory().getCode();
      String value2 = wo2.getInventory().getCode();
      // The comparison is case-sensitive, so "B" sorts before "a".
      return value1.compareTo(value2);
   }
}
