package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeIntervalTolerance;

import java.util.List;

import org.apache.commons.collections4.map.MultiKeyMap;

/**
 * An order for an inventory quantity, with its related checking orders.
 */
public interface Order {

  /**
   * get order code
   *
   * @return order code
   */
  String getCode();

  /**
   * get inventory
   *
   * @return inventory
   */
  Inventory getInventory();

  /**
   * get order quantity
   *
   * @return order quantity
   */
  double getQuantity();

  /**
   * get order info
   *
   * @return order info
   */
  OrderInfo getOrderInfo();

  /**
   * get basic checking orders.
   *
   * @return checking orders
   */
  List<Order> getCheckingOrders();

  /**
   * get checking orders by checking orders type.
   *
   * @param type checking orders type
   * @return list of the other order
   */
  List<Order> getCheckingOrders(WorkOrder.OrderHierarchySupplier.Type type);

  /**
   * Turnaround tolerances, keyed by combinations of routes.
   */
  MultiKeyMap<Route, TimeIntervalTolerance> getUsableTurnAroundTimeMap();

}
