/*
 * Models a stock quantity held inside unfinished production, tied to a work order and to an item
 * provider, usually an activity. getRelatedActivity picks one activity from that provider, and
 * prevActivities walks upstream from it through activities on on-line-constrained routes and,
 * recursively, through the in-process stocks those activities use. The walk's direct results are
 * cached in two fields and reused until clearCachePreviousActivities resets them. Volatility
 * follows from the projector flag and the work order type.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.ItemProviders;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class InProcessStock extends Stock {

	private static final long serialVersionUID = -1652737853420687512L;
	
	/**
	 * Stays null with the shorter constructors, and null counts as volatile in isVolatility.
	 */
	private WorkOrder workOrder;
	private Activity relatedActivity;
	private List<ItemConsumer> usingConsumer = new ArrayList<>();
	private boolean isBeUsedWhenMeetSameLevelOrderInProductCase = false;
	/**
	 * Backs both isMadeWorkInProcessProjector and hasPermanentTime, so setting it makes the stock
	 * non-volatile.
	 */
	private boolean isMadeWorkInProcessProjector = false;
	private ItemProvider relatedItemProvider;
	
	/**
	 * Both caches are null until initCacheActivities fills them together, and null in both is what
	 * triggers a rebuild.
	 */
	private Collection<Activity> cachePreviousActivities = null;
	private Collection<InProcessStock> cacheUsedInProcessStocks = null;
	
	protected InProcessStock(Stock si) {
		super(si);
	}
	
	public InProcessStock(String code, Inventory inventory, LocalDateTime date, double qty, String description) {
		super(code, inventory, date, qty, description);
	}

	public InProcessStock(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description) {
		super(code, inventory, date, qty, expiredSeconds, description);
	}

	public InProcessStock(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description, String infinite ) {
		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}
	
	/**
	 * Only this constructor sets the related provider and work order; the shorter ones leave both
	 * null.
	 */
	public InProcessStock(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description, String infinite,
			ItemProvider relatedItemProvider, WorkOrder workOrder ) {
		super(code, inventory, date, qty, expiredSeconds, description, infinite);
		this.relatedItemProvider = relatedItemProvider;
		this.workOrder = workOrder;
	}


	/**
	 * Returns the explicitly set activity, otherwise the first active activity of the related item provider.
	 */
	public Activity getRelatedActivity() {
		List<Activity> relatedActivities = new ArrayList<Activity>();
		if (relatedItemProvider != null) {
			relatedActivities.addAll(relatedItemProvider.getActiveActivities());
		}
		
		// An explicit activity wins, then the provider's first active activity; with neither, the
		// result is null.
		return ((this.relatedActivity == null) ? (relatedActivities.isEmpty() ? null : relatedActivities.get(0))  : this.relatedActivity );
	}
	/**
	 * The activity also becomes the related provider, so prevActivities then starts its walk from
	 * it.
	 */
	public void setRelatedActivity(Activity relatedActivity) {
		this.relatedActivity = relatedActivity;
		this.relatedItemProvider = relatedActivity;
	}
	public void setWorkOrder(WorkOrder workOrder) {
		this.workOrder = workOrder;
	}

	public void addUsingConsumer(ItemConsumer consumer) {
		if (!usingConsumer.contains(consumer)) {
			this.usingConsumer.add(consumer);
		}
	}
	public void removeUsingConsumer(ItemConsumer consumer) {
		this.usingConsumer.remove(consumer);
	}

	public boolean isBeUsedWhenMeetSameLevelOrderInProductCase() {
		return isBeUsedWhenMeetSameLevelOrderInProductCase;
	}

	public void setBeUsedWhenMeetSameLevelOrderInProductCase(boolean isBeUsedWhenMeetSameLevelOrderInProductCase) {
		this.isBeUsedWhenMeetSameLevelOrderInProductCase = isBeUsedWhenMeetSameLevelOrderInProductCase;
	}
	
	
	/**
	 * Non-Model objects, including null, are never equal; Model instances defer to the parent
	 * comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Model) {
			return super.equals( obj);
		}
		return false;
	}
	
	
	/**
	 * Leaves an explicitly set activity in place, which still takes precedence, and leaves the
	 * upstream cache untouched.
	 */
	public void setRelatedItemProvider(ItemProvider itemProvider) {
		this.relatedItemProvider = itemProvider;
	}
	
	@Override
	public boolean isMadeWorkInProcessProjector() {
		return this.isMadeWorkInProcessProjector;
	}
	@Override
	public void setMadeWorkInProcessProjector(boolean isMadeWorkInProcess) {
		this.isMadeWorkInProcessProjector = isMadeWorkInProcess;
	}

	@Override
	public boolean isVolatility() {
		// Example: no projector flag and no work order gives true; the projector flag set gives
		// false whatever the work order is; a work order of type "S" gives false.
		return 
				!this.hasPermanentTime()
				&&
				(
					(this.getWorkOrder() == null) ||	// WIP
					!this.getWorkOrder().getWorkOrderType().equals("S")	// STS 재고가 아니면
				);
	}

	@Override
	public boolean hasPermanentTime() {
		return this.isMadeWorkInProcessProjector();
	}

	@Override
	public boolean isInProcessStock() {
		return true;
	}

	void clearRelatedItemProvider() {
		this.relatedItemProvider = null;
	}
	

	@Override
	public String toString(){
		String relatedActivityCode = "";
		String routeCode = "";
		// Produces e.g. "W1, WorkOrder: WO1, Activity: A1 [R1]"; a missing activity or work order
		// leaves its parts empty.
		Activity relatedActivity = this.getRelatedActivity();
		
		if (relatedActivity != null)
		{
			relatedActivityCode = relatedActivity.getCode();
			routeCode = relatedActivity.getRoute().getCode();
		}
		
		String workOrderCode = "";
		if (this.getWorkOrder() != null)
		{
			workOrderCode = this.getWorkOrder().getCode();
		}
		
		return this.getCode() + ", WorkOrder: " + workOrderCode
				+ ", Activity: " + relatedActivityCode + " [" + routeCode + "]";
	}
	
	
	/**
	 * WIP 가 참조하는 Conntrained Route-Activity 들을 반환한다.
	 * Item 이 참조하는 Free Route 들은 반환하지 않는다.
	 */
	public Set<Activity> prevActivities() {
		// Returns a fresh set on each call, so callers may modify it: the cached upstream
		// activities plus those of every used in-process stock, gathered recursively.
		this.initCacheActivities();
		Set<Activity> activities = new HashSet<>(cachePreviousActivities);
		for(InProcessStock inProcessStock : cacheUsedInProcessStocks) {
			activities.addAll(inProcessStock.prevActivities());
		}
		return activities;
	}
	
	/**
	 * The related provider is dereferenced directly, so it must be set before the first call.
	 */
	private void initCacheActivities() {
		if(cachePreviousActivities == null && cacheUsedInProcessStocks == null) {
			cachePreviousActivities = ItemProviders.collectActivities(getRelatedItemProvider(), new ItemProviders.DefaultPrevTraverseWorker(true) {

				@Override
				public Collection<ItemProvider> getNextItemProviders(ItemProvider itemProvider) {
					// Returning no successors for an activity whose route is not on-line
					// constrained stops the walk there.
					if(itemProvider instanceof Activity) {
						Activity activity = (Activity) itemProvider;
						if(!activity.getRoute().isOnLineConstraint()) {
							return Collections.emptySet();
						}
					}
					return super.getNextItemProviders(itemProvider);
				}
			});
			
			// Merges the stocks from the provider's active multi-stock providers with those used
			// by each upstream activity, and drops duplicates before filtering.
			Set<Stock> stocks = new HashSet<>();
			for(MultiStockProvider multiStockProvider : getRelatedItemProvider().getActiveMultiStockProviders()) {
				stocks.addAll(multiStockProvider.getStocks());
			}
			for(Activity prevActivity : cachePreviousActivities) {
				stocks.addAll(prevActivity.getUsingStocks());
			}
			
			cacheUsedInProcessStocks = new HashSet<>();
			for(Stock eachStock : stocks) {
				if(eachStock.isInProcessStock()) {
					cacheUsedInProcessStocks.add((InProcessStock)eachStock);
				}
			}
		}
	}
	
	/**
	 * Call this after the provider graph changes, or prevActivities keeps returning the old
	 * result.
	 */
	void clearCachePreviousActivities() {
		this.cachePreviousActivities = null;
		this.cacheUsedInProcessStocks = null;
	}
	
	public WorkOrder getWorkOrder() {
		return workOrder;
	}
	
	public List<ItemConsumer> getUsingConsumer() {
		return usingConsumer;
	}
	
	public ItemProvider getRelatedItemProvider() {
		return relatedItemProvider;
	}
}
