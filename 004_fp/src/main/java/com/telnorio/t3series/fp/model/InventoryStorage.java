/*
 * Keeps the stocks held by one Inventory together with the sets derived from them: which stocks
 * are usable, which count as expired, and which supply effectors (each stock plus its optional
 * expiration effector) feed the inventory. addStock and removeStock keep these sets, the
 * inventory's quantity changers and the model manager's stock registry in step, and each ends by
 * firing STOCK_ADD or STOCK_REMOVE through the inventory. The stock list and the usable and
 * expired sets are created only on first add, so every reader treats null as empty. Under the
 * "EBP" plan method the usable queries also take in stocks assigned to the consumer's work order
 * that belong to this inventory.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InventoryStorage {
	private final Inventory inventory;
	/**
	 * Null until the first addStock; a List, so adding the same stock twice stores it twice.
	 */
	private List<Stock> stocks;
	private Set<Stock> usableStocks;
	/**
	 * Every effector passed to addItemSupply; usableSupplies starts with the same contents but can
	 * also change on its own through addUsableSupplies and removeUsableSupplies.
	 */
	private final Set<ItemSupplyEffector> itemSupplies = new HashSet<>();
	private final Set<ItemSupplyEffector> usableSupplies = new HashSet<>();
	private Set<Stock> expiredStocks;

	public InventoryStorage(Inventory inventory) {
		this.inventory = inventory;
	}

	/**
	 * Membership is decided by List.contains, so by Stock.equals.
	 */
	private boolean existsStock(Stock stock) {
		if (stock == null || stocks == null)
			return false;

		return stocks.contains(stock);
	}

	/**
	 * Returns the first stock in list order whose code equals stockCode, or null when there is
	 * none.
	 */
	Stock findStock(String stockCode) {
		if (stockCode == null || stocks == null)
			return null;

		for (Stock eachStock : stocks) {
			if (eachStock.getCode().equals(stockCode))
				return eachStock;
		}
		return null;
	}

	public List<Stock> getStocks() {
		return stocks == null ? Collections.emptyList() : Collections.unmodifiableList(stocks);
	}

	/**
	 * Same lookup as findStock over the read-only view, but stockCode must not be null here
	 * because equals is called on it.
	 */
	Stock getStock(String stockCode) {
		for (Stock stock : getStocks()) {
			if (stockCode.equals(stock.getCode()))
				return stock;
		}
		return null;
	}

	/**
	 * Adds in a fixed order: list, usable set, expired set, quantity changers, supplies, model
	 * manager registration, and the STOCK_ADD event last, so listeners run only after every
	 * structure holds the stock; there is no duplicate check.
	 */
	Stock addStock(Stock stock) {
		if (stocks == null)
			stocks = new ArrayList<>();

		stocks.add(stock);
		addUsableStock(stock);
        // A stock counts as expired either by its own expired time or because the whole item type
        // is expired.
        if (stock.hasExpiredTime() || inventory.getItemType().isExpired()) {
            addExpiredStock(stock);
        }

		inventory.addItemQtyChanger(stock);
		// The expiration effector is optional; when null it is skipped both as a quantity changer
		// and as a supply.
		ItemSupplyEffector stockExpirationItemSupplyEffector = stock.getStockExpirationItemSupplyEffector();
		if (stockExpirationItemSupplyEffector != null) {
			inventory.addItemQtyChanger(stockExpirationItemSupplyEffector);
		}

		addItemSupply(stock);
		if (stockExpirationItemSupplyEffector != null) {
			addItemSupply(stockExpirationItemSupplyEffector);
		}

		inventory.getModelManager().registerStockInventoryInfo(stock, inventory);

		inventory.fireInformationChanged(stock, InventoryStorageEventType.STOCK_ADD);

		return stock;
	}

	/**
	 * stock을 제거한다.
	 * 
	 * @param stock stock구현체
	 */
	public void removeStock(Stock stock) {
		// Does nothing for null, for an empty storage, or for a stock never added; otherwise
		// undoes each step of addStock and fires STOCK_REMOVE last.
		if (stock == null || stocks == null)
			return;

		if (existsStock(stock)) {
			// List.remove drops only the first occurrence of a stock added twice.
			stocks.remove(stock);
			removeUsableStock(stock);
			removeExpiredStock(stock);

			inventory.removeItemQtyChanger(stock);
			ItemSupplyEffector stockExpirationItemSupplyEffector = stock.getStockExpirationItemSupplyEffector();
			if (stockExpirationItemSupplyEffector != null) {
				inventory.removeItemQtyChanger(stockExpirationItemSupplyEffector);
			}

			// The casts are reached only when isInProcessStock is true; such a stock is also
			// detached from its work order and its related item provider is cleared.
			if (stock.isInProcessStock()) {
				WorkOrder wo = ((InProcessStock) stock).getWorkOrder();
				if (wo != null)
					wo.removeStockInProcess(stock);

				((InProcessStock) stock).clearRelatedItemProvider();
			}

			removeItemSupply(stock);
			if (stockExpirationItemSupplyEffector != null) {
				removeItemSupply(stockExpirationItemSupplyEffector);

			}
			inventory.getModelManager().deregisterStockInventoryInfo(stock);

			inventory.fireInformationChanged(stock, InventoryStorageEventType.STOCK_REMOVE);
		}
	}

	/**
	 * 재고에 적재된 모든 stock 객체들 중, usable한 stock들의 list를 구한다.
	 * 
	 * @return usable한 stock들의 list
	 */
	public List<Stock> getUsableStocks() {
		return getUsableStocks(null);
	}

	/**
	 * Returns a new mutable list copied from the usable set, in HashSet order. Example under EBP:
	 * usable {A}, work order assigned {A, B of this inventory, C of another} gives [A, B].
	 */
	public List<Stock> getUsableStocks(ItemConsumer itemConsumer) {
		if (usableStocks == null) {
			return Collections.emptyList();
		}

		List<Stock> result = new ArrayList<>(usableStocks);

		if (itemConsumer != null && inventory.getModelManager().getPlanMethod().equals("EBP")) {
			for (Stock assignedStock : itemConsumer.getWorkOrder().getAssignedStocks()) {
				if (assignedStock.getInventory().equals(inventory) && !usableStocks.contains(assignedStock)) {
					result.add(assignedStock);
				}
			}
		}

		return result;
	}

	public void addUsableStock(Stock stock) {
		if (usableStocks == null)
			usableStocks = new HashSet<>();
		usableStocks.add(stock);
	}

	public void removeUsableStock(Stock stock) {
		if (usableStocks != null)
			usableStocks.remove(stock);
	}

	public Set<ItemSupplyEffector> getItemSupplies() {
		return Collections.unmodifiableSet(itemSupplies);
	}

	void addItemSupply(ItemSupplyEffector itemSupplyEffector) {
		itemSupplies.add(itemSupplyEffector);
		usableSupplies.add(itemSupplyEffector);
	}

	void removeItemSupply(ItemSupplyEffector itemSupplyEffector) {
		itemSupplies.remove(itemSupplyEffector);
		usableSupplies.remove(itemSupplyEffector);
	}

	/**
	 * Under EBP the loop returns at the first assigned stock of this inventory not already usable,
	 * so the returned copy gains at most one such stock; otherwise an unmodifiable view of the
	 * live set is returned.
	 */
	public Set<ItemSupplyEffector> getUsableSupplies(ItemConsumer itemConsumer) {
		if (itemConsumer != null && inventory.getModelManager().getPlanMethod().equals("EBP")) {
			for (Stock assignedStock : itemConsumer.getWorkOrder().getAssignedStocks()) {
				if (assignedStock.getInventory().equals(inventory) && !usableSupplies.contains(assignedStock)) {
					Set<ItemSupplyEffector> result = new HashSet<>(usableSupplies);
					result.add(assignedStock);
					return result;
				}
			}
		}
		return Collections.unmodifiableSet(usableSupplies);
	}

	public void addUsableSupplies(ItemSupplyEffector itemSupplyEffector) {
		usableSupplies.add(itemSupplyEffector);
	}

	public void removeUsableSupplies(ItemSupplyEffector itemSupplyEffector) {
		usableSupplies.remove(itemSupplyEffector);
	}

	/**
	 * The item type's expired flag wins; otherwise true only if at least one stock is in the
	 * expired set.
	 */
	public boolean isExpired() {
        if (inventory.getItemType().isExpired()) {
            return true;
        }
        return this.expiredStocks != null && !this.expiredStocks.isEmpty();
	}

	void addExpiredStock(Stock stock) {
		if (expiredStocks == null)
			expiredStocks = new HashSet<>();

		expiredStocks.add(stock);
	}

	void removeExpiredStock(Stock stock) {
		if (expiredStocks == null)
			return;

		expiredStocks.remove(stock);
	}

}
