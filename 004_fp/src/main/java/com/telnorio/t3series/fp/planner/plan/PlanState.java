/*
 * Plans a work order across its assembly node chains: the constructor builds the chains from the
 * work order's inventory, init creates one NodeIndicator per chain, and updatePlanResult collects
 * each chain's provider and, once every chain has one, links them into one tree under the work
 * order. confirmPlan then walks that tree from the leaves up, activating activities and stock
 * providers. init must run before getIndicator, and all chains must report a result before
 * confirmPlan.
 */
package com.telnorio.t3series.fp.planner.plan;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BomNode;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.planner.node.AssemblyNodeIndex;
import com.telnorio.t3series.fp.planner.node.AssemblyNodes;
import com.telnorio.t3series.fp.planner.node.AssemblyNodesBuilder;
import com.telnorio.t3series.fp.planner.node.Node;
import com.telnorio.t3series.fp.planner.node.NodeIndicator;
import com.telnorio.t3series.fp.planner.node.NodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanState {
  private final ModelManager mm;
  private final WorkOrder workOrder;
  private final AssemblyNodes<BomNode<? extends Node>> assemblyNodes;
  private final List<NodeIndicator> nodeIndicators = new ArrayList<>();
  private final Map<Integer, ItemProvider> resultItemProviderMap = new HashMap<>();

  public PlanState(final ModelManager mm, final WorkOrder workOrder, AssemblyNodesBuilder<BomNode<? extends Node>> nodesBuilder) {
    this.mm = mm;
    this.workOrder = workOrder;
    this.assemblyNodes = nodesBuilder.build(workOrder.getInventory());
  }

  public void init() {
    double requiredQuantity = workOrder.getRequiredQuantity();
    // Each chain starts at the plan start date with an input quantity derived from the work
    // order's required quantity through that chain's nodes.
    for (int xIndex = 0; xIndex < assemblyNodes.assemblyCount(); xIndex++) {
      List<? extends Node> nodes = assemblyNodes.getNodes(xIndex);
      double inputQty = NodeUtils.calculateInputQty(nodes,
                                                    requiredQuantity,
                                                    mm.getPreference()
                                                      .getNumberAccuracyLevel());
      nodeIndicators.add(NodeIndicator.of(nodes, mm.getPlanStartDateTime(), inputQty, mm.getPreference()
                                                                                        .getNumberAccuracyLevel()));
    }
  }

  public NodeIndicator getIndicator(int xIndex) {
    return nodeIndicators.get(xIndex);
  }

  public void updatePlanResult(Integer xIndex, PlanResult planResult) {
    // A chain with no provider is not stored, so the map cannot reach the chain count and no
    // linking happens.
    if (planResult.getItemProvider() == null) {
      return;
    }

    resultItemProviderMap.put(xIndex, planResult.getItemProvider());

    // Chain 0 becomes the work order's provider; every other chain is added as a source of the
    // activity, within its target chain's tree, whose route is the assembly route named by its
    // AssemblyNodeIndex. If no such activity is found the chain is left unlinked.
    if (resultItemProviderMap.size() == assemblyNodes.assemblyCount()) {
      for (int i = 0; i < assemblyNodes.assemblyCount(); i++) {
        ItemProvider itemProvider = resultItemProviderMap.get(i);
        if (i == 0) {
          workOrder.setItemProvider(itemProvider);
        } else {
          AssemblyNodeIndex assemblyNodeIndex = assemblyNodes.getAssemblyNodeIndex(i);

          Route assemblyRoute = (Route) assemblyNodes.getNodes(assemblyNodeIndex.getXIndex())
                                                     .get(assemblyNodeIndex.getYIndex());
          ItemProvider targetItemProvider = resultItemProviderMap.get(assemblyNodeIndex.getXIndex());
          Activity assemblyRouteActivity = findAssemblyRouteActivity(targetItemProvider, assemblyRoute);
          if (assemblyRouteActivity != null) {
            assemblyRouteActivity.addItemProvider(itemProvider);
          }
        }
      }
    }
  }

  /**
   * Depth-first search over source providers, returning the first Activity whose route equals the
   * assembly route, or null.
   */
  private Activity findAssemblyRouteActivity(ItemProvider itemProvider, Route assemblyRoute) {
    if (itemProvider instanceof Activity) {
      Activity assemblyRouteActivity = (Activity) itemProvider;
      if (assemblyRoute.equals(assemblyRouteActivity.getRoute())) {
        return assemblyRouteActivity;
      }
    }
    for (ItemProvider sourceItemProvider : itemProvider.getSourceItemProviders()) {
      Activity assemblyRouteActivity = findAssemblyRouteActivity(sourceItemProvider, assemblyRoute);
      if (assemblyRouteActivity != null) {
        return assemblyRouteActivity;
      }
    }
    return null;
  }

  public void confirmPlan() {
    confirmPlan(workOrder.getItemProvider());
  }

  /**
   * Post-order: sources are confirmed before their consumer. An activity is added to its resource,
   * activated and registered with the manager; a MultiStockProvider activates descendants from its
   * consumer.
   */
  private void confirmPlan(ItemProvider itemProvider) {
    for (ItemProvider sourceItemProvider : itemProvider.getSourceItemProviders()) {
      confirmPlan(sourceItemProvider);
    }
    if (itemProvider instanceof Activity) {
      Activity activity = (Activity) itemProvider;
      activity.getResourceInterface()
              .addActivity(activity);
      activity.active(true);
      mm.addActivity(activity);
    } else if (itemProvider instanceof MultiStockProvider) {
      MultiStockProvider multiStockProvider = (MultiStockProvider) itemProvider;
      multiStockProvider.activateDescendant(multiStockProvider.getItemConsumer());
    }
  }

  public AssemblyNodes<BomNode<? extends Node>> getAssemblyNodes() {
    return assemblyNodes;
  }
}
