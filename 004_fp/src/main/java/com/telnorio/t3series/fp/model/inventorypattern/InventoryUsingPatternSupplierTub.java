/*
 * Keeps a shared registry of strategies that turn time-ordered stock profiles into candidate usage
 * quantities for a consumer, plus one default strategy for single items and one for alternate
 * materials. A caller picks a strategy by key or takes a default, then calls
 * getItemUsingPatternData. That call first tries the multi-item hook; when the hook returns the
 * shared marker and exactly one item is given, it falls back to the single-item hook. Single-item
 * strategies cut the timeline into blocks and collect peak quantities, while alternate-material
 * strategies sort dated stock entries and split the required quantity across items, pegged stock
 * first.
 */
package com.telnorio.t3series.fp.model.inventorypattern;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Each instance keeps its own key map and defaults, but the strategy objects it registers are the
 * static ones below, shared by every instance.
 */
public class InventoryUsingPatternSupplierTub {

	/**
	 * Registry keys; the constructor binds each one to one of the static strategy instances
	 * declared below.
	 */
	public static final String SUPPLIER_MEET_REQUIRED_QTY = "SUPPLIER_MEET_REQUIRED_QTY";
	public static final String SUPPLIER_MEET_REQUIRED_QTY_ADDED = "SUPPLIER_MEET_REQUIRED_QTY_ADDED";
	public static final String SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST = "SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST";
	public static final String SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST_ADDED = "SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST_ADDED";
	public static final String SUPPLIER_BASED_BASIS_DATE = "SUPPLIER_BASED_BASIS_DATE";
	public static final String SUPPLIER_BASED_EVERY_STOCK = "SUPPLIER_BASED_EVERY_STOCK";
	public static final String SUPPLIER_USING_ALL_STOCK = "SUPPLIER_USING_ALL_STOCK";
	public static final String SUPPLIER_LINK_PRIORITY_ALT_MATERIAL = "SUPPLIER_LINK_PRIORITY_ALT_MATERIAL";
	public static final String SUPPLIER_INIT_DATE_ALT_MATERIAL = "SUPPLIER_INIT_DATE_ALT_MATERIAL";
	public static final String SUPPLIER_LINK_PRIORITY_LPST_DATE_ALT_MATERIAL = "SUPPLIER_LINK_PRIORITY_LPST_DATE_ALT_MATERIAL";

	private static final BasisDateSupplier basisDateSupplier = new BasisDateSupplier();
	private static final EveryStockSupplier everyStockSupplier = new EveryStockSupplier();
	private static final MeetQtySupplier meetQtySupplier = new MeetQtySupplier();
	private static final MeetQtyAddedSupplier meetQtyAddedSupplier = new MeetQtyAddedSupplier();
	private static final MeetQtyBasedLpstSupplier meetQtyBasedLpstSupplier = new MeetQtyBasedLpstSupplier();
	private static final MeetQtyBasedLpstAddedSupplier meetQtyBasedLpstAddedSupplier = new MeetQtyBasedLpstAddedSupplier();
	private static final UsingAllStockSupplier usingAllStockSupplier = new UsingAllStockSupplier();

	private static final PriorityAltMaterialSupplier caPrioritySupplier = new PriorityAltMaterialSupplier();
	private static final DateAltMaterialSupplier caDateSupplier = new DateAltMaterialSupplier();		
	private static final PriorityByLPSTDateAltMaterialSupplier caPriorityLPSTDateSupplier = new PriorityByLPSTDateAltMaterialSupplier();	
	
	/**
	 * Keyed by the string constants; registering under an existing key replaces the earlier
	 * strategy.
	 */
	private final Map<String, InventoryUsingPatternSupplier> supplierEntries = new HashMap<String, InventoryUsingPatternSupplier>();

	/**
	 * Start values for the two defaults; restoreDefaultSupplier and
	 * restoreDefaultAltMaterialSupplier put these same instances back.
	 */
	private InventoryUsingPatternSupplier defaultAltMaterialSupplier = caPrioritySupplier;
	private InventoryUsingPatternSupplier defaultSupplier = basisDateSupplier;

	/**
	 * Must stay below the strategy fields: static initializers run in textual order, so moving
	 * this line above them would make the constructor register null strategies.
	 */
	private static final InventoryUsingPatternSupplierTub tub = new InventoryUsingPatternSupplierTub();

	/**
	 * The instance already exists once the class is initialized, and every call returns that same
	 * object.
	 */
	public static synchronized InventoryUsingPatternSupplierTub getInstance() {
		return tub;
	}

	public InventoryUsingPatternSupplierTub() {

		addInventoryUsingPatternSupplierEntry(SUPPLIER_BASED_BASIS_DATE, basisDateSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_BASED_EVERY_STOCK, everyStockSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_MEET_REQUIRED_QTY, meetQtySupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_MEET_REQUIRED_QTY_ADDED , meetQtyAddedSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST , meetQtyBasedLpstSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_MEET_REQUIRED_QTY_BASED_LPST_ADDED , meetQtyBasedLpstAddedSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_USING_ALL_STOCK, usingAllStockSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_LINK_PRIORITY_ALT_MATERIAL, caPrioritySupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_INIT_DATE_ALT_MATERIAL, caDateSupplier);
		addInventoryUsingPatternSupplierEntry(SUPPLIER_LINK_PRIORITY_LPST_DATE_ALT_MATERIAL, caPriorityLPSTDateSupplier);
	}

	public void addInventoryUsingPatternSupplierEntry(String supplierKey, InventoryUsingPatternSupplier supplier) {
		supplierEntries.put(supplierKey, supplier);
	}

