/*
 * Holds alternative ItemProviders for one ItemConsumer and answers as a single ItemProvider by
 * delegating to the active candidate. arrangeForward and arrangeBackward try each visible
 * candidate in turn: they make it active without its descendants, arrange it, then deselect it.
 * The tried candidates are then ranked with a MultiLevelCompareRule built from work-order rules,
 * and the winner is activated together with its descendants. Which candidates are visible depends
 * on the ModelManager: the raw list in provider-generate mode, otherwise a list filtered by plan
 * method "EBP" or "OBP" and cached on first use. Most date and state queries dereference the
 * active provider, so they expect at least one visible candidate.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ItemProviderCandidateSet
		implements ItemProvider, ItemUsingTraceEntry, ItemProviderSelection {

	private static final long serialVersionUID = -8493074546337458884L;

	/**
	 * Raw candidate list in insertion order, and the only list that addItemProvider and
	 * setCandidates change; removeDescendant sets it to null.
	 */
	protected List<ItemProvider> candidates = new ArrayList<>(0);
	/**
	 * This cache and ebpCandidates are both filled in a single pass by getCandidateLocal the first
	 * time it runs outside provider-generate mode; the list for the plan method not in effect
	 * stays empty.
	 */
	private List<ItemProvider> obpCandidates = null;
	private List<ItemProvider> ebpCandidates = null;
	/**
	 * Null means no provider has been chosen. Outside plan method EBP, getActiveItemProviderLocal
	 * returns this field when it is set; under EBP it ignores it.
	 */
	protected ItemProvider activeItemProvider = null;
	protected ItemConsumer itemConsumer;
	protected WorkOrder wo;
	private LocalDateTime lpetDateTime;
	/**
	 * Selects the rule lists in getItemProviderCandidateComparatorsProperItem and the comparator
	 * properties passed in the arrange methods.
	 */
	private final Type candidateType;
	private double requiredQuantity = 0;

	// itemUsingTrace == null인 경우도 존재한다.
	private ItemUsingTrace itemUsingTrace;

	/**
	 * When true, both arrange methods only rearrange the current active provider and skip the
	 * trial and ranking of candidates.
	 */
	private boolean isSelectionFixed;

	private ItemUsingTrace traceAddress;
	
	/**
	 * Stores the provider type given to setProviderType and answers isEventBasedProvider and
	 * isOrderBasedProvider for the set itself.
	 */
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();

	/**
	 * ITEM_USAGE and EXCLUSIVE_CONSUME rank by item-usage rules for the inventory code, PRODUCTION
	 * by production rules for the inventory, and BOR_LOT_SIZE by production rules for the route of
	 * the first candidate's active activity.
	 */
	public static enum Type {
		ITEM_USAGE,
		PRODUCTION,
		EXCLUSIVE_CONSUME,
		BOR_LOT_SIZE,
	}

	/**
	 * Reads the work order from ic immediately, so ic must not be null.
	 */
	public ItemProviderCandidateSet(ItemConsumer ic, Type candidateType) {
		this.itemConsumer = ic;
		this.wo = this.itemConsumer.getWorkOrder();
		this.candidateType = candidateType;
	}

	public ItemProviderCandidateSet(ItemConsumer ic, double requiredQuantity, Type candidateType) {
		this(ic, candidateType);
		this.requiredQuantity = requiredQuantity;
	}

	public ItemProviderCandidateSet(ItemConsumer ic, double requiredQuantity, Type candidateType,
			ItemUsingTrace itemUsingTrace) {
		this(ic, requiredQuantity, candidateType);
		this.itemUsingTrace = itemUsingTrace;
	}

	/**
	 * Only the consumer changes here; wo still holds the work order taken in the constructor.
	 */
	@Override
	public void setItemConsumer(ItemConsumer ic) {
		this.itemConsumer = ic;

	}

	private Type getCandidateType() {
		return this.candidateType;
	}

	public boolean isExclusiveConsume() {
		return Type.EXCLUSIVE_CONSUME == getCandidateType();
	}

	public boolean hasProductionCandidate() {
		return hasProductionCandidate(this);
	}

	/**
	 * Depth-first search that stops at the first Activity found. Nested candidate sets expose
	 * their candidates through traceItemProviders, so for candidates [set<X, Activity Y>] the
	 * search enters the inner set and returns true at Y.
	 */
	private boolean hasProductionCandidate(ItemProvider itemProvider) {

		for (ItemProvider trace : itemProvider.traceItemProviders()) {
			if (trace instanceof Activity) {
				return true;
			} else {
				boolean result = hasProductionCandidate(trace);
				if (result)
					return true;
			}
		}
		return false;
	}

	/**
	 * A null provider is ignored. Adding a provider clears the current choice so that the next
	 * arrangement selects again.
	 */
	public void addItemProvider(ItemProvider ip) {

		if (ip == null) {
			return;
		}

		this.candidates.add(ip);
		this.activeItemProvider = null;
		return;
	}

	public ItemProvider getActiveItemProvider() {
		return getActiveItemProviderLocal();
	}

	/**
	 * A null or empty argument keeps the existing candidates; otherwise they are replaced one by
	 * one through addItemProvider.
	 */
	public void setCandidates(List<ItemProvider> candidates) {

		if (candidates == null || candidates.isEmpty())
			return;

		this.candidates.clear();

		for (ItemProvider each : candidates
				) {
			addItemProvider(each);
		}
	}

	@Override
	public List<? extends ItemProvider> traceItemProviders() {
		return getMyItemProviderCandidates();
	}

	private List<? extends ItemProvider> getMyItemProviderCandidates() {
		return Collections.unmodifiableList(getCandidateLocal());
	}

	public int size() {
		return getCandidateLocal().size();
	}

	/**
	 * In provider-generate mode the live raw list is returned. Otherwise both filtered caches are
	 * built once: with candidates A (event-based) and B (order-based) under "EBP", the result is
	 * ebp=[A] and obp=[], and [A] is returned. Any plan method other than "EBP" returns the obp
	 * list.
	 */
	private List<ItemProvider> getCandidateLocal() {
		ModelManager manager = ((Model) this.itemConsumer).getModelManager();
		boolean providerGenerateMode = manager.isProviderGenerateMode();
		if(providerGenerateMode)
			return this.candidates;
		
		String planMethod = manager.getPlanMethod();
		if(ebpCandidates == null || obpCandidates == null) {
			ebpCandidates = new ArrayList<ItemProvider>();
			obpCandidates = new ArrayList<ItemProvider>();
			for (ItemProvider provider : this.candidates) {
				if(provider.isEventBasedProvider() && planMethod.equals("EBP"))
					ebpCandidates.add(provider);
				if(provider.isOrderBasedProvider() && planMethod.equals("OBP"))
					obpCandidates.add(provider);
			}
		}
			
		if(planMethod.equals("EBP"))
			return this.ebpCandidates;
		else
			return this.obpCandidates;		
	}
	
	/**
	 * Counts a candidate as on time only when the inventory has a limit count and the candidate's
	 * date is not after the due date, compared in milliseconds. For example, a count of 1 with
	 * ipDate 10:00 and dueDate 12:00 gives 2.
	 */
	protected int getCurrentOnTimeCandidateCount(LocalDateTime ipDate, LocalDateTime dueDate, int onTimeCandidateCount) {
		Inventory inv = getInventory();
		if ( inv.hasItemProviderCandidateLimitCount() && DateTimes.asMillis(ipDate) <= DateTimes.asMillis(dueDate))
			++onTimeCandidateCount;
		return onTimeCandidateCount;
	}

	@Override
	public LocalDateTime arrangeForward() {
		// 선택이 고정된 경우 현재 활성 프로바이더로만 배치한다.
		if (this.isSelectionFixed) {
			LocalDateTime ipDate = null;
			if (this.activeItemProvider != null)
				ipDate = this.activeItemProvider.arrangeForward();
			return ipDate;
		}

		ItemProvider bestActiveIP = null;
		int onTimeCandidateCount = 0;
		Inventory inv = getInventory();
		// A limit of zero or less turns off early stopping, so every visible candidate is tried.
		int itemProviderCandidateLimitCount = inv.getItemProviderCandidateLimitCount();

		List<ItemProvider> candidateSelected = new ArrayList<>();
		List<ItemProvider> candidateLocal = getCandidateLocal();
		for (ItemProvider ip : candidateLocal) {
			// The trial activation leaves descendants untouched (activate is false). Switching to
			// null afterwards disables this candidate's descendants again before the next one is
			// tried.
			this.switchActiveItemProvider(ip, false);
			ItemProvider activeItemProviderLocal = getActiveItemProviderLocal();
			
			if(activeItemProviderLocal == null)
				continue;
			
			LocalDateTime ipDate = activeItemProviderLocal.arrangeForward();
			// The candidate itself is kept for ranking, not the provider unwrapped from an
			// ActivityBridge.
			candidateSelected.add(ip);
			this.switchActiveItemProvider(null, false);

			if (itemProviderCandidateLimitCount <= 0)
				continue;

			// The due date is this set's LPET. With a limit of 2, the loop stops right after the
			// second on-time candidate, and any later candidates are never arranged or ranked.
			onTimeCandidateCount = getCurrentOnTimeCandidateCount(ipDate, getLpetDateTime(), onTimeCandidateCount);
			if (onTimeCandidateCount >= itemProviderCandidateLimitCount)
				break;
		}

		// A single arranged candidate wins without comparison; if none was arranged, bestActiveIP
		// stays null and the final switch only deselects.
		if (candidateSelected.size() == 1) {
			bestActiveIP = candidateSelected.get(0);
		} else if (candidateSelected.size() > 1) {
			List<ItemProviderComparatorEntryAbstract> itemProviderCandidateComparatorList = getItemProviderCandidateComparatorsProperItem(
					inv, PlanPolicy.EPST);

			MultiLevelCompareRule<ItemProvider> multiLevelComparator = new MultiLevelCompareRule<ItemProvider>(
					itemProviderCandidateComparatorList);
			// The comparator entries read these named properties: the plan end, this set's LPET,
			// the consumer, and below the rule location and rule type chosen by candidate type.
			multiLevelComparator.addProperty(
					"PARAMETER_PLAN_END_DATE_TIME",
					this.wo.getModelManager().getPlanEndDateTime());

			multiLevelComparator.addProperty(
					"PARAMETER_LPET_DATE",
					getLpetDateTime());

			multiLevelComparator.addProperty(
					"PARAMETER_CONSUMER",
					this.itemConsumer);

			if (getCandidateType() == Type.PRODUCTION) {
				multiLevelComparator.addProperty(
						"PARAMETER_RULE_LOCATION",
						ProductionRuleComparatorEntryTub.SelectionModel.ROUTE);
			} else if (getCandidateType() == Type.BOR_LOT_SIZE) {
				multiLevelComparator.addProperty(
						"PARAMETER_RULE_LOCATION",
						ProductionRuleComparatorEntryTub.SelectionModel.RESOURCE);
			}

			if (getCandidateType() == Type.ITEM_USAGE) {
				multiLevelComparator.addProperty(
						"PARAMETER_TYPE",
						ItemProviderComparatorEntryAbstract.Type.ITEM_USAGE_RULE);
			} else {
				multiLevelComparator.addProperty(
						"PARAMETER_TYPE",
						ItemProviderComparatorEntryAbstract.Type.PRODUCTION_RULE);
			}

			bestActiveIP = multiLevelComparator.best(candidateSelected);
		}

		// Only the winner is activated with its descendants (activate is true).
		this.switchActiveItemProvider(bestActiveIP, true);

		// Item supply is removed from the consumer for every visible candidate's inventory, the
		// winner's included.
		for (ItemProvider ip : candidateLocal) {
			this.itemConsumer.removeItemSupply(ip.getInventory());
		}

		// Goes through getActiveItemProviderLocal, so under plan method EBP this reports the first
		// visible candidate's date.
		return getAvailableDateTime();
	}

	/**
	 * Every branch reads its rules from the first visible candidate's work order, so at least one
	 * candidate must be visible.
	 */
	private List<ItemProviderComparatorEntryAbstract> getItemProviderCandidateComparatorsProperItem(Inventory inv,
			PlanPolicy planPolicy) {
		List<ItemProvider> candidateLocal = getCandidateLocal();
		if (getCandidateType() == Type.PRODUCTION) {
			if (planPolicy.equals(PlanPolicy.EPST)) {
				return candidateLocal.get(0).getWorkOrder().getForwardProductionRules(inv);
			} else {
				return candidateLocal.get(0).getWorkOrder().getBackwardProductionRules(inv);
			}

		} else if (getCandidateType() == Type.ITEM_USAGE || getCandidateType() == Type.EXCLUSIVE_CONSUME) {
			if (planPolicy.equals(PlanPolicy.EPST)) {
				return candidateLocal.get(0).getWorkOrder().getForwardItemUsageRules(inv.getCode());
			} else {
				return candidateLocal.get(0).getWorkOrder().getBackwardItemUsageRules(inv.getCode());
			}

		} else if (getCandidateType() == Type.BOR_LOT_SIZE) {
			// With no active activity on the first candidate, BOR_LOT_SIZE falls back to the
			// inventory's production rules.
			List<Activity> activeActivities = candidateLocal.get(0).getActiveActivities();
			if (activeActivities.isEmpty()) {
				if (planPolicy.equals(PlanPolicy.EPST)) {
					return candidateLocal.get(0).getWorkOrder().getForwardProductionRules(inv);
				} else {
					return candidateLocal.get(0).getWorkOrder().getBackwardProductionRules(inv);
				}
			}
			Activity activity = activeActivities.get(0);
			if (planPolicy.equals(PlanPolicy.EPST)) {
				return candidateLocal.get(0).getWorkOrder().getForwardProductionRules(activity.getRoute());
			} else {
				return candidateLocal.get(0).getWorkOrder().getBackwardProductionRules(activity.getRoute());
			}

		} else {
			// Reached only when candidateType is null, since the branches above cover all four
			// enum values.
			return Collections.emptyList();
		}

	}

	@Override
	public LocalDateTime arrangeBackward() {
		// 선택이 고정된 경우 현재 활성 프로바이더로만 배치한다.
		if (this.isSelectionFixed) {
			LocalDateTime ipDate = null;
			if (this.activeItemProvider != null)
				ipDate = this.activeItemProvider.arrangeBackward();
			return ipDate;
		}

		ItemProvider bestActiveIP = null;
		int onTimeCandidateCount = 0;
		Inventory inv = getInventory();
		int itemProviderCandidateLimitCount = inv.getItemProviderCandidateLimitCount();

		List<ItemProvider> candidateSelected = new ArrayList<>();
		for (ItemProvider ip : getCandidateLocal()) {
			this.switchActiveItemProvider(ip, false);
			ItemProvider activeItemProviderLocal = getActiveItemProviderLocal();
			
			if(activeItemProviderLocal == null)
				continue;
			
			activeItemProviderLocal.arrangeBackward();
			candidateSelected.add(ip);
			this.switchActiveItemProvider(null, false);

			if (itemProviderCandidateLimitCount <= 0)
				continue;

			// Unlike forward, the on-time check uses the candidate's own available date read after
			// arranging, not the returned date.
			onTimeCandidateCount = getCurrentOnTimeCandidateCount(ip.getAvailableDateTime(), getLpetDateTime(), onTimeCandidateCount);
			if (onTimeCandidateCount >= itemProviderCandidateLimitCount)
				break;
		}

		// Backward always sorts, even a single candidate. Its LPET parameter is the consumer's
		// consuming date, and it sets no PARAMETER_TYPE and no rule location for BOR_LOT_SIZE.
		if (!candidateSelected.isEmpty()) {
			List<ItemProviderComparatorEntryAbstract> itemProviderCandidateComparatorList = getItemProviderCandidateComparatorsProperItem(
					getInventory(), PlanPolicy.LPST);

			MultiLevelCompareRule<ItemProvider> multiLevelComparator = new MultiLevelCompareRule<ItemProvider>(
					itemProviderCandidateComparatorList);

			multiLevelComparator.addProperty(
					"PARAMETER_PLAN_END_DATE_TIME",
					this.wo.getModelManager().getPlanEndDateTime());

			multiLevelComparator.addProperty(
					"PARAMETER_LPET_DATE",
					this.itemConsumer.getConsumingDateTime());

			multiLevelComparator.addProperty(
					"PARAMETER_CONSUMER",
					this.itemConsumer);

			if (getCandidateType() == Type.PRODUCTION) {
				multiLevelComparator.addProperty(
						"PARAMETER_RULE_LOCATION",
						ProductionRuleComparatorEntryTub.SelectionModel.ROUTE);
			}

			// Sorting with the multi-level rule puts the preferred candidate first.
			candidateSelected.sort(multiLevelComparator);
			bestActiveIP = candidateSelected.get(0);
		}

		this.switchActiveItemProvider(bestActiveIP, true);

		for (ItemProvider ip : getCandidateLocal()) {
			this.itemConsumer.removeItemSupply(ip.getInventory());
		}
		return getBeginDateTime();
	}

	/**
	 * A change of choice deactivates the previous provider's descendants and, only when activate
	 * is true, activates the new one's. The previous provider is taken from
	 * getActiveItemProviderLocal, so under EBP it is the first candidate (or its bridge target)
	 * rather than the stored field.
	 */
	private void switchActiveItemProvider(ItemProvider ip, boolean activate) {
		//동일한  ItemProvider 에 대해서는 걍 리턴
		if (this.activeItemProvider == ip) {
			return;	
		}
		
		//기존의 하위 Selected ItemProvider
		ItemProvider preActiveItemProvider = getActiveItemProviderLocal();
		//선택할 ItemProvider설정
		setActiveItemProvider(ip);

		//기존의 하위 Selected ItemProvider 비활성화
		if (preActiveItemProvider != null)
			preActiveItemProvider.disableDescendant(this.itemConsumer);
		
		//선택할 ItemProvider 활성화 
		if (activate && (this.activeItemProvider != null)) { 
			this.activeItemProvider.activateDescendant(this.itemConsumer);
		}

		// After every real change, a consumer that is an Activity has its previous and next
		// activities re-initialised.
		if( this.itemConsumer != null && this.itemConsumer instanceof Activity) {
			Activity consumerActivity = (Activity) this.itemConsumer;
			consumerActivity.initPrevActivities();
			consumerActivity.initNextActivities();
		}
	}
	
	@Override
	public void activateDescendant(ItemConsumer itemConsumer) {
		if (this.activeItemProvider != null)
			this.activeItemProvider.activateDescendant(itemConsumer);
	}

	@Override
	public void disableDescendant(ItemConsumer itemConsumer) {
		if (this.activeItemProvider != null)
			this.activeItemProvider.disableDescendant(itemConsumer);
	}

	/**
	 * Under EBP, outside provider-generate mode and when the set is not exclusive-consume, the
	 * active field is first overwritten with the first candidate (or its bridge target) before
	 * delegating.
	 */
	@Override
	public List<Activity> getActiveActivities() {
		boolean b = ((Model) this.itemConsumer).getModelManager().
				getPlanMethod().equals("EBP");
		boolean providerGenerateMode = ((Model) this.itemConsumer).getModelManager().isProviderGenerateMode();
		if(providerGenerateMode == false && b && this.isExclusiveConsume() == false)
			this.setActiveItemProvider(getActiveItemProviderLocal());
		
		if (this.activeItemProvider != null)
			return this.activeItemProvider.getActiveActivities();
		return Collections.emptyList();
	}

	/**
	 * Returns the quantity of the provider chosen by getActiveItemProviderLocal.
	 */
	@Override
	public double getQuantity() {
		return getActiveItemProviderLocal().getQuantity();
	}

	/**
	 * Children are removed first, while candidates is still set; then this set drops its own
	 * references.
	 */
	@Override
	public void removeDescendant(ModelManager mm) {
		for (ItemProvider each : getCandidateLocal()) {
			each.removeDescendant(mm);
		}

		removeMyScheduleComponent();
	}

	private void removeMyScheduleComponent() {
		this.traceAddress = null;
		this.itemUsingTrace = null;
		this.itemConsumer = null;
		this.candidates = null;
		this.activeItemProvider = null;
	}

	private void setActiveItemProvider(ItemProvider ip) {
		this.activeItemProvider = ip;
	}

	@Override
	public WorkOrder getWorkOrder() {
		return this.wo;
	}

	/**
	 * Returns null when no candidate is visible; otherwise returns the inventory of the provider
	 * from getActiveItemProviderLocal.
	 */
	@Override
	public Inventory getInventory() {
		if (getMyItemProviderCandidates().isEmpty())
			return null;

		return getActiveItemProviderLocal().getInventory();
	}

	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		boolean b = ((Model) this.itemConsumer).getModelManager().
				getPlanMethod().equals("EBP");
		boolean providerGenerateMode = ((Model) this.itemConsumer).getModelManager().isProviderGenerateMode();
		if(providerGenerateMode == false && b && this.isExclusiveConsume() == false)
			this.setActiveItemProvider(getActiveItemProviderLocal());

		if(this.activeItemProvider == null)
			return Collections.emptyList();
		
		return this.activeItemProvider.getActiveMultiStockProviders();
	}

	/**
	 * Returns null with no visible candidates, and the stored choice when one is set and the plan
	 * method is not EBP. Otherwise it returns the first visible candidate, unwrapped when it is an
	 * ActivityBridge: its activity when isUseActivity is true, else its multi-stock provider.
	 */
	private ItemProvider getActiveItemProviderLocal() {
		if (getCandidateLocal().isEmpty())
			return null;
		if(this.activeItemProvider != null && !((Model) this.itemConsumer).getModelManager()
			.getPlanMethod().equals("EBP") )
			return this.activeItemProvider;
		
		ItemProvider itemProvider = getCandidateLocal().get(0);
		if (itemProvider instanceof ActivityBridge) {
			ActivityBridge activityBridge = (ActivityBridge) itemProvider;
			if (activityBridge.isUseActivity()) {
				return activityBridge.getActivity();
			}
			return activityBridge.getMultiStockProvider();
		}

		return itemProvider;
	}


	@Override
	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty) {
		for (ItemProvider each : getCandidateLocal()) {
			each.arrangeRequiredItemAttribute(consumerNeedProperty);
		}
	}

	/**
	 * A single candidate is unwrapped recursively through its own getItemProvider, so nested sets
	 * collapse to the innermost provider.
	 */
	@Override
	public ItemProvider getItemProvider() {
		// 유일한 candidate이면 그것을 리턴함.
		if (getCandidateLocal().size() == 1)
			return getCandidateLocal().get(0).getItemProvider();

		// multiple candidate이면 자신을 리턴함.
		else if (getCandidateLocal().size() > 1)
			return this;

		// single/multiple candidate이 아니면 null 리턴
		else
			return null;
	}

	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		if (this.activeItemProvider != null) {
			this.activeItemProvider.makeStocksInProcess(inProcessStockCreator);
		}
	}

	@Override
	public boolean isConsiderable() {
		return false;
	}

	/**
	 * Renders the visible candidates with angle brackets, so "[A, B]" becomes "<A, B>".
	 */
	@Override
	public String toString() {
		return getCandidateLocal().toString().replace("[", "<").replace("]", ">");
	}

	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		return getActiveItemProviderLocal().getItemProviderChainStartDateTime();
	}

	@Override
	public boolean isShort() {

		return getActiveItemProviderLocal().isShort();
	}

	public void setLpetDateTime(LocalDateTime lpetDateTime) {
		this.lpetDateTime = lpetDateTime;
	}

	@Override
	public LocalDateTime getAvailableDateTime() {
		return getActiveItemProviderLocal().getAvailableDateTime();
	}

	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer itemConsumer) {
		return getActiveItemProviderLocal().getAvailableDateTime(itemConsumer);
	}

	@Override
	public LocalDateTime getBeginDateTime() {
		return getActiveItemProviderLocal().getBeginDateTime();
	}

	@Override
	public LocalDateTime getCompletionDateTime() {
		return getActiveItemProviderLocal().getCompletionDateTime();
	}

	@Override
	public boolean isAlive() {
		return getActiveItemProviderLocal().isAlive();
	}

	/**
	 * Collects the sources of every visible candidate, not only the active one, into a new list.
	 */
	@Override
	public List<ItemProvider> getSourceItemProviders() {
		List<ItemProvider> itemProviders = new ArrayList<>();
		for (ItemProvider each : getCandidateLocal()) {
			itemProviders.addAll(each.getSourceItemProviders());
		}
		return itemProviders;
	}

	/**
	 * Goes through getActiveItemProvider, which is the same as getActiveItemProviderLocal, so only
	 * the active provider's targets are returned.
	 */
	@Override
	public List<? extends ItemProvider> getTargetItemProviders() {
		return getActiveItemProvider().getTargetItemProviders();
	}

	public boolean isActiveItemProvider(ItemProvider itemProvider) {
		return getActiveItemProviderLocal() == itemProvider;
	}

	public boolean contains(ItemProvider itemProvider) {
		return getCandidateLocal().contains(itemProvider);
	}

	/**
	 * Compares by identity. An ActivityBridge is matched through its activity, which matters when
	 * the stored active provider is itself a bridge.
	 */
	@Override
	public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {

		ItemProvider activeItemProviderLocal = getActiveItemProviderLocal();

		if (activeItemProviderLocal instanceof ActivityBridge) {
			return ((ActivityBridge) activeItemProviderLocal).getActivity() == itemUsingTraceEntryInterface;
		}

		return activeItemProviderLocal == itemUsingTraceEntryInterface;

	}

	/**
	 * Clears the choice but leaves isSelectionFixed unchanged, then reverts every visible
	 * candidate.
	 */
	@Override
	public void revertArrangement() {
		this.activeItemProvider = null;

		for (ItemProvider ip : getCandidateLocal()) {
			ip.revertArrangement();
		}
	}

	@Override
	public LocalDateTime getExpectingCompletionDateTime() {
		return getActiveItemProviderLocal().getExpectingCompletionDateTime();
	}

	/**
	 * Always returns a one-element list, whose element may be null.
	 */
	@Override
	public Collection<ItemUsingTrace> getItemUsingTrace() {
		Collection<ItemUsingTrace> trace = new ArrayList<>();
		trace.add(this.itemUsingTrace);
		return trace;
	}

	@Override
	public void fixSelection() {
		this.isSelectionFixed = true;

	}

	@Override
	public void unfixSelection() {
		this.isSelectionFixed = false;

	}

	@Override
	public ItemUsingTrace getTraceAddress() {
		return this.traceAddress;
	}

	@Override
	public void setTraceAddress(ItemUsingTrace traceAddress) {
		this.traceAddress = traceAddress;
	}

	/**
	 * The consumer argument is not passed on; the active provider receives null as its consumer.
	 */
	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile,
			ItemConsumer consumer) {
		return getActiveItemProviderLocal().makeItemSupplyProfile(profile, null);
	}

	/**
	 * The type is set on every raw candidate, including ones the plan-method filter hides.
	 */
	@Override
	public void setProviderType(int type) {
		planTypeSupporter.setProviderType(type);
		for (ItemProvider ip : this.candidates) {
			ip.setProviderType(type);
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
	
	public ItemConsumer getItemConsumer() {
		return itemConsumer;
	}

	/**
	 * Null until setLpetDateTime is called; forward arrangement uses it as the due date and as a
	 * comparator property.
	 */
	@Override
	public LocalDateTime getLpetDateTime() {
		return lpetDateTime;
	}

	@Override
	public double getRequiredQuantity() {
		return requiredQuantity;
	}
}
