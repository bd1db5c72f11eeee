/*
 * Builds a tree of quantity rings for a work order's product and reads per-inventory required
 * quantities back out of it. makeChain starts from the product at the work order quantity and
 * calls makeChainRingsByItems0. That method recurses through makeChainRingsByItems, which splits
 * each need into fixed activities, WIP, stock and producing routes, and through
 * makeRouteSourceLinkRings, which expands a route's source materials. The public
 * getEvaluatedItemQuantity variants either sum the consumption leaves per inventory or report the
 * largest quantity recorded for one inventory. The work order is shared, mutable state: pegging is
 * arranged on it first, and route synchronization is set and removed around each lot-size group
 * expansion. Failures are logged and turn into an empty map or zero.
 */
package com.telnorio.t3series.fp.model.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BomType;
import com.telnorio.t3series.fp.model.FixedActivity;
import com.telnorio.t3series.fp.model.FixedActivity.TerminalOption;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.InventoryInspectorOrderBased;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTraceEntry;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Route.BorLotSizeGroup;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract.ItemConsumptions;
import com.telnorio.t3series.fp.processor.chainstopper.ChainStopper;
import com.telnorio.t3series.fp.processor.chainstopper.ChainStopperTub;
import com.telnorio.t3series.fp.processor.quantityrule.ActivityQuantityDecider;
import com.telnorio.t3series.fp.processor.quantityrule.DefaultActivityQuantityDecider;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Numbers.NumberAccuracyLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * 품목이 필요로하는 수량을 평가하는 클래스
 */
public class ItemQuantityEvaluator {
    private static final Logger log = LoggerFactory.getLogger(ItemQuantityEvaluator.class);
    /**
     * Splits a producing quantity into activity lots and supplies the route's lot-size groups;
     * package-private, so it can be replaced before evaluation.
     */
    ActivityQuantityDecider activityQuantityDecider = new DefaultActivityQuantityDecider();
    /**
     * Gives the product, its quantity, pegged WIP and fixed activities, and the usable and
     * synchronized routes; expansion also writes route synchronization into it.
     */
    private final WorkOrder workOrder;

    public ItemQuantityEvaluator(WorkOrder workOrder) {
        this.workOrder = workOrder;
    }

    /**
     * Uses the chain stopper registered under "CHAIN_STOPPER_DEFAULT" to decide where stock
     * consumption ends expansion.
     */
    public Map<Inventory, Double> getEvaluatedItemQuantity() {
        return getEvaluatedItemQuantity(ChainStopperTub.getInstance().getChainStopper("CHAIN_STOPPER_DEFAULT"));
    }

    /**
     * The chain is still rooted at the work order's product; only the model manager comes from the
     * given inventory. Any exception is logged and printed and gives 0, as does an inventory that
     * never appears in the tree.
     */
    public double getEvaluatedItemQuantity(Inventory inventory) {
        try {
            ChainRing chainRing = makeChain(inventory.getModelManager(), ChainStopperTub.getInstance().getChainStopper("CHAIN_STOPPER_DEFAULT"));
            return findEvaluatedItemQuantity(chainRing, inventory);
        } catch (Exception e) {
            log.debug(getClass().getName(), e.getMessage());
            e.printStackTrace();
        }
        return 0.;
    }

    /**
     * Returns the largest single recorded quantity, not their sum: for entries [30, 50, 20] the
     * result is 50. Because maxTotal starts at 0, a list holding only negative values also yields
     * 0.
     */
    private double findEvaluatedItemQuantity(ChainRing chainRing, Inventory inventory) {
        Map<Inventory, List<Double>> qtyInfo = makeEvaluatedAllItemQuantity(chainRing, new HashMap<Inventory, List<Double>>());
        List<Double> quantities = qtyInfo.get(inventory);
        if(quantities == null) {
            return 0.0d;
        }
        double maxTotal = 0.0;
        for(double quantity : quantities) {
            if(maxTotal < quantity) {
                maxTotal = quantity;
            }
        }
        return maxTotal;
    }