	/**
	 * Returns null for a key that was never registered.
	 */
	public InventoryUsingPatternSupplier getInventoryUsingPatternSupplierEntry(String offerKey) {
		return supplierEntries.get(offerKey);
	}

	public void setDefaultSupplier(InventoryUsingPatternSupplier supplier) {

		// Only strategies that do not implement ItemAlternateUsingPatternSupplier are accepted;
		// any other value is ignored without error and the old default stays.
		if(isSupplierTypeMatched(false, supplier))
			this.defaultSupplier = supplier;
	}

	public void restoreDefaultSupplier() {
		setDefaultSupplier(basisDateSupplier);
	}

	/**
	 * An unknown key gives null, and isSupplierTypeMatched(true, null) is false, so the current
	 * alternate default is left unchanged.
	 */
	public void setDefaultAltMaterialSupplier(String key) {
		setDefaultAltMaterialSupplier(getInventoryUsingPatternSupplierEntry(key));
	}

	public void setDefaultAltMaterialSupplier(InventoryUsingPatternSupplier supplier) {
		if(isSupplierTypeMatched(true, supplier))
			this.defaultAltMaterialSupplier = supplier;
	}

	public void restoreDefaultAltMaterialSupplier() {
		setDefaultAltMaterialSupplier(caPrioritySupplier);
	}

	/**
	 * True when the supplier's kind matches the flag: with true it must implement
	 * ItemAlternateUsingPatternSupplier, with false it must not. null is never an instance, so it
	 * matches only false.
	 */
	public boolean isSupplierTypeMatched(boolean supplier4alternateItems, InventoryUsingPatternSupplier supplier) {

		boolean matchAlternate = supplier instanceof ItemAlternateUsingPatternSupplier;
		return supplier4alternateItems == matchAlternate;
	}

	public InventoryUsingPatternSupplier getDefaultAltMaterialSupplier() {

		return defaultAltMaterialSupplier;
	}

	public InventoryUsingPatternSupplier getDefaultSupplier() {
		return defaultSupplier;
	}

	/**
	 * Subclasses override one of two hooks: the multi-item hook, which returns whole usage maps,
	 * or the single-item hook, which returns candidate quantities for one item that are then
	 * wrapped into one-entry maps.
	 */
	public static abstract class InventoryUsingPatternSupplierAbstract implements InventoryUsingPatternSupplier{

		// Marker result: subclasses that don't override the multi-item lookup fall back to the single-item one
		private final static Collection<Map<Inventory, Number>> PREDEFINED_IDENTITY_COLLECTION = new HashSet<Map<Inventory, Number>>();
		
		@Override
		public Collection<Map<Inventory, Number>> getItemUsingPatternData(
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemPegProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions) {
			
			// With no items there is no pattern, so neither hook is called.
			if(itemProfiles.isEmpty()) {
				return Collections.emptyList();
			}
			
			Collection<Map<Inventory, Number>> itemsAvailabilityInformations = getItemsAvailabilityInformations(itemProfiles, itemPegProfiles, itemUnPegProfiles,
							consumer, requiredQty, itemConsumptions);
			
			// Every item known to itemConsumptions gets an entry, 0D when the strategy gave it
			// nothing, so each returned map covers the same items. For the marker the loop finds
			// no maps and leaves it empty.
			for (Inventory eachItem : itemConsumptions.getInventories()) {
				for (Map<Inventory, Number> eachItemAvailabilityInformation : itemsAvailabilityInformations) {
					if(!eachItemAvailabilityInformation.containsKey(eachItem)) {
						eachItemAvailabilityInformation.put(eachItem, 0D);
					}
				}
			}
			
			// A real multi-item result is returned as is. The marker sends control to the
			// single-item path, which only runs for exactly one item; with several items an empty
			// list results.
			if(!PREDEFINED_IDENTITY_COLLECTION.equals(itemsAvailabilityInformations)) {
				return itemsAvailabilityInformations;
			} else {
				
				if(itemProfiles.size() == 1) {
					Inventory item = itemProfiles.keySet().iterator().next();
					SortedSet<Number> itemAvailabilityInformations = getItemAvailabilityInformations(item, itemProfiles.get(item),
							itemPegProfiles.get(item), itemUnPegProfiles.get(item), consumer, requiredQty);
					return getItemUsingPatternData(item, itemAvailabilityInformations);
				}
			}
			
			return Collections.emptyList();
		}
		
		/**
		 * Wraps each candidate quantity in its own one-entry map, keeping the ascending order of
		 * the sorted set, so each map is one alternative usage of the item.
		 */
		private List<Map<Inventory, Number>> getItemUsingPatternData(final Inventory item, final SortedSet<Number> itemAvailabilityInformations) {
			List<Map<Inventory, Number>> itemUsingPatternData = new ArrayList<>();
			Map<Inventory, Number> patternMap;
			for (Number number : itemAvailabilityInformations) {
				patternMap = new HashMap<>();
				patternMap.put(item, number);
				itemUsingPatternData.add(patternMap);
			}
			return itemUsingPatternData;
		}

		/**
		 * The default single-item hook yields no candidates, so a strategy that overrides neither
		 * hook ends with an empty list.
		 */
		protected SortedSet<Number>  getItemAvailabilityInformations(Inventory item,
				SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles,
				ItemConsumer consumer,
				double requiredQty) {
			
			return new TreeSet<>();
		}
		
		protected Collection<Map<Inventory, Number>> getItemsAvailabilityInformations(
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemPegProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemUnPegProfiles,
				ItemConsumer consumer, double requiredQty, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions) {
			
			return PREDEFINED_IDENTITY_COLLECTION;
			
		}
		
