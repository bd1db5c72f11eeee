/*
 * Walks the graph of item providers to collect activities, gather active multi-stock providers and
 * print provider chains. collectActivities recurses depth first and hands two decisions to a
 * TraverseWorker: which activities a node contributes, and which providers to visit next. The
 * backward worker follows traceItemProviders, and the forward worker follows the last entry of
 * each item-using trace. NextAssemblyTraverseWorker combines the two, so that moving forward into
 * an assembling activity also traces that activity's other inputs backward. That combined worker
 * keeps sets across calls, so each traversal needs a fresh instance, as nextActivities creates.
 */
package com.telnorio.t3series.fp.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.AssembleItemProvider;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderCandidateSet;
import com.telnorio.t3series.fp.model.ItemProviderMediator;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.MultiItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class ItemProviders {
    public abstract static class TraverseWorker {
        public abstract Collection<Activity> getRegisteringActivities(final ItemProvider itemProvider);
        public abstract Collection<ItemProvider> getNextItemProviders(final ItemProvider itemProvider);
    }

    private abstract static class DefaultTraverseWorker extends TraverseWorker {
        /**
         * When true, inactive activities are still walked through but are not recorded.
         */
        private final boolean activeOnly;

        public DefaultTraverseWorker(final boolean activeOnly) {
            this.activeOnly = activeOnly;
        }

        @Override
        public Collection<Activity> getRegisteringActivities(final ItemProvider itemProvider) {
            // Records only the node itself, and only when it is an Activity that passes the active
            // filter; other provider types yield an empty set.
            final Collection<Activity> activities = new HashSet<>();

            if (itemProvider instanceof Activity) {
                final Activity fromActivity = (Activity) itemProvider;
                if (!activeOnly || fromActivity.isActive()) {
                    activities.add(fromActivity);
                }
            }

            return activities;
        }
    }

    public static class DefaultPrevTraverseWorker extends DefaultTraverseWorker {
        public DefaultPrevTraverseWorker(final boolean activeOnly) {
            super(activeOnly);
        }

        @Override
        public Collection<ItemProvider> getNextItemProviders(final ItemProvider itemProvider) {
            return (Collection<ItemProvider>) itemProvider.traceItemProviders();
        }
    }

    public static class DefaultNextTraverseWorker extends DefaultTraverseWorker {
        public DefaultNextTraverseWorker(final boolean activeOnly) {
            super(activeOnly);
        }

        @Override
        public Collection<ItemProvider> getNextItemProviders(final ItemProvider itemProvider) {
            // Takes the last entry of each non-empty trace as the next hop forward. The set merges
            // traces that end at the same provider, and empty traces add nothing.
            final Collection<ItemProvider> nextItemProviders = new HashSet<>();
            for (final ItemUsingTrace itemUsingTrace : itemProvider.getItemUsingTrace()) {
                if (!itemUsingTrace.isEmpty()) {
                    nextItemProviders.add((ItemProvider) itemUsingTrace.get(itemUsingTrace.size() - 1));
                }
            }
            return nextItemProviders;
        }
    }

    public static class NextAssemblyTraverseWorker extends DefaultTraverseWorker {
        /**
         * Every node expanded so far in this traversal; the set is never cleared.
         */
        private final Collection<ItemProvider> passedItemProviders;
        /**
         * Nodes reached by a forward step; any other node, including the start node and assembly
         * inputs, is treated as reached backward.
         */
        private final Collection<ItemProvider> postItemProviders;

        private final TraverseWorker previousWorker;
        private final TraverseWorker postWorker;

        private final boolean collectPost;
        private final boolean collectAssembly;

        public NextAssemblyTraverseWorker(final boolean activeOnly, final boolean collectPost, final boolean collectAssembly) {
            super(activeOnly);

            passedItemProviders = new HashSet<>();
            postItemProviders = new HashSet<>();

            previousWorker = new DefaultPrevTraverseWorker(activeOnly);
            postWorker = new DefaultNextTraverseWorker(activeOnly);

            this.collectPost = collectPost;
            this.collectAssembly = collectAssembly;
        }

        @Override
        public Collection<Activity> getRegisteringActivities(final ItemProvider itemProvider) {
            final Collection<Activity> activities = new HashSet<>();

            // With neither flag set no activity can qualify, so the walk still proceeds but
            // records nothing.
            if (!collectPost && !collectAssembly) {
                return Collections.<Activity>emptySet();
            }

            if (itemProvider instanceof Activity) {
                final Activity fromActivity = (Activity) itemProvider;
                // With collectPost set, an activity reached forward counts; with collectAssembly
                // set, any other activity counts, such as the start node and inputs traced back
                // from an assembly. With both set, as in nextActivities, every activity that
                // passes the active filter is recorded.
                if (((collectPost && postItemProviders.contains(itemProvider)) || (collectAssembly && !postItemProviders.contains(itemProvider)))) {
                    if (!super.activeOnly || fromActivity.isActive()) {
                        activities.add(fromActivity);
                    }
                }
            }

            return activities;
        }

        @Override
        public Collection<ItemProvider> getNextItemProviders(final ItemProvider itemProvider) {
            final Collection<ItemProvider> nextItemProviders = new HashSet<>();
            // Recording the node before asking for its direction makes the start node the single
            // passed entry on the first call, and directionPrevious relies on that.
            passedItemProviders.add(itemProvider);

            if (directionPrevious(itemProvider)) {
                nextItemProviders.addAll(previousWorker.getNextItemProviders(itemProvider));
            } else {
                // Forward hops are remembered as post nodes, so later calls on them keep going
                // forward and getRegisteringActivities can tell them apart.
                final Collection<ItemProvider> nextPostItemProviders = postWorker.getNextItemProviders(itemProvider); 
                nextItemProviders.addAll(nextPostItemProviders);
                postItemProviders.addAll(nextPostItemProviders);

                if (collectAssembly) {
                    // Entering an activity forward also schedules its other inputs, which
                    // directionPrevious then traces backward.
                    nextItemProviders.addAll(getAssemblers(itemProvider));
                }
            }

            return nextItemProviders;
        }

        /**
         * The start node is the only one passed so far and goes forward. After that, any node that was not
         * reached forward came from getAssemblers and is traced backward.
         */
        private boolean directionPrevious(final ItemProvider itemProvider) {
            if (passedItemProviders.size() > 1 && !postItemProviders.contains(itemProvider)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only an activity with more than one source counts as an assembly, and sources already
         * passed are excluded, so the branch the walk arrived from is not repeated. For an
         * activity with sources X and Y that was reached forward from X, the result is just Y.
         */
        private Collection<ItemProvider> getAssemblers(final ItemProvider itemProvider) {
            final Collection<ItemProvider> nextItemProviders = new HashSet<>();
            if (itemProvider instanceof Activity) {
                final List<? extends ItemProvider> itemProviders = itemProvider.getSourceItemProviders();
                if (itemProviders.size() > 1) {
                    for (ItemProvider each : itemProviders) {
                        if (!passedItemProviders.contains(each)) {
                            nextItemProviders.add(each);
                        }
                    }
                }
            }
            
            return nextItemProviders;
        }
    }

    public static Collection<Activity> prevActivities(final ItemProvider from, final boolean active) {
        return collectActivities(from, new DefaultPrevTraverseWorker(active));
    }

    public static Collection<Activity> nextActivities(final ItemProvider from, final boolean active) {
        return collectActivities(from, new NextAssemblyTraverseWorker(active, true, true));
    }

    /**
     * Keeps no visited set of its own: a node reachable along several paths is expanded once per
     * path, and the result set merges the duplicate activities.
     */
    public static Collection<Activity> collectActivities(final ItemProvider from, final TraverseWorker traverseWorker) {
        final Set<Activity> activities = new HashSet<>(traverseWorker.getRegisteringActivities(from));
        for (ItemProvider eachItemProvider : traverseWorker.getNextItemProviders(from)) {
            activities.addAll(collectActivities(eachItemProvider, traverseWorker));
        }

        return activities;
    }

    /**
     * Null yields an empty list. Active multi-stock providers are taken only from alive nodes, but
     * the recursion descends into the sources of every node. A source shared by several branches
     * contributes once per branch.
     */
    public static List<MultiStockProvider> findActiveMultiStockProvider(final ItemProvider itemProvider) {
        if (itemProvider == null) {
            return Collections.<MultiStockProvider>emptyList();
        }

        final List<MultiStockProvider> multiStockProviders = new ArrayList<MultiStockProvider>();

        if (itemProvider.isAlive()) {
            multiStockProviders.addAll(itemProvider.getActiveMultiStockProviders());
        }

        for (final ItemProvider ip : itemProvider.getSourceItemProviders()) {
            multiStockProviders.addAll(findActiveMultiStockProvider(ip));
        }

        return multiStockProviders;
    }

    public static void print(final WorkOrder workOrder) {
        System.out.printf("[WorkOrder: %s]\n", workOrder);
        printProviderChain(workOrder.getItemProvider());
    }

    public static void printProviderChain(final ItemProvider itemProvider) {
        printProviderChain(itemProvider, "");
    }

    /**
     * The type checks run in order, so an Activity is labelled by its first matching state:
     * executed, then fixed, then bundle. A provider that matches no branch prints no line, though
     * its children are still printed.
     */
    public static void printProviderChain(final ItemProvider itemProvider, String prefix) {
        if (itemProvider instanceof Activity) {
            Activity activity = (Activity) itemProvider;

            if (activity.isExecutedActivity()) {
                System.out.printf("%s WIP (%s) [Route: %s, Qty: %s]\n", prefix, activity.getCode(), activity.getRoute(), activity.getQuantity());
            } else if (activity.isFixedActivity()) {
                System.out.printf("%s F-ACTIVITY (%s) [Route: %s, Qty: %s]\n", prefix, activity.getCode(), activity.getRoute(), activity.getQuantity());
            } else if (activity instanceof ActivityBundle) {
                final List<String> actInfos = ((ActivityBundle) activity).getActivityEntries().stream().map(a -> a.getCode() + "-" + a.getQuantity()).collect(Collectors.toList());
                System.out.printf("%s ACTIVITY BUNDLE [Route: %s, Qty: %s, ActInfos: %s]\n", prefix, activity.getRoute(), activity.getQuantity(),
                                  String.join(", ", actInfos));
            } else {
                System.out.printf("%s ACTIVITY (%s) [Route: %s, Qty: %s, StartDate: %s]\n", prefix, activity.getCode(), activity.getRoute(), activity.getQuantity(),
                                  activity.getStartDateTime());
            }
        } else if (itemProvider instanceof ItemProviderMediator) {
            System.out.printf("%s M-BRIDGE (%s) [Qty: %s]\n", prefix, itemProvider, itemProvider.getRequiredQuantity());
        } else if (itemProvider instanceof ActivityBridge) {
            System.out.printf("%s A-BRIDGE (%s) [Qty: %s]\n", prefix, itemProvider, itemProvider.getRequiredQuantity());
        } else if (itemProvider instanceof MultiStockProvider) {
            MultiStockProvider msc = (MultiStockProvider) itemProvider;
            if (msc.isFixedMultiStock()) {
                System.out.printf("%s F-STOCK [Inventory: %s, Qty: %s, StockInfo: %s]\n", prefix, msc.getInventory(), msc.getRequiredQuantity(), msc.getStockQtyMap());
            } else if (msc.isDummyStockConsume()) {
                System.out.printf("%s D-STOCK [Inventory: %s, Qty: %s, StockInfo: %s]\n", prefix, msc.getInventory(), msc.getRequiredQuantity(), msc.getStockQtyMap());
            } else {
                System.out.printf("%s STOCK [Inventory: %s, Qty: %s, StockInfo: %s]\n", prefix, msc.getInventory(), msc.getRequiredQuantity(), msc.getStockQtyMap());
            }
        } else if (itemProvider instanceof ItemProviderCandidateSet) {
            System.out.printf("%s BRANCH [%s]\n", prefix, ((ItemProviderCandidateSet) itemProvider).getActiveItemProvider());
        } else if (itemProvider instanceof AssembleItemProvider) {
            System.out.printf("%s ASSEMBLE\n", prefix);
        } else if (itemProvider instanceof MultiItemProvider) {
            System.out.printf("%s UNION\n", prefix);
        }

        // Turns the parent's connector into spaces so that only the deepest level shows one. The
        // root prints with an empty prefix, its children with " |─", and its grandchildren with
        // four spaces and then "|─".
        prefix = prefix.replace("|─", "  ");
        // Children come from traceItemProviders, the same backward links that the
        // previous-direction worker follows.
        for (ItemProvider nextItemProvider : itemProvider.traceItemProviders()) {
            printProviderChain(nextItemProvider, prefix + " |─");
        }
    }
}
