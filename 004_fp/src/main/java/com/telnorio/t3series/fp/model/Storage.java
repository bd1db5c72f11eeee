package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeSet;

/**
 * Storage place for keeping inventories. This takes account of the class {@link Inventory}.
 * This keeps inventory assignment, each priority of inventories, each usage profile of {@link Inventory} and profile information for storage.
 * Before storing inventories, it needs checks if each profile of inventories can be mixed in the storage.
 * You can add your inventories or mixable inventories information through this class.
 */
public class Storage extends NamedModel<Storage> {

	private static final long serialVersionUID = 6251168458466178002L;

	/**
	 * Holds one inventory's priority, its own usage profile and the inventories it may share the
	 * storage with.
	 */
	public static class InventoryAssignment {
		private final Set<Inventory> mixableInventories = new HashSet<Inventory>();

		private final int priority;
		private final UsageProfile<Double> profile;

		InventoryAssignment(Inventory inventory, int priority, UsageProfile<Double> profile) {
			// The inventory always starts in its own mixable set, and this class never removes
			// from it.
			this.mixableInventories.add(inventory);
			this.priority = priority;

			this.profile = profile;
		}

		private void addMixableInventory(Inventory mixableInventory) {
			this.mixableInventories.add(mixableInventory);
		}

		private UsageProfile<Double> getUsageProfile() {
			return this.profile;
		}

		private void addUsage(TimeSection timeSection, double qty) {
			profile.addUsage(timeSection, qty);
		}

		/**
		 * Returns the mixable inventories of the each inventory of inventory assignment.
		 * @return Mixable inventories.
		 */
		public Set<Inventory> getMixableInventories() {
			return mixableInventories;
		}

		/**
		 * Returns the priority of inventory assignment.
		 * @return Priority.
		 */
		public int getPriority() {
			return priority;
		}
	}

	private String storageId;
	private Double maxCapacity;
	/**
	 * There is at most one assignment per inventory, because a later addInventory for the same key
	 * replaces it.
	 */
	private final Map<Inventory, InventoryAssignment> inventoryAssignments = new HashMap<Inventory, InventoryAssignment>();
	private final List<Inventory> storableInventories = new ArrayList<Inventory>();

	private final Comparator<Activity> actComparator = Activity.GeneralActivityComparator.getComparator();
	private final Set<Activity> activities = new TreeSet<Activity>(actComparator);

	private LocalDateTime startDateTime;
	private LocalDateTime endDateTime;
	/**
	 * Only the six-argument constructor sets capacity, dates and this total profile. Capacity and
	 * usage methods need a storage built that way.
	 */
	private UsageProfile<Double> totalProfile;

	public Storage(String code, String name, String description) {
		super(code, name, description);
	}

	public Storage(String code, String name, double maxCapacity, LocalDateTime startDateTime, LocalDateTime endDateTime, String description) {
		super(code, name, description);
		this.storageId = code;
		this.maxCapacity = maxCapacity;
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.totalProfile = new UsageProfile.UsageProfileByDouble(startDateTime, endDateTime, maxCapacity);
	}

	/**
	 * Returns a collection that contains mapping the datetime and capacity of storage.
	 * @return A collection of capacity for each datetime.
	 */
	public SortedMap<LocalDateTime, Double> getSupplyInformation() {
		return totalProfile.getSupplyInformation();
	}

	/**
	 * Returns a collection that contains mapping the datetime and usage of storage.
	 * @return A collection of usage for each datetime.
	 */
	public SortedMap<LocalDateTime, Double> getStorageProfile() {
		return totalProfile.getProfileInformation();
	}

	private void addStorableInventory(Inventory inventory) {
		storableInventories.add(inventory);
	}

	/**
	 * Returns the entire object of inventory assignment.
	 * It includes each priority of inventory, and each profile of inventory for storage.
	 * Each key of map, inventory, returns InventoryAssignment.
	 * @return All direct access to the internal InventoryAssignment.
	 */
	public Map<Inventory, InventoryAssignment> getInventoryAssignment() {
		return inventoryAssignments;
	}

	/**
	 * Returns the priority of inventory assignment for a specific inventory.
	 * @param inventory Your inventory for specific inventory assignment.
	 * @return Priority of your inventory. If you didn't exist inventory in inventory assignment, it returns 999999.
	 */
	public int getPriority(Inventory inventory) {
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(inventory);
		if (inventoryAssignment == null)
			return 999999;
		return inventoryAssignment.getPriority();
	}

	/**
	 * Adds an entire priority and usage profile of inventories in your inventory assignment.
	 * In addition to, it contains Mixable inventory set in each inventory assignment.
	 * @param inventory Your inventory for inventory assignment.
	 * @param priority Priority of your inventory for inventory assignment method.
	 */
	public void addInventory(Inventory inventory, int priority) {
		// Each inventory gets its own profile over the storage horizon with the full storage
		// capacity. Adding the same inventory again drops its earlier usage and mixable set, and
		// lists it twice in storableInventories.
		UsageProfile<Double> profile = new UsageProfile.UsageProfileByDouble(startDateTime, endDateTime, this.maxCapacity);
		this.inventoryAssignments.put(inventory, new InventoryAssignment(inventory, priority, profile));
		inventory.addStorage(this);

		addStorableInventory(inventory);
	}

	/**
	 * Mixing is recorded both ways. A side without an assignment is silently skipped, so both
	 * inventories should be added first.
	 */
	public void addMixableInventoryInfo(Inventory inventory, Inventory mixableInventory) {
		addMixableInventoryForEach(inventory, mixableInventory);
		addMixableInventoryForEach(mixableInventory, inventory);
	}