		/**
		 * Scans the peg profile in date order and returns the date of its largest positive
		 * quantity before the boundary, or null when none is positive. For example, pegs d1:5,
		 * d2:8, d3:8 followed by the boundary give d2.
		 */
		protected LocalDateTime getDateTimeBasicPeggingInfo(
				SortedMap<LocalDateTime, Number> pegProfileInfo, LocalDateTime endBoundaryDateTime) {
			
			double maxQty = 0D;
			LocalDateTime dateTime = null;

			for (Map.Entry<LocalDateTime, Number> infoEntry : pegProfileInfo.entrySet()) {

				LocalDateTime availDateTime = infoEntry.getKey();

				// Stops only on a key exactly equal to the boundary, so the boundary's own value
				// is excluded, and a boundary that is not a key does not stop the scan.
				if(availDateTime.equals(endBoundaryDateTime)) {
					break;
				}

				double value = infoEntry.getValue().doubleValue();

				if(value <= 0D) {
					continue;
				}

				// The strict comparison keeps the earliest date among equal peaks.
				if(maxQty < value) {
					maxQty = value;
					dateTime = availDateTime;
				}
			}
			return dateTime;
		}

		/**
		 * Returns the latest date at or before the boundary that holds positive stock, or null
		 * when there is none. The sorted keys let the scan stop at the first later date.
		 */
		protected LocalDateTime getDateBasicScheduleStartDate(
				SortedMap<LocalDateTime, Number> profileInfo, LocalDateTime startBoundaryDateTime) {
			
			LocalDateTime dateTime = null;

			for (Map.Entry<LocalDateTime, Number> infoEntry : profileInfo.entrySet()) {

				LocalDateTime availDateTime = infoEntry.getKey();

				if(availDateTime.isAfter(startBoundaryDateTime)) {
					break;
				}

				if(infoEntry.getValue().doubleValue() > 0) {
					dateTime = availDateTime;
				}
			}
			return dateTime;
		}

		/**
		 * Same scan as getDateBasicScheduleStartDate, bounded by the LPST instead: stock d1:3,
		 * d2:0, d3:5 with the LPST between d2 and d3 gives d1.
		 */
		protected LocalDateTime getDateBasicLPST(
				SortedMap<LocalDateTime, Number> profileInfo, LocalDateTime lpstDateTime) {
			
			LocalDateTime dateTime = null;

			for (Map.Entry<LocalDateTime, Number> infoEntry : profileInfo.entrySet()) {

				LocalDateTime availDateTime = infoEntry.getKey();

				if(availDateTime.isAfter(lpstDateTime)) {
					break;
				}

				if(infoEntry.getValue().doubleValue() > 0) {
					dateTime = availDateTime;
				}
			}
			return dateTime;
		}

		/**
		 * Starts from 0D, so an empty map or all non-positive values give 0D, never null.
		 */
		protected Number getMaxNumber(SortedMap<LocalDateTime, Number> profileValueMap) {
			Number maxNumber = 0D;
			for (Map.Entry<LocalDateTime, Number> entry : profileValueMap.entrySet()) {
				if(maxNumber.doubleValue() < entry.getValue().doubleValue())	{
					maxNumber = entry.getValue();
				}
			}
			return maxNumber;
		}

		/**
		 * Copies the window into a new map and reuses the whole-map maximum. With a start of
		 * DateTimes.MIN the earliest entry counts unless its key equals MIN.
		 */
		protected Number getMaxNumber(SortedMap<LocalDateTime, Number> profiles,
				LocalDateTime startDateTime, LocalDateTime endDateTime) {

			SortedMap<LocalDateTime, Number> findProfile = new TreeMap<>();

			// Only entries in (startDateTime, endDateTime] are considered
			for (Map.Entry<LocalDateTime, Number> entry : profiles.entrySet()) {

				if(entry.getKey().isAfter(startDateTime)) {
					if(entry.getKey().isAfter(endDateTime)) {
						break;
					}
				} else {continue;}

				findProfile.put(entry.getKey(), entry.getValue());
				
			}

			return getMaxNumber(findProfile);
		}

		/**
		 * True only when both the schedule-start stock date and the peg date are null; callers
		 * then offer 0D as an extra candidate.
		 */
		protected boolean checkMakeAllMakeActivity(LocalDateTime startDateTime, 
				LocalDateTime basisPegDateTime, LocalDateTime lpstDateTime) {

			if(startDateTime != null) {
				return false;
			}

			if(basisPegDateTime != null) {
				return false;
			}

			return true;
		}

		/**
		 * Boundaries always include DateTimes.MIN and DateTimes.MAX, and each consecutive pair of
		 * the sorted list becomes one TimeSection, so n boundaries give n-1 blocks: two to four
		 * blocks depending on the dates given.
		 */
		protected List<TimeSection> getBlocks(LocalDateTime pegDateTime,
				LocalDateTime startDateTime, LocalDateTime lpstDateTime) {

			List<LocalDateTime> dateTimes = new ArrayList<>();

			dateTimes.add(DateTimes.MIN);
			dateTimes.add(DateTimes.MAX);

			if(pegDateTime != null) {
				dateTimes.add(pegDateTime);
			}

			if(startDateTime != null) {
				dateTimes.add(startDateTime);
			}

			if(lpstDateTime != null) {
				dateTimes.add(lpstDateTime);
			}

			// Equal dates are not merged, so a peg date equal to the LPST date yields a
			// zero-length block between them.
			Collections.sort(dateTimes);

			// Drop the earliest inner boundary so at most one boundary besides the LPST one remains
			if(dateTimes.size() == 5) {
				dateTimes.remove(1);
			}

			// Also reached after the five-entry drop. With L < S < P, the list [MIN,L,S,P,MAX]
			// loses L, then loses S because P is not the LPST date, leaving blocks [MIN,P] and
			// [P,MAX]. With S < P < L it stops at [MIN,P,L,MAX].
			if(dateTimes.size() == 4) {
				if(!dateTimes.get(dateTimes.size() - 2).equals(lpstDateTime)) {
					dateTimes.remove(1);
				}
			}

			List<TimeSection> blocks = new ArrayList<>();

			Iterator<LocalDateTime> it = dateTimes.iterator();
			// The list always holds at least MIN and MAX, so this first next() always succeeds.
			LocalDateTime prevDateTime = it.next();

			while(it.hasNext()) {

				LocalDateTime currentDate = it.next();

				TimeSection block = new TimeSection(prevDateTime, currentDate);
				blocks.add(block);
				prevDateTime = currentDate;
			}
			return blocks;
		}
		
