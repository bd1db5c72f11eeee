/*
 * ActivityBridge is an ItemProvider that sits between one item consumer and two possible sources
 * for the same inventory and quantity: a candidate Activity, and a MultiStockProvider built in the
 * constructor. Nearly every ItemProvider query and arrangement call is forwarded to whichever
 * source is currently selected. The constructor selects the activity. A decision flag controls
 * switching: clearDecision reopens the choice, and tryStockConsumption then tries stock allocation
 * first. Scheduling entry points pass the activity, or a member of an activity bundle, to a
 * DefaultScheduler.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemAttributeEntry;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.PlanTypeSupporter;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ActivityBridge implements ItemProvider {
	private final Inventory inventory;			///< StockProvider 와 Activity의 Inventory는 항상 동일
	private final double requiredQuantity; 		///< StockProvider 와 Activity의  요구 수량은 항상 동일
	private ItemConsumer itemConsumer;			///< StockProvider 와 Activity의 ItemConsum 은 항상 동일
	
	private final Activity activityCandidate;		///< 기본 candidate 
	private final MultiStockProvider multiStockProvider;
	
	private ItemProvider selectedItemProvider;
	/**
	 * Starts true, so tryStockConsumption changes nothing until clearDecision has been called; any
	 * setUseActivity call sets it back to true.
	 */
	private boolean decided = true;
	/**
	 * Read only by simulate; it stays null until setReservationStocks is called.
	 */
	private ReservationStocks reservationStock;
	private ItemUsingTrace traceAddress;
	
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();
	
	/**
	 * The bridge registers itself on the activity and selects it before the other fields are set.
	 * The stock provider is created last, from the activity's inventory, the given consumer and
	 * the quantity.
	 */
	public ActivityBridge(Activity act, ItemConsumer itemConsumer, double qty){
		this.activityCandidate = act;
		this.activityCandidate.setActivityBridge(this);
		
		this.selectItemProvider(activityCandidate);
		
		this.inventory = act.getInventory();
		this.requiredQuantity = qty;
		this.itemConsumer = itemConsumer;
		multiStockProvider = new MultiStockProvider(inventory, itemConsumer, requiredQuantity);
	}
	
	public void setItemConsumer(ItemConsumer consumer) {
		this.itemConsumer = consumer;
	}
	
	/**
	 * Only clears the activity's back-reference to this bridge; the selection and the stock
	 * provider are left as they are, and the result is always true.
	 */
	public boolean remove() {
		final Activity activity = this.activityCandidate;

		activity.setActivityBridge(null);
		
		return true;
	}
	
	/**
	 * Recurses backward through predecessors and clears the scheduling-target flag on each
	 * activity that is not alive. An alive activity stops the walk on that path, so its own
	 * predecessors keep their flag.
	 */
	private void markNoSchedule(Activity activity) {
		if (activity.isAlive()) {
			return;
		}
		
		activity.getInformationStorage().setIsSchedulingTarget(false);
		
		for (Activity prevActivity : activity.prevActivities()) {
			markNoSchedule(prevActivity);
		}
	}
	
	@Override
	public LocalDateTime getAvailableDateTime() {
		return selectedItemProvider.getAvailableDateTime();
	}

	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer consumer) {
		return selectedItemProvider.getAvailableDateTime(consumer);
	}
	
	@Override
	public LocalDateTime getBeginDateTime() {
		return selectedItemProvider.getBeginDateTime();
	}
	
	@Override
	public LocalDateTime getCompletionDateTime() {
		return selectedItemProvider.getCompletionDateTime();
	}
	
	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		return selectedItemProvider.getItemProviderChainStartDateTime();
	}
	
	@Override
	public LocalDateTime getLpetDateTime() {
		return selectedItemProvider.getLpetDateTime();
	}
	
	@Override
	public LocalDateTime getExpectingCompletionDateTime() {
		return selectedItemProvider.getExpectingCompletionDateTime();
	}

	/**
	 * A decided choice of stock counts as alive whatever the stock provider reports. In every
	 * other case the selected provider decides.
	 */
	public boolean isAlive() {
		if (this.decided && selectedItemProvider == multiStockProvider) {
			return true;
		}
		
	    return selectedItemProvider.isAlive();
	}

	public boolean isShort() {
		return selectedItemProvider.isShort();
	}

	public void activateDescendant(ItemConsumer consumer) {
		selectedItemProvider.activateDescendant(consumer);
	}
	
	public void disableDescendant(ItemConsumer consumer) {
		selectedItemProvider.disableDescendant(consumer);
	}
	
	public void removeDescendant(ModelManager modelManager) {
		selectedItemProvider.removeDescendant(modelManager);
	}

	/**
	 * Both getQuantity and getRequiredQuantity return the fixed constructor quantity rather than
	 * asking the selected provider.
	 */
	@Override
	public double getQuantity() {
		return requiredQuantity;
	}
	
	@Override
	public WorkOrder getWorkOrder() {
		return itemConsumer.getWorkOrder();
	}
	
	@Override
	public Inventory getInventory() {
		return inventory; 
	}

	public List<Activity> getActiveActivities() {
		return selectedItemProvider.getActiveActivities();
	}

	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		return selectedItemProvider.getActiveMultiStockProviders();
	}

	@Override
	public ItemProvider getItemProvider() {
		return this;
	}
	
	public List<? extends ItemProvider> getSourceItemProviders() {
		return selectedItemProvider.getSourceItemProviders();
	}
	
	public List<? extends ItemProvider> getTargetItemProviders() {
		return selectedItemProvider.getTargetItemProviders();
	}

	/**
	 * Returns a new one-element list holding the selected provider, not the bridge itself.
	 */
	@Override
	public List<? extends ItemProvider> traceItemProviders() {
		final List<ItemProvider> result = new ArrayList<>();
		result.add(selectedItemProvider);
		return result;
	}

	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator creator) {
		selectedItemProvider.makeStocksInProcess(creator);
	}
	
	@Override
	public Collection<ItemUsingTrace> getItemUsingTrace() {
		return selectedItemProvider.getItemUsingTrace();
	}
	
	@Override
	public double getRequiredQuantity() {
		return requiredQuantity;
	}

	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> usReqItemAttributeEntries) {
		selectedItemProvider.arrangeRequiredItemAttribute(usReqItemAttributeEntries);
	}

	@Override
	public void revertArrangement() {
		selectedItemProvider.revertArrangement();
	}
	
	public String toString() {
		return "ActivityBridge <activity="+activityCandidate+", msc="+multiStockProvider+">";
	}

	/**
	 * An identity comparison: true only while the activity object itself is selected.
	 */
	public boolean isUseActivity() {
		return selectedItemProvider == activityCandidate;
	}
	
	public Activity getActivity() {
		return activityCandidate;
	}
	
	private void selectItemProvider(ItemProvider itemProvider) {
		this.selectedItemProvider = itemProvider;
	}
	
    /**
     * Any explicit choice marks the bridge as decided, which blocks later stock attempts in
     * tryStockConsumption.
     */
    public void setUseActivity(boolean b) {
		this.decided = true;
    	if (b) {
			selectItemProvider(activityCandidate);
		}
		else {
			selectItemProvider(multiStockProvider);
		}
	}

    public void clearDecision() {
    	this.decided = false;
    }
    
	@Override
	public LocalDateTime arrangeForward() {
		return selectedItemProvider.arrangeForward();
	}
	
	public void arrangeForward(final DefaultScheduler scheduler,final Object parameter) {
		arrangeForward(scheduler, parameter, activityCandidate);
	}

	/// Activity 를 사용하면 조달계획을 실시, MultiStockProvider를 사용하면 현 MultiStockProvider alive 판단을 위해 잔고 계산
	public void arrangeForward(final DefaultScheduler scheduler, final Object parameter, final Activity targetActivity) {
		// The two checks are independent: the activity is scheduled when it is the target, and a
		// bundle member is scheduled when the bundle contains it.
		if (isUseActivity()) {
			if (targetActivity == activityCandidate) {
				scheduler.schedule(activityCandidate, parameter);
			}
			if (activityCandidate.isActivityBundle() && ((ActivityBundle)activityCandidate).contains(targetActivity)) {
				scheduler.schedule(targetActivity, parameter);
			}
		}
		else {
			// Takes this branch whenever stock is selected, whatever targetActivity is.
			getMultiStockProvider().allocateStock(itemConsumer);
		}
	}

	@Override
	public LocalDateTime arrangeBackward() {
		return selectedItemProvider.arrangeBackward();
	}
	
	public LocalDateTime arrangeBackward(final Activity backward) {
		return this.arrangeBackward(backward, null);
	}

	/**
	 * Stock is tried first. If allocation keeps the stock provider alive, its available date is
	 * returned and no activity is planned. Otherwise the activity or the bundle member is planned
	 * backward. A target that is neither yields DateTimes.MAX.
	 */
	public LocalDateTime arrangeBackward(final Activity backward, final Bor undo) {
		if (tryStockConsumption()) {
			return getAvailableDateTime();
		}
		
		if (backward == activityCandidate) {
			return activityCandidate.arrangeBackwardMy(undo);
		}
		
		if (activityCandidate.isActivityBundle()&& ((ActivityBundle)activityCandidate).contains(backward)) {
			return backward.arrangeBackwardMy(undo);
		}
		
		return DateTimes.MAX;
	}
	
	/**
	 * For an undecided bridge whose stock comes out alive, stock stays selected, decided becomes
	 * true and the result is true. If the stock is not alive, the activity is reselected and the
	 * result is false. An already decided bridge returns false with no change, even if stock was
	 * chosen earlier.
	 */
	public boolean tryStockConsumption() {
		if (!decided) {
			setUseActivity(false);
			multiStockProvider.allocateStock(itemConsumer);
			if (multiStockProvider.isAlive()) {
				// Predecessors that are no longer alive are taken out of scheduling, since stock
				// now covers the requirement.
				markNoSchedule(activityCandidate);
				return true;
			}
			setUseActivity(true);
		}
		return false;
	}

	public void arrangeBackward(DefaultScheduler scheduler, Object parameter) {
		arrangeBackward(scheduler, parameter, activityCandidate);
	}

	/**
	 * Mirrors the forward overload but has no stock branch, so it schedules even when stock is
	 * selected.
	 */
	public void arrangeBackward(DefaultScheduler scheduler, Object parameter, Activity targetActivity) {
		if (targetActivity == activityCandidate) {
			scheduler.schedule(activityCandidate, parameter);
		}
		
		if (activityCandidate.isActivityBundle() && ((ActivityBundle)activityCandidate).contains(targetActivity)) {
			scheduler.schedule(targetActivity, parameter);
		}
	}

	public LocalDateTime simulate(final Bor bor, final SelectData selectData, final Map<String,Object> objects) {
		// Returns null when there is no reservation or it holds no stock; otherwise returns the
		// reservation's date for the required quantity.
		return (reservationStock==null)? null : (reservationStock.hasStock()? reservationStock.getDateTime(getQuantity()) : null);
	}

	public void setReservationStocks(ReservationStocks reservationStock) {
		this.reservationStock = reservationStock;
	}
	
	public ItemUsingTrace getTraceAddress() {
		return traceAddress;
	}

	public void setTraceAddress(ItemUsingTrace traceAddress) {
		this.traceAddress = traceAddress;
	}

	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile, ItemConsumer itemConsumer) {
		// If no provider is selected, the incoming profile is returned unchanged.
		return selectedItemProvider ==null ? profile :selectedItemProvider.makeItemSupplyProfile(profile, itemConsumer);
	}

	public boolean isDummyActivityBridge() {
		return false;
	}

	@Override
	public void setProviderType(int type) {
		// The type is pushed to both candidates, so whichever is selected later reports the same
		// type as the bridge.
		planTypeSupporter.setProviderType(type);
		
		activityCandidate.setProviderType(type);
		multiStockProvider.setProviderType(type);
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
	
	public MultiStockProvider getMultiStockProvider() {
		return multiStockProvider;
	}
}
