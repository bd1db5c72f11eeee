/*
 * Holds the head of a chain of item providers built one step at a time; each appended provider
 * becomes the new head and, when it is an Activity or MultiItemProvider, takes the previous head
 * as its source.
 */
package com.telnorio.t3series.fp.planner.plan;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.MultiItemProvider;

public class PlanResult {
  /**
   * Most recently appended provider; null until the first non-null append.
   */
  private ItemProvider itemProvider;

  public boolean hasItemProvider() {
    return itemProvider != null;
  }

  public void appendItemProvider(final ItemProvider itemProvider) {
    if (itemProvider == null) {
      return;
    }
    if (this.itemProvider != null) {
      if (itemProvider instanceof Activity) {
        Activity activity = (Activity) itemProvider;
        activity.addItemProvider(this.itemProvider);
        this.itemProvider.setItemConsumer(activity);
      } else if (itemProvider instanceof MultiItemProvider) {
        MultiItemProvider multiItemProvider = (MultiItemProvider) itemProvider;
        multiItemProvider.addItemProvider(this.itemProvider);
      }
    }

    this.itemProvider = itemProvider;
  }

  public ItemProvider getItemProvider() {
    return itemProvider;
  }
}