		/**
		 * Tracks the running peak of stock in date order and offers that single peak.
		 */
		protected SortedSet<Number> getOldStyleItemAvailabilityInformation(Inventory item,
				SortedMap<LocalDateTime, Number> itemProfiles, double requiredQty, boolean plusZero) {

			double number = 0D;
			for(Map.Entry<LocalDateTime, Number> profileEntry: itemProfiles.entrySet()) {

				double value = profileEntry.getValue().doubleValue();

				if(value > number) {
					number = value;
				}

				// Stops at the first date where the running peak reaches requiredQty: values 3, 7,
				// 12, 5 with requiredQty 10 stop at 12.
				if(number >= requiredQty)
					break;

			}
			SortedSet<Number> numberSet = new TreeSet<>();

			// plusZero adds 0D as an extra alternative; a zero peak itself is never added.
			if(plusZero)
				numberSet.add(0D);

			if(number != 0D) {
				numberSet.add(number);
			}
			return numberSet;
		}

		/**
		 * Like getOldStyleItemAvailabilityInformation but limited to dates up to the consumer's
		 * LPST and to the largest peg date, and it keeps the last value seen rather than the peak.
		 */
		protected SortedSet<Number> getOldStyleUntilLPSTItemAvailabilityInformation(Inventory item,
				SortedMap<LocalDateTime, Number> itemProfiles, SortedMap<LocalDateTime, Number> itemPegProfiles,
				ItemConsumer consumer, double requiredQty, boolean plusZero) {
			
			LocalDateTime dueDateTime = consumer.getLpstDateTime();
			LocalDateTime pegMaxDateTime = getDateTimeBasicPeggingInfo(itemPegProfiles, item.getModelManager().getPlanEndDateTime());
			double number = 0D;
			for(Map.Entry<LocalDateTime, Number> profileEntry: itemProfiles.entrySet()) {

				LocalDateTime entryDateTime = profileEntry.getKey();

				// Entries after the largest peg date are skipped but the loop continues, so it
				// ends only at the LPST break, the requiredQty break or the last entry.
				if(pegMaxDateTime != null && pegMaxDateTime.isBefore(entryDateTime)) {
					continue;
				}

				if(entryDateTime.isAfter(dueDateTime)) {
					break;
				}
				// Take stock d1:4, d2:9, d3:6 up to the LPST. With requiredQty 8 the result is 9,
				// since 9 is strictly greater; with requiredQty 10 it is 6, the last value before
				// the LPST.
				number = profileEntry.getValue().doubleValue();
				
				if(number > requiredQty) {
					break;
				}
			}
			
			SortedSet<Number> numberSet = new TreeSet<>();

			if(plusZero)
				numberSet.add(0D);

			if(number != 0D) {
				numberSet.add(number);
			}
			return numberSet;
		}
		
		/**
		 * Two strategies are equal when their class names match after a numeric suffix is
		 * stripped, so an instance counts as equal to any other instance of the same strategy
		 * class.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) return false;
			if (!(obj instanceof InventoryUsingPatternSupplierAbstract))
				return false;
			
			return getClassName().equals(((InventoryUsingPatternSupplierAbstract)obj).getClassName());
		}
			
		// Class name with an anonymous-class suffix ($1, $2, ...) stripped
		private String getClassName() {
			
			String name = this.getClass().getName();
			// Without a '$', lastIndexOf gives -1 and the whole name is tested as the suffix. With
			// one, "a.B$C$1" becomes "a.B$C" while "a.B$C" stays as is.
			int index = name.lastIndexOf('$');
			String splitStr = name.substring(index  + 1);
			if(Numbers.isNumber(splitStr)) {
				name = name.substring(0, index);
			}
			
			return name;
		}
	}

	/**
	 * Splits the timeline at the peg date, at the last stock date by plan start and at the last
	 * stock date by the LPST, then offers each block's peak and end-of-block stock as candidates,
	 * stopping once a peak covers the requirement.
	 */
	public static class BasisDateSupplier extends InventoryUsingPatternSupplierAbstract{

