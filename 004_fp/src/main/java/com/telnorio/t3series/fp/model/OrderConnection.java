/*
 * Records which earlier work orders precede an order and whether each link counts as connected.
 * The map is created on the first add; before that, every query treats it as empty and
 * unconnected.
 */
package com.telnorio.t3series.fp.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OrderConnection {

  private Map<WorkOrder, Boolean> connectionInfo;

  Map<WorkOrder, Boolean> getConnectionInfo() {
    return connectionInfo == null ? Collections.emptyMap() : connectionInfo;
  }

  public void addOrderConnection(WorkOrder prevOrder, boolean connected) {
    if (connectionInfo == null) {
      this.connectionInfo = new HashMap<>();
    }
    // Adding the same earlier order again replaces its flag.
    this.connectionInfo.put(prevOrder, connected);
  }

  public Set<WorkOrder> prevOrders() {
    return this.connectionInfo == null ? Collections.emptySet() : this.connectionInfo.keySet();
  }

  public boolean isConnected(WorkOrder prevOrder) {
    return this.connectionInfo == null ? false : Boolean.TRUE.equals(this.connectionInfo.get(prevOrder));
  }
}
