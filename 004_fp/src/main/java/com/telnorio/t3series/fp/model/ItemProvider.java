/*
 * Declares what a supplier of an item to an ItemConsumer must offer. It can be arranged forward or
 * backward to yield a date, and it reports dates, quantities and its linked source and target
 * providers. It switches its descendant chain on or off for a consumer, and it carries the trace
 * and plan-type flags used in filtering. ItemProviderCandidateSet also implements it, so a group
 * of alternatives can stand wherever a single provider is expected.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

public interface ItemProvider extends Serializable {

	/**
	 * In ItemProviderCandidateSet, forward arrangement returns the chosen provider's available
	 * date, and backward arrangement returns its begin date.
	 */
	public LocalDateTime arrangeForward();

	public LocalDateTime arrangeBackward();

	public LocalDateTime getAvailableDateTime();

	public LocalDateTime getAvailableDateTime(ItemConsumer consumer);

	public LocalDateTime getBeginDateTime();

	public LocalDateTime getCompletionDateTime();

	public LocalDateTime getItemProviderChainStartDateTime();

	public LocalDateTime getLpetDateTime();

	public LocalDateTime getExpectingCompletionDateTime();

	public boolean isAlive();

	public boolean isShort();

	/**
	 * ItemProviderCandidateSet calls disableDescendant on the old provider before
	 * activateDescendant on the new one when it switches choice.
	 */
	public void activateDescendant(ItemConsumer itemConsumer);

	public void disableDescendant(ItemConsumer itemConsumer);

	public void removeDescendant(ModelManager mm);

	// 이 ItemProvider로 소요가 정해진 수량.
	public double getQuantity();

	public double getRequiredQuantity();

	public WorkOrder getWorkOrder();

	public Inventory getInventory();

	public List<Activity> getActiveActivities();

	public List<MultiStockProvider> getActiveMultiStockProviders();

	public ItemProvider getItemProvider();

	public List<? extends ItemProvider> getSourceItemProviders();

	public List<? extends ItemProvider> getTargetItemProviders();

	/**
	 * ItemProviderCandidateSet returns its visible candidates here, and hasProductionCandidate
	 * recurses through this method.
	 */
	public List<? extends ItemProvider> traceItemProviders();

	public void setItemConsumer(ItemConsumer itemConsumer);

	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator);

	public Collection<ItemUsingTrace> getItemUsingTrace();

	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty);

	public void revertArrangement();

	public void setTraceAddress(ItemUsingTrace traceAddress);

	public ItemUsingTrace getTraceAddress();

	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile,
			ItemConsumer consumer);
	
	public void setProviderType(int type);
	
	public boolean isEventBasedProvider();
	
	public boolean isOrderBasedProvider();
}