		public BasisDateSupplier() {
			super();
		}
		
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item,
				SortedMap<LocalDateTime, Number> profileInfos,
				SortedMap<LocalDateTime, Number> pegProfileInfos,
				SortedMap<LocalDateTime, Number> unPegProfileInfos,
				ItemConsumer consumer,
				double requiredQty) {

			LocalDateTime lpstDateTime = consumer.getLpstDateTime();
			// The peg date is the peak peg before plan end; the basis date is the last positive
			// stock at or before plan start.
			LocalDateTime pegDateTime = getDateTimeBasicPeggingInfo(pegProfileInfos, item.getModelManager().getPlanEndDateTime());
			LocalDateTime basisDateTime = getDateBasicScheduleStartDate(profileInfos, item.getModelManager().getPlanStartDateTime());
			LocalDateTime basisLpstDateTime = getDateBasicLPST(profileInfos, lpstDateTime);

			// The LPST boundary passed here is the last positive-stock date at or before the LPST,
			// not the LPST itself.
			List<TimeSection> blocks = getBlocks(pegDateTime, basisDateTime, basisLpstDateTime);

			SortedSet<Number> qtySet = new TreeSet<>();
			
			// Take stock S:4, T:6, U:15 with S at plan start, U by the LPST, no peg and
			// requiredQty 10. This gives blocks [MIN,S], [S,U], [U,MAX]. The first adds 4 (peak
			// and end value); the second adds its peak 15 and stops, so the result is {4, 15}.
			for (TimeSection timeSection : blocks) {

				Number maxNumber = getMaxNumber(profileInfos, timeSection.getStartDateTime(), timeSection.getEndDateTime());
				if(maxNumber != null && maxNumber.doubleValue() != 0D) {
					qtySet.add(maxNumber);
				}

				assert maxNumber != null;
				// Once a block's peak exceeds requiredQty, later blocks are skipped and this
				// block's end value is not added.
				if(maxNumber.doubleValue() > requiredQty) {
					break;
				}
				// When the block end is not a profile key, such as DateTimes.MAX, get returns null
				// and nothing is added.
				Number endDateNumber = profileInfos.get(timeSection.getEndDateTime()); 
				
				if(endDateNumber != null && endDateNumber.doubleValue() != 0D) {
					qtySet.add(endDateNumber);
				}
			}

			// 0D is offered only when there is neither stock at plan start nor a peg date.
			if(checkMakeAllMakeActivity(basisDateTime, pegDateTime, lpstDateTime)) {
				qtySet.add(0D);
			}

			return qtySet;
		}
	}

	/**
	 * Offers only the largest candidate of the basis-date strategy, converted to a Double.
	 */
	public static class UsingAllStockSupplier extends BasisDateSupplier{

