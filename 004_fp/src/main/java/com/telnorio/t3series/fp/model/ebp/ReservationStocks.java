/*
 * Keeps the stock quantities reserved from one inventory for one or more item consumers and
 * watches those stocks for changes that could invalidate the reservation. The constructor and
 * addStock fill a date-sorted stock map and a per-consumer total, register this object as a
 * listener on each stock and on the inventory, and book the stocks with
 * EventBasedReservedStockChecker under keys tied to the receiving activity. inventoryStatusChanged
 * decides per event type whether the reservation is no longer stable; once it is unstable, it
 * notifies the status listeners and frees the booked stocks. hasEnoughStocks reads the stable
 * flag, the stock map and the per-consumer totals, and remove detaches every listener and clears
 * the state.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryStorageEventListener;
import com.telnorio.t3series.fp.model.InventoryStorageEventType;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ReservationStocks implements InventoryStorageEventListener, SimulationStatusChangeInformer {
	private Inventory inventory;
	/**
	 * Keys are ordered by date-time, then by code, so lastKey is the latest stock. Two stocks with
	 * the same date-time and code share one entry.
	 */
	private final SortedMap<Stock, Number> stocks = new TreeMap<>(Comparator.<Stock, LocalDateTime>comparing(Stock::getDateTime).thenComparing(Model::getCode));
	/**
	 * Set by ReservationStocksWrapper when another reservation covers the same inventory; when it
	 * is true, any DECREASE_QTY event makes this reservation unstable.
	 */
	private boolean hasRelativeStock = false;
	/**
	 * Each quantity added to stocks is also added here under the consumer that reserved it, so the
	 * values sum to the reserved total until remove(ItemConsumer) drops an entry.
	 */
	private final Map<ItemConsumer, Number> reservedQtyPerItemConsumer = new HashMap<>();
	/**
	 * Starts true and is only ever set to false, in inventoryStatusChanged; no shown method sets
	 * it back.
	 */
	private boolean stable = true;
	/**
	 * Keys come from the checker for the receiving activity. Stocks are reserved under them at
	 * construction and freed under them when the reservation becomes unstable.
	 */
	private String[] reservedStockKeys;
	private SimulationStatusChangeListener eventReceiveActivity;
	private final Set<SimulationStatusChangeListener> simulationStatusChangeListeners = new HashSet<>();

	protected ReservationStocks() { }

	/**
	 * inventory must not be null, because it is dereferenced below even when stocks is null. For
	 * example, stocks {A:3, B:2} for consumer C gives stocks {A:3, B:2} and C:5.
	 */
	public ReservationStocks(Inventory inventory, Map<Stock, Number> stocks, ItemConsumer itemConsumer, SimulationStatusChangeListener eventReceiveActivity) {
		this.inventory = inventory;
		this.eventReceiveActivity = eventReceiveActivity;
		if (stocks != null) {
			this.stocks.putAll(stocks);

			for (Stock stock : this.stocks.keySet()) {
				stock.addInventoryStorageEventListener(this);
			}

			// The whole input total is credited to the single consumer passed in.
			addReservedQtyPerItemConsumer(itemConsumer, Numbers.sum(stocks.values()));
		}
		
		EventBasedReservedStockChecker eventBasedReservedStockChecker = EventBasedReservedStockChecker.getEBPReservedStockChecker();
		this.reservedStockKeys = eventBasedReservedStockChecker.getKeys(eventReceiveActivity);
		// Only the caller's input map is reserved, and only when the checker returned keys and
		// stocks is not null.
		if (this.reservedStockKeys != null && stocks != null) {
			for (String key : this.reservedStockKeys) {
				eventBasedReservedStockChecker.reserve(
						key, 
						stocks);
			}
		}
		
		// The inventory-level registration lets this object receive STOCK_ADD events for stocks it
		// does not hold yet.
		inventory.addInventoryStorageEventListener(this);

		addSimulationStatusChangeListener(eventReceiveActivity);
	}

	public void addStock(Map<Stock, Number> inputStocks, ItemConsumer itemConsumer) {
		if(inputStocks == null)
			return;
		for (Map.Entry<Stock, Number> entrySet : inputStocks.entrySet())
			addStock(entrySet.getKey(), entrySet.getValue(), itemConsumer);
	}

	/**
	 * stockNumber must not be null. An existing entry is increased rather than replaced; for
	 * example, S already at 2 plus 3 stores 5 and adds 3 to the consumer's total. The listener is
	 * added only for a new stock, so S is not registered twice.
	 */
	public void addStock(Stock stock, Number stockNumber, ItemConsumer itemConsumer) {
		if (stock == null)
			return;
		
		Number number = stocks.get(stock);
		double newValue = stockNumber.doubleValue();
		if(number != null)
			newValue = Numbers.add(number.doubleValue(), newValue);
		
		stocks.put(stock, newValue);
		if(number == null)
			stock.addInventoryStorageEventListener(this);
		addReservedQtyPerItemConsumer(itemConsumer, stockNumber.doubleValue());
	}

	private void addReservedQtyPerItemConsumer(ItemConsumer itemConsumer, double qty) {
		Number number = reservedQtyPerItemConsumer.get(itemConsumer);
		double newValue = qty;
		if(number != null)
			newValue = Numbers.add(newValue, number.doubleValue());
		reservedQtyPerItemConsumer.put(itemConsumer, newValue);
	}

	public LocalDateTime getDateTime(double qty) {
		return getLastStockDateTime();
	}

	/**
	 * Returns DateTimes.MIN when there are no stocks; otherwise returns the date-time of the last
	 * key under the map's ordering.
	 */
	protected LocalDateTime getLastStockDateTime() {
		if(stocks.isEmpty())
			return DateTimes.MIN;
		
		return stocks.lastKey().getDateTime();
	}

	/**
	 * After this call hasStock is false, so a reservation that is still stable reports Short from
	 * hasEnoughStocks.
	 */
	public void remove() {
		inventory.removeInventoryStorageEventListener(this);
		for (Stock stock : stocks.keySet())
			stock.removeInventoryStorageEventListener(this);
		
		stocks.clear();
		reservedQtyPerItemConsumer.clear();
		simulationStatusChangeListeners.clear();
	}
	
	/**
	 * If this consumer is the only one left, the whole reservation is torn down. Otherwise only
	 * its total is dropped, and the stocks stay reserved for the other consumers.
	 */
	void remove(ItemConsumer itemConsumer) {
		if(reservedQtyPerItemConsumer.size() == 1 && reservedQtyPerItemConsumer.containsKey(itemConsumer)){
			remove();
			return;
		}
		reservedQtyPerItemConsumer.remove(itemConsumer);
	}

	/**
	 * Returns 0 for any inventory other than the one given at construction, so callers can probe
	 * one inventory at a time.
	 */
	public double getReservedStockQty(ItemConsumer itemConsumer, Inventory inventory) {
		if(!this.inventory.equals(inventory))
			return 0;

		Number number = reservedQtyPerItemConsumer.get(itemConsumer);

		return number == null ? 0. : number.doubleValue();
	}

	/**
	 * The checks run in this order: Fail if unstable, Short if no stocks, and Enough if the
	 * consumer's total is at least qty. For example, a total of 5 gives Enough for qty 5 and
	 * Insufficient for qty 6.
	 */
	public ActivityReadinessInspector.SupplyResult hasEnoughStocks(ItemConsumer itemConsumer, double qty) {
		if (!isStable())
			return ActivityReadinessInspector.SupplyResult.Fail;

		if(!hasStock())
			return ActivityReadinessInspector.SupplyResult.Short;
		
		if (getReservedStockQty(itemConsumer, inventory) >= qty) 
			return ActivityReadinessInspector.SupplyResult.Enough;
	
		return ActivityReadinessInspector.SupplyResult.Insufficient;
	}

	protected boolean isStable(){
		return stable;
	}

	/**
	 * Returns the live sorted map itself, so changes made by a caller change this reservation.
	 */
	public Map<Stock, Number> getStocks() {
		return stocks;
	}
	
	public boolean hasStock() {
		return !stocks.isEmpty();
	}

	@Override
	public void inventoryStatusChanged(InventoryStorageEventType eventType, Stock stock) {
			if (eventType == InventoryStorageEventType.STOCK_ADD) {
				// A new stock in this inventory only matters if nothing is reserved yet or if it
				// is dated before the latest reserved stock. For example, with the latest stock at
				// 10:00, a new stock at 09:00 makes the reservation unstable, while one at 11:00
				// does not.
				if (stock.getInventory().equals(inventory) && (stocks.isEmpty() || stock.getDateTime().isBefore(getLastStockDateTime())))
					stable = false;
			} else if (eventType == InventoryStorageEventType.DECREASE_QTY) {
				// Without a related reservation, a decrease only matters when this reservation
				// holds the stock and the available quantity drops below the held amount. For
				// example, held 5 and available 4 makes it unstable.
				if(!hasRelativeStock) {
					Number qtyLocal = this.stocks.get(stock);
					if (qtyLocal == null || stock.getAvailableQuantity() >= qtyLocal.doubleValue())
						return;
				}
				stable = false;
			} else if(eventType == InventoryStorageEventType.INCREASE_QTY){
				if(!stocks.isEmpty())
					return;

				stable = false;
			} else if (eventType == InventoryStorageEventType.STOCK_REMOVE) {
				stable = false;
			} else if (eventType == InventoryStorageEventType.STOCK_ASSIGN_CHANGED) {
				// This cast requires the receiving activity to be an Activity. The reservation
				// becomes unstable when the stock is assigned to that activity's work order.
				if(stock.isAssigned(((Activity)eventReceiveActivity).getWorkOrder())) {
					stable = false;
				}
			}
		
		// Because stable is never reset, every event after the first instability reaches this
		// block again.
		if (!stable) {
			fireSimulationStatusChanged();
			EventBasedReservedStockChecker eventBasedReservedStockChecker = EventBasedReservedStockChecker.getEBPReservedStockChecker();
			if (this.reservedStockKeys != null) {
				for (String key : this.reservedStockKeys) {
					eventBasedReservedStockChecker.free(
							key,
							this.stocks);
				}
			}
		}
	}

	@Override
	public String toString() {
		return "ReservationStocks [item=" + inventory + ", stocks=" + stocks + "itemConsumerPerQty="
				+ reservedQtyPerItemConsumer + ", isOk=" + stable + "]";
	}

	@Override
	public void addSimulationStatusChangeListener(SimulationStatusChangeListener simulationStatusChangeListener,
			Object... parameters) {
		simulationStatusChangeListeners.add(simulationStatusChangeListener);
	}

	@Override
	public void removeSimulationStatusChangeListener(
			SimulationStatusChangeListener simulationStatusChangeListener) {
		simulationStatusChangeListeners.remove(simulationStatusChangeListener);
	}

	/**
	 * Each listener receives CHANGE_STOCK_INFO with this object as the source.
	 */
	private void fireSimulationStatusChanged() {
		for (SimulationStatusChangeListener stockInformationChangeListener : simulationStatusChangeListeners)
			stockInformationChangeListener.statusInformationChanged(SimulationStatusChangeListener.ChangeType.CHANGE_STOCK_INFO, this);
	}

	public boolean contains(ItemConsumer itemConsumer){
		if(reservedQtyPerItemConsumer.isEmpty())
			return false;
		
		return reservedQtyPerItemConsumer.containsKey(itemConsumer);
	}

	/**
	 * Returns this only for its own inventory and null otherwise; the wrapper uses it to find
	 * reservations that cover an inventory.
	 */
	public ReservationStocks getReservationStocks(Inventory inventory) {
		if(this.inventory.equals(inventory))
			return this;

		return null;
	}

	void setHasRelativeStock(boolean hasRelativeStock) {
		this.hasRelativeStock = hasRelativeStock;
	}
}
