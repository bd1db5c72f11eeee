/*
 * Holds two simulation switches (strategy and stock use) and a shared set of production,
 * item-usage and stock-order rules. The rules are stored on a single placeholder work order named
 * DEFAULT, and every rule add and lookup is delegated to it. addModelManager attaches the model
 * manager to that placeholder, and isApplicable separates real work orders from it.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.List;

public class WorkSimulationInformation {

	private final WorkOrder DEFAULT;

	private boolean simulateInStrategy = false;
	private boolean simulateInUsingStock = false;

	public WorkSimulationInformation() {

		// A placeholder with quantity 0.0, the minimal due date and PlanPolicy.NULL.
		// getCheckingOrders is overridden to return a new empty list, so the placeholder reports
		// no orders to check.
		DEFAULT = new WorkOrder("DEFAULT", null, null, 1L, 0.0, DateTimes.MIN, PlanPolicy.NULL, null, "", "", "", 1.0) {

			@Override
			public List<Order> getCheckingOrders() {
				return new ArrayList<Order>();
			}
		};
	}

	public void addModelManager(ModelManager mm) {
		DEFAULT.setModelManager(mm);
	}

	public void setSimulateStrategy(boolean use) {
		this.simulateInStrategy = use;
	}

	public void setSimulateStock(boolean use) {
		this.simulateInUsingStock = use;
	}

	boolean isSimulateStrategy() {
		return simulateInStrategy;
	}

	/**
	 * Compares by identity: false only for this instance's own DEFAULT, and true for any other
	 * order, including another instance's DEFAULT.
	 */
	boolean isApplicable(WorkOrder workOrder) {
		return DEFAULT != workOrder;
	}

	boolean isSimulateStock() {
		return simulateInUsingStock;
	}

	public void addForwardProductionRule(int index, Inventory inventory, ItemProviderComparatorEntryAbstract rule) {
		DEFAULT.addForwardProductionRule(index, inventory, rule);
	}

	public void addForwardProductionRule(int index, Route route, ItemProviderComparatorEntryAbstract rule) {
		DEFAULT.addForwardProductionRule(index, route, rule);
	}

	public void addBackwardProductionRule(int index, Inventory inventory, ItemProviderComparatorEntryAbstract rule) {
		DEFAULT.addBackwardProductionRule(index, inventory, rule);
	}

	public void addBackwardProductionRule(int index, Route route, ItemProviderComparatorEntryAbstract rule) {
		DEFAULT.addBackwardProductionRule(index, route, rule);
	}

	public void addStockOrderComparator(int index, String itemCode, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		DEFAULT.addStockOrderComparator(index, itemCode, comparator);
	}

	/**
	 * Returns whatever the placeholder holds, which means only the rules added through this
	 * object.
	 */
	public List<ItemProviderComparatorEntryAbstract> getBackwardItemUsageRules(String itemCode) {
		return DEFAULT.getBackwardItemUsageRules(itemCode);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardItemUsageRules(String itemCode) {
		return DEFAULT.getForwardItemUsageRules(itemCode);
	}

	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Route route) {
		return DEFAULT.getBackwardProductionRules(route);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Route route) {
		return DEFAULT.getForwardProductionRules(route);
	}

	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Inventory inventory) {
		return DEFAULT.getBackwardProductionRules(inventory);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Inventory inventory) {
		return DEFAULT.getForwardProductionRules(inventory);
	}

	public List<MultiLevelCompareRuleEntryAbstract<Stock>> getStockOrderComparatorsPerItem(Inventory inventory) {
		return DEFAULT.getStockOrderComparatorsPerItem(inventory);
	}

}