    /**
     * Walks the tree depth first and records quantities in the shared findInfo map. Consumption
     * rings record their quantity under their item, union rings record the sum of their children,
     * and action rings record their own quantity; branch rings record nothing.
     */
    private Map<Inventory, List<Double>> makeEvaluatedAllItemQuantity(ChainRing chainRing, Map<Inventory, List<Double>> findInfo) {
        if(chainRing instanceof ConsumptionRing) {
            List<Double> qtys = findInfo.get(((ConsumptionRing) chainRing).getItem());
            if(qtys == null) {
                qtys = new ArrayList<>();
            }
            qtys.add(chainRing.getRequiredQuantity());
            findInfo.put(((ConsumptionRing) chainRing).getItem(), qtys);
        } else if(chainRing instanceof UnionRing) {
            // Children of 40 and 60 give one entry of 100 under the union's inventory, alongside
            // any entries the children record themselves.
            double total = 0.0;
            for(ChainRing ring : chainRing.getChainRings()) {
                total += ring.getRequiredQuantity();
            }
            List<Double> qtys = findInfo.get(((UnionRing) chainRing).getInventory());
            if(qtys == null) {
                qtys = new ArrayList<>();
            }
            qtys.add(total);
            findInfo.put(((UnionRing) chainRing).getInventory(), qtys);

            for(ChainRing ring : chainRing.getChainRings()) {
                for(ChainRing preChain : ring.getChainRings()) {
                    findInfo = makeEvaluatedAllItemQuantity(preChain, findInfo);
                }
            }
        } else if(chainRing instanceof ActionRing){
            List<Double> qtys = findInfo.get(((ActionRing) chainRing).getInventory());
            if(qtys == null) {
                qtys = new ArrayList<>();
            }
            qtys.add(chainRing.getRequiredQuantity());
            findInfo.put(((ActionRing) chainRing).getInventory(), qtys);
        }

        // Every ring kind, consumption rings included, then descends into its direct children, and
        // the same map instance is threaded through and returned.
        for(ChainRing preChainRing : chainRing.getChainRings()) {
            findInfo = makeEvaluatedAllItemQuantity(preChainRing, findInfo);
        }
        return findInfo;
    }

