/*
 * Walks a NodeIndicator through one assembly chain of a work order, allocating stock at inventory
 * nodes and forward-scheduling activities at route nodes, and gathers the results into a
 * PlanResult chain. Route planning moves the indicator's date to the activity's end, so later
 * nodes start from it. At an inventory node that follows an earlier provider, stock receipt dates
 * are checked against the indicator's date, and a shortfall makes the indicator retry from the
 * starting date with a larger input quantity.
 */
package com.telnorio.t3series.fp.planner.plan;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.DummyMultiStockProvider;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.planner.node.NodeIndicator;
import com.telnorio.t3series.fp.planner.node.NodeType;
import com.telnorio.t3series.fp.planner.node.NodeUtils;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanRunner {
  private final ModelManager mm;
  private final WorkOrder workOrder;

  public PlanRunner(ModelManager mm, WorkOrder workOrder) {
    this.mm = mm;
    this.workOrder = workOrder;
  }

  public PlanResult plan(NodeIndicator indicator) {
    PlanResult planResult = new PlanResult();
    // Kept so a stock shortfall can restart the walk from the original date.
    LocalDateTime start = indicator.getDateTime();
    while (indicator.next()) {
      NodeType type = indicator.getType();
      if (type.isInventory()) {
        Inventory inventory = (Inventory) indicator.getNode();
        MultiStockProvider multiStockProvider = plan(inventory, indicator);
        // A null provider (not enough stock) falls to the else branch, where appendItemProvider
        // ignores it.
        if (multiStockProvider != null && planResult.hasItemProvider()) {
          // 직전 itemProvider가 있을 경우 DateTime 비교필요
          double totalQty = 0.0;
          LocalDateTime lastReceiptDateTime = null;
          // Finds the latest receipt among stocks given a positive quantity and sums those
          // quantities; e.g. 3 received on day 2 and 5 on day 4 give day 4 and 8.
          for (Map.Entry<Stock, ? extends Number> entry : multiStockProvider.getAssignedStockMap()
                                                                            .entrySet()) {
            double qty = entry.getValue()
                              .doubleValue();
            if (!Numbers.isPositive(qty)) {
              continue;
            }

            LocalDateTime receiptDateTime = entry.getKey()
                                                 .getReceiptDateTime();
            if (lastReceiptDateTime == null || lastReceiptDateTime.isBefore(receiptDateTime)) {
              lastReceiptDateTime = receiptDateTime;
            }
            totalQty = Numbers.add(totalQty, qty);
          }
          // Only acts when the latest receipt is not after the indicator's date. If the required
          // quantity exceeds the sum, e.g. 10 against 8, the missing 2 becomes a new input
          // quantity for this chain and the indicator retries from start; otherwise the date moves
          // to the latest receipt and the provider is appended.
          if (lastReceiptDateTime != null && !lastReceiptDateTime.isAfter(indicator.getDateTime())) {
            double requiredQty = indicator.getQty();
            if (requiredQty > totalQty) {
              double needQty = Numbers.subtract(requiredQty, totalQty);
              double newInputQty = NodeUtils.calculateInputQty(indicator.getNodes(),
                                                               needQty,
                                                               indicator.getNode(),
                                                               mm.getPreference()
                                                                 .getNumberAccuracyLevel());
              indicator.retry(start, newInputQty);
            } else {
              indicator.setDateTime(lastReceiptDateTime);
              planResult.appendItemProvider(multiStockProvider);
            }
          }
        } else {
          planResult.appendItemProvider(multiStockProvider);
        }
      } else if (type.isRoute()) {
        Route route = (Route) indicator.getNode();
        // The node after a route must be an Inventory, as the cast requires; it supplies the rate
        // used to size the activity.
        Inventory inventory = (Inventory) indicator.nextNode();
        Activity activity = plan(route, inventory, indicator);
        planResult.appendItemProvider(activity);
      }
    }
    return planResult;
  }

  /**
   * Returns a DummyMultiStockProvider for infinite material; otherwise assigns usable stocks that
   * pass checkUsableStock until the indicator's quantity is met, or returns null when they fall
   * short.
   */
  public MultiStockProvider plan(Inventory inventory, NodeIndicator indicator) {
    LocalDateTime dateTime = indicator.getDateTime();
    double qty = indicator.getQty();
    System.out.printf(">> plan: %s (%s, %f)\n", inventory, dateTime, qty);
    if (inventory.isInfiniteMaterial()) {
      return new DummyMultiStockProvider(inventory, workOrder, qty);
    } else {
      /*
       * 재고(STOCK)를 할당한다.
       */
      Map<Stock, Number> assignedStockMap = new HashMap<>();
      List<Stock> stocks = inventory.getInventoryStorage()
                                    .getUsableStocks();
      // Orders by date, then in-process flag, priority, larger quantity first, and code.
      stocks.sort(Comparator.<Stock, LocalDateTime>comparing(Stock::getDateTime)
                            .thenComparing(Stock::isInProcessStock)
                            .thenComparing(Stock::getPriority)
                            .thenComparing(Comparator.comparingDouble(Stock::getQuantity)
                                                     .reversed())
                            .thenComparing(Model::getCode));

      double needQty = qty;
      double assignedQty = 0.0d;

      for (Stock stock : inventory.getInventoryStorage()
                                  .getUsableStocks()) {
        if (!stock.checkUsableStock(workOrder)) {
          continue;
        }
        // Takes only what is still needed from a stock that covers the rest, then stops; e.g. need
        // 10 from stocks of 4 and 8 assigns 4, then 6 of the 8. With stocks of 4 and 3, only 7 is
        // assigned and null is returned.
        if (needQty <= stock.getQuantity()) {
          assignedStockMap.put(stock, needQty);
          assignedQty = Numbers.add(assignedQty, needQty);
          break;
        } else {
          assignedStockMap.put(stock, stock.getQuantity());
          assignedQty = Numbers.add(assignedQty, stock.getQuantity());
          needQty = Numbers.subtract(needQty, stock.getQuantity());
        }
      }

      if (qty > assignedQty) {
        return null;
      }

      return new MultiStockProvider(inventory, workOrder, qty, assignedStockMap);
    }
  }

  /**
   * Scales the indicator's quantity by the inventory's rate for the route at the preference's
   * accuracy level, forward-allocates an activity from the indicator's date, and advances that
   * date to the activity's end.
   */
  public Activity plan(Route route, Inventory inventory, NodeIndicator indicator) {
    LocalDateTime dateTime = indicator.getDateTime();
    double qty = Numbers.multiply(mm.getPreference()
                                    .getNumberAccuracyLevel(),
                                  indicator.getQty(),
                                  inventory.getRate(route));
    System.out.printf(">> plan: %s (%s, %f)\n", route, dateTime, qty);
    Activity activity = mm.getRoutePlanAllocator()
                          .forwardActivity(workOrder, route, inventory, qty, dateTime);

    indicator.setDateTime(activity.getEndDateTime());

    return activity;
  }
}
