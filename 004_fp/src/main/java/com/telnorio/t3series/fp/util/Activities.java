/*
 * Collects the activities that feed an activity through in-process stock. For each source item
 * provider it walks the active multi-stock providers and skips dummy consumes. It reads each
 * provider's stocks from its quantity map, or from its usable stocks when that map is empty, and
 * keeps the related activity of every in-process stock.
 */
package com.telnorio.t3series.fp.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Activities {

  public static List<Activity> prevStockActivities(Activity activity) {
    if (activity.getSourceItemProviders().isEmpty()) {
      // This path returns an immutable empty list, while the other path returns a mutable
      // ArrayList.
      return Collections.emptyList();
    }

    List<Activity> prevStockActivities = new ArrayList<>();
    for (ItemProvider ip : activity.getSourceItemProviders()) {
      for (MultiStockProvider multiStockProvider : ip.getActiveMultiStockProviders()) {
        if (multiStockProvider.isDummyStockConsume()) {
          continue;
        }

        Map<Stock, Number> stockQtyMap = multiStockProvider.getStockQtyMap();
        if (stockQtyMap.isEmpty()) {
          stockQtyMap = multiStockProvider.getUsableStocks();
        }

        for (Stock stock : stockQtyMap.keySet()) {
          if (stock.isInProcessStock()) {
            Activity prevStockActivity = ((InProcessStock) stock).getRelatedActivity();
            // No duplicate check is made, so an activity reached through several stocks or
            // providers appears once per stock.
            prevStockActivities.add(prevStockActivity);
          }
        }
      }
    }

    return prevStockActivities;
  }
}