    /**
     * Uses the work order's model manager and the given stopper. Only consumption leaves are
     * summed, so the result is stock that must be consumed per inventory. An exception leaves the
     * map empty.
     */
    public Map<Inventory, Double> getEvaluatedItemQuantity(ChainStopper chainStopper) {
        Map<Inventory, Double> result = new HashMap<>();
        try {
            ChainRing chainRing = makeChain(workOrder.getModelManager(), chainStopper);
            Map<Inventory, List<Double>> qtyInfo = makeEvaluatedItemQuantity(chainRing, new HashMap<Inventory, List<Double>>());
            result = getSummary(qtyInfo);
        } catch (Exception e) {
            log.debug(getClass().getName(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sums each inventory's entries at the accuracy level of that inventory's own model
     * preference; entries [30, 20] give 50.
     */
    private Map<Inventory, Double> getSummary(Map<Inventory, List<Double>> qtyInfo) {
        Map<Inventory, Double> result = new HashMap<>();
        for (Map.Entry<Inventory, List<Double>> entry : qtyInfo.entrySet()) {
            Inventory inventory = entry.getKey();

            double totalQty = Numbers.sum(inventory.getModelManager().getPreference().getNumberAccuracyLevel(), entry.getValue());
            result.put(inventory, totalQty);
        }
        return result;
    }

    /**
     * Only consumption rings contribute, and their own children are not visited. Every other ring
     * just passes the map down to its children.
     */
    private Map<Inventory, List<Double>> makeEvaluatedItemQuantity(ChainRing chainRing, Map<Inventory, List<Double>> findInfo) {
        if (chainRing instanceof ConsumptionRing) {
            List<Double> qtyList = findInfo.get(((ConsumptionRing) chainRing).getItem());
            if (qtyList == null) {
                qtyList = new ArrayList<>();
            }
            qtyList.add(chainRing.getRequiredQuantity());
            findInfo.put(((ConsumptionRing) chainRing).getItem(), qtyList);
        } else {
            for (ChainRing preChainRing : chainRing.getChainRings()) {
                findInfo = makeEvaluatedItemQuantity(preChainRing, findInfo);
            }
        }
        return findInfo;
    }

    /**
     * Precondition: the product must have a producer for this work order, or a ProcessorException
     * is thrown before anything is built.
     */
    private ChainRing makeChain(ModelManager manager, ChainStopper chainStopper) throws ProcessorException {
        Inventory product = workOrder.getInventory();
        if (!product.hasProducer(workOrder)) {
            throw new ProcessorException(product.getCode() + "' has no Producing route", "makeChain", getClass().getName());
        }

        // Pegging is arranged on the work order before the expansion below reads its WIP and fixed
        // activities.
        workOrder.arrangePeggingWip();
        workOrder.arrangePeggingFixedActivity();

        // The root is expanded as a plain CONSUMING need for the product with an empty trace. Only
        // the first returned ring is used as the root, and an empty result is an error.
        ItemConsumptions items = new ItemConsumptions(BomType.CONSUMING.getType(), product);
        Collection<ChainRing> chainRings = makeChainRingsByItems0(manager, chainStopper, items, workOrder.getQuantity(), new ItemUsingTrace(), true);
        if (chainRings != null && !chainRings.isEmpty()) {
            return chainRings.iterator().next();
        } else {
            throw new ProcessorException("Fail to make ChainRings", "makeChain", getClass().getName());
        }
    }

    Collection<ChainRing> makeChainRingsByItems0(ModelManager manager, ChainStopper chainStopper,
														final ItemConsumptions itemsInfo, final double qty,
														final ItemUsingTrace trace, boolean isMakeActionRing) throws ProcessorException {
        // Exclusive consumption wraps the item alternatives in one BranchRing, one branch each,
        // which collapses to the single child when only one ring was added.
        if (itemsInfo.isExclusiveConsuming()) {
            // Each makeChainRingsByItems call returns at least one ring, so this branch always
            // gets a child and never collapses to null. With one alternative, the alternative's
            // own ring is returned.
            BranchRing branchRingForCXItem = new BranchRing(qty);
            for (Inventory inventory : itemsInfo.getInventories()) {
                // Each alternative is expanded alone, keeping its rate and priority.
                ItemConsumptions itemInfo = new ItemConsumptions(BomType.EXCLUSIVE_ALTERNATE_CONSUMING.getType(), itemsInfo.getGroupId());
                itemInfo.addItemConsumption(inventory, itemsInfo.getRate(inventory), itemsInfo.getPriority(inventory));
                Collection<ChainRing> chainRings = makeChainRingsByItems(manager, chainStopper, itemInfo, qty, trace, isMakeActionRing);
                for (ChainRing chainRing : chainRings) {
                    branchRingForCXItem.addChainRing(chainRing);
                }
            }
            List<ChainRing> chainRings = new ArrayList<>();
            chainRings.add(branchRingForCXItem.getChainRing());
            return chainRings;
        } else {
            return makeChainRingsByItems(manager, chainStopper, itemsInfo, qty, trace, isMakeActionRing);
        }
    }

    Collection<ChainRing> makeChainRingsByItems(ModelManager manager, ChainStopper chainStopper,
														final ItemConsumptions consumedItems, double qty,
														final ItemUsingTrace trace, boolean isMakeActionRing) throws ProcessorException {
        List<ChainRing> chainRings = new ArrayList<>();
        // Adjusts the quantity by the consuming preference. It covers the need first from pegged
        // fixed activities and then from WIP, and asks the order-based inspector how to split the
        // rest between stock and new activity. It then builds a UnionRing per item holding WIP
        // action rings, a stock consumption ring and producing-route branches. The result is
        // either one ring per item, a branch of per-pattern candidates, or a fallback plain
        // consumption.
        double neededQty = manager.getPreference().getAdjustedConsumingQuantity(qty);
        Collection<Inventory> items = consumedItems.getInventories();

        Map<Inventory, Map<WipActivity, Double>> workInProcesses = new HashMap<>();
        Map<Inventory, Map<FixedActivity, Double>> fixedActivities = new HashMap<>();
        // Fixed activities are taken before WIP, and WIP is only asked for what fixed activities
        // left. With 100 needed, 30 fixed leaves 70 for WIP; 50 of WIP then leaves 20 for the
        // inspector. Each query gets its own trace copy, so its additions do not leak into the
        // caller's trace.
        fixedActivities.putAll(getActivities(neededQty, items, workOrder, new ItemUsingTrace(trace), false));
        neededQty = calculateNeededQtyByItemActivities(neededQty, fixedActivities);
        workInProcesses.putAll(getActivities(neededQty, items, workOrder, new ItemUsingTrace(trace), true));
        neededQty = calculateNeededQtyByItemActivities(neededQty, workInProcesses);

        // Fixed activities and WIP together can exceed the need, so the remainder is clamped so
        // the inspector never gets a negative quantity.
        if (neededQty < 0d) {
            neededQty = 0d;
        }

        InventoryInspectorOrderBased inventoryInspector = new InventoryInspectorOrderBased(workOrder, consumedItems, neededQty);
        ItemUsingTrace traceLocal = new ItemUsingTrace(trace);
        Iterable<? extends InventoryInspectorAbstract.ItemUsingPattern> itemUsingPatterns = inventoryInspector.getItemUsingPatterns(traceLocal);

        // Collects the ring of each pattern that resolved to a single item. Its required quantity
        // is the unadjusted qty.
        BranchRing itemProviderCandidateForPattern = new BranchRing(qty);

        // The cast requires the inspector to return a Collection; any other Iterable would throw
        // ClassCastException here.
        int usingPatternCount = ((Collection<?>) itemUsingPatterns).size();
        if (usingPatternCount > 1) {
            // Added before any item is expanded, so every per-item trace copied from traceLocal
            // contains this branch.
            traceLocal.add(itemProviderCandidateForPattern);
        }
        int index = 0;

        for (InventoryInspectorAbstract.ItemUsingPattern itemUsingPattern : itemUsingPatterns) {
            List<ChainRing> assemblyRings = new ArrayList<>();

            // only the last usage pattern is evaluated
            if (usingPatternCount > 1 && index < usingPatternCount - 1) {
                // With three patterns, indices 0 and 1 are skipped here and only index 2 is
                // expanded.
                index++;
                continue;
            }

            for (Inventory inventory : itemUsingPattern.getInventories()) {
		        // Each item gets its own trace copy, so entries added for one item do not affect
		        // the next.
		        ItemUsingTrace traceByPattern = new ItemUsingTrace(traceLocal);
                double stockQty = itemUsingPattern.getStockQuantity(inventory);
                double activityQty = itemUsingPattern.getActivityQuantity(inventory);
                Map<FixedActivity, Double> fixedActivitiesByItem = fixedActivities.get(inventory);
                if (fixedActivitiesByItem == null) {
                    fixedActivitiesByItem = new HashMap<>();
                }
                NumberAccuracyLevel numberAccuracyLevel = manager.getPreference().getNumberAccuracyLevel();
                double fixedActivitiesQty = Numbers.sum(numberAccuracyLevel, fixedActivitiesByItem.values());

                Map<WipActivity, Double> itemWIPs = workInProcesses.get(inventory);
                double wipQuantity = Numbers.sum(numberAccuracyLevel,itemWIPs == null ? null : itemWIPs.values());

                // The union's required quantity covers all supply sources together, for example
                // fixed 10 + stock 20 + activity 30 + WIP 0 = 60.
                UnionRing multiItemProvider = new UnionRing(inventory, Numbers.addAll(numberAccuracyLevel, new double[]{fixedActivitiesQty, stockQty, activityQty, wipQuantity}));

                // 0. WIP
                if (itemWIPs != null) {
                    for (WipActivity wip : itemWIPs.keySet()) {
                        // The ring quantity comes from the WIP object itself, not from the pegged
                        // amount stored as the map value.
                        multiItemProvider.addChainRing(new ActionRing(inventory, wip.getQuantity()));
                    }
                }

                // The union enters the trace only when at least two of stock, activity and WIP are
                // positive, that is, when the item is supplied from more than one of them; fixed
                // activities are not counted here.
                if((stockQty > 0d && activityQty > 0d) || (stockQty > 0d && wipQuantity > 0d) || (activityQty > 0d && wipQuantity > 0d)) {
                    traceByPattern.add(multiItemProvider);
                }

                // 1. stock-out
				boolean isStopCondition = false;
                if (stockQty > 0) {
                    ConsumptionRing consumptionRing = new ConsumptionRing(inventory, stockQty);
                    multiItemProvider.addChainRing(consumptionRing);
                    // A positive stock consumption may end the chain: when the stopper says so, no
                    // producing routes are expanded for this item.
                    isStopCondition = chainStopper.isStopCondition(workOrder, inventory, stockQty);
                }
                // Production is expanded only when the chain is not stopped, something is to be
                // made or was already fixed, and the item is not a material; materials end at
                // stock.
                if (!isStopCondition && (activityQty > 0 || fixedActivitiesQty > 0) && !inventory.getItemType().isMaterial()) {
					// Branches over producing links; it enters the trace only when there is a real
					// choice of more than one link.
					BranchRing branchRingByProducingLink = new BranchRing(activityQty);
					List<RouteInventoryLink> producingLinks = getProducingLinks(inventory, workOrder);
					if(producingLinks.size() > 1) {
                        traceByPattern.add(branchRingByProducingLink);
                    }

					for (RouteInventoryLink pLink : producingLinks) {
                        ItemUsingTrace eachProducingLinkTrace = new ItemUsingTrace(traceByPattern);
						Route route = pLink.getRoute();
					    // Branches over the route's usable lot-size groups, and enters that link's
					    // trace only when there are several.
					    BranchRing branchRingByBorLotSizeGroup = new BranchRing(activityQty);
						Collection<BorLotSizeGroup> borLotSizeGroups = getBorLotSizeGroup(workOrder, route);
                        if (borLotSizeGroups.size() > 1) {
                            eachProducingLinkTrace.add(branchRingByBorLotSizeGroup);
                        }
						for (BorLotSizeGroup limitedResourceSets : borLotSizeGroups) {
                            ItemUsingTrace eachBorLotSizeTrace = new ItemUsingTrace(eachProducingLinkTrace);
							// The route is marked synchronized for this item while its action
							// rings recurse, and is unmarked once they are done. getProducingLinks
							// keeps only synchronized routes, so nested lookups see this state.
							workOrder.setRouteSynchronization(inventory, route);

							// The group's union covers both the new activity quantity and the
							// already fixed activities of the item.
							double requiredQty = activityQty;
							if (!fixedActivitiesByItem.isEmpty()) {
								requiredQty += Numbers.sum(numberAccuracyLevel, fixedActivitiesByItem.values());
							}

							// Each fixed activity becomes a fixed action ring that keeps its
							// terminal option, which later decides whether it is expanded.
							List<ActionRing> newActionRings = new ArrayList<>();
							for (FixedActivity fixedActivity : fixedActivitiesByItem.keySet()) {
								ActionRing newActionRing = new ActionRing(inventory, fixedActivity.getQuantity());
								newActionRing.setIsFixedActionRing(true);
								newActionRing.setTerminalOption(fixedActivity.getTerminalOption());
								newActionRings.add(newActionRing);
							}

							// Splits the adjusted producing quantity into lots chosen by the
							// decider. If it answered 100, 100 and then 50, a remainder of 250
							// would yield three rings and end at zero. The loop also stops on a
							// remainder that is zero at the accuracy level, or on a non-positive
							// lot, which prevents endless looping.
							double neededProducingQty = manager.getPreference().getAdjustedProducingQuantity(activityQty);
							if (neededProducingQty > 0) {
								double qtyRemain = neededProducingQty;
								do {
									if (!(qtyRemain > 0) || Numbers.isZero(qtyRemain)) {
										break;
									}
									double activityQuantity = activityQuantityDecider.getDeterminedActivityQuantity(workOrder, limitedResourceSets.getBor(), qtyRemain, null);
									if (activityQuantity <= 0) {
										break;
									}

									ActionRing newActionRing = new ActionRing(inventory, activityQuantity);
									newActionRings.add(newActionRing);
									qtyRemain -= activityQuantity;
								} while (qtyRemain > 0);
							}

							UnionRing unionRingByActivities = new UnionRing(inventory, requiredQty);
							if (newActionRings.size() > 1) {
                                // Recorded in the trace only when the group produced more than one
                                // action ring, the point where the quantity is split.
                                eachBorLotSizeTrace.add(unionRingByActivities);
							}
							for (ActionRing actionRing : newActionRings) {
                                unionRingByActivities.addChainRing(actionRing);
                                ItemUsingTrace eachActionRingTrace = new ItemUsingTrace(eachBorLotSizeTrace);
                                eachActionRingTrace.add(actionRing);

                                // A fixed activity with terminal option Y is kept as a ring but
                                // its source materials are not expanded.
                                if (actionRing.isFixedActionRing() && actionRing.getTerminalOption().equals(TerminalOption.Y)) {
                                    continue;
                                }

                                // Each action ring expands the route's consumed items for its own
                                // quantity, using a trace that contains that ring.
                                makeRouteSourceLinkRings(manager, actionRing, route, inventory, chainStopper, new ItemUsingTrace(eachActionRingTrace), actionRing.getRequiredQuantity());
                            }
                            workOrder.removeRouteSynchronization(inventory, route);

                            // Collapsing means a group with one action ring contributes that ring
                            // directly, and an empty group contributes null, which addChainRing
                            // ignores.
                            branchRingByBorLotSizeGroup.addChainRing(unionRingByActivities.getChainRing());
						}

						branchRingByProducingLink.addChainRing(branchRingByBorLotSizeGroup.getChainRing());
					}

					// Attached only when at least one producing link yielded a ring.
					if(branchRingByProducingLink.getChainRing() != null) {
					    multiItemProvider.addChainRing(branchRingByProducingLink.getChainRing());
					}
				}
				// A union with a single supply collapses to that supply ring. A union with no
				// supply yields null and is dropped.
				if (multiItemProvider.getChainRing() != null) {
					assemblyRings.add(multiItemProvider.getChainRing());	// item Branch
				}
			}

            // When the pattern involves several items, each item's ring is returned on its own and
            // the loop ends. A single-item result instead becomes one candidate in the pattern
            // branch.
            if (assemblyRings.size() > 1) {
                for(ChainRing eachItemProvider : assemblyRings) {
					chainRings.add(eachItemProvider.getChainRing());
                }
                break;
            } else {
                if (!assemblyRings.isEmpty()) {
                    itemProviderCandidateForPattern.addChainRing(assemblyRings.get(0).getChainRing());
                }
            }
		}
        // size() counts children as a double, so this means at least one pattern produced a
        // candidate.
        if(itemProviderCandidateForPattern.size() > 0d) {
            chainRings.add(itemProviderCandidateForPattern.getChainRing());
        }
		// Guarantees a non-empty result: when nothing was built, the first item is consumed from
		// stock at the unadjusted qty, with no expansion.
		if (chainRings.isEmpty()) {
			ConsumptionRing stockConsume = new ConsumptionRing(items.iterator().next(), qty);
			chainRings.add(stockConsume);
		}

        return chainRings;
    }

    /**
     * Adjusts the quantity by the producing preference and subtracts what the item's fixed
     * activities already cover, clamping at 0. It then creates fixed action rings plus
     * decider-sized lots for the remainder, and expands each ring that is not terminal Y into the
     * route's source links. The same trace object goes to every ring, so entries added for
     * assemble routes accumulate across rings.
     */
    List<ActionRing> makeActionRingsByBor(ModelManager manager, ChainStopper chainStopper, Route route, Inventory item,
											     double qty, ItemUsingTrace trace, BorLotSizeGroup borLotSizeResourceSetGroup) throws ProcessorException {
		List<ActionRing> newActionRings = new ArrayList<>(0);
        qty = manager.getPreference().getAdjustedProducingQuantity(qty);

        List<FixedActivity> fixedActivities = item.getFixedActivities(workOrder, qty);
        if (fixedActivities.size() > 0) {
            qty = Numbers.subtract(manager.getPreference().getNumberAccuracyLevel(), qty, item.getFixedActivityQty(workOrder, qty));
            if (qty < 0) {
				qty = 0;
			}
		}

        for (FixedActivity fixedActivity : fixedActivities) {
			ActionRing newActionRing = new ActionRing(item, fixedActivity.getQuantity());
			newActionRing.setIsFixedActionRing(true);
			newActionRing.setTerminalOption(fixedActivity.getTerminalOption());
			newActionRings.add(newActionRing);
		}

        if (qty > 0) {
			double qtyRemain = qty;
			// The loop condition lets a zero remainder through, so when the lots add up exactly
			// the loop ends through the zero check at the top.
			do {
				if (!(qtyRemain > 0) || Numbers.isZero(qtyRemain)) {
					break;
				}
				double activityQuantity = activityQuantityDecider.getDeterminedActivityQuantity(workOrder, borLotSizeResourceSetGroup.getBor(), qtyRemain, null);
				if (activityQuantity <= 0) {
					break;
				}

                ActionRing newActionRing = new ActionRing(item, activityQuantity);
                newActionRings.add(newActionRing);
                qtyRemain -= activityQuantity;
            } while (!(qtyRemain < 0));
        }

        for (ActionRing actionRing : newActionRings) {
            if (actionRing.isFixedActionRing() && actionRing.getTerminalOption().equals(TerminalOption.Y)) {
				continue;
			}
            makeRouteSourceLinkRings(manager, actionRing, route, item, chainStopper, trace, actionRing.getRequiredQuantity());
		}
		return newActionRings;
	}

	/**
	 * Only a fixed ring with terminal option S yields false; the flag is passed down as
	 * isMakeActionRing for the source expansion.
	 */
	private boolean isMakeActivity(ActionRing actionRing) {
		return !actionRing.isFixedActionRing() || !actionRing.getTerminalOption().equals(TerminalOption.S);
	}

	/**
	 * Requires a non-null route with at least one source link for this work order, or throws
	 * ProcessorException. Links with a non-positive rate are skipped, and so are alternate links
	 * whose material is not usable. Plain links are expanded one by one as CONSUMING needs. When
	 * the route has more than one alternate material, its usable alternate links are gathered into
	 * a single group and expanded once.
	 */
	private void makeRouteSourceLinkRings(ModelManager mm, ActionRing actionRing, Route route,
											  Inventory item, ChainStopper chainStopper, ItemUsingTrace trace,
											  double activityQuantity) throws ProcessorException {
        if (route == null) {
            throw new ProcessorException("route is null", "makeRouteSourceLinkRings", getClass().getName());
        }
		if (route.getSourceLinks(workOrder).isEmpty()) {
            throw new ProcessorException(route.getCode() + " has no items consumed", "makeRouteSourceLinkRings", getClass().getName());
		}
		if (route.isAssembleRoute()) {
			// For an assemble route the action ring is recorded in the trace before any source
			// expansion, so every source trace copied below contains it.
			trace.add(actionRing);
		}
		int alternateMaterialCount = route.getAlternateMaterialCount(workOrder);
		Map<String, Map<Inventory, Number[]>> alternateItemInfos = new LinkedHashMap<>();
		Map<String, String> alternateItemBomTypes = new HashMap<>();
        Map<String, Number> alternateItemQtyInfos = new HashMap<>();

		List<RouteInventoryLink> sourceLinks = route.getSourceLinks(workOrder);
		boolean isMakeActionRing = isMakeActivity(actionRing);

        for (RouteInventoryLink link : sourceLinks) {
			Inventory sourceInventory = link.getInventory();
			if (link.getRate() <= 0) {
				continue;
			}
			boolean isAlternateMaterial = link.getBomType().isAlternateConsuming();
            if (isAlternateMaterial && !workOrder.isUsableMaterial(route, sourceInventory)) {
                continue;
            }

            double reqQty = route.calculateRequiredQty(workOrder, sourceInventory, item, activityQuantity);

			if (isAlternateMaterial && alternateMaterialCount > 1) {
				// All alternate links share this one key, so they form a single group whose
				// LinkedHashMap keeps link order.
				final String alternateMaterialGroup = "ALTERNATE_MATERIAL_GROUP";
                Map<Inventory, Number[]> alterateItemPerGroup = alternateItemInfos.get(alternateMaterialGroup);
                if (alterateItemPerGroup == null) {
                    alterateItemPerGroup = new LinkedHashMap<>();
                }
                alterateItemPerGroup.put(sourceInventory, new Number[]{link.getRate(), link.getPriority()});

                alternateItemInfos.put(alternateMaterialGroup, alterateItemPerGroup);
                alternateItemBomTypes.put(alternateMaterialGroup, link.getBomType().getType());
                // Each alternate link overwrites the group's BOM type and quantity, so the group
                // is expanded with the values of its last link.
                alternateItemQtyInfos.put(alternateMaterialGroup, reqQty);
				continue;
			}

            // Zero quantities are skipped only for plain links; an alternate group is expanded
            // even when its quantity is 0.
            if (reqQty == 0d) {
                continue;
            }

            ItemConsumptions items = new ItemConsumptions(BomType.CONSUMING.getType(), sourceInventory);
			Collection<ChainRing> chainRings = makeChainRingsByItems0(mm, chainStopper, items, reqQty, new ItemUsingTrace(trace), isMakeActionRing);
            if (chainRings != null && !chainRings.isEmpty()) {
                for (ChainRing chainRing : chainRings) {
                    actionRing.addChainRing(chainRing);
                }
			}
		}

        if (!alternateItemInfos.isEmpty()) {
            for (Map.Entry<String, Map<Inventory, Number[]>> entry : alternateItemInfos.entrySet()) {
				ItemConsumptions items = new ItemConsumptions(alternateItemBomTypes.get(entry.getKey()), route.getCode());
                for (Map.Entry<Inventory, Number[]> entry1 : entry.getValue().entrySet()) {
                    items.addItemConsumption(entry1.getKey(), entry1.getValue()[0].doubleValue(), entry1.getValue()[1].intValue());
				}
                // The stored Number is an autoboxed double, so the cast to Double holds.
                double requiredQty = (Double) alternateItemQtyInfos.get(entry.getKey());
                Collection<ChainRing> chainRings = makeChainRingsByItems0(mm, chainStopper, items, requiredQty, new ItemUsingTrace(trace), isMakeActionRing);
                if (chainRings != null && !chainRings.isEmpty()) {
                    for (ChainRing chainRing : chainRings) {
                        actionRing.addChainRing(chainRing);
                    }
                }
			}
		}
	}

    /**
     * Subtracts each item's activity total from the need, for example 100 - 30 - 20 = 50 for two
     * items. The result can go negative, which makeChainRingsByItems clamps afterwards.
     */
    private <T extends Activity> double calculateNeededQtyByItemActivities(double neededQty, final Map<Inventory, Map<T, Double>> activities) {
        double qty = neededQty;
        for (Map.Entry<Inventory, Map<T, Double>> entry : activities.entrySet()) {
            NumberAccuracyLevel numberAccuracyLevel = entry.getKey().getModelManager().getPreference().getNumberAccuracyLevel();
            qty = Numbers.subtract(numberAccuracyLevel, qty, Numbers.sum(numberAccuracyLevel, entry.getValue().values()));
        }
        return qty;
    }

    /**
     * Returns an empty map when nothing is needed. Otherwise it asks items in iteration order for
     * activities covering what is still open and stops once the need is met. With 100 needed and
     * 100 found on the first item, the second item is never queried. Every item uses the same
     * trace instance.
     */
    private <T extends Activity> Map<Inventory, Map<T, Double>> getActivities(double neededQty, Collection<Inventory> items, WorkOrder wo, ItemUsingTrace itemUsingTrace, boolean isWIP) {
        Map<Inventory, Map<T, Double>> activities = new HashMap<>();
        if(neededQty <= 0) {
            return activities;
        }

        double calculatedQty = neededQty;

        for (Inventory item : items) {
            Map<T, Double> itemActivities;
            if(isWIP) {
                itemActivities = (Map<T, Double>) (Map) item.getWorkInProcesses(wo, calculatedQty, itemUsingTrace);
                for (T wip : itemActivities.keySet()) {
                    // WIP entries are tied to this work order before their quantities are used.
                    wip.setWorkOrder(wo);
                }
            } else {
                itemActivities = (Map<T, Double>) item.getFixedActivities(wo, calculatedQty, itemUsingTrace);
            }

            activities.put(item, itemActivities);
            NumberAccuracyLevel numberAccuracyLevel = item.getModelManager().getPreference().getNumberAccuracyLevel();
            calculatedQty = Numbers.subtract(numberAccuracyLevel, calculatedQty, Numbers.sum(numberAccuracyLevel, itemActivities.values()));

            if (calculatedQty <= 0) {
                return activities;
            }
        }
        return activities;
    }

    /**
     * Keeps only links whose route is usable for this item under the work order and currently
     * synchronized for it.
     */
    private List<RouteInventoryLink> getProducingLinks(Inventory item, WorkOrder wo) {
		List<RouteInventoryLink> producingLinksAll = item.getProducingLinks(wo);
		List<RouteInventoryLink> producingLinks = new ArrayList<>();

		for (RouteInventoryLink pLink : producingLinksAll) {
			Route route = pLink.getRoute();
			if (!wo.isUsableRoute(item, route)) {
				continue;
			}
			if (!wo.isRouteSynchronization(item, route)) {
				continue;
			}
			producingLinks.add(pLink);
		}
		return producingLinks;
	}

	/**
	 * Keeps only lot-size groups that have a usable resource interface for the work order; an
	 * empty result means the route adds no ring.
	 */
	private Collection<BorLotSizeGroup> getBorLotSizeGroup(WorkOrder wo, Route route) {
		Collection<BorLotSizeGroup> borCandidateInfo = new ArrayList<>();
		for (BorLotSizeGroup limitedResourceSets : route.getBorLotSizeGroup(wo, activityQuantityDecider)) {
			if (!limitedResourceSets.hasUsableResourceInterface(wo)) {
				continue;
			}
			borCandidateInfo.add(limitedResourceSets);
		}
		return borCandidateInfo;
	}

	/**
	 * A tree node with a fixed required quantity and child rings; null children are ignored.
	 * getChainRing collapses a node: null with no children, the sole child with one, and the node
	 * itself with more. ActionRing and ConsumptionRing override it to always return themselves.
	 */
	private static abstract class ChainRing {
        private final double requiredQty;
        private final List<ChainRing> chainRings = new ArrayList<>();

        public ChainRing(final double requiredQty) {
            this.requiredQty = requiredQty;
        }

        public ChainRing getChainRing() {
            if(chainRings.isEmpty()) {
                return null;
            }
            if(chainRings.size() > 1) {
                return this;
            } else {
                return chainRings.get(0);
            }
        }

        public double getRequiredQuantity() {
            return requiredQty;
        }

        public void addChainRing(final ChainRing chainRing) {
            if(chainRing != null) {
                chainRings.add(chainRing);
            }
        }

        public List<ChainRing> getChainRings() {
            return chainRings;
        }

        /**
         * Counts children but returns a double.
         */
        public double size() {
            return chainRings.size();
        }
    }

    /**
     * One activity producing the item; its children are the rings for its consumed source items.
     * It starts as not fixed with terminal option N.
     */
    private static class ActionRing extends ChainRing implements ItemUsingTraceEntry {
        private final Inventory item;
        private boolean isFixedActionRing = false;
        private TerminalOption terminalOption = TerminalOption.N;

        public ActionRing(final Inventory item, final double requiredQty) {
            super(requiredQty);
            this.item = item;
        }

        @Override
        public ChainRing getChainRing() {
            return this;
        }

        @Override
        public boolean isConsiderable() {
            return true;
        }

        @Override
        public Inventory getInventory() {
            return item;
        }

        public void setIsFixedActionRing(boolean isFixedActionRing) {
            this.isFixedActionRing = isFixedActionRing;
        }

        public boolean isFixedActionRing() {
            return isFixedActionRing;
        }

        public void setTerminalOption(TerminalOption terminalOption) {
            this.terminalOption = terminalOption;
        }

        public TerminalOption getTerminalOption() {
            return terminalOption;
        }

        @Override
        public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
            return true;
        }
    }

    /**
     * A leaf meaning the item is taken from stock; only these rings are summed by
     * getEvaluatedItemQuantity with a stopper.
     */
    private static class ConsumptionRing extends ChainRing {
        private final Inventory item;

        public ConsumptionRing(final Inventory item, final double requiredQty) {
            super(requiredQty);
            this.item = item;
        }

        @Override
        public ChainRing getChainRing() {
            return this;
        }

        public Inventory getItem() {
            return item;
        }
    }

    /**
     * Alternatives of which one is taken; it has no inventory and reports itself as not
     * considerable in traces.
     */
    private static class BranchRing extends ChainRing implements ItemUsingTraceEntry {
        public BranchRing(final double requiredQty) {
            super(requiredQty);
        }

        @Override
        public boolean isConsiderable() {
            return false;
        }

        @Override
        public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
            return true;
        }

        @Override
        public Inventory getInventory() {
            return null;
        }
    }

    /**
     * Several supplies that together cover one item; its required quantity is their combined
     * total.
     */
    private static class UnionRing extends ChainRing implements ItemUsingTraceEntry {
        private final Inventory item;

        public UnionRing(final Inventory item, double requiredQty) {
            super(requiredQty);
            this.item = item;
        }

        @Override
        public boolean isConsiderable() {
            return true;
        }

        @Override
        public Inventory getInventory() {
            return item;
        }

        @Override
        public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
            return true;
        }
    }
}
