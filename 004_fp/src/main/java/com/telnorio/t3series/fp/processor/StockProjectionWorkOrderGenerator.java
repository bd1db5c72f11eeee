/*
 * Builds one to-stock work order per projection stock and chains activities forward from the
 * stock, along its projection links, up to the projection inventory. The outer class passes itself
 * to the nested supporter as the provider generator, so its init, registerActivity,
 * makeProviderByItems and fine hooks run while the supporter drives the steps. For each stock the
 * supporter checks the stock, sizes and registers the work order, calls init, builds the activity
 * chain in makeProviderForward, then calls fine. Once the chain reaches the projection inventory,
 * each upstream activity gets a consumption entry that carries the path below it.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BomType;
import com.telnorio.t3series.fp.model.Customer;
import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.FixedMultiStockProvider;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTraceEntry;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockProjectionWorkOrderGenerator extends ProviderGeneratorDual {

    private static final Logger log = LoggerFactory.getLogger(StockProjectionWorkOrderGenerator.class);

    /**
     * Holds no state of its own; the event-based variant creates its own instance of the same
     * nested class.
     */
    private final StockProjectionWorkOrderGeneratorSupporter stockProjectionWorkOrderGeneratorSupporter;

    public StockProjectionWorkOrderGenerator() {
        stockProjectionWorkOrderGeneratorSupporter = new StockProjectionWorkOrderGeneratorSupporter();
    }

    @Override
    public String getType() {
        return ProcessorType.STOCK_PROJECTOR.name();
    }

    @Override
    public void process(ModelManager modelManager) throws ProcessorException {
        stockProjectionWorkOrderGeneratorSupporter.process(this, modelManager);
    }

    @Override
    public void process(ModelManager modelManager, Map<String, Object> params) throws ProcessorException {
        stockProjectionWorkOrderGeneratorSupporter.process(this, modelManager, params);
    }

    /**
     * Has no fields. Every call receives the provider generator whose hooks it invokes, which lets
     * the event-based variant reuse these steps with its own init behaviour.
     */
    public static class StockProjectionWorkOrderGeneratorSupporter {
        public void process(ProviderGeneratorAbstract providerGenerator, ModelManager modelManager) throws ProcessorException {
            final List<Stock> stocks = modelManager.getStocks();

            // Only stocks flagged for projection are handled. Each gets its own params map with
            // the three keys the three-argument overload reads, and any stock-defined id or due
            // date is checked there.
            for(Stock stock: stocks) {
                if(stock.isProjectionStock() == true){
                    final Map<String, Object> params = new HashMap<>();
                    params.put("STOCK", stock);
                    params.put("WORK_ORDER_ID", stock.getProjectionWorkOrderId());
                    params.put("DUE_DATE", stock.getProjectionWorkOrderDueDate());
                    process(providerGenerator, modelManager, params);
                }
            }
        }

        /**
         * Work order id and due date fall back to "WO_" plus the stock code and to the plan end
         * when params hold no usable value. A ProcessorException from any step propagates
         * unchanged; any other exception is rethrown as a ProcessorException carrying its message.
         */
        public void process(ProviderGeneratorAbstract providerGenerator, ModelManager modelManager, Map<String, Object> params) throws ProcessorException {
            log.trace("StockProjectionWorkOrderGenerator: StockProjectionWorkOrderGenerator is proceeding...");
            
            final Stock stock = (Stock)params.get("STOCK");
            // Inactive or empty stocks are skipped silently here, so the stricter checks in
            // getStockProjectionWorkOrder can only raise for a stock not flagged for projection.
            if(stock.isActive() == false || stock.getAvailableQuantity() <= 0.0){
                log.trace("StockProjectionWorkOrderGenerator: This stock is not available.");
                return;
            }
            
            try {
                String workOrderId = "WO_" + stock.getCode();
                // The size checks count entries, not keys. A map holding only STOCK, or a blank or
                // non-String id, keeps the default, e.g. stock code A1 gives WO_A1.
                if(params.size() > 1) {
                    Object workOrderIdObj = params.get("WORK_ORDER_ID");
                    if(workOrderIdObj instanceof String) {
                        if(((String) workOrderIdObj).trim().isEmpty() == false)
                            workOrderId = (String) workOrderIdObj;
                    }
                }
                
                LocalDateTime dueDateTime = modelManager.getPlanEndDateTime();
                // A DUE_DATE that is absent or not a LocalDateTime leaves the plan end as the due
                // date.
                if(params.size() > 2) {
                    Object endDateTimeObj = params.get("DUE_DATE");
                    if(endDateTimeObj instanceof LocalDateTime)
                        dueDateTime = (LocalDateTime) endDateTimeObj;
                }
                final WorkOrder stockProjectionWorkOrder = getStockProjectionWorkOrder(modelManager, stock, workOrderId, dueDateTime);
                // init runs on the new work order before any activity is registered, and fine runs
                // only after the whole chain has been built.
                providerGenerator.init(stockProjectionWorkOrder);
                if(makeProviderForward(providerGenerator, modelManager, stock, stockProjectionWorkOrder) == false)
                    throw new ProcessorException("Cannot make provider.", "process", this.getClass().getName());
                providerGenerator.fine(stockProjectionWorkOrder);
            } catch(ProcessorException ex){
                log.debug(this.getClass().getName(), ex.getMessage());
                throw ex;
            } catch (Exception ex) {
                log.debug(this.getClass().getName(), ex.getMessage());
                throw new ProcessorException(ex.getMessage(), "process", this.getClass().getName());
            }
        }

        /**
         * Reads the projection links as consecutive consuming/producing pairs, one route per pair,
         * and creates one activity per pair at the work order due date. The running quantity is
         * divided by the consuming rate and multiplied by the producing rate, e.g. 100 available
         * with rates 2 and 1 gives 50. An activity's main provider is the stock itself when the
         * pair consumes the stock's inventory, and the previous activity otherwise. Returns true
         * unless it throws.
         */
        private boolean makeProviderForward(ProviderGeneratorAbstract providerGenerator, ModelManager modelManager, Stock stock, WorkOrder workOrder) throws ProcessorException{
            Activity preActivity = null;
            double quantity = stock.getAvailableQuantity();
            Numbers.NumberAccuracyLevel numberAccuracyLevel = modelManager.getPreference().getNumberAccuracyLevel();
            List<RouteInventoryLink> pushLinkList = stock.getProjectionLinkList();
            for(int i=0; i < pushLinkList.size(); i+=2){
                // An odd link count leaves the last consuming link without a producing partner,
                // which is rejected.
                if((i + 1) >= pushLinkList.size())
                    throw new ProcessorException("Invalid stock push links.", "makeProviderForward", this.getClass().getName());
                
                RouteInventoryLink consumingLink = pushLinkList.get(i);
                RouteInventoryLink producingLink = pushLinkList.get(i + 1);
                
                Route route = consumingLink.getRoute();
                quantity = Numbers.divide(numberAccuracyLevel, quantity, consumingLink.getRate());
                quantity = Numbers.multiply(numberAccuracyLevel, quantity, producingLink.getRate());
                
                Activity consumer = modelManager.getRoutePlanAllocator().newActivity(workOrder, producingLink.getInventory(), route, workOrder.getDueDateTime(), quantity);
                providerGenerator.registerActivity(consumer, modelManager, quantity, workOrder);
                // The activity's latest start is pinned to its current start time.
                consumer.setLpstDateTime(consumer.getStartDateTime());

                // Attach providers for the other materials of an assembly route.
                List<RouteInventoryLink> sourceLinks = route.getSourceLinks(workOrder);
                if(sourceLinks.size() > 1){
                    for(RouteInventoryLink sourceLink: sourceLinks){
                        // The link being pushed from is supplied by the stock or the previous
                        // activity, so it is matched by code and skipped.
                        if(sourceLink.getCode().equals(consumingLink.getCode()))
                            continue;

                        Inventory materialInventory = sourceLink.getInventory();
                        // The required quantity is derived backwards from the final work order
                        // quantity, not from the forward running quantity.
                        double requiredQuantity = getAssemblyLinkRequiredQuantity(pushLinkList, workOrder, route, materialInventory, producingLink.getInventory());
                        ProviderGeneratorAbstract.ItemConsumptions consumedItem = new ProviderGeneratorAbstract.ItemConsumptions(BomType.CONSUMING.getType(), materialInventory);
                        // Each material lookup starts with a fresh trace; a null or empty result
                        // adds nothing.
                        Collection<ItemProvider> itemProviders = providerGenerator.makeProviderByItems(
                            modelManager, workOrder, consumedItem, consumer, requiredQuantity, consumer.getStartDateTime(),
                            new ItemUsingTrace()
                        );
                        if(itemProviders != null  && itemProviders.isEmpty() == false){
                            for(ItemProvider itemProvider: itemProviders){
                                consumer.addItemProvider(itemProvider);
                            }
                        }
                    }
                }

                ItemProvider provider;
                // Matching is by inventory code; this branch puts the stock's full available
                // quantity behind the activity.
                if(stock.getInventory().getCode().equals(consumingLink.getInventory().getCode()))
                    provider = new FixedMultiStockProvider(stock.getInventory(), consumer, stock.getAvailableQuantity(), stock);
                else
                    provider = preActivity;
                consumer.addItemProvider(provider);

                // Reaching the projection inventory ends the chain: that activity becomes the work
                // order's provider and any remaining pairs are ignored. The consumption pass below
                // runs only if a provider was set.
                if(stock.getProjectionInventory().getCode().equals(producingLink.getInventory().getCode())){
                    workOrder.setItemProvider(consumer);
                    break;
                } else {
                    preActivity = consumer;
                }
            }
            
            if(workOrder.getItemProvider() != null){
                Activity activity = (Activity)workOrder.getItemProvider();
                ItemUsingTrace trace = new ItemUsingTrace();
                addConsumptionInternal((ItemProvider)activity, trace);
            }
            
            return true;
        }

        /**
         * Depth-first walk from the final activity toward the stock. The trace grows by one entry
         * per level, and each upstream activity gets a consumption of its whole quantity carrying
         * a copy of the path below it. The copies stop sibling branches of an assembly from
         * sharing one trace, and non-activity sources end the walk on their branch.
         */
        private void addConsumptionInternal(ItemProvider itemProvider, ItemUsingTrace trace) {
            trace.add((ItemUsingTraceEntry)itemProvider);
            for(ItemProvider sourceItemProvider: itemProvider.getSourceItemProviders()){
                if(sourceItemProvider instanceof Activity){
                    Activity prevActivity = (Activity)sourceItemProvider;
                    prevActivity.addConsumption(new ItemUsingTrace(trace), prevActivity.getQuantity(), true);
                    ItemUsingTrace newTrace = new ItemUsingTrace(trace);
                    addConsumptionInternal((ItemProvider)prevActivity, newTrace);
                }
            }
        }

        /**
         * Reverses the forward conversion for the links after the given route. Walking from the
         * list end, a producing link divides by its rate and a consuming link multiplies by it,
         * until the first link of this route hands the quantity to route.calculateRequiredQty.
         * With work order quantity 50 and one later pair with consuming rate 2 and producing rate
         * 1, 50 stays 50 and then becomes 100. If no link matches, the fully reversed quantity is
         * returned.
         */
        private double getAssemblyLinkRequiredQuantity(
            List<RouteInventoryLink> pushLinkList, WorkOrder workOrder, Route route,
            Inventory sourceItem, Inventory targetItem
        ) {
            Numbers.NumberAccuracyLevel numberAccuracyLevel = workOrder.getModelManager().getPreference().getNumberAccuracyLevel();

            double requiredQuantity = workOrder.getQuantity();
            for(int i = pushLinkList.size(); i > 0; i--){
                RouteInventoryLink link = pushLinkList.get(i - 1);
                if(route.getCode().equals(link.getRoute().getCode())){
                    requiredQuantity = route.calculateRequiredQty(workOrder, sourceItem, targetItem, requiredQuantity);
                    break;
                }

                if(link.getBomType().isProducing()){
                    requiredQuantity = Numbers.divide(numberAccuracyLevel, requiredQuantity, link.getRate());
                }
                else {
                    requiredQuantity = Numbers.multiply(numberAccuracyLevel, requiredQuantity, link.getRate());
                }
            }
            return requiredQuantity;
        }

        /**
         * Later checks overwrite earlier messages, so when several checks fail only the last one
         * is reported.
         */
        private WorkOrder getStockProjectionWorkOrder(ModelManager modelManager, Stock stock, String workOrderId, LocalDateTime dueDateTime) throws ProcessorException {
            String exceptionMessage = null;
            if(stock.isProjectionStock() == false)
                exceptionMessage = "This stock[" + stock.getCode() + "] is not setup push information.";
            if(stock.isActive() == false)
                exceptionMessage = "This stock[" + stock.getCode() + "] is active.";
            if(stock.getAvailableQuantity() <= 0.0)
                exceptionMessage = "This stock[" + stock.getCode() + "]'s available quantity is zero.";

            if(exceptionMessage != null)
                throw new ProcessorException(exceptionMessage, "getStockProjectionWorkOrder(Stock stock)", "StockProjectionWorkOrderGenerator");
            return makeStockProjectionWorkOrder(modelManager, stock, workOrderId, dueDateTime);
        }

        private WorkOrder makeStockProjectionWorkOrder(ModelManager modelManager, Stock stock, String workOrderId, LocalDateTime dueDateTime){
            // The quantity comes from route producing calculations over all link pairs, so it can
            // differ from the stock quantity.
            final double qty = getStockProjectionWorkOrderQuantity(stock);

            final WorkOrder newWorkOrder = new WorkOrder(
                workOrderId, stock.getProjectionInventory(), Customer.NULL, 0L, qty,
                dueDateTime, PlanPolicy.EPST, Demand.NULL, "100",
                "STOCK PROJECTION WORK ORDER", "S", 1.0
            );

            // The order may start from the plan start and is marked in use and to-stock. The stock
            // records the id before the order is added to the model manager and given the
            // stock-pegging comparator under the "ALL" key.
            newWorkOrder.setPossibleStartDateTime(modelManager.getPlanStartDateTime());
            newWorkOrder.setInUse(true);
            newWorkOrder.setToStock(true);
            stock.addAssignedOrder(workOrderId);

            modelManager.addModel(newWorkOrder, ModelType.WORK_ORDER);
            newWorkOrder.addStockOrderComparator("ALL",
                StockOrderComparatorEntryTub.getInstance().getComparatorEntry("RULE_STOCK_PEGGING")
            );
            return newWorkOrder;
        }

        /**
         * Carries the available quantity through each route. A consuming link sets the pending
         * input inventory, and the next producing link converts the quantity via
         * route.calcProducingQuantity and clears it. A producing link with no pending input leaves
         * the quantity unchanged. Zero or negative stock, or no links, yields 0.0.
         */
        private double getStockProjectionWorkOrderQuantity(Stock stock){
            final List<RouteInventoryLink> pushLinkList = stock.getProjectionLinkList();
            double qty = stock.getAvailableQuantity();
            if(qty <= 0)
                return 0.0;
            if(pushLinkList.isEmpty())
                return 0.0;

            Inventory consumingInventory = null;
            for(RouteInventoryLink link : pushLinkList){
                if(link.getBomType().isProducing()){
                    Inventory producingInventory = link.getInventory();
                    if(consumingInventory != null){
                        Route route = link.getRoute();
                        qty = route.calcProducingQuantity(consumingInventory, producingInventory, qty);
                    }

                    consumingInventory = null;
                } else {
                    consumingInventory = link.getInventory();
                }
            }
            return qty;
        }
    }
}