	private void addMixableInventoryForEach(Inventory inventory, Inventory mixableInventory) {
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(inventory);
		if (inventoryAssignment == null)
			return;

		inventoryAssignment.addMixableInventory(mixableInventory);
	}

	public Double getStorageMaxCapacity()
	{
		return maxCapacity;
	}

	public boolean canBeStored(Activity activity) {
		// This is a quick reject before the time sections are computed. It unboxes maxCapacity, so
		// the storage needs a capacity.
		if (activity.getQuantity() > getStorageMaxCapacity())
			return false;

		TimeSectionLists myAvailableTimeSections = getAvailableTimeSections(activity, activity.getQuantity());
		if (myAvailableTimeSections == null || myAvailableTimeSections.isEmpty())
			return false;

		return true;
	}

	private void raiseTotalUsage(TimeSection timeSection, double qty) {
		totalProfile.addUsage(timeSection, qty);
	}

	public void raiseUsage(Activity activity) {
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(activity.getInventory());
		if (inventoryAssignment == null)
			return;

		// Stock counts from the activity's completion until the storage end, unless it is reduced
		// later.
		TimeSection timeSection = new TimeSection(activity.getCompletionDateTime(), endDateTime);
		double qty = activity.getQuantity();
		inventoryAssignment.addUsage(timeSection, qty);
		activities.add(activity);

		raiseTotalUsage(timeSection, qty);
	}

	public Set<Activity> getUsedActivities() {
		return activities;
	}

	/**
	 * Adds the same usage as raiseUsage but does not record an activity in the used set.
	 */
	public void restoreUsage(Inventory inventory, LocalDateTime raiseStartDate, double qty)
	{
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(inventory);
		if (inventoryAssignment == null)
			return;

		TimeSection timeSection = new TimeSection(raiseStartDate, endDateTime);
		inventoryAssignment.addUsage(timeSection, qty);

		raiseTotalUsage(timeSection, qty);
	}

	/**
	 * Adds a negative quantity to both the inventory profile and the total profile so the two stay
	 * in step. The activity stays in the used set.
	 */
	public void reduceUsage(Activity activity, TimeSection timeSection, double qty) {
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(activity.getInventory());
		if (inventoryAssignment == null)
			return;

		inventoryAssignment.addUsage(timeSection, -qty);
		raiseTotalUsage(timeSection, -qty);
	}

	public void reduceUsage(Activity activity, LocalDateTime updateStartDate, double qty) {
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(activity.getInventory());
		if (inventoryAssignment == null)
			return;

		// The reduction runs from updateStartDate to the storage end.
		TimeSection timeSection = new TimeSection(updateStartDate, endDateTime);
		reduceUsage(activity, timeSection, qty);
	}

	// mixing : storage에 있는 기존 재고 중 섞이면 안되는 재고를 반환
	// 다른 STORAGE에 보관된 재고는 제외
	private Set<Inventory> getUnMixableInventories(Inventory inventory) {
		// The requested inventory is never in the result. When its mixable set is empty it is
		// skipped explicitly, and otherwise its own mixable set excludes it.
		Set<Inventory> unMixableInventories = new HashSet<Inventory>();
		InventoryAssignment inventoryAssignment = inventoryAssignments.get(inventory);
		if (inventoryAssignment == null)
			return unMixableInventories;

		Set<Inventory> mixableInventories = inventoryAssignment.getMixableInventories();
		if (mixableInventories == null || mixableInventories.isEmpty()) {
			// mixable 재고가 없으면 다른 재고는 모두 mixing되면 안되는 재고로 간주
			for (Inventory eachInventory : inventoryAssignments.keySet()) {
				if (inventory.equals(eachInventory))
					continue;
				unMixableInventories.add(eachInventory);
			}
		} else {
			for (Inventory eachInventory : inventoryAssignments.keySet()) {
				// mixing될 수 있는 재고는 제외
				if (mixableInventories.contains(eachInventory))
					continue;
				unMixableInventories.add(eachInventory);
			}
		}

		return unMixableInventories;
	}

	public TimeSectionLists getAvailableTimeSections(Activity activity, double qty) {

		// First find the times when the total storage has room for qty, then cut away the times
		// when any unmixable inventory is stored.
		TimeSectionLists availableTimeSections = totalProfile.getAvailableTimeSections(qty);

		Inventory inventory = activity.getInventory();
		Set<Inventory> unMixableInventories = getUnMixableInventories(inventory);

		TimeSectionLists eachInventoryTimeSections;
		InventoryAssignment inventoryAssignment;
		for (Inventory unMixableInventory : unMixableInventories) {
			inventoryAssignment = inventoryAssignments.get(unMixableInventory);
			if (inventoryAssignment == null)
				continue;
			// Asking for the full capacity leaves only the times when that inventory occupies
			// nothing.
			eachInventoryTimeSections = inventoryAssignment.getUsageProfile().getAvailableTimeSections(this.getStorageMaxCapacity());
			if (eachInventoryTimeSections != null) {
				// The intersection narrows availableTimeSections in place.
				availableTimeSections.intersection(eachInventoryTimeSections);
			}
		}

		return availableTimeSections;
	}

	public String getStorageId() {
		return storageId;
	}

	public Map<Inventory, InventoryAssignment> getInventoryAssignments() {
		return inventoryAssignments;
	}

	public List<Inventory> getStorableInventories() {
		return storableInventories;
	}
}
