/*
 * Splits one BOR's stock reservations by inventory into a separate ReservationStocks per item and
 * delegates to them. The constructor puts incoming stocks into per-item children, and addStock
 * routes later stocks to the child for their inventory. hasEnoughStocks first needs every child to
 * be stable and at least one child to hold stock. It then sums each child's reserved quantity,
 * divided by that item's consuming rate, and compares the total with the requested amount. The
 * other queries combine child answers: any child for contains and hasStock, every child for
 * isStable, and the latest for the last stock time.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.ebp.ActivityReadinessInspector.SupplyResult;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sub statement stocks in case that same BOR contains multiple items.
 */
public class MultiItemReservationStocks extends ReservationStocks {

	private static final Logger log = LoggerFactory.getLogger(MultiItemReservationStocks.class);

	/**
	 * One child per item passed to the constructor; no method adds keys later, so unknown
	 * inventories stay unknown.
	 */
	private final Map<Inventory, ReservationStocks> reservationStocksMap = new HashMap<>();
	/**
	 * Rate per inventory; a null map or a missing rate leaves quantities unconverted.
	 */
	private final Map<Inventory, Double> consumingRate;

	public MultiItemReservationStocks(Collection<Inventory> items,
			Map<Inventory, Double> consumingRate,
			Map<Stock, Number> stocks,
			ItemConsumer itemConsumer,
			SimulationStatusChangeListener eventReceiveActivity) {

		for(Inventory each : items) {

			// Each child gets only the stocks whose inventory equals its item; null input stocks
			// give the child null.
			Map<Stock, Number> itemStocks = getItemStocks(each, stocks);
			ReservationStocks reservationStocks = new ReservationStocks(each, itemStocks, itemConsumer, eventReceiveActivity);

			reservationStocksMap.put(each, reservationStocks);
		}
		this.consumingRate = consumingRate;
	}

	/**
	 * Returns null for null input instead of an empty map, which the child constructor receives
	 * unchanged.
	 */
	private Map<Stock, Number> getItemStocks(Inventory inventory, Map<Stock, Number> inputStocks) {

		if(inputStocks == null) {
			return null;
		}

		Map<Stock, Number> inventoryStocks = new HashMap<>();
		for(Map.Entry<Stock, Number> entrySet : inputStocks.entrySet()) {

			Stock key = entrySet.getKey();
			Inventory stockInventory = key.getInventory();
			if(stockInventory.equals(inventory)) {
				inventoryStocks.put(key, entrySet.getValue());
			}
		}
		return inventoryStocks;
	}

	@Override
	public void addStock(Map<Stock, Number> inputStocks, ItemConsumer itemConsumer) {

		if(inputStocks == null) {
			return;
		}

		for(Map.Entry<Stock, Number> entrySet : inputStocks.entrySet()) {

			Stock key = entrySet.getKey();
			Number value = entrySet.getValue();
			Inventory inventory = key.getInventory();
			ReservationStocks reservationStocks = reservationStocksMap.get(inventory);
			if(reservationStocks != null) {
				reservationStocks.addStock(key, value, itemConsumer);
			}
			else {
				// Stocks for an inventory without a child are logged at info level and dropped.
				log.info("unexpected itemed-stock found : stock - " + key.getCode() + ", inventory - " + inventory.getCode() + ", expect [" + reservationStocksMap.keySet() + "] We ignore this stock");
			}
		}
	}

	@Override
	public boolean contains(ItemConsumer itemConsumer) {

		if(reservationStocksMap.isEmpty()) {
			return false;
		}

		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationStocksMap.entrySet()) {
			ReservationStocks reservationStocks = entrySet.getValue();
			boolean contains = reservationStocks.contains(itemConsumer);
			if(contains) {
				return true;
			}
		}

