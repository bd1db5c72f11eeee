/*
 * Registers reservations in two forms and answers lookups across them: single-inventory
 * ReservationStocks keyed by inventory, and MultiItemReservationStocks keyed by an inventory set,
 * each set also mapped to a material group id. When a reservation is registered, the one it
 * replaces is removed, and reservations that cover the same inventories are marked with
 * hasRelativeStock so that they react to any quantity decrease. The lookup methods take a stable
 * flag: when it is true, unstable reservations are skipped. The two set-keyed maps are created on
 * the first set registration and reset to null by removeAll, so every reader checks them for null.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.util.Numbers;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReservationStocksWrapper {
	private static final Logger log = LoggerFactory.getLogger(ReservationStocksWrapper.class);

	/**
	 * Holds one reservation per inventory; registering a second reservation for the same inventory
	 * replaces and removes the first.
	 */
	private Map<Inventory, ReservationStocks> reservationsStocks = new HashMap<>();
	/**
	 * Keys are inventory sets compared by set equality, so a set must not be changed after it is
	 * registered.
	 */
	private Map<Set<Inventory>, MultiItemReservationStocks> itemsReservationsStocks;
	private Map<Set<Inventory>, String> materialGroupIdItems;
	
	/**
	 * Nothing is stored when items or the reservation is null, and a null group id is stored as
	 * DEFAULT. Marking runs before the put, so the new reservation is not counted among its own
	 * relatives.
	 */
	public void register(Set<Inventory> items, String materialGroupId, MultiItemReservationStocks multiItemReservationStocks) {
		if(items == null || multiItemReservationStocks == null){
			log.info("There is a null in the input value, so it does not become a register.");
			return;
		}
		
		if(materialGroupId == null) {
			log.info("input materialGroupId is null. will use 'DEFAULT'");
			materialGroupId = "DEFAULT";
		}
		
		if (itemsReservationsStocks == null)
			itemsReservationsStocks = new HashMap<>();

		if (materialGroupIdItems == null)
			materialGroupIdItems = new HashMap<>();

		materialGroupIdItems.put(items, materialGroupId);

		markRelativeReservationStocks(items, multiItemReservationStocks);

		// The replaced reservation's remove detaches its listeners so it stops reacting to stock
		// events.
		ReservationStocks old = itemsReservationsStocks.put(items, multiItemReservationStocks);
		if (old != null)
			old.remove();
	}
	
	/**
	 * The new multi-item reservation is marked if any registered reservation touches its
	 * inventories, whether stable or not. Each existing multi-item reservation that covers one of
	 * those inventories is marked too.
	 */
	private void markRelativeReservationStocks(Set<Inventory> inventories, MultiItemReservationStocks multiItemReservationStocks) {
		if(inventories == null || inventories.isEmpty() || multiItemReservationStocks == null)
			return;

		Set<ReservationStocks> relativeReservationStocks = getRelativeReservationStocks(inventories, false);
		if(relativeReservationStocks != null && !relativeReservationStocks.isEmpty()) {
			multiItemReservationStocks.setHasRelativeStock(true);
		}
		
		for(Inventory inventory : inventories)
			markRelativeReservationStocks(inventory);
	}

	/**
	 * Nothing is stored when either input is null. Existing multi-item reservations that cover
	 * this inventory are marked before the new single reservation is stored.
	 */
	public void register(Inventory inventory, ReservationStocks reservationStocks) {
		if(inventory == null || reservationStocks == null){
			log.info("There is a null in the input value, so it does not become a register.");
			return;
		}
			
		markRelativeReservationStocks(inventory);
		
		ReservationStocks old = reservationsStocks.put(inventory, reservationStocks);
		if (old != null)
			old.remove();
	}
	
	/**
	 * Marks what each multi-item reservation returns for this inventory, stable or not.
	 */
	private void markRelativeReservationStocks(Inventory inventory) {
		if(inventory == null){
			return;
		}
			
		Set<ReservationStocks> relativeReservationStocks = getRelativeMultiReservationStocks(inventory, false);
		if(relativeReservationStocks != null)
			for(ReservationStocks eachReservationStock : relativeReservationStocks) {
				eachReservationStock.setHasRelativeStock(true);
			}
	}

	@Override
	public String toString() {
		return reservationsStocks.toString() + (itemsReservationsStocks == null ? "" : " - " + itemsReservationsStocks);
	}

	/**
	 * Sums each consumer's reserved quantity per inventory across single and multi-item
	 * reservations, skipping zeros. For example, a single reservation giving 3 on X and a
	 * multi-item reservation giving 2 on X yield X:5. A null consumer gets an empty immutable map.
	 */
	public Map<Inventory, Double> getUsingItemQty(ItemConsumer itemConsumer) {
		if (itemConsumer == null) {
			log.info("input value[ItemConsumer] is null");
			return Collections.emptyMap();
		}
		
		Map<Inventory, Double> usingItemQtyMap = new HashMap<>();
		
		for(Map.Entry<Inventory, ReservationStocks> entrySet : reservationsStocks.entrySet()) {
			Inventory inventory = entrySet.getKey();
			ReservationStocks reservationStocks = entrySet.getValue();
			double reservedStockQty = reservationStocks.getReservedStockQty(itemConsumer, inventory);
			if(reservedStockQty > 0)
				append(usingItemQtyMap, inventory, reservedStockQty);
		}

		if(itemsReservationsStocks == null)
			return usingItemQtyMap;
		
		for(Map.Entry<Set<Inventory>, MultiItemReservationStocks> entrySet : itemsReservationsStocks.entrySet()) {
			ReservationStocks reservationStocks = entrySet.getValue();
			for(Inventory eachInventory : entrySet.getKey()) {
				double reservedStockQty = reservationStocks.getReservedStockQty(itemConsumer, eachInventory);
				if(reservedStockQty > 0)
					append(usingItemQtyMap, eachInventory, reservedStockQty);
			}
		}
		
		return usingItemQtyMap;
	}

	/**
	 * Adds to an existing entry or creates a new one.
	 */
	private static boolean append(Map<Inventory, Double> inventoryQtyMap, Inventory inventory, Number qty) {
		Double value = inventoryQtyMap.get(inventory);
		if(value != null)
			inventoryQtyMap.put(inventory, Numbers.add(value.doubleValue(), qty.doubleValue()));
		else
			inventoryQtyMap.put(inventory, qty.doubleValue());
		
		return true;
	}

	public ReservationStocks getStableReservationStocks(Set<Inventory> items) {
		return getReservationStocks(items, true);
	}
	
	/**
	 * Needs an exact key match on the inventory set, not a subset or superset. With stable set, an
	 * unstable match returns null.
	 */
	ReservationStocks getReservationStocks(Set<Inventory> inventories, boolean stable) {
		if(itemsReservationsStocks == null || itemsReservationsStocks.isEmpty())
			return null;
		
		MultiItemReservationStocks multiItemReservationStocks = itemsReservationsStocks.get(inventories);
		if (multiItemReservationStocks == null)
			return null;

		if (stable && !multiItemReservationStocks.isStable())
			return null;

		return multiItemReservationStocks;
	}

	public ReservationStocks getStableReservationStocks(Inventory inventory) {
		return getReservationStocks(inventory, true);
	}

	/**
	 * Returns null for a null inventory, for an unregistered one, or, when stable is requested,
	 * for an unstable reservation.
	 */
	private ReservationStocks getReservationStocks(Inventory inventory, boolean stable) {
		if(inventory == null) {
			log.info("input item is null");
			return null;
		}
		
		ReservationStocks reservationStocks = reservationsStocks.get(inventory);
		if (reservationStocks == null)
			return null;

		if (stable && !reservationStocks.isStable())
			return null;

		return reservationStocks;
	}

	public Set<ReservationStocks> getStableRelativeReservationStocks(Inventory inventory) {
		return getRelativeReservationStocks(inventory, true);
	}

	/**
	 * Combines the single reservation with whatever the multi-item reservations return for the
	 * inventory. The result is null only for a null inventory and can be an empty set.
	 */
	private Set<ReservationStocks> getRelativeReservationStocks(Inventory inventory, boolean stable) {
		if(inventory == null) {
			log.info("input item is null");
			return null;
		}
			
		Set<ReservationStocks> result = new HashSet<>();
		ReservationStocks stableReservationStocks = getReservationStocks(inventory, stable);
		if(stableReservationStocks != null)
			result.add(stableReservationStocks);

		if(itemsReservationsStocks == null)
			return result;

		Set<ReservationStocks> relativeMultiReservationStocks = getRelativeMultiReservationStocks(inventory, stable);
		if(relativeMultiReservationStocks != null)
			result.addAll(relativeMultiReservationStocks);

		return result;
	}

	private Set<ReservationStocks> getRelativeMultiReservationStocks(Inventory inventory, boolean stable) {
		if(inventory == null)
			return null;

		if(itemsReservationsStocks == null)
			return null;

		Set<ReservationStocks> result = new HashSet<>();

		// With stable set, both the multi-item reservation and the object it returns for the
		// inventory must be stable.
		for (ReservationStocks each : itemsReservationsStocks.values()) {
			if(stable && !each.isStable())
				continue;

			ReservationStocks reservationStocks2 = each.getReservationStocks(inventory);
			if(reservationStocks2 == null || (stable && !reservationStocks2.isStable()))
				continue;

			result.add(reservationStocks2);
		}
		return result;
	}

	public Set<ReservationStocks> getStableRelativeReservationStocks(Set<Inventory> items) {
		return getRelativeReservationStocks(items, true);
	}

	/**
	 * Takes the union over all the inventories; the HashSet collapses a reservation that several
	 * inventories reach.
	 */
	private Set<ReservationStocks> getRelativeReservationStocks(Set<Inventory> inventories, boolean stable) {
		if(inventories == null) {
			log.info("input item is null");
			return null;
		}
		
		Set<ReservationStocks> result = new HashSet<>();
		for(Inventory inventory: inventories){
			Collection<ReservationStocks> relativeReservationStocks = getRelativeReservationStocks(inventory, stable);
			if(relativeReservationStocks != null && !relativeReservationStocks.isEmpty())
				result.addAll(relativeReservationStocks);
		}
		
		return result;
	}

	/**
	 * Maps group id to reservation for the multi-item reservations this consumer appears in. If
	 * two sets share a group id, the one iterated last wins, and HashMap iteration order is
	 * unspecified.
	 */
	public Map<String, MultiItemReservationStocks> getMultiItemReservationStocks(ItemConsumer itemConsumer) {
		if(itemsReservationsStocks == null)
			return Collections.emptyMap();
		
		Map<String, MultiItemReservationStocks> result = new HashMap<>();
		for(Map.Entry<Set<Inventory>, MultiItemReservationStocks> entry : itemsReservationsStocks.entrySet()) {
			MultiItemReservationStocks value = entry.getValue();
			if(value.contains(itemConsumer) == false)
				continue;
			
			Set<Inventory> key = entry.getKey();
			
			if(materialGroupIdItems == null)
				continue;

			String materialGroupId = materialGroupIdItems.get(key);
			if(materialGroupId != null)
				result.put(materialGroupId, value);
		}
		
		return result;
	}
	
	/**
	 * Only the mapping is dropped; unlike replacement in register, or removeAll, the removed
	 * reservation's remove is not called here.
	 */
	public void remove(Inventory inventory){
		if(reservationsStocks == null || inventory == null)
			return;
		
		reservationsStocks.remove(inventory);
	}
	
	public void remove(Set<Inventory> inventories){
		if(itemsReservationsStocks == null || inventories == null || inventories.isEmpty())
			return;
		
		itemsReservationsStocks.remove(inventories);
		
		if(materialGroupIdItems != null)
			materialGroupIdItems.remove(inventories);
	}
	
	/**
	 * Detaches every reservation first, then resets the maps; the set-keyed maps stay null until
	 * the next set registration.
	 */
	public void removeAll(){
		if(reservationsStocks != null)
			for(ReservationStocks each : reservationsStocks.values())
				each.remove();
		
		if(itemsReservationsStocks != null)
		    for(ReservationStocks each : itemsReservationsStocks.values())
			    each.remove();
		
		reservationsStocks = new HashMap<>();
		itemsReservationsStocks = null;
		materialGroupIdItems = null;
	}
}
