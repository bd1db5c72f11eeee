/*
 * Supplies stock to a consumer from several inventories at once. It merges their stocks into one
 * sorted set and converts quantities by a rate set for each inventory. It listens to the storage
 * events of every given inventory. The rate applies only when the consumer is an Activity and a
 * rate is set for the stock's inventory.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.util.Numbers;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * <pre>
 * 여러 Inventory의 재고 정보를 조회한다.
 * - Inventory별 비율에 따라 공급수량과 재고수량을 환산한다.
 * </pre>
 */
public class EventBasedMultiItemUsableStockProvider extends EventBasedUsableStockProvider {

	private final Set<Inventory> inventories;

	private final Map<Inventory, Double> inventoriesRate;

	public EventBasedMultiItemUsableStockProvider(ItemConsumer itemConsumer,
			Set<Inventory> inventories, Map<Inventory,Double> itemsRate) {
		super(itemConsumer, null);

		// A null inventory set registers no listener and composes an empty stock set.
		this.inventories = inventories;
		if (this.inventories != null) {
			for (Inventory inventory : this.inventories) {
				inventory.addInventoryStorageEventListener(this);
			}
		}

		this.inventoriesRate = itemsRate;

		compose();

	}

	/**
	 * 등록된 Inventory들의 재고를 정렬된 하나의 집합으로 구성한다.
	 * 
	 */
	private void compose() {

		// Because this is a TreeSet, stocks that the default comparator rates as equal are kept
		// only once.
		SortedSet<Stock> sortStocks = new TreeSet<>(getDefaultStockComparator());

		if (this.inventories != null) {
			for (Inventory inventory : this.inventories) {
				sortStocks.addAll(inventory.getInventoryStorage().getStocks());
			}
		}

		setSortedStocks(sortStocks);
	}

	/**
	 * ItemConsumer에 Stock을 할당하지만 실제 할당량은 재고비율에 따라 변환된 만큼이다.
	 * 
	 */
	@Override
	protected double calculateSupplyQuantity(Stock stock, ItemConsumer itemConsumer,
			double availQty) {
		// Example: with rate 2, 10 available units supply 5, and getStockQuantity turns a supply
		// of 5 back into 10 units deducted from the stock.
		if(itemConsumer instanceof Activity == false || this.inventoriesRate == null) return availQty;

		//ItemConsumer가 Activity인 경우에만 처리한다
		Inventory stockInventory = stock.getInventory();
		Double rate = this.inventoriesRate.get(stockInventory);
		if(rate != null) {
			return Numbers.divide(((Activity)itemConsumer).getModelManager().getPreference().getNumberAccuracyLevel(), availQty, rate);
		}

		return availQty;
	}

	/**
	 * ItemConsumer가 요구한 만큼 소진시 Stock에서는 재고비율에 따라 환산된 만큼만 차감된다
	 */
	@Override
	protected double getStockQuantity(Stock stock, ItemConsumer itemConsumer, double supplyQty) {

		// This is the inverse of calculateSupplyQuantity; both are computed at the model's number
		// accuracy level.
		if(itemConsumer instanceof Activity == false || this.inventoriesRate == null) return supplyQty;

		//ItemConsumer가 Activity인 경우에만 처리한다
		Inventory stockItem = stock.getInventory();
		Double rate = this.inventoriesRate.get(stockItem);
		if(rate != null) {
			return Numbers.multiply(((Activity)itemConsumer).getModelManager().getPreference().getNumberAccuracyLevel(), supplyQty, rate);
		}

		return supplyQty;
	}

}
