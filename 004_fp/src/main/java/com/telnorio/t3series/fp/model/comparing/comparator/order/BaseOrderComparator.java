/*
 * Base for work order comparators that each carry a fixed rule key string. Callers can select a
 * comparator by matching that key with is(key). Subclasses supply only the comparison.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.Comparator;

/**
 * This Abstract class describe BaseOrderComparator
 *
 */
public abstract class BaseOrderComparator implements Comparator<WorkOrder> {
   private String key;

   /**
    * Constructor
    *
    * @param key
    */
   public BaseOrderComparator(String key) {
      this.key = key;
   }

   @Override
   public abstract int compare(WorkOrder wo1, WorkOrder wo2);

   public boolean is(String key) {
      return this.key.equals(key);
   }

   public String getKey() {
      return key;
   }
}