		return false;
	}

	@Override
	public double getReservedStockQty(ItemConsumer itemConsumer, Inventory inventory) {

		if(reservationStocksMap.isEmpty()) {
			return 0;
		}

		// An inventory without a child reports zero reserved quantity.
		ReservationStocks reservationStocks = reservationStocksMap.get(inventory);
		if(reservationStocks == null) {
			return 0;
		}

		return reservationStocks.getReservedStockQty(itemConsumer, inventory);
	}

	@Override
	public String toString() {

		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append(reservationStocksMap.keySet());
		stringBuffer.append(" - ");
		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationStocksMap.entrySet()) {
			stringBuffer.append(entrySet.toString());
		}

		return stringBuffer.toString();
	}

	@Override
	public SupplyResult hasEnoughStocks(ItemConsumer itemConsumer, double qty) {

		double totalReservedQty = 0;

		// Checked in this order: any unstable child gives Fail before stock is looked at, and no
		// stock in any child gives Short.
		if(!isStable()) {
			return SupplyResult.Fail;
		}

		if(!hasStock()) {
			return SupplyResult.Short;
		}

		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationStocksMap.entrySet()) {
			ReservationStocks reservationStocks = entrySet.getValue();
			Inventory inventory = entrySet.getKey();
			double reservedStockQty = reservationStocks.getReservedStockQty(itemConsumer, inventory);
			// Example: X has rate 2 and 10 reserved, Y has no rate and 3 reserved, so the total is
			// 10/2 + 3 = 8. A request for 8 is Enough; a request for 9 is Insufficient.
			totalReservedQty = Numbers.add(totalReservedQty, getStockQuantity(inventory, itemConsumer, reservedStockQty));
		}

		if(totalReservedQty >= qty) {
			return SupplyResult.Enough;
		}

		return SupplyResult.Insufficient;
	}

	private double getStockQuantity(Inventory inventory, ItemConsumer itemConsumer, double supplyQty) {

		// Rates apply only when the consumer is an Activity, whose model preference supplies the
		// accuracy level for the division.
		if(itemConsumer instanceof Activity && consumingRate != null) {
			Double rate = consumingRate.get(inventory);
			if(rate != null) {
				return Numbers.divide(((Activity)itemConsumer).getModelManager().getPreference().getNumberAccuracyLevel(), supplyQty, rate);
			}
		}

		return supplyQty;
	}

	@Override
	public void remove() {

		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationStocksMap.entrySet()) {
			ReservationStocks reservationStocks = entrySet.getValue();
			reservationStocks.remove();
		}
	}

	@Override
	protected LocalDateTime getLastStockDateTime() {

		// Starts at DateTimes.MIN, so with no children that value is returned.
		LocalDateTime lastDateTime = DateTimes.MIN;

		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationStocksMap.entrySet()) {
			ReservationStocks value = entrySet.getValue();
			lastDateTime = DateTimes.max(lastDateTime, value.getLastStockDateTime());
		}

		return lastDateTime;
	}

	@Override
	protected boolean isStable() {


		// True with no children; false as soon as one child is unstable.
		for(ReservationStocks reservationStocks : reservationStocksMap.values()) {
			if(reservationStocks.isStable() == false) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Map<Stock, Number> getStocks() {

		// Collects every child's stocks into a new map each call.
		Map<Stock, Number> allStocks = new HashMap<>();
		for(ReservationStocks reservationStocks : reservationStocksMap.values()) {
			allStocks.putAll(reservationStocks.getStocks());
		}

		return allStocks;
	}

	@Override
	public boolean hasStock() {

		for(ReservationStocks reservationStocks : reservationStocksMap.values()) {
			if(reservationStocks.hasStock()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public ReservationStocks getReservationStocks(Inventory inventory) {

		if(inventory == null) {
			return null;
		}

		return reservationStocksMap.get(inventory);
	}

	@Override
	void setHasRelativeStock(boolean hasRelativeStock) {

		// Passes the flag down to each child.
		for(ReservationStocks reservationStocks : reservationStocksMap.values()) {
			reservationStocks.setHasRelativeStock(hasRelativeStock);
		}
	}
}
