/*
 * Orders work orders by the string value of a configurable property, reading a missing value as an
 * empty string.
 */
package com.telnorio.t3series.fp.model.comparing.comparator.order;

import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Comparator for WorkOrder : Custom Attribute Priority
 *
 */
public class CustomAttributeComparator extends BaseOrderComparator {
   private final static String KEY = "RULE_CUSTOM_ATTRIBUTE";
   private final String attributeCd;

   /**
    * Constructor
    *
    * @param attributeCd
    */
   public CustomAttributeComparator(String attributeCd) {
      super(KEY);
      this.attributeCd = attributeCd;
   }

   @Override
   public int compare(WorkOrder wo1, WorkOrder wo2) {
      // The empty default sorts a work order without the attribute first. Comparison is by text,
      // so "10" sorts before "9".
      String value1 = wo1.prop(this.attributeCd, "").asString();
      String value2 = wo2.prop(this.attributeCd, "").asString();
      return value1.compareTo(value2);
   }
}
