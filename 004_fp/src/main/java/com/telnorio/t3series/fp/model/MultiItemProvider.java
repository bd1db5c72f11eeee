/*
 * Groups several ItemProvider children behind one ItemProvider so that a single consumer can draw
 * on all of them. Scheduling passes, activation, type setting and the list-building queries fan
 * out to each child and concatenate or combine what the children return. Date queries merge child
 * dates: availability and completion take the latest, while begin and chain start take the
 * earliest. An empty group falls back to the model manager's unplanned date. Required quantity is
 * kept here and lowered when a child is removed, whereas getQuantity sums the children.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

public class MultiItemProvider implements ItemProvider, ItemUsingTraceEntry {

	private static final long serialVersionUID = -6913757543982749267L;

	protected ItemConsumer itemConsumer;
	protected final List<ItemProvider> providers = new ArrayList<>(0);
	/**
	 * Fixed from the consumer given at construction; setItemConsumer does not change it.
	 */
	private final WorkOrder wo;
	/**
	 * Starts at 0 unless a constructor or setRequiredQuantity sets it, and drops by a child's
	 * required quantity when that child is removed.
	 */
	private double requiredQuantity = 0;

	private LocalDateTime lpetDateTime;

	/**
	 * Returned as the only element of getItemUsingTrace, so it stays null unless the
	 * three-argument constructor supplied it.
	 */
	private ItemUsingTrace consumingTrace;
	private ItemUsingTrace traceAddress;
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();

	public MultiItemProvider(ItemConsumer itemConsumer) {
		this.itemConsumer = itemConsumer;
		// Reads the work order from the consumer, so the consumer must be non-null here.
		this.wo = this.itemConsumer.getWorkOrder();
	}

	public MultiItemProvider(ItemConsumer itemConsumer, double requiredQuantity) {
		this(itemConsumer);
		this.requiredQuantity = requiredQuantity;
	}

	public MultiItemProvider(ItemConsumer itemConsumer, double requiredQuantity, ItemUsingTrace itemUsingTrace) {
		this(itemConsumer, requiredQuantity);
		this.consumingTrace = itemUsingTrace;
	}

	@Override
	public void setItemConsumer(ItemConsumer itemConsumer) {
		this.itemConsumer = itemConsumer;
	}

	@Override
	public void activateDescendant(ItemConsumer consumer) {
		for (ItemProvider itemProvider : providers)
			itemProvider.activateDescendant(consumer);
	}

	@Override
	public LocalDateTime arrangeBackward() {
		// Visits children from last to first and keeps the earliest date each backward pass
		// returns; with no children the result stays DateTimes.MAX.
		LocalDateTime minStartDate = DateTimes.MAX;
		for (int i = providers.size() - 1; i >= 0; i--) {
			ItemProvider provider = providers.get(i);
			LocalDateTime date = provider.arrangeBackward();
			if (minStartDate.isAfter(date))
				minStartDate = date;
		}
		return minStartDate;
	}

	@Override
	public LocalDateTime arrangeForward() {
		for (ItemProvider provider : providers)
			provider.arrangeForward();
		// The child dates from the forward pass are discarded; the result is the group's
		// availability for the current consumer.
		return getAvailableDateTime(itemConsumer);
	}

	@Override
	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty) {
		for (ItemProvider itemProvider : providers)
			itemProvider.arrangeRequiredItemAttribute(consumerNeedProperty);
	}

	@Override
	public void disableDescendant(ItemConsumer cosumer) {
		for (ItemProvider itemProvider : providers)
			itemProvider.disableDescendant(cosumer);
	}

	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		final List<MultiStockProvider> multiStockProviders = new ArrayList<>();
		for (ItemProvider itemProvider : providers)
			multiStockProviders.addAll(itemProvider.getActiveMultiStockProviders());
		return multiStockProviders;
	}

	@Override
	public List<Activity> getActiveActivities() {
		final List<Activity> activities = new ArrayList<>();
		for (ItemProvider itemProvider : providers)
			activities.addAll(itemProvider.getActiveActivities());
		return activities;
	}

	@Override
	public List<ItemProvider> getSourceItemProviders() {
		final List<ItemProvider> itemProviders = new ArrayList<>();
		for (ItemProvider itemProvider : providers)
			itemProviders.addAll(itemProvider.getSourceItemProviders());
		return itemProviders;
	}

	@Override
	public List<? extends ItemProvider> traceItemProviders() {
		return getMyItemProviders();
	}

	@Override
	public Inventory getInventory() {
		// Only the first child's inventory is reported.
		if (providers.isEmpty())
			return null;
		return providers.get(0).getInventory();
	}

	@Override
	public double getQuantity() {
		double qty = 0;
		for (ItemProvider provider : providers)
			qty += provider.getQuantity();
		return qty;
	}

	@Override
	public WorkOrder getWorkOrder() {
		return wo;
	}

	@Override
	public void removeDescendant(ModelManager mm) {
		for (ItemProvider itemProvider : providers)
			itemProvider.removeDescendant(mm);

		// Children are detached first, and then the consumer and trace links are nulled.
		removeMyScheduleComponent();
	}

	private void removeMyScheduleComponent() {
		traceAddress = null;
		consumingTrace = null;
		itemConsumer = null;
	}

	public void addItemProvider(ItemProvider itemProvider) {
		// Null is ignored, but duplicates are not checked, so the same provider can be added
		// twice.
		if (itemProvider == null)
			return;

		providers.add(itemProvider);
	}

	public void removeItemProvider(ItemProvider itemProvider) {
		// Matches the first child equal to the argument; a mediator child matches through its
		// candidate, not itself. For example, with required quantity 10 and a matched child
		// requiring 4, the group is left requiring 6. With no match, nothing changes.
		ItemProvider targetItemProvider = null;
		for (ItemProvider provider : providers) {
			if (provider instanceof ItemProviderMediator) {
				ItemProvider candidate = ((ItemProviderMediator) provider).getCandidate();
				if (!candidate.equals(itemProvider))
					continue;
				targetItemProvider = provider;
			} else {
				if (!provider.equals(itemProvider))
					continue;
				targetItemProvider = provider;
			}
			break;
		}

		if (targetItemProvider != null) {
			requiredQuantity = Numbers.subtract(requiredQuantity, targetItemProvider.getRequiredQuantity());
			providers.remove(targetItemProvider);
		}
	}

	public int size() {
		return providers.size();
	}

	@Override
	public ItemProvider getItemProvider() {
		// A single child is unwrapped to that child's own provider, several children make the
		// group itself the provider, and an empty group yields null.
		if (providers.size() == 1) {
			return providers.get(0).getItemProvider();
		} else if (providers.size() > 1) {
			return this;
		}

		return null;
	}

	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		// Goes through the read-only view, so a child cannot change this list during the loop.
		final List<? extends ItemProvider> providers = getMyItemProviders();
		for (ItemProvider itemProvider : providers)
			itemProvider.makeStocksInProcess(inProcessStockCreator);
	}

	@Override
	public boolean isConsiderable() {
		return true;
	}

	@Override
	public String toString() {
		// Children [A, B] print as (A, B).
		return providers.toString().replace("[", "(").replace("]", ")");
	}

	public void setRequiredQuantity(double qty) {
		requiredQuantity = qty;
	}

	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		LocalDateTime minStartDateTime = DateTimes.MAX;
		for (ItemProvider itemProvider : providers) {
			LocalDateTime startDateTime = itemProvider.getItemProviderChainStartDateTime();
			// Children with no chain start are skipped; if every child is skipped, or there are
			// none, the result is DateTimes.MAX.
			if (startDateTime == null)
				continue;

			if (minStartDateTime.isAfter(startDateTime))
				minStartDateTime = startDateTime;
		}
		return minStartDateTime;
	}

	@Override
	public boolean isShort() {
		// One short child makes the whole group short.
		for (ItemProvider itemProvider : providers)
			if (itemProvider.isShort())
				return true;
		return false;
	}

	public void setLpetDate(LocalDateTime lpetDateTime) {
		this.lpetDateTime = lpetDateTime;
	}

	/**
	 * 본 클래스가 직접 관리하는 ItemProvider 리스트를 수정 불가능한 형태로 조회한다.
	 *
	 * @return {@link ItemProvider} 리스트
	 */
	private List<? extends ItemProvider> getMyItemProviders() {
		// The wrapper is a live view, so it reflects later additions and removals.
		return Collections.unmodifiableList(providers);
	}

	@Override
	public LocalDateTime getAvailableDateTime() {
		if (getMyItemProviders().isEmpty()) {
			return getShortDate();
		} else {
			// The group is ready only when its last child is, so the latest date wins; children
			// ready at 09:00 and 14:00 give 14:00.
			LocalDateTime availableDate = DateTimes.MIN;
			for (ItemProvider provider : getMyItemProviders()) {
				LocalDateTime compareDate = provider.getAvailableDateTime();
				if (availableDate.isBefore(compareDate))
					availableDate = compareDate;
			}
			return availableDate;
		}
	}

	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer consumer) {
		// For a bundled activity, the children's supply profiles are stacked onto a flat zero
		// profile spanning MIN to MAX. The first range that can cover the bundle's accumulated
		// quantity gives the date, and DateTimes.MAX is returned when there is none. A nested
		// group adds nothing to the profile, because this class's makeItemSupplyProfile returns
		// its input unchanged.
		if(consumer instanceof Activity && ((Activity) consumer).isBundledActivity()) {
			final double accumulatedQty = ((Activity) consumer).getActivityBundle().getAccumulatedQty((Activity) consumer);
			SupplyConsumeProfile.ProfileByDateDouble profile = new SupplyConsumeProfile.ProfileByDateDouble(DateTimes.MIN, DateTimes.MAX, 0);
			for (ItemProvider provider : getMyItemProviders()) {
				profile = provider.makeItemSupplyProfile(profile,consumer);
			}
			SortedSet<SupplyConsumeProfile.IndexedRange<LocalDateTime>> available = profile.getAvailable(accumulatedQty, true);
			return available != null && !available.isEmpty() ? available.first().getStart() : DateTimes.MAX;
		} else {
			// Other consumers get the latest per-consumer child date, the same as the no-argument
			// overload.
			if (getMyItemProviders().isEmpty()) {
				return getShortDate();
			} else {
				LocalDateTime availableDate = DateTimes.MIN;
				for (ItemProvider provider : getMyItemProviders()) {
					LocalDateTime compareDate = provider.getAvailableDateTime(consumer);
					if (availableDate.isBefore(compareDate))
						availableDate = compareDate;
				}
				return availableDate;
			}
		}
	}

	@Override
	public LocalDateTime getBeginDateTime() {
		if (getMyItemProviders().isEmpty()) {
			return getShortDate();
		} else {
			// Begin is the earliest child begin; children starting on the 3rd and the 5th give the
			// 3rd.
			LocalDateTime resultDate = DateTimes.MAX;
			for (ItemProvider provider : getMyItemProviders()) {
				LocalDateTime compareDate = provider.getBeginDateTime();
				if (resultDate.isAfter(compareDate)) {
					resultDate = compareDate;
				}
			}
			return resultDate;
		}
	}

	@Override
	public LocalDateTime getCompletionDateTime() {
		if (getMyItemProviders().isEmpty()) {
			return getShortDate();
		} else {
			// Completion is the latest child completion, matching the availability rule.
			LocalDateTime resultDate = DateTimes.MIN;
			for (ItemProvider provider : getMyItemProviders()) {
				LocalDateTime compareDate = provider.getCompletionDateTime();
				if (resultDate.isBefore(compareDate)) {
					resultDate = compareDate;
				}
			}
			return resultDate;
		}
	}

	private LocalDateTime getShortDate() {
		// Used as the date for an empty group in every date query that has an empty check.
		return this.wo.getModelManager().getUnplannedDateTime();
	}

	@Override
	public boolean isAlive() {
		// An empty group counts as alive; otherwise one dead child makes the group dead.
		for (ItemProvider provider : getMyItemProviders()) {
			if (!provider.isAlive())
				return false;
		}

		return true;
	}

	@Override
	public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
		// The argument is ignored and the answer is always true.
		return true;
	}

	@Override
	public List<? extends ItemProvider> getTargetItemProviders() {
		final List<ItemProvider> itemProviders = new ArrayList<>();
		for (ItemProvider itemProvider : providers)
			itemProviders.addAll(itemProvider.getTargetItemProviders());
		return itemProviders;
	}

	@Override
	public void revertArrangement() {
		for (ItemProvider itemProvider : providers)
			itemProvider.revertArrangement();
	}

	@Override
	public LocalDateTime getExpectingCompletionDateTime() {
		if (getMyItemProviders().isEmpty()) {
			return getShortDate();
		} else {
			LocalDateTime availableDate = DateTimes.MIN;
			for (ItemProvider provider : getMyItemProviders()) {
				LocalDateTime compareDate = provider.getExpectingCompletionDateTime();
				if (availableDate.isBefore(compareDate))
					availableDate = compareDate;
			}
			return availableDate;
		}
	}

	@Override
	public Collection<ItemUsingTrace> getItemUsingTrace() {
		Collection<ItemUsingTrace> trace = new ArrayList<>();
		// Always a one-element list, and that element is null when no trace was given.
		trace.add(this.consumingTrace);
		return trace;
	}

	@Override
	public ItemUsingTrace getTraceAddress() {
		return traceAddress;
	}

	@Override
	public void setTraceAddress(ItemUsingTrace traceAddress) {
		this.traceAddress = traceAddress;
	}

	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile,ItemConsumer consumer) {
		// Adds no supply of its own and does not ask its children.
		return profile;
	}

	@Override
	public void setProviderType(int type) {
		// Records the type locally for the event-based and order-based checks and pushes it to
		// every child.
		planTypeSupporter.setProviderType(type);
		for(ItemProvider provider : getMyItemProviders()) {
			provider.setProviderType(type);
		}
	}

	@Override
	public boolean isEventBasedProvider() {
		return planTypeSupporter.isEventBasedProvider();
	}

	@Override
	public boolean isOrderBasedProvider() {
		return planTypeSupporter.isOrderBasedProvider();
	}

	@Override
	public double getRequiredQuantity() {
		// Returns the stored figure, which can differ from the summed child quantities given by
		// getQuantity.
		return requiredQuantity;
	}

	@Override
	public LocalDateTime getLpetDateTime() {
		return this.lpetDateTime;
	}

}
