/*
 * Turns the supply effectors of one inventory, as seen by one item consumer, into running supply
 * totals over time and answers when a given quantity becomes available.
 * StockProperDateTimeFinder.define first records the latest pegged and general stock dates, and
 * getEffectorComparator supplies an ordering that puts pegged stocks first, then sorts by cutoff
 * line, then puts finite before soft infinite stocks, then sorts by stock code. findProperDate
 * shifts each effector's date, and getCutoffLine ends accumulation after an infinite stock.
 * makeDateQtyHolder fills cumulativeQty only until the consuming quantity is exceeded, while
 * makeProfiles fills the all, pegged and unpegged profiles; each structure is built once and then
 * kept. union and intersection merge several supplies by taking the maximum or minimum running
 * total at every date.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.CumulativeQuantity;
import com.telnorio.t3series.fp.util.DateTimes;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ItemSupplyGeneral extends ItemSupplyAbstract<ItemSupplyGeneral> {

	private static final long serialVersionUID = 4813797345345515714L;

	/**
	 * Null until makeDateQtyHolder or setCumulativeQuantity fills it; once non-null,
	 * makeDateQtyHolder leaves it as it is.
	 */
	private CumulativeQuantity cumulativeQty = null;
	/**
	 * Running total of all accumulated effector quantities keyed by adjusted date; null means not
	 * built yet, while an empty map means built with no effectors, which getItemUsingQuantity
	 * reports as zero use.
	 */
	private SortedMap<LocalDateTime, Number> allProfile = null;
	/**
	 * Running total over pegged stocks only, built in the same pass as allProfile.
	 */
	private SortedMap<LocalDateTime, Number> peggingProfile = null;
	/**
	 * Running total over stocks not assigned to the consumer's work order.
	 */
	private SortedMap<LocalDateTime, Number> unpeggingProfile = null;
	
	/**
	 * Shared by the comparator and both builders so that sorting and accumulation use the same
	 * shifted dates; define must run on the effectors before its dates are read.
	 */
	StockProperDateTimeFinder properDateTimeFinder = new StockProperDateTimeFinder();
	
	public ItemSupplyGeneral(Inventory inventory, ItemConsumer itemConsumer) {
		this(inventory, itemConsumer, null);
	}
	
	public ItemSupplyGeneral(Inventory inventory, ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {
		super(inventory.getCode() + "_GENERAL_SUPPLY", inventory, itemConsumer, extraEffectors);
	}
	
	/**
	 * 주어진 부모 Node 기준으로 ItemSupply 에 영향을 미치는 Effector 들의 reservedQty 가 정의된 분포 리스트를 만들기 위해 Effector 들을 정렬한다.
	 */
	private void initItemSupplyDatesByQty() {
		// The consumer's demand for this inventory, which is the threshold for reusing the cached
		// totals.
		double neededQty = this.getItemConsumer().getConsumingQty(this.getInventory());
		
		if(cumulativeQty != null && cumulativeQty.getEndingQuantity() >= neededQty) {
			return;
		}
		
		// Effectors are gathered and sorted only once; define runs before sorting because the
		// comparator reads the finder's dates.
		if (this.sortedEffectors == null) {
			Map<ItemSupplyEffector, EffectorValues> effectors = getUsableEffectors(this.getItemConsumer());
			properDateTimeFinder.define(effectors);
			this.sortedEffectors = getSortedEffectors(effectors); 
		}
		
		// Does nothing if cumulativeQty already exists, so the cached totals stay as they were
		// built.
		makeDateQtyHolder(this.sortedEffectors);
	}
	
	private void initProfiles() {
		if(allProfile != null) {
			return;
		}
		
		if (this.sortedEffectors == null) {
			Map<ItemSupplyEffector, EffectorValues> effectors = getUsableEffectors(this.getItemConsumer());
			properDateTimeFinder.define(effectors);
			this.sortedEffectors = getSortedEffectors(effectors); 
		}
		
		// Builds all three profiles over the full sorted effector list, with no demand threshold.
		makeProfiles(sortedEffectors);
	}
	
	@Override
	protected Comparator<ItemSupplyEffector> getEffectorComparator() {
		// Uses the same finder instance, so the order matches the dates used later in
		// accumulation.
		return new GeneralItemSupplyEffectorComparator(properDateTimeFinder);
	}
	
	@Override
	protected Map<ItemSupplyEffector, EffectorValues> getSortedEffectors(Map<ItemSupplyEffector, EffectorValues> effectors) {
		// Redefines the finder's dates from exactly the map being sorted, so the comparator sees
		// dates from this input.
		properDateTimeFinder.define(effectors);
		
		return super.getSortedEffectors(effectors);
	}
	/**
	 * Effector 들에 정의된 EffectorValues 에 따라 Profile 을 만든다.
	 * Infinite Stock 의 경계선 이후의 Effector 들은 누적하지 않는다.
	 */
	private void makeProfiles(Map<ItemSupplyEffector, EffectorValues> sortedEffectors) {
		
		// Builds only once; a non-null allProfile also means the other two profiles are already
		// set.
		if(allProfile != null || sortedEffectors == null) return;
		
		allProfile = new TreeMap<LocalDateTime, Number>();
		peggingProfile = new TreeMap<LocalDateTime, Number>();
		unpeggingProfile = new TreeMap<LocalDateTime, Number>();
		
		// An empty input leaves three empty maps, which still counts as built.
		if(sortedEffectors.isEmpty()) {
			return;
		}
		
		double accumulatedQuantity = 0D;
		double accumulatedPeggingQuantity = 0D;
		double accumulatedUnPeggingQuantity = 0D;
		
		// Starts at the maximum, so no effector is cut until an infinite stock sets a real
		// boundary.
		LocalDateTime cutOffLine = DateTimes.MAX;
		
		for (Entry<ItemSupplyEffector, EffectorValues> eachEntry : sortedEffectors.entrySet()) {
			ItemSupplyEffector effector = eachEntry.getKey();
			
			Stock effectorStock = effector.getStock();
			if (effectorStock == null) continue;
			
			checkHasInfiniteSupply(effectorStock);
			
			LocalDateTime properDateTime = properDateTimeFinder.findProperDate(effectorStock, effector.getDateTime(), itemConsumer, inventory);
			
			if (properDateTime == null) {
				continue;
			}
			
			// Because effectors come sorted, the first one whose adjusted date reaches the cutoff
			// ends the loop. For example, an unpegged general infinite stock at 10:00 with
			// lastGeneralDueStockDate at 12:00 sets the cutoff to 12:00, so a later effector at
			// 11:00 still counts but one at 12:00 stops the loop.
			if(!properDateTime.isBefore(cutOffLine)) break;
				
			EffectorValues effectorValues = eachEntry.getValue();
			double effectiveQty = effectorValues.getQuantity();
			
			// The infinite effector itself is still accumulated with its recorded quantity; only
			// effectors after it are cut.
			if (effectorStock.isInfinite()) {
				cutOffLine = properDateTimeFinder.getCutoffLine(effectorStock, properDateTime);
			}
			
			accumulatedQuantity = accumulate(accumulatedQuantity, effectiveQty);
			
			// A later effector on the same date overwrites the entry with the larger total, so
			// each date keeps its final running total.
			allProfile.put(properDateTime, accumulatedQuantity);
			
			// Each effector goes into exactly one of the pegged or unpegged totals, depending on
			// whether its stock is assigned to the consumer's work order.
			if (effectorStock.isAssigned(itemConsumer.getWorkOrder())) {
				accumulatedPeggingQuantity = accumulate(accumulatedPeggingQuantity, effectiveQty);
				
				peggingProfile.put(properDateTime, accumulatedPeggingQuantity);		
			}
			else {
				accumulatedUnPeggingQuantity = accumulate(accumulatedUnPeggingQuantity, effectiveQty);

				unpeggingProfile.put(properDateTime, accumulatedUnPeggingQuantity);
			}
			
		}
		
	}
	
	@Override
	void compose(Map<ItemSupplyEffector, EffectorValues> validEffectors) {
		makeDateQtyHolder(validEffectors);
		makeProfiles(validEffectors);
	}
	/**
	 * Effector 들에 정의된 EffectorValues 에 따라 누적된 수량과 해당 수량이 도달하는 날자 정보를 홀딩값에 컴파운딩 해준다.
	 * Infinite Stock 의 경계선 이후의 Effector 들은 누적하지 않고, 필요 수량을 넘으면 중단한다.
	 */
	private void makeDateQtyHolder(Map<ItemSupplyEffector, EffectorValues> sortedEffectors) {
		
		// Builds once; later calls keep the first result even if demand grows.
		if(cumulativeQty != null || sortedEffectors == null) return;
		
		cumulativeQty = new CumulativeQuantity();
		
		if(sortedEffectors.isEmpty()) {
			return;
		}
		
		double accumulatedQuantity = 0D;
		LocalDateTime cutOffLine = DateTimes.MAX;
		double neededQty = this.getItemConsumer().getConsumingQty(this.getInventory());
		
		for (Entry<ItemSupplyEffector, EffectorValues> eachEntry : sortedEffectors.entrySet()) {
			ItemSupplyEffector effector = eachEntry.getKey();
			
			Stock effectorStock = effector.getStock();
			if (effectorStock == null) continue;
			
			checkHasInfiniteSupply(effectorStock);
			
			LocalDateTime properDateTime = properDateTimeFinder.findProperDate(effectorStock, effector.getDateTime(), itemConsumer, inventory);
			
			if (properDateTime == null) {
				continue;
			}
			
			if(!properDateTime.isBefore(cutOffLine)) break;
				
			double applyQty;
			
			// An infinite stock records Double.MAX_VALUE at its date, so any demand is met from
			// there, but it leaves accumulatedQuantity and so the ending quantity unchanged.
			if(effectorStock.isInfinite()) {
				cutOffLine = properDateTimeFinder.getCutoffLine(effectorStock, properDateTime);
				applyQty = Double.MAX_VALUE;
			} else {
				EffectorValues effectorValues = eachEntry.getValue();
				double effectiveQty = effectorValues.getQuantity();
				
				double usedQuantity = effectorStock.getUsedQuantity(); 
				double quantity = effectorStock.getQuantity();
				// Recorded value 0 holds the stock quantity and value 1 holds the used quantity at
				// recording time; if either has changed since, the effective quantity is
				// recomputed from the effector.
				if(effectorValues.getRecordedValue(1) != usedQuantity || effectorValues.getRecordedValue(0) != quantity) {
					effectiveQty = getEffectiveQuantity(effector);
				}
				
				accumulatedQuantity = accumulate(accumulatedQuantity, effectiveQty);
				applyQty = accumulatedQuantity;
			}
			
			cumulativeQty.addAccumulatedQty(properDateTime, applyQty);

			/**
			 * 가장 최근의 누적량 저장.
			 * 현재까지의 Effector 에 대해서 Effective Qty 계산 후 누적 처리하고,
			 * 최종 Effector 까지 누적되지 않을 것에 대해 EndingQuantity 를 이 값을 통해 계산함. 그래서 이것을 계속 갱신해주는 것임. 
			 */
			cumulativeQty.setEndingQuantity(accumulatedQuantity);

			
			// Stops once the total strictly exceeds demand. With demand 10 and effectors of 4, 5
			// and 3, the totals are 4, 9 and 12, so the loop ends after the third effector with an
			// ending quantity of 12; a total of exactly 10 would continue.
			if(accumulatedQuantity > neededQty) return;
		}
	}
	/**
	 * Effector 의 정렬 기준에 쓰이는 비교 클래스, 
	 * 타 Stock 에 속한 Soft Infinite Effector 들과의 비교 시에는 타 Stock 들의 Infinite 경계선을 비교 기준으로 사용함
	 */
	class GeneralItemSupplyEffectorComparator implements Comparator<ItemSupplyEffector>, Serializable{
		
		private static final long serialVersionUID = 1177962153043436389L;
		private final StockProperDateTimeFinder properDateFinder ;
		
		public GeneralItemSupplyEffectorComparator(StockProperDateTimeFinder properDateFinder) {
			this.properDateFinder =  properDateFinder;
		}

		@Override
		public int compare(ItemSupplyEffector o1, ItemSupplyEffector o2) {

			Stock effectorStock1 = o1.getStock();
			Stock effectorStock2 = o2.getStock();

			// A missing stock on either side compares as equal.
			if(effectorStock1 == null || effectorStock2 == null) return 0;
			
			boolean isPeggedStock1 = effectorStock1.isAssigned(itemConsumer.getWorkOrder());
			boolean isPeggedStock2 = effectorStock2.isAssigned(itemConsumer.getWorkOrder());
			
			// Pegged stocks sort before unpegged ones regardless of date.
			if(isPeggedStock1 && !isPeggedStock2) return -1;
			if(!isPeggedStock1 && isPeggedStock2) return 1;
			
			LocalDateTime properDateTime1 = properDateFinder.findProperDate(effectorStock1, o1.getDateTime(), itemConsumer, inventory);
			LocalDateTime properDateTime2 = properDateFinder.findProperDate(effectorStock2, o2.getDateTime(), itemConsumer, inventory);
			
			// For stocks other than general infinite, the cutoff is just the adjusted date, so
			// finite stocks are ordered by when they become usable.
			LocalDateTime cutoffLine1 = properDateFinder.getCutoffLine(effectorStock1, properDateTime1);
			LocalDateTime cutoffLine2 = properDateFinder.getCutoffLine(effectorStock2, properDateTime2);
			
			int compare = cutoffLine1.compareTo(cutoffLine2);
			if(compare != 0) return compare;

			// Soft infinite means infinite but not hard infinite; on an equal cutoff these sort
			// after the other stocks.
			boolean infinite1 = effectorStock1.isInfinite() && !effectorStock1.isHardInfinite();
			boolean infinite2 = effectorStock2.isInfinite() && !effectorStock2.isHardInfinite();
			
			if(!infinite1 && infinite2) return -1;
			if(infinite1 && !infinite2) return 1;
			
			// The stock code breaks remaining ties, so the order does not depend on the input
			// order.
			return effectorStock1.getCode().compareTo(effectorStock2.getCode());
		}
		
	}
	
	/**
	 * Stock 별로 적절한 Datetime 을 찾는 클래스. Profile 정렬 시 사용한다.
	 */
	class StockProperDateTimeFinder implements Serializable {
		/**
		 * Latest date of any pegged effector.
		 */
		LocalDateTime lastPeggingStockDate;
		/**
		 * Latest pegged effector date that is not after the consumer's LPST date.
		 */
		LocalDateTime lastPeggingDueStockDate;
		/**
		 * Latest date of any finite stock effector, pegged or not.
		 */
		LocalDateTime lastGeneralStockDate;
		/**
		 * Latest finite stock effector date that is not after the consumer's LPST date.
		 */
		LocalDateTime lastGeneralDueStockDate;
		
		public StockProperDateTimeFinder() {}
		
		public void define(Map<ItemSupplyEffector, EffectorValues> effects) {
			LocalDateTime[] findEachDateTimes = findEachDateTimes(effects);
			
			// The array order is fixed by findEachDateTimes: pegged, pegged due, general, general
			// due.
			this.lastPeggingStockDate = findEachDateTimes[0];
			this.lastPeggingDueStockDate = findEachDateTimes[1];
			this.lastGeneralStockDate = findEachDateTimes[2];
			this.lastGeneralDueStockDate = findEachDateTimes[3];
		}
		
		public LocalDateTime getCutoffLine(Stock stock, LocalDateTime properDateTime) {
			// A general infinite stock stretches its boundary to the last due date of its own
			// group (pegged or general), so due-date stock of that group still accumulates before
			// the cut.
			if(stock.isGeneralInfinite()) {
				boolean isPeggedStock = stock.isAssigned(getItemConsumer().getWorkOrder());
				if(isPeggedStock) {
					return DateTimes.max(this.lastPeggingDueStockDate, properDateTime);
				} else {
					return DateTimes.max(this.lastGeneralDueStockDate, properDateTime);
				}
			} else {
				return properDateTime;
			}
		}
		
		public LocalDateTime findProperDate(Stock stock, LocalDateTime effectDateTime, ItemConsumer consumer, Inventory inventory) {
			LocalDateTime properDateTime = effectDateTime;
			
			// Infinite stocks wait for other stocks. An unpegged general infinite stock waits for
			// all pegged stock. A wait infinite stock waits for pegged stock, and also for finite
			// stock when unpegged. A due wait infinite stock uses the due-date variants in the
			// same way.
			if(stock.isInfinite()) {
				
				boolean isPeggedStock = stock.isAssigned(getItemConsumer().getWorkOrder());
				
				if(stock.isGeneralInfinite()) {
					if (!isPeggedStock) {
						properDateTime = DateTimes.max(effectDateTime, this.lastPeggingStockDate);
					}
				}
				else if(stock.isWaitInfinite()) {
					if(isPeggedStock) {
						properDateTime = DateTimes.max(effectDateTime, this.lastPeggingStockDate);
					} else {
						properDateTime = DateTimes.max(effectDateTime, this.lastPeggingStockDate, this.lastGeneralStockDate);
					}
				}
				else if(stock.isDueWaitInfinite()) {
					if(isPeggedStock) {
						properDateTime = DateTimes.max(effectDateTime, this.lastPeggingDueStockDate);
					} else {
						properDateTime = DateTimes.max(effectDateTime, this.lastPeggingStockDate, this.lastGeneralDueStockDate);
					}
				}
				
			} else if (this.lastPeggingStockDate != DateTimes.MIN){
				if(!stock.isAssigned(getItemConsumer().getWorkOrder())) {
					properDateTime = DateTimes.max(effectDateTime, this.lastPeggingStockDate);
				}
			}
			
			return properDateTime;
		}
		
		private LocalDateTime[] findEachDateTimes(Map<ItemSupplyEffector, EffectorValues> effectors) {
			LocalDateTime peggingDate = DateTimes.MIN;
			LocalDateTime dueDatePeggingDate = DateTimes.MIN;
			LocalDateTime lastGeneralStockDate = DateTimes.MIN ;
			LocalDateTime lastGeneralDueStockDate = DateTimes.MIN;
			
			LocalDateTime lsptDate = itemConsumer.getLpstDateTime();
			boolean existInfinitePeggingStock = false;
			
			for(Entry<ItemSupplyEffector, EffectorValues> eachEntry : effectors.entrySet()) {
				ItemSupplyEffector effector = eachEntry.getKey();
				Stock stock = effector.getStock();
				
				if(stock == null) continue;
				
				LocalDateTime dateTime = effector.getDateTime();
				
				// Finite stocks feed the general dates whether pegged or not; the due variant only
				// takes dates at or before the LPST date.
				if(!stock.isInfinite()) {
					if(dateTime.isAfter(lastGeneralStockDate)) {
						lastGeneralStockDate = dateTime;
					}
					if(!dateTime.isAfter(lsptDate) && dateTime.isAfter(lastGeneralDueStockDate)) {
						lastGeneralDueStockDate = dateTime;
					}
				}
				
				if(stock.isAssigned(itemConsumer.getWorkOrder())) {
					if(stock.isInfinite()) {
						// Only the first pegged infinite effector in iteration order contributes
						// dates; later ones are skipped.
						if(existInfinitePeggingStock) continue;
						existInfinitePeggingStock = true;
					}
					if(!dateTime.isAfter(lsptDate) && dateTime.isAfter(dueDatePeggingDate)) {
						dueDatePeggingDate = dateTime;
					}
					if(dateTime.isAfter(peggingDate)) {
						peggingDate = dateTime;
					}
				}
			}
			
			return new LocalDateTime[] {peggingDate, dueDatePeggingDate, lastGeneralStockDate, lastGeneralDueStockDate};
		}
		
	}
	
	/**
	 * Sum 하는 qty 에 Max 값이 있을 경우 더해주다가 계산 결과가 Max 값을 초과할 수 있는 상황이면 Max 값으로 리턴해줌.
	 */
	private double accumulate(double accumulatedQuantity,
			double effectiveQty) {
		// Checks headroom before adding, so the sum cannot overflow. With an accumulated value of
		// MAX minus 5 and an addition of 5, the result is MAX, and once the total reaches MAX,
		// further non-negative additions keep it there.
		if(Double.MAX_VALUE - accumulatedQuantity <= effectiveQty) {
			return Double.MAX_VALUE;
		}
		
		return accumulatedQuantity + effectiveQty;
	}

	@Override
	public SortedMap<LocalDateTime, Number> getProfiles(double adjustor) {
		// Builds the profiles on first use.
		initProfiles();
		
		return getProfilesLocal(allProfile, adjustor);
	}

	@Override
	public SortedMap<LocalDateTime, Number> getPegProfiles(double adjustor) {
		initProfiles();
		
		return getProfilesLocal(peggingProfile, adjustor);
	}
	
	@Override
	public SortedMap<LocalDateTime, Number> getUnPegProfiles(double adjustor) {
		initProfiles();
		
		return getProfilesLocal(unpeggingProfile, adjustor);
	}
	
	private SortedMap<LocalDateTime, Number> getProfilesLocal(SortedMap<LocalDateTime, Number> profile, double adjustor) {
		
		// With a zero adjustor the cached map itself is returned, not a copy; any other value
		// yields a fresh shifted map.
		if(adjustor == 0) return profile;
		
		SortedMap<LocalDateTime, Number> result = new TreeMap<LocalDateTime, Number>();
		
		for(Entry<LocalDateTime, Number> entry : profile.entrySet()) {
			// Shifts every total by the adjustor; for example, 7 with an adjustor of -2 becomes 5.
			result.put(entry.getKey(), entry.getValue().doubleValue() + adjustor);
		}
		
		return result;
	}
	/**
	 * 해당 Supply 에 특정 수량을 받기 위한 시간 들(TimeSecionLists)를 만든다.
	 * 
	 * Inventory 의 ItemSupporter TimeSections 도 결과에 포함된다.
	 */
	@Override
	public TimeSectionLists getTimeSections(double qty) {

		// Demand of zero or less is met at every time.
		if (qty <= 0)
			return TimeSectionLists.makeUniversalSet();

		initItemSupplyDatesByQty();
		
		LocalDateTime availableDateTime = this.cumulativeQty.getAvailableDateTime(qty);
		
		TimeSectionLists resultTimeSectionLists;
		
		// With an available date, the result is the window from that date to the plan end, merged
		// with the inventory supporter's sections; otherwise it is a clone of the supporter's
		// sections only.
		if (availableDateTime != null) {
			resultTimeSectionLists = new TimeSectionLists(new TimeSection(availableDateTime, this.getModelManager().getPlanEndDateTime()));
			resultTimeSectionLists.union(this.getInventory().getItemSupporter().getTimeSections());
		} else {
			resultTimeSectionLists = this.getInventory().getItemSupporter().getTimeSections().clone();
		}
		
		return resultTimeSectionLists;
	}

	/**
	 * 총 피깅 수량과 총 언피깅 수량을 구한다.
	 */
	@Override
	public Double[] getItemUsingQuantity(ItemUsingTrace tracer) {
		
		// Only a built but empty profile short-circuits to zero pegged and zero unpegged quantity;
		// an unbuilt profile defers to the work order.
		if (allProfile != null && allProfile.isEmpty()) return new Double[] {Double.valueOf(0), Double.valueOf(0)};
		
		return this.itemConsumer.getWorkOrder().getItemUsingQuantity(this.inventory, tracer);
	}

	private SortedMap<LocalDateTime, Number> getAllProfile() {
		return allProfile;
	}

	private SortedMap<LocalDateTime, Number> getPeggingProfile() {
		return peggingProfile;
	}

	private SortedMap<LocalDateTime, Number> getUnpeggingProfile() {
		return unpeggingProfile;
	}

	@Override
	ItemSupplyAbstract<?> union(List<ItemSupplyAbstract<?>> itemSupplies) {
		// The new supply receives all four structures already set, so its own builders later leave
		// them as they are. Every entry in itemSupplies must be an ItemSupplyGeneral, because they
		// are cast.
		ItemSupplyGeneral resultItemSupply = new ItemSupplyGeneral(inventory, itemConsumer);

		resultItemSupply.setAllProfile(unionToProfile(ItemSupplyAbstract.ProfileType.ALL, itemSupplies));
		resultItemSupply.setPeggingProfile(unionToProfile(ItemSupplyAbstract.ProfileType.PEGGED, itemSupplies));
		resultItemSupply.setUnPeggingProfile(unionToProfile(ItemSupplyAbstract.ProfileType.UNPEGGED, itemSupplies));
		resultItemSupply.setCumulativeQuantity(unionCumulativeQuantity(itemSupplies));

		return resultItemSupply;
	}

	@Override
	ItemSupplyAbstract<?> intersection(List<ItemSupplyAbstract<?>> itemSupplies) {
		ItemSupplyGeneral resultItemSupply = new ItemSupplyGeneral(inventory, itemConsumer);

		resultItemSupply.setAllProfile(intersectionToProfile(ItemSupplyAbstract.ProfileType.ALL, itemSupplies));
		resultItemSupply.setPeggingProfile(intersectionToProfile(ItemSupplyAbstract.ProfileType.PEGGED, itemSupplies));
		resultItemSupply.setUnPeggingProfile(intersectionToProfile(ItemSupplyAbstract.ProfileType.UNPEGGED, itemSupplies));
		resultItemSupply.setCumulativeQuantity(intersectionCumulativeQuantity(itemSupplies));

		return resultItemSupply;
	}

	private CumulativeQuantity getCumulativeQuantity() {
		return cumulativeQty;
	}
	
	private void setCumulativeQuantity(CumulativeQuantity cumulativeQuantity) {
		this.cumulativeQty = cumulativeQuantity;
	}

	private CumulativeQuantity unionCumulativeQuantity(List<ItemSupplyAbstract<?>> itemSupplies) {
		return operationCumulativeQuantity(true, itemSupplies);
	}

	private CumulativeQuantity intersectionCumulativeQuantity(List<ItemSupplyAbstract<?>> itemSupplies) {
		return operationCumulativeQuantity(false, itemSupplies);
	}
	
	/**
	 * chooseMax is true for union and false for intersection; this supply's totals take part
	 * alongside the listed ones.
	 */
	private CumulativeQuantity operationCumulativeQuantity(boolean chooseMax, List<ItemSupplyAbstract<?>> itemSupplies) {
		Collection<SortedMap<LocalDateTime, Number>> accumulatedQtyByDateTime = collectAccumulatedQtyByDateTime(itemSupplies);
		SortedMap<LocalDateTime, Number> collectProfilesBy = createProfilesBy(chooseMax, accumulatedQtyByDateTime);
		return newCumulativeQuantity(collectProfilesBy);
	}

	private CumulativeQuantity newCumulativeQuantity(SortedMap<LocalDateTime, Number> collectProfilesBy) {
		CumulativeQuantity cumulativeQuantity = new CumulativeQuantity();
		
		Number preNumber = null;
		for(LocalDateTime date : collectProfilesBy.keySet()) {
			Number number = collectProfilesBy.get(date);
			
			// Consecutive equal totals are dropped, so a flat stretch keeps only its first date;
			// for example, 5, 5, 8 at t1, t2, t3 gives t1:5 and t3:8.
			if(preNumber != null && preNumber.equals(number)) continue;
			
			preNumber = number;
			
			cumulativeQuantity.addAccumulatedQty(date, number);
		}
		return cumulativeQuantity;
	}

	private Collection<SortedMap<LocalDateTime, Number>> collectAccumulatedQtyByDateTime(List<ItemSupplyAbstract<?>> itemSupplies) {
		Collection<SortedMap<LocalDateTime, Number>> tempItemSupplyDatesByQty = new ArrayList<SortedMap<LocalDateTime, Number>>();
		// This supply comes first; every supply must already have its cumulativeQty built.
		tempItemSupplyDatesByQty.add(getCumulativeQuantity().getAccumulatedQtyInfoByDataTime());

		for (ItemSupplyAbstract<?> itemSupplyAbstract : itemSupplies) {
			ItemSupplyGeneral eachItemSupply = (ItemSupplyGeneral) itemSupplyAbstract;
			tempItemSupplyDatesByQty.add(eachItemSupply.getCumulativeQuantity().getAccumulatedQtyInfoByDataTime());
		}
		return tempItemSupplyDatesByQty;
	}

	private void setUnPeggingProfile(SortedMap<LocalDateTime, Number> profiles) {
		this.unpeggingProfile = profiles;
	}
	private void setPeggingProfile(SortedMap<LocalDateTime, Number> profiles) {
		this.peggingProfile = profiles;
	}
	private void setAllProfile(SortedMap<LocalDateTime, Number> profiles) {
		this.allProfile = profiles;
	}
	
	private SortedMap<LocalDateTime, Number> unionToProfile(ItemSupplyAbstract.ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
		return createProfilesBy(true, getProfilesBy(type, itemSupplies));
	}

	private SortedMap<LocalDateTime, Number> intersectionToProfile(ItemSupplyAbstract.ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
		return createProfilesBy(false, getProfilesBy(type, itemSupplies));
	}

	private Collection<SortedMap<LocalDateTime, Number>> getProfilesBy(ItemSupplyAbstract.ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
		Collection<SortedMap<LocalDateTime, Number>> profiles = new ArrayList<SortedMap<LocalDateTime, Number>>();
		
		// Copies the list so the caller's list is unchanged, and puts this supply in front.
		List<ItemSupplyAbstract<?>> allSupplies = new ArrayList<ItemSupplyAbstract<?>>(itemSupplies);
		allSupplies.add(0, this);
		
		for(ItemSupplyAbstract<?> eachItemSupplyAbstract : allSupplies ) {
			ItemSupplyGeneral eachItemSupply = (ItemSupplyGeneral) eachItemSupplyAbstract;
			if (ItemSupplyAbstract.ProfileType.ALL == type) {
				profiles.add(eachItemSupply.getAllProfile());
			}
			else if (ItemSupplyAbstract.ProfileType.PEGGED == type) {
				profiles.add(eachItemSupply.getPeggingProfile());
			}
			else if (ItemSupplyAbstract.ProfileType.UNPEGGED == type) {
				profiles.add(eachItemSupply.getUnpeggingProfile());
			}
		}
		return profiles;
	}

	/**
	 * For every date in any profile, takes each profile's value at that date, or its last earlier
	 * value (0 before its first entry), and keeps the maximum or minimum. With A {t1:3, t3:9} and
	 * B {t2:5}, max gives t1:3, t2:5, t3:9 and min gives t1:0, t2:3, t3:5.
	 */
	SortedMap<LocalDateTime, Number> createProfilesBy(boolean chooseMax, Collection<SortedMap<LocalDateTime, Number>> profiles) {
		SortedMap<LocalDateTime, Number> result = new TreeMap<LocalDateTime, Number>();

		for (LocalDateTime dateTime : getDateTimes(profiles)) {
			// Max starts at 0, so a date where every profile is 0 gets no entry; min starts at the
			// largest finite double, so any real value replaces it.
			double compareCount = chooseMax ? 0.0D : 1.7976931348623157E+308D;
			for (SortedMap<LocalDateTime, Number> eachProfile : profiles) {
				
				if(eachProfile == null) continue;
				
				Number number = eachProfile.get(dateTime);
				if (number == null) {
					number = getPreviousLastValue(dateTime, eachProfile);
				}
				// The entry is rewritten each time a more extreme value appears, so it ends with
				// the extreme over all profiles.
				if((chooseMax && number.doubleValue() > compareCount) || (!chooseMax && number.doubleValue() < compareCount)) {
					compareCount = number.doubleValue();
					result.put(dateTime, Double.valueOf(compareCount));
				}
			}
		}

		return result;
	}

	private Number getPreviousLastValue(LocalDateTime dateTime, SortedMap<LocalDateTime, Number> eachProfile) {
		// headMap excludes the date itself, so this is the last value strictly before it.
		SortedMap<LocalDateTime, Number> headMap = eachProfile.headMap(dateTime);
		
		Number number;
		
		if(headMap.isEmpty()) {
			number = 0.0;
		} else {
			LocalDateTime lastKey = headMap.lastKey();
			
			if(lastKey == null) {
				number = 0.0;
			} else {
				
				number = eachProfile.get(lastKey);
			}
		}
		return number;
	}

	/**
	 * The TreeSet merges duplicate dates and keeps them in ascending order.
	 */
	private SortedSet<LocalDateTime> getDateTimes(Collection<SortedMap<LocalDateTime, Number>> allProfiles) {
		SortedSet<LocalDateTime> allDates = new TreeSet<LocalDateTime>();
		for (SortedMap<LocalDateTime, Number> profile : allProfiles) {
			allDates.addAll(profile.keySet());
		}
		return allDates;
	}
	
}