		public UsingAllStockSupplier() {
			super();
		}
		
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item,
				SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles,
				ItemConsumer consumer, double requiredQty) {

			
			SortedSet<Number> itemAvailabilityInformations = super.getItemAvailabilityInformations(item, itemProfiles, itemPegProfiles,
					itemUnPegProfiles, consumer, requiredQty);
			
			SortedSet<Number> qtySet = new TreeSet<Number>();
			// The parent's set must be non-empty here, since SortedSet.last throws
			// NoSuchElementException on an empty set.
			qtySet.add(itemAvailabilityInformations.last().doubleValue());
			
			return qtySet;
		}
	}

	/**
	 * Running peak up to the first date that covers requiredQty, without a zero alternative.
	 */
	public static class MeetQtySupplier  extends InventoryUsingPatternSupplierAbstract {
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item, SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty) {
			
			return getOldStyleItemAvailabilityInformation(item, itemProfiles, requiredQty, false);
		}
	}

	/**
	 * Same running peak as MeetQtySupplier, with 0D also offered.
	 */
	public static class MeetQtyAddedSupplier  extends InventoryUsingPatternSupplierAbstract {
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item, SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty) {
			
			return getOldStyleItemAvailabilityInformation(item, itemProfiles, requiredQty, true);
		}
	}

	/**
	 * Last stock value up to the LPST and the peak peg date, without a zero alternative.
	 */
	public static class MeetQtyBasedLpstSupplier extends InventoryUsingPatternSupplierAbstract {
		
		public MeetQtyBasedLpstSupplier() {
		}	
		
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item, SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty) {
			
			return getOldStyleUntilLPSTItemAvailabilityInformation(item, itemProfiles, itemPegProfiles, consumer, requiredQty, false);
		}
	}
	
	/**
	 * Same LPST-bounded value as MeetQtyBasedLpstSupplier, with 0D also offered.
	 */
	public static class MeetQtyBasedLpstAddedSupplier extends InventoryUsingPatternSupplierAbstract {
		
		public MeetQtyBasedLpstAddedSupplier() {
		}		
		
		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item, SortedMap<LocalDateTime, Number> itemProfiles,
				SortedMap<LocalDateTime, Number> itemPegProfiles,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty) {
			
			return getOldStyleUntilLPSTItemAvailabilityInformation(item, itemProfiles, itemPegProfiles, consumer, requiredQty, true);
		}
	}

	/**
	 * Offers the first block's peak and end value, then every later non-zero stock level capped at
	 * requiredQty, so each stock level becomes an alternative.
	 */
	public static class EveryStockSupplier extends InventoryUsingPatternSupplierAbstract {

		@Override
		public SortedSet<Number> getItemAvailabilityInformations(Inventory item,
				SortedMap<LocalDateTime, Number> profileInfo,
				SortedMap<LocalDateTime, Number> pegProfileInfo,
				SortedMap<LocalDateTime, Number> itemUnPegProfiles,
				ItemConsumer consumer,
				double requiredQty) {

			LocalDateTime lpstDateTime = consumer.getLpstDateTime();
			LocalDateTime pegDateTime = getDateTimeBasicPeggingInfo(pegProfileInfo, item.getModelManager().getPlanEndDateTime());
			LocalDateTime startDateTime = getDateBasicScheduleStartDate(profileInfo, item.getModelManager().getPlanStartDateTime());
			LocalDateTime basisLpstDateTime = getDateBasicLPST(profileInfo, lpstDateTime);

			// Cuts at the plan start date itself rather than at startDateTime, which here only
			// decides the zero alternative. The consumer must be a Model, or the cast throws
			// ClassCastException.
			List<TimeSection> blocks = getBlocks(pegDateTime, 
					((Model)consumer).getModelManager().getPlanStartDateTime(),
					basisLpstDateTime);

			SortedSet<Number> qtySet = new TreeSet<>();

			// Only the first block is scanned for a peak; dates after it are taken one by one
			// below.
			TimeSection firstBlock = blocks.get(0);

			Number maxNumber = getMaxNumber(profileInfo, firstBlock.getStartDateTime(), firstBlock.getEndDateTime());
			if(maxNumber != null && maxNumber.doubleValue() != 0D) {
				qtySet.add(maxNumber);
			}

			Number endDateNumber = profileInfo.get(firstBlock.getEndDateTime());
			if(endDateNumber != null && endDateNumber.doubleValue() != 0D) {
				qtySet.add(endDateNumber);
			}

			// Every remaining non-zero stock level, capped at the required quantity
			SortedMap<LocalDateTime, Number> remainBlock = profileInfo.tailMap(firstBlock.getEndDateTime());
			for(Map.Entry<LocalDateTime, Number> remainEntry: remainBlock.entrySet()) {
				if(!remainEntry.getValue().equals(0D)) {

					double qty = remainEntry.getValue().doubleValue();
					// Levels 4 and 15 with requiredQty 10 add 4 and 10.
					if(qty > requiredQty)
						qty = requiredQty;

					qtySet.add(qty);
				}
			}

			if(checkMakeAllMakeActivity(startDateTime, pegDateTime, lpstDateTime)) {
				qtySet.add(0D);
			}

			return qtySet;
		}
	}

	/**
	 * Ranks entries by pegging first, then whether they are on time for their LPST, then lower
	 * link priority, then earlier date.
	 */
	public static class PriorityByLPSTDateAltMaterialSupplier extends AltMaterialSupplier {

		final ItemProfileComparator comparator;
		
		public PriorityByLPSTDateAltMaterialSupplier() {
			
			List<String> seq = new ArrayList<>();
			
			seq.add(ItemProfileComparator.COMPARE_PEGGING);
			seq.add(ItemProfileComparator.COMPARE_ON_TIME);			
			seq.add(ItemProfileComparator.COMPARE_PRIORITY);
			seq.add(ItemProfileComparator.COMPARE_DATE);
			comparator = new ItemProfileComparator(seq);			

		}

		@Override
		public Comparator<ItemProfileEntry> getComparator() {
			return comparator;
		}
	}	
	
	/**
	 * Ranks entries by pegging first, then earlier date, then lower link priority.
	 */
	public static class DateAltMaterialSupplier extends AltMaterialSupplier {

		final ItemProfileComparator comparator;
		
		public DateAltMaterialSupplier() {
			
			List<String> seq = new ArrayList<>();
			
			seq.add(ItemProfileComparator.COMPARE_PEGGING);
			seq.add(ItemProfileComparator.COMPARE_DATE);
			seq.add(ItemProfileComparator.COMPARE_PRIORITY);			
			comparator = new ItemProfileComparator(seq);			

		}

		@Override
		public Comparator<ItemProfileEntry> getComparator() {
			return comparator;
		}
	}

	/**
	 * Ranks entries by pegging first, then lower link priority, then earlier date; this is the
	 * starting alternate default.
	 */
	public static class PriorityAltMaterialSupplier extends AltMaterialSupplier {

		final ItemProfileComparator comparator;
		
		public PriorityAltMaterialSupplier() {
			
			List<String> seq = new ArrayList<>();
			
			seq.add(ItemProfileComparator.COMPARE_PEGGING);
			seq.add(ItemProfileComparator.COMPARE_PRIORITY);
			seq.add(ItemProfileComparator.COMPARE_DATE);			
			comparator = new ItemProfileComparator(seq);			

		}

		@Override
		public Comparator<ItemProfileEntry> getComparator() {
			return comparator;
		}
	}

	
	/**
	 * Replaces the single-item path: dated stock of all items is sorted by the subclass comparator
	 * and the required quantity is split across items, pegged stock first. The result is returned
	 * as one usage map.
	 */
	public static abstract class AltMaterialSupplier extends InventoryUsingPatternSupplierAbstract implements ItemAlternateUsingPatternSupplier{
		
		public abstract Comparator<ItemProfileEntry> getComparator();
		
		/**
		 * Need left for item = qty minus other items' allocations minus the whole pegged total, or
		 * 0 when the others already reach qty. With qty 10, others 4 and peg 3 it gives 3; the
		 * result can be negative, which stops allocation.
		 */
		private double calculateRequiredQty(Inventory item, Map<Inventory, Number> peg, Map<Inventory, Number> result, double qty) {

			double pegTotal = totalButMe(null, peg);
			double totalButMe = totalButMe(item, result);
			
			if(qty > totalButMe) {
				return qty - totalButMe - pegTotal;
			}
			
			return 0;
		}

		/**
		 * Sums every value except the one keyed by item; a null item excludes nothing, and null
		 * values count as 0.
		 */
		private double totalButMe(Inventory item, Map<Inventory, Number> result) {
			
			double total = 0;
			for (Map.Entry<Inventory, Number> entry : result.entrySet()) {
				
				Number qty = entry.getValue();
				
				if(item != null && item.equals(entry.getKey())) {
					continue;
				}
				
				total += qty == null ? 0D : qty.doubleValue();
			}
			
			return total;
		}

		@Override
		public Collection<Map<Inventory, Number>> getItemsAvailabilityInformations(Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemPegProfiles,
				Map<Inventory, SortedMap<LocalDateTime, Number>> itemUnPegProfiles, ItemConsumer consumer,
				double requiredQty, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions) {
			
			// Keyed with ItemLinkPriorityComparator, so key order and key identity follow that
			// comparator.
			Map<Inventory, Number> patterns = new TreeMap<>(new InventoryInspectorAbstract.ItemLinkPriorityComparator(consumer, itemConsumptions));
			
			SortedSet<ItemProfileEntry> peggedProfiles = getProfileEntries(itemPegProfiles, consumer, true, itemConsumptions);
			SortedSet<ItemProfileEntry> unPeggedProfiles = getProfileEntries(itemUnPegProfiles, consumer, false, itemConsumptions);
			
			// Pegged stock is allocated against an empty prior result; the unpegged pass then
			// receives the pegged allocations, so its need is reduced by their total.
			Map<Inventory, Number> peggedResult = getUsageResult(consumer, requiredQty, peggedProfiles, new HashMap<Inventory, Number>(), itemConsumptions);
			Map<Inventory, Number> unpeggedProfile = getUsageResult(consumer, requiredQty, unPeggedProfiles, peggedResult, itemConsumptions);
			
			// For an item present in both results, the unpegged quantity is added to the pegged one.
			patterns.putAll(getResult(peggedResult));
			for (Map.Entry<Inventory, Number> entry : getResult(unpeggedProfile).entrySet()) {
				patterns.merge(entry.getKey(), entry.getValue(), (a, b) -> a.doubleValue() + b.doubleValue());
			}

			// A single map, that is one usage alternative; the caller then adds 0D for items that
			// got nothing.
			Set<Map<Inventory, Number>> result = new HashSet<>();
			result.add(patterns);
			return result;
		}
		
		/**
		 * Copies into a HashMap keyed by equals and hashCode, summing the values of any keys that
		 * collide there.
		 */
		private Map<Inventory, Number> getResult(Map<Inventory, Number> unpeggedProfile) {
			
			Map<Inventory, Number> result = new HashMap<>();
			
			for (Map.Entry<Inventory, Number> entry : unpeggedProfile.entrySet()) {
				
				Number qty = result.get(entry.getKey());
				
				if(qty == null) {
					result.put(entry.getKey(), entry.getValue());
					continue;
				}
				
				result.put(entry.getKey(), entry.getValue().doubleValue() + qty.doubleValue());
			}
			
			return result;
		}

		/**
		 * Walks entries in comparator order, giving each item at most what is still needed and at
		 * most its converted stock, and returns the allocations converted back through
		 * getRequiredQuantity.
		 */
		private Map<Inventory, Number> getUsageResult(ItemConsumer consumer, double requiredQty,
				SortedSet<ItemProfileEntry> profiles, Map<Inventory, Number> peggedResult, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions) {
			
			Map<Inventory, Number> unpeggedProfile = new TreeMap<>(new InventoryInspectorAbstract.ItemLinkPriorityComparator(consumer, itemConsumptions));
			
			for (ItemProfileEntry entry : profiles) {
				Inventory item = entry.getInventory();
				
				// Converts the entry's stock through itemConsumptions before it is compared with
				// the need.
				double useQty = itemConsumptions.getSupplyingQuantity(item, entry.getQty().doubleValue());

				double requiredQtyForMe = calculateRequiredQty(item, peggedResult, unpeggedProfile, requiredQty);
				
				// Because entries are sorted, allocation stops at the first entry once the need is
				// covered, and later entries are never looked at.
				if(requiredQtyForMe <= 0) {
					break;
				}
				
				Number itemQtyNumber = unpeggedProfile.get(entry.getInventory());
				
				if(itemQtyNumber == null) {
					itemQtyNumber = 0D;
				}
				
				// An item's allocation is replaced, not added to. With requiredQty 10, no peg and
				// supplying quantities equal to stock, A@d1:4 then B@d2:8 give A 4 and B 6.
				if(itemQtyNumber.doubleValue() < useQty) {
					unpeggedProfile.put(entry.getInventory(), Math.min(requiredQtyForMe, useQty));
				}
			}
			
			Map<Inventory, Number> result = new TreeMap<>(new InventoryInspectorAbstract.ItemLinkPriorityComparator(consumer, itemConsumptions));
			
			for (Map.Entry<Inventory, Number> entry : unpeggedProfile.entrySet()) {
				Inventory item = entry.getKey();
				
				// Allocations are converted back through getRequiredQuantity before being
				// returned.
				result.put(item, 
						itemConsumptions.getRequiredQuantity(item, entry.getValue().doubleValue()));
			}
			
			return result;
			
		}

		private SortedSet<ItemProfileEntry> getProfileEntries(Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfiles, ItemConsumer consumer,
				boolean isPegged, ProviderGeneratorAbstract.ItemConsumptions itemConsumingRate) {
			
			LocalDateTime lpstDateTime = consumer.getLpstDateTime();
			LocalDateTime scheduleEndDateTime = ((Model)consumer).getModelManager().getPlanEndDateTime();
			
			// The comparator comes from the subclass; entries it ranks equal are stored only once
			// in the TreeSet.
			SortedSet<ItemProfileEntry> profileEntries = new TreeSet<>(getComparator());
			
			for (Map.Entry<Inventory, SortedMap<LocalDateTime, Number>> entry : itemProfiles.entrySet()) {
				Inventory item = entry.getKey();
				
				// Priority is read once per item and copied into each of its entries.
				long priority = itemConsumingRate.getPriority(item);
				
				for (Map.Entry<LocalDateTime, Number> valueEntry : entry.getValue().entrySet()) {
					LocalDateTime dateTime = valueEntry.getKey();
					
					// Entries at the plan end date are skipped, as are null or non-positive
					// quantities below.
					if(dateTime.equals(scheduleEndDateTime)) {
						continue;
					}
					
					Number qtyNumber = valueEntry.getValue();
					
					double qty = qtyNumber == null ? 0D : qtyNumber.doubleValue();
					
					if(qty > 0) {
						profileEntries.add(new ItemProfileEntry(item, dateTime, qty, lpstDateTime, isPegged, consumer, priority));
					}
				}
			}
			return profileEntries;
		}
	}

	/**
	 * One dated stock level of one item, carrying what the comparators need; all fields except
	 * linkPriority are fixed at construction.
	 */
	public static class ItemProfileEntry {

		private final Inventory inventory;
		private final LocalDateTime dateTime;
		private final Number qty;
		private final LocalDateTime lpstDateTime;
		private final boolean isPegged;
		private final ItemConsumer consumer;

		private long linkPriority;

		public ItemProfileEntry(Inventory inventory, LocalDateTime dateTime, Number qty, LocalDateTime lpstDateTime,
				boolean isPegged, ItemConsumer consumer, long priority) {
			this.inventory = inventory;
			this.dateTime = dateTime;
			this.qty = qty;
			this.lpstDateTime = lpstDateTime;
			this.isPegged = isPegged;
			this.consumer = consumer;
			this.linkPriority = priority;
		}

		/**
		 * Unboxes the Integer, so null throws NullPointerException. Changing the priority of an
		 * entry already in a sorted set does not reorder that set.
		 */
		public void setLinkPriority(Integer linkPriority) {
			this.linkPriority = linkPriority;
		}

		public boolean isPegged() {
			return isPegged;
		}

		@Override
		public String toString() {
			return "ItemProfileEntry [item=" + inventory + ", dateTime=" + dateTime + ", qty=" + qty + ", lpstDateTime="
					+ lpstDateTime + ", isPegged=" + isPegged + ", consumer=" + consumer + ", linkPriority="
					+ linkPriority + "]";
		}

		public Inventory getInventory() {
			return inventory;
		}

		public LocalDateTime getDateTime() {
			return dateTime;
		}

		public Number getQty() {
			return qty;
		}

		public LocalDateTime getLpstDateTime() {
			return lpstDateTime;
		}

		public ItemConsumer getConsumer() {
			return consumer;
		}

		public long getLinkPriority() {
			return linkPriority;
		}
	}
	
	/**
	 * Applies the named criteria in list order and returns the first non-zero result; unknown
	 * names are ignored, and inventory code decides any remaining tie.
	 */
	public static class ItemProfileComparator implements Comparator<ItemProfileEntry>{

		public static final String COMPARE_PEGGING = "COMPARE_PEGGING";
		public static final String COMPARE_ON_TIME = "COMPARE_ON_TIME";
		public static final String COMPARE_DATE = "COMPARE_DATE";
		public static final String COMPARE_PRIORITY = "COMPARE_PRIORITY";

		private final List<String> seq;
		
		public ItemProfileComparator(List<String> seq) {
			this.seq = seq;
		}

		@Override
		public int compare(ItemProfileEntry o1, ItemProfileEntry o2) {

			for (String seqItem : seq) {
				if(COMPARE_PEGGING.equals(seqItem)) {
					int compare = comparePegging(o1, o2);
					if(compare != 0) {
						return compare;
					}
				} else if(COMPARE_ON_TIME.equals(seqItem)) {
					int compare = compareOnTime(o1, o2);
					if(compare != 0) {
						return compare;
					}
				} else if(COMPARE_PRIORITY.equals(seqItem)) {
					int compare = comparePriority(o1, o2);
					if(compare != 0) {
						return compare;
					}
				} else if(COMPARE_DATE.equals(seqItem)) {
					int compare = compareDate(o1, o2);
					if(compare != 0) {
						return compare;
					}
				}					

			}
			
			return compareLast(o1, o2);
		}
		
		/**
		 * Pegged entries sort before unpegged ones; two of the same kind tie.
		 */
		private int comparePegging(ItemProfileEntry o1, ItemProfileEntry o2) {

			boolean p1 = o1.isPegged();
			boolean p2 = o2.isPegged();

			if(p1 && !p2) {
				return -1;
			} else {
				if(!p1 && p2) {
					return 1;
				} 
			}

			return 0;
		}
		
		/**
		 * An entry is on time when its date is not after its own LPST. On-time entries sort first,
		 * and two on-time or two late entries tie.
		 */
		private int compareOnTime(ItemProfileEntry o1, ItemProfileEntry o2) {

			LocalDateTime d1 = o1.getDateTime();
			LocalDateTime d2 = o2.getDateTime();

			LocalDateTime ld1 = o1.getLpstDateTime();
			LocalDateTime ld2 = o2.getLpstDateTime();
			
			if(!d1.isAfter(ld1) && d2.isAfter(ld2)) {
				return -1;
			} else {
				if(d1.isAfter(ld1) && !d2.isAfter(ld2)) {
					return 1;
				} 
			}
			
			return 0;
		}
		
		private int compareDate(ItemProfileEntry o1, ItemProfileEntry o2) {

			LocalDateTime d1 = o1.getDateTime();
			LocalDateTime d2 = o2.getDateTime();

			return d1.compareTo(d2);
		}
		
		/**
		 * Lower link priority values sort first.
		 */
		private int comparePriority(ItemProfileEntry o1, ItemProfileEntry o2) {
			return Long.compare(o1.getLinkPriority(), o2.getLinkPriority());
		}
		
		/**
		 * Final tie-break by inventory code, so entries of two items with the same code that tie
		 * on every other criterion are kept by a TreeSet as one.
		 */
		private int compareLast(ItemProfileEntry o1, ItemProfileEntry o2) {

			return o1.getInventory().getCode().compareTo(o2.getInventory().getCode());
		}

		
	}
	
}
