/*
 * Orders stock records on behalf of one item consumer, using the comparator list its work order
 * defines for the stock's inventory item. The one-argument sort builds a MultiLevelCompareRule
 * from the first stock's item and passes it to the two-argument sort. That method stores context
 * values on the rule, sorts the list in place, then removes the values. The list passed in is the
 * same list returned on every path.
 */
package com.telnorio.t3series.fp.model.comparing.comparator;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.util.Comparator;
import java.util.List;

/**
 * Sort for {@link Stock} 
 *
 */
public class StockSorter implements Sorter<Stock> {
   /**
    * Supplies the work order and consuming time for every sort.
    */
   private final ItemConsumer consumer;

   /**
    * Constructor
    */
   public StockSorter(ItemConsumer consumer) {
      this.consumer = consumer;
   }
   
   
   /**
    * @see com.telnorio.t3series.fp.model.comparing.comparator.Sorter#sort(java.util.List)
    */
   @Override
   public List<Stock> sort(List<Stock> stocks) {
      if (stocks == null || stocks.isEmpty()) {
         return stocks;
      }
      
      WorkOrder workOrder = consumer.getWorkOrder();
      // The comparators for the first element's item are applied to the whole list.
      Inventory item = stocks.get(0).getInventory();
      return sort(stocks, new MultiLevelCompareRule<Stock>(workOrder.getStockOrderComparatorsPerItem(item)));
   }
   
   
   /**
    * Get StockComparator
    * @param item
    * @return
    */
   public Comparator<Stock> getStockComparator(Inventory item) {
      // Builds the same rule as sort(List) but without the context values that sort(List, rule)
      // adds.
      return new MultiLevelCompareRule<Stock>(this.consumer.getWorkOrder().getStockOrderComparatorsPerItem(item));
   }
   
   
   /**
    * @see com.telnorio.t3series.fp.model.comparing.comparator.Sorter#sort(java.util.List, com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule)
    */
   @Override
   public List<Stock> sort(List<Stock> stocks, MultiLevelCompareRule<Stock> sorter) {
      if (stocks == null || stocks.isEmpty()) {
         return stocks;
      }
      
      WorkOrder workOrder = consumer.getWorkOrder();
      // When the work order's FP_STOCK_SORTER_DISABLE property is true, the list comes back in its
      // incoming order.
      if (workOrder.prop("FP_STOCK_SORTER_DISABLE").asBoolean() ) {
         return stocks;
      }
      
      // These named values are stored on the rule so its comparators can read them while sorting,
      // so they must be set before the sort call.
      sorter.addProperty("DUE_DATE", workOrder.getDueDateTime());
      sorter.addProperty("CONSUMING_DATE", consumer.getConsumingDateTime());
      sorter.addProperty("WORK_ORDER", workOrder);
      sorter.addProperty("PLAN_START_DATE_TIME", workOrder.getModelManager().getPlanStartDateTime());
      sorter.addProperty("CONSUMER", consumer);
      // Sorts the caller's list in place, so an unmodifiable list makes List.sort throw.
      stocks.sort(sorter);
      
      // The values are removed afterwards so a reused rule does not carry this consumer's context
      // into another sort.
      sorter.removeProperty("DUE_DATE");
      sorter.removeProperty("CONSUMING_DATE");
      sorter.removeProperty("WORK_ORDER");
      sorter.removeProperty("PLAN_START_DATE_TIME");
      sorter.removeProperty("CONSUMER");
      
      return stocks;
   }

}
