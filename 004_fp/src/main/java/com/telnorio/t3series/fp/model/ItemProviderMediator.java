/*
 * Stands between one item consumer and whatever will supply its required quantity. An arrange call
 * searches the active activities of the work order's provider chain for spare quantity in the same
 * inventory. It goes depth first through their sources and picks one activity, or a
 * MultiItemProvider over several, when together they cover the demand. Otherwise it falls back to
 * the candidate, which by default is a placeholder that reports shortage and maximum dates. Most
 * queries then delegate to the chosen provider and answer DateTimes.MAX, false or an empty list
 * while none is chosen.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemProviderMediator implements ItemProvider, ItemUsingTraceEntry, ItemProviderSelection {
	private static final long serialVersionUID = -3897745094437710940L;
	private ItemConsumer itemConsumer;
	/**
	 * Fallback used when a search finds too little. It starts as a DummyItemProvider bound to this
	 * mediator, can be replaced by setCandidate and is set to null by removeDescendant.
	 */
	private ItemProvider candidate;
	private final Inventory inventory;
	/**
	 * The current choice. It is null until an arrange call or decideItemProvider() sets it, and
	 * null again after revertArrangement.
	 */
	private ItemProvider itemProvider;
	/**
	 * Holds the trace that decideItemProvider extends. It is set only by setItemUsingLog and is
	 * read without a null check once the collector has enough.
	 */
	private ItemUsingTrace.ItemUsingLog itemUsingLog;
	private final double requiredQuantity;
	/**
	 * Set by the first arrange call and never cleared here, not even by revertArrangement;
	 * decideAlivenessOf checks the candidate only while it is false.
	 */
	private boolean arranged = false;
	private ItemUsingTrace itemUsingTrace;
	/**
	 * While true and a provider is already chosen, arrange calls keep that provider and skip the
	 * search.
	 */
	private boolean isSelectionFixed;
	private ItemUsingTrace traceAddress;
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();
	
	
	/**
	 * Starts with a placeholder candidate and no chosen provider. The trace stays null, so
	 * getItemUsingTrace returns a list holding null.
	 */
	public ItemProviderMediator(final ItemConsumer itemConsumer,
								final double requiredQuantity,
								final Inventory inventory) {
		this.itemConsumer = itemConsumer;
		this.requiredQuantity = requiredQuantity;
		candidate = new DummyItemProvider(this);
		this.inventory = inventory;
	}

	public ItemProviderMediator(final ItemConsumer itemConsumer,
								final double requiredQuantity,
								final Inventory inventory,
								final ItemUsingTrace itemUsingTrace) {
		this(itemConsumer, requiredQuantity, inventory);
		this.itemUsingTrace = itemUsingTrace;
	}

	@Override
	public void setItemConsumer(ItemConsumer itemConsumer) {
		this.itemConsumer = itemConsumer;
	}

	/**
	 * Searches with no date limit. On fallback the candidate arranges itself forward; a found
	 * provider is not arranged again, and its available time for this consumer is returned.
	 */
	@Override
	public LocalDateTime arrangeForward() {
		itemProvider = decideItemProvider(null);
		arrange();
		
		if (itemProvider == candidate) {
			return itemProvider.arrangeForward();
		}
		
		return itemProvider.getAvailableDateTime(itemConsumer);
	}

	/**
	 * Limits the search to providers available by the consumer's latest usable time. It then
	 * returns either the candidate's own backward date or the earliest start among the chosen
	 * activities.
	 */
	@Override
	public LocalDateTime arrangeBackward() {
		itemProvider = decideItemProvider(getLimitedDateTime());
		arrange();
		
		if (itemProvider == candidate) {
			return candidate.arrangeBackward();
		}
		
		return getArrangeBackwardDate();
	}

	private void arrange() {
		arranged = true;
	}
	
	/**
	 * Example: a MultiItemProvider whose active activities start at 08:00 and 06:00 yields 06:00.
	 * With no active activities, or for any other provider type, the result stays DateTimes.MAX.
	 */
	private LocalDateTime getArrangeBackwardDate() {
		if (itemProvider instanceof Activity) {
			return ((Activity)itemProvider).getStartDateTime();
		}
		if (itemProvider instanceof MultiItemProvider) {
			LocalDateTime resultDateTime = DateTimes.MAX;
			for (Activity activity : itemProvider.getActiveActivities()) {
				LocalDateTime compareDate = activity.getStartDateTime();
				if (resultDateTime.isAfter(compareDate)) {
					resultDateTime = compareDate;
				}
			}
			
			return resultDateTime;
		}
		
		return DateTimes.MAX;
	}

	/**
	 * Takes the begin time of an active Activity consumer; otherwise it takes the work order end,
	 * or its due time when no end is set. getWorkOrder needs a non-null consumer.
	 */
	private LocalDateTime getLimitedDateTime() {
		LocalDateTime endDateTime = getWorkOrder().getWorkEndDateTime();
		if (endDateTime == null) {
			endDateTime = getWorkOrder().getDueDateTime();
		}
		if (itemConsumer instanceof Activity) {
			Activity postActivity = (Activity)itemConsumer;
			if (!postActivity.isActive()) {
				return endDateTime;
			}
			return postActivity.getBeginDateTime();
		}
		return endDateTime;
	}

	/**
	 * Returns the chosen provider without storing it; the arrange callers assign the result.
	 */
	private ItemProvider decideItemProvider(LocalDateTime limitedDateTime) {
		if (isSelectionFixed && itemProvider != null) {
			return itemProvider;
		}
		
		if (itemConsumer != null && itemConsumer instanceof Activity) {
			((Activity)itemConsumer).initPrevActivities();
			((Activity)itemConsumer).initNextActivities();
		}
		
		// A null limit, as passed by arrangeForward, means the collector applies no availability
		// cutoff.
		UsableActivityCollector usableActivityCollector = new UsableActivityCollector(getInventory(),
																					  getRequiredQuantity(),
																					  limitedDateTime);
		// The search starts from the work order's top provider, not from this mediator's own
		// sources.
		collectUsableActivities(getWorkOrder().getItemProvider(), usableActivityCollector);
		
		// Partial coverage is dropped: nothing collected so far is recorded as consumption, and
		// the candidate is used.
		if (!usableActivityCollector.isEnough()) {
			return candidate;
		}
		
		// The trace passed on is built from the log's trace with this mediator appended, so
		// recorded consumptions carry the path through this mediator.
		ItemUsingTrace itemUsingTrace = new ItemUsingTrace(itemUsingLog.getItemUsingTrace());
		itemUsingTrace.add(this);
		ItemProvider selectedItemProvider = usableActivityCollector.makeItemProviderByUsableActivities(itemConsumer,
																									   itemUsingTrace);
		
		// Null only when nothing was collected and isEnough still held, which happens when the
		// required quantity is zero or less.
		if (selectedItemProvider == null) {
			return candidate;
		}
		
		return selectedItemProvider;
	}

	/**
	 * Inspects every active activity of one provider before descending into each activity's source
	 * providers, and returns as soon as the demand is covered. Revisited activities are ignored by
	 * the collector's map, so a shared source counts once.
	 */
	private void collectUsableActivities(ItemProvider itemProvider, UsableActivityCollector usableActivityCollector) {
		List<Activity> activeActivities = itemProvider.getActiveActivities();
		for (Activity activity : activeActivities) {
			// Compared by identity, so only a chosen single Activity is left out of a repeated
			// search; members of a chosen MultiItemProvider are still inspected.
			if (activity == this.itemProvider) {
				continue;
			}
			
			usableActivityCollector.inspect(activity);
			
			if (usableActivityCollector.isEnough()) {
				return;
			}
		}
		
		for (ItemProvider activity : activeActivities) {
			List<? extends ItemProvider> sourceItemProviders = activity.getSourceItemProviders();
			for (ItemProvider sourceItemProvider : sourceItemProviders) {
				collectUsableActivities(sourceItemProvider, usableActivityCollector);
				if (usableActivityCollector.isEnough()) {
					return;
				}
			}
		}
	}
	
	@Override
	public LocalDateTime getAvailableDateTime() {
		return (itemProvider != null) ? itemProvider.getAvailableDateTime() : DateTimes.MAX;
	}

	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer itemConsumer) {
		return (itemProvider != null) ? itemProvider.getAvailableDateTime(itemConsumer) : DateTimes.MAX;
	}

	@Override
	public LocalDateTime getBeginDateTime() {
		return (itemProvider != null) ? itemProvider.getBeginDateTime() : DateTimes.MAX;
	}

	@Override
	public LocalDateTime getCompletionDateTime() {
		return (itemProvider != null) ? itemProvider.getCompletionDateTime() : DateTimes.MAX;
	}

	@Override
	public boolean isAlive() {
		return itemProvider != null && itemProvider.isAlive();
	}

	@Override
	public void activateDescendant(ItemConsumer itemConsumer) {
		if (itemProvider != null) {
			itemProvider.activateDescendant(itemConsumer);
		}
	}

	@Override
	public void disableDescendant(ItemConsumer itemConsumer) {
		if (itemProvider != null) {
			itemProvider.disableDescendant(itemConsumer);
		}
	}

	/**
	 * Reports the demand as this provider's quantity.
	 */
	@Override
	public double getQuantity() {
		return getRequiredQuantity();
	}

	/**
	 * Removes the chosen provider's descendants and, when it differs, the candidate's too, then
	 * drops every reference. Afterwards getWorkOrder has no consumer to ask.
	 */
	@Override
	public void removeDescendant(ModelManager mm) {
		if (itemProvider != null) {
			itemProvider.removeDescendant(mm);
		}
		
		if (itemProvider != candidate) {
			candidate.removeDescendant(mm);
		}
		
		removeMyScheduleComponent();
	}

	private void removeMyScheduleComponent() {
		itemConsumer = null;
		itemUsingLog = null;
		itemUsingTrace = null;
		traceAddress = null;
		candidate = null;
	}

	/**
	 * Requires a consumer, which is null after removeDescendant.
	 */
	@Override
	public WorkOrder getWorkOrder() {
		return itemConsumer.getWorkOrder();
	}

	/**
	 * Unlike the other delegating queries, this goes through getItemProviderLocal, which can first
	 * adopt the candidate under the EBP plan method.
	 */
	@Override
	public List<Activity> getActiveActivities() {
		return getItemProviderLocal() != null ? itemProvider.getActiveActivities() : Collections.<Activity>emptyList();
	}

	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		return getItemProviderLocal() != null ? itemProvider.getActiveMultiStockProviders() : Collections.<MultiStockProvider>emptyList();
	}

	@Override
	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerRequiredItemAttribute) {
		if (itemProvider != null) {
			itemProvider.arrangeRequiredItemAttribute(consumerRequiredItemAttribute);
		}
	}

	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		if (itemProvider != null) {
			itemProvider.makeStocksInProcess(inProcessStockCreator);
		}
	}

	@Override
	public double getRequiredQuantity() {
		return requiredQuantity;
	}

	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		return itemProvider != null ? itemProvider.getItemProviderChainStartDateTime() : DateTimes.MAX;
	}

	@Override
	public boolean isShort() {
		return itemProvider == null || itemProvider.isShort();
	}

	@Override
	public LocalDateTime getLpetDateTime() {
		return itemProvider != null ? itemProvider.getLpetDateTime() : DateTimes.MAX;
	}

	/**
	 * Brackets become << and >> so a mediated provider prints apart from a direct one. With
	 * neither a provider nor a candidate the text is empty.
	 */
	@Override
	public String toString() {
		return itemProvider != null ? itemProvider.toString().replace("[", "<<").replace("]", ">>")
				: candidate != null ? candidate.toString().replace("[", "<<").replace("]", ">>") : "";
	}

	/**
	 * Must be called before an arrange call that finds enough supply, because decideItemProvider
	 * reads this log's trace.
	 */
	public void setItemUsingLog(ItemUsingTrace itemUsingTrace, double qty) {
		this.itemUsingLog = new ItemUsingTrace.ItemUsingLog(this, itemUsingTrace, qty);
	}

	/**
	 * Does not apply the provider type already set on this mediator to the new candidate.
	 */
	public void setCandidate(ItemProvider itemProvider) {
		this.candidate = itemProvider;
	}

	/**
	 * Adopts the candidate as the chosen provider with no search and without setting arranged.
	 */
	public void decideItemProvider() {
		itemProvider = candidate;
	}

	/**
	 * Falls back to the candidate's sources before any choice is made, and to an empty list once
	 * the candidate is gone.
	 */
	@Override
	public List<? extends ItemProvider> getSourceItemProviders() {
		return itemProvider != null ? itemProvider.getSourceItemProviders()
				: candidate != null ? candidate.getSourceItemProviders() : Collections.<ItemProvider>emptyList();
	}

	@Override
	public List<? extends ItemProvider> getTargetItemProviders() {
		return itemProvider != null ? itemProvider.getTargetItemProviders()
				: candidate != null ? candidate.getTargetItemProviders() : Collections.<ItemProvider>emptyList();
	}

	/**
	 * Returns at most one provider: the chosen one, or else the candidate.
	 */
	@Override
	public List<? extends ItemProvider> traceItemProviders() {
		final List<ItemProvider> resultProvider = new ArrayList<>();
		if(itemProvider != null) {
			resultProvider.add(itemProvider);
			return resultProvider;
		}
		
		if(candidate != null) {
			resultProvider.add(candidate);
		}
		return resultProvider;
	}

	@Override
	public ItemProvider getItemProvider() {
		return this;
	}
	/**
	 * Under the EBP plan method an unset choice adopts the candidate. The consumer must be a Model
	 * for the plan lookup.
	 */
	private ItemProvider getItemProviderLocal() {
		if(itemProvider == null && ((Model)itemConsumer).getModelManager().getPlanMethod().equals("EBP")) {
			decideItemProvider();
		}
		
		return itemProvider;
	}
	@Override
	public boolean isConsiderable() {
		return false;
	}

	/**
	 * Matches the entry against the chosen provider, unwrapping an ActivityBridge to its activity;
	 * before any arrange call the candidate is matched the same way. Example: with the candidate a
	 * bridge around activity A and no arrange yet, entry A is alive; after arranging onto activity
	 * B, A is not.
	 */
	@Override
	public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
		boolean result;
		if (itemProvider instanceof ActivityBridge) {
			result = ((ActivityBridge)itemProvider).getActivity() == itemUsingTraceEntryInterface;
		}
		else {
			result = itemProvider == itemUsingTraceEntryInterface;
		}
		
		if (result) {
			return result;
		}
		
		if (!arranged) {
			if (candidate instanceof ActivityBridge) {
				result = ((ActivityBridge)candidate).getActivity() == itemUsingTraceEntryInterface;
			}
			else {
				result = candidate == itemUsingTraceEntryInterface;
			}
		}
		
		return result;
	}

	/**
	 * Mirrors the arrange calls, which arrange only the candidate, so only the candidate is
	 * reverted. The choice is then cleared, but arranged stays true.
	 */
	@Override
	public void revertArrangement() {
		if (itemProvider == candidate) {
			candidate.revertArrangement();
		}
		
		itemProvider = null;
	}

	@Override
	public LocalDateTime getExpectingCompletionDateTime() {
		return itemProvider != null ? itemProvider.getExpectingCompletionDateTime() : DateTimes.MAX;
	}

	/**
	 * Wraps the trace given at construction in a new list on each call.
	 */
	@Override
	public Collection<ItemUsingTrace> getItemUsingTrace() {
		Collection<ItemUsingTrace> trace = new ArrayList<>();
		trace.add(itemUsingTrace);
		
		return trace;
	}

	@Override
	public void fixSelection() {
		isSelectionFixed = true;
	}

	@Override
	public void unfixSelection() {
		isSelectionFixed = false;
	}

	@Override
	public ItemUsingTrace getTraceAddress() {
		return traceAddress;
	}

	@Override
	public void setTraceAddress(ItemUsingTrace traceAddress) {
		this.traceAddress = traceAddress;
	}

	/**
	 * Passes a null consumer to the delegate instead of the given one. When no provider exists,
	 * the profile comes back unchanged.
	 */
	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile, ItemConsumer consumer) {
		return itemProvider != null ? itemProvider.makeItemSupplyProfile(profile, null)
				: candidate != null ? candidate.makeItemSupplyProfile(profile, null) : profile;
	}

	/**
	 * Keeps the candidate's plan type in step, so the fallback reports the same type.
	 */
	@Override
	public void setProviderType(int type) {
		planTypeSupporter.setProviderType(type);
		if(candidate != null) {
			candidate.setProviderType(type);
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
	
	public ItemProvider getCandidate() {
		return candidate;
	}
	
	@Override
	public Inventory getInventory() {
		return inventory;
	}
	
	/**
	 * Records, per activity, how much of the demand it will cover until the sum reaches the
	 * required quantity. A set limit time excludes activities that become available later.
	 */
	private static class UsableActivityCollector {
		private final Inventory inventory;
		private final double requiredQuantity;
		private final Map<Activity, Double> collectedActivities = new HashMap<>();
		private double collectedQuantity;
		private LocalDateTime limitedDateTime;

		public UsableActivityCollector(final Inventory inventory,
									   final double requiredQuantity) {
			this.inventory = inventory;
			this.requiredQuantity = requiredQuantity;
		}

		public UsableActivityCollector(final Inventory inventory,
									   final double requiredQuantity,
									   LocalDateTime limitedDateTime) {
			this(inventory, requiredQuantity);
			this.limitedDateTime = limitedDateTime;
		}

		/**
		 * Example: with 10 required, covered by A and B, this yields a MultiItemProvider holding
		 * both. Each share is added as consumption when the trace counts that inventory as actual
		 * consumption, with entries visited in HashMap order.
		 */
		public ItemProvider makeItemProviderByUsableActivities(final ItemConsumer consumer,
															   final ItemUsingTrace itemUsingTrace) {
			if (getActivityCount() > 1) {
				MultiItemProvider multiItemProvider = new MultiItemProvider(consumer, requiredQuantity);
				itemUsingTrace.add(multiItemProvider);
				for (Map.Entry<Activity, Double> usableActivity : getCollectedActivities().entrySet()) {
					Activity activity = usableActivity.getKey();
					multiItemProvider.addItemProvider(activity);
					if (itemUsingTrace.isActualConsumption(activity.getInventory())) {
						activity.addConsumption(itemUsingTrace, usableActivity.getValue(), false);
					}
				}
				return multiItemProvider.getItemProvider();
			}
			else if (getActivityCount() > 0) {
				Activity activity = getCollectedActivities().keySet().iterator().next();
				if (itemUsingTrace.isActualConsumption(activity.getInventory())) {
					activity.addConsumption(itemUsingTrace, getCollectedActivities().values().iterator().next(), false);
				}
				return activity;
			}
			
			return null;
		}

		private Map<Activity, Double> getCollectedActivities() {
			return collectedActivities;
		}

		private int getActivityCount() {
			return getCollectedActivities().size();
		}

		/**
		 * Takes the lesser of the activity's spare quantity and what is still needed. Example:
		 * with 10 required, A with a spare of 6 gives 6; B with a spare of 8 then gives 4, the
		 * total reaches 10 and isEnough turns true.
		 */
		public void inspect(Activity activity) {
			if (collectedActivities.containsKey(activity)) {
				return;
			}
			
			double availableQty = getAvailableActivityQty(activity);
			if (availableQty <= 0.0) {
				return;
			}
			
			double consumingQty = Math.min(availableQty, getRemainRequiredQty());
			// Adds at the model's number accuracy level, the same level used for the remaining and
			// spare quantities.
			collectedQuantity = Numbers.addAll(inventory.getModelManager().getPreference().getNumberAccuracyLevel(),
											   collectedQuantity,
											   consumingQty);
			collectedActivities.put(activity, consumingQty);
		}

		private double getRemainRequiredQty() {
			return Numbers.subtract(inventory.getModelManager().getPreference().getNumberAccuracyLevel(),
									requiredQuantity,
									collectedQuantity);
		}

		/**
		 * Spare is the activity's quantity minus its own required quantity. It is zero when the
		 * inventory is missing or different, the activity becomes available after the limit, or it
		 * is not alive.
		 */
		private double getAvailableActivityQty(ItemProvider activity) {
			Inventory activityInventory = activity.getInventory();
			if (activityInventory == null) {
				return 0.0;
			}
			
			if (!inventory.equals(activityInventory)) {
				return 0.0;
			}
			
			if (limitedDateTime != null && limitedDateTime.isBefore(activity.getAvailableDateTime())) {
				return 0.0;
			}
			
			if (!activity.isAlive()) {
				return 0.0;
			}
			
			return Numbers.subtract(inventory.getModelManager().getPreference().getNumberAccuracyLevel(),
									activity.getQuantity(),
									activity.getRequiredQuantity());
		}

		/**
		 * A plain comparison without the accuracy level; it is true from the start when the
		 * required quantity is zero or less.
		 */
		public boolean isEnough() {
			return collectedQuantity >= requiredQuantity;
		}
	}
	
	/**
	 * A placeholder candidate that is never alive and always short. Every date is DateTimes.MAX,
	 * every list is empty and changes are ignored; quantity, work order, inventory and trace come
	 * from the owning mediator.
	 */
	private static class DummyItemProvider implements ItemProvider, ItemUsingTraceEntry {
		private static final long serialVersionUID = 6990301201036826821L;
		private final ItemProviderMediator itemProviderMediator;
		private ItemUsingTrace traceAddress;

		public DummyItemProvider(ItemProviderMediator itemProviderMediator) {
			this.itemProviderMediator = itemProviderMediator;
		}

		@Override
		public void setItemConsumer(ItemConsumer itemConsumer) {
		}

		@Override
		public LocalDateTime arrangeForward() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime arrangeBackward() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getAvailableDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getAvailableDateTime(ItemConsumer itemConsumer) {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getBeginDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getCompletionDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getItemProviderChainStartDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public LocalDateTime getLpetDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public boolean isAlive() {
			return false;
		}

		@Override
		public boolean isShort() {
			return true;
		}

		@Override
		public void activateDescendant(ItemConsumer itemConsumer) {
		}

		@Override
		public void disableDescendant(ItemConsumer itemConsumer) {
		}

		@Override
		public void removeDescendant(ModelManager mm) {
		}

		@Override
		public double getQuantity() {
			return itemProviderMediator.getQuantity();
		}

		@Override
		public WorkOrder getWorkOrder() {
			return itemProviderMediator.getWorkOrder();
		}

		@Override
		public Inventory getInventory() {
			return itemProviderMediator.getInventory();
		}

		@Override
		public List<Activity> getActiveActivities() {
			return Collections.emptyList();
		}

		@Override
		public List<MultiStockProvider> getActiveMultiStockProviders() {
			return Collections.emptyList();
		}

		@Override
		public ItemProvider getItemProvider() {
			return this;
		}

		@Override
		public List<? extends ItemProvider> getSourceItemProviders() {
			return Collections.emptyList();
		}

		@Override
		public List<? extends ItemProvider> getTargetItemProviders() {
			return Collections.emptyList();
		}

		@Override
		public List<? extends ItemProvider> traceItemProviders() {
			return Collections.emptyList();
		}

		@Override
		public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		}

		@Override
		public double getRequiredQuantity() {
			return itemProviderMediator.getRequiredQuantity();
		}

		@Override
		public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerRequiredItemAttribute) {
		}

		@Override
		public void revertArrangement() {
		}

		@Override
		public boolean isConsiderable() {
			return false;
		}

		@Override
		public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
			return false;
		}

		@Override
		public LocalDateTime getExpectingCompletionDateTime() {
			return getCompletionDateTime();
		}

		@Override
		public Collection<ItemUsingTrace> getItemUsingTrace() {
			return itemProviderMediator.getItemUsingTrace();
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
		public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile, ItemConsumer consumer) {
			return profile;
		}

		@Override
		public String toString() {
			return "DummyItemProvider";
		}
		
		private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();
		@Override
		public void setProviderType(int type) {
			planTypeSupporter.setProviderType(type);
		}

		@Override
		public boolean isEventBasedProvider() {
			return planTypeSupporter.isEventBasedProvider();
		}

		@Override
		public boolean isOrderBasedProvider() {
			return planTypeSupporter.isOrderBasedProvider();
		}
	}

}
