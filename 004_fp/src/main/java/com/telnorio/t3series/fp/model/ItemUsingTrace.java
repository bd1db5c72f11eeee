/*
 * Records the ordered chain of trace entries an item passes through, and answers questions about
 * that chain by walking it from its last entry back to its first. Aliveness checks hand each entry
 * the entry after it, starting with a host, and stop at the first refusal. getMeets finds the
 * latest entry two traces share, and isFriend, isRelatedTo and hasAllConsiderableTraceItemsTo then
 * test that entry for considerability. ItemUsingLog pairs a trace with a quantity and passes its
 * aliveness and branch checks to that trace, and ItemUsingLogComposition groups such hosts and
 * sums their quantities. Two traces are equal only when they hold the same entry objects in the
 * same order.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.ActivityBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ItemUsingTrace extends ArrayList<ItemUsingTraceEntry> {

    /**
     * Keeps trace hosts in insertion order, duplicates included.
     */
    public static final class ItemUsingLogComposition implements Iterable<ItemUsingTraceHost> {
        private final List<ItemUsingTraceHost> itemUsingTraceHost = new ArrayList<>();

        List<ItemUsingTraceHost> getItemUsingTraceHost() {
            return Collections.unmodifiableList(itemUsingTraceHost);
        }

        /**
         * Requires the same size and every member of item to be found here; membership ignores how
         * often a host occurs, so [a, a, b] and [a, b, b] compare equal.
         */
        boolean logEquals(final ItemUsingLogComposition item) {
            if (this.itemUsingTraceHost.size() != item.itemUsingTraceHost.size()) {
                return false;
            }
            return containsAll(item);
        }

        boolean containsAll(final ItemUsingLogComposition items) {
            return containsAll(items.itemUsingTraceHost);
        }

        /**
         * Uses List.contains, so membership follows each host's equals, whereas
         * contains(ItemUsingTraceHost) below matches by identity.
         */
        boolean containsAll(final Collection<? extends ItemUsingTraceHost> items) {
            for (ItemUsingTraceHost log : items) {
                if (!itemUsingTraceHost.contains(log)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Matches by identity, so an ItemUsingLog equal in qty and trace but held as a different
         * object is not found.
         */
        boolean contains(final ItemUsingTraceHost item) {
            for (ItemUsingTraceHost each : itemUsingTraceHost) {
                if (each == item) {
                    return true;
                }
            }
            return false;
        }

        void addAll(final Collection<ItemUsingTraceHost> familyTraceLogs) {
            this.itemUsingTraceHost.addAll(familyTraceLogs);
        }

        public void add(final ItemUsingTraceHost log) {
            itemUsingTraceHost.add(log);
        }

        public Iterator<ItemUsingTraceHost> iterator() {
            return itemUsingTraceHost.iterator();
        }

        void addAll(final ItemUsingLogComposition familyTraceLogs) {
            addAll(familyTraceLogs.itemUsingTraceHost);
        }

        /**
         * Plain sum of each host's getQty, and 0 when the composition is empty.
         */
        double getQuantity() {
            double sumQty = 0D;
            for (ItemUsingTraceHost aLog : itemUsingTraceHost) {
                sumQty += aLog.getQty();
            }
            return sumQty;
        }

        int size() {
            return itemUsingTraceHost.size();
        }

        public Collection<ItemUsingTraceHost> toCollection() {
            return new ArrayList<>(itemUsingTraceHost);
        }

        @Override
        public String toString() {
            return itemUsingTraceHost.toString();
        }

    }

    /**
     * Binds a quantity to the trace it travels along, and remembers the host entry that the
     * trace's aliveness walk starts from.
     */
    public static class ItemUsingLog implements ItemUsingTraceHost {
        private final ItemUsingTrace trace;
        private final double qty;
        private final ItemUsingTraceEntry host;

        ItemUsingLog(ItemProvider hostItemProvider, ItemUsingTrace trace, double qty) {
            // Only a provider that is also a trace entry can start an aliveness walk; any other
            // provider leaves host null.
            host = hostItemProvider instanceof ItemUsingTraceEntry ? (ItemUsingTraceEntry) hostItemProvider : null;
            this.trace = trace;
            this.qty = qty;
        }

        /**
         * Hash and equals both use only qty and trace, so two logs with different hosts can be
         * equal.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            long temp;
            temp = Double.doubleToLongBits(qty);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            result = prime * result + ((trace == null) ? 0 : trace.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "" + trace + ":" + qty;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final ItemUsingLog other = (ItemUsingLog) obj;
            // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0.
            if (Double.doubleToLongBits(qty) != Double.doubleToLongBits(other.qty))
                return false;
            if (trace == null) {
                return other.trace == null;
            } else
                return trace.equals(other.trace);
        }

        @Override
        public ItemUsingTrace getItemUsingTrace() {
            return trace;
        }

        /**
         * Passes the check to the trace with host as the first entry judged, so trace must be
         * non-null.
         */
        public boolean isAlive() {
            return trace.isAlive(host);
        }

        public boolean isAlive(ItemUsingTraceEntry boundary) {
            return trace.isAlive(host, boundary);
        }

        public boolean isAlive(ItemUsingTraceEntry boundary, boolean considerBoundary) {
            return trace.isAlive(host, boundary, considerBoundary);
        }

        public boolean isConsisterOfBranch(ItemUsingTraceEntry boundaryTraceEntry) {
            return trace.isConsisterOfBranch(boundaryTraceEntry);
        }

        @Override
        public double getQty() {
            return qty;
        }
    }

    private static final long serialVersionUID = -8296161861255426406L;

    /**
     * True when any entry is an ItemProviderMediator or is not considerable; scanning backwards
     * does not change the result.
     */
    public boolean hasItemUsingTracePossibleRemainQty() {
        for (int i = size() - 1; i >= 0; i--) {
            ItemUsingTraceEntry itemUsingTraceEntryInterface = get(i);
            if (itemUsingTraceEntryInterface instanceof ItemProviderMediator) {
                return true;
            }
            if (!itemUsingTraceEntryInterface.isConsiderable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks from the last entry back, each entry deciding the aliveness of the one after it,
     * starting with hostItemProvider. For [A, B, C] and host H it checks C on H, then B on C, then
     * A on B. With considerBoundary false the walk stops before boundary; with true, boundary is
     * ignored and the whole trace is checked. An empty trace is alive.
     */
    public boolean isAlive(ItemUsingTraceEntry hostItemProvider, ItemUsingTraceEntry boundary, boolean considerBoundary) {
        if (isEmpty()) {
            return true;
        }
        ItemUsingTraceEntry afterItemProvider = hostItemProvider;
        for (int i = size() - 1; i >= 0; i--) {
            final ItemUsingTraceEntry itemUsingTraceEntryInterface = get(i);
            if (!considerBoundary && boundary == itemUsingTraceEntryInterface) {
                break;
            }
            if (!itemUsingTraceEntryInterface.decideAlivenessOf(afterItemProvider)) {
                return false;
            }
            afterItemProvider = itemUsingTraceEntryInterface;
        }
        return true;
    }

    /**
     * True only when some ItemProviderCandidateSet entry lists boundaryTraceEntry among its trace
     * item providers; an empty trace is never a branch.
     */
    public boolean isConsisterOfBranch(ItemUsingTraceEntry boundaryTraceEntry) {
        if (isEmpty()) {
            return false;
        }
        for (ItemUsingTraceEntry itemUsingTraceEntryInterface : this) {
            if (itemUsingTraceEntryInterface instanceof ItemProviderCandidateSet) {
                if (((ItemProviderCandidateSet) itemUsingTraceEntryInterface).traceItemProviders().contains(boundaryTraceEntry)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ItemUsingTrace(ItemUsingTrace trace) {
        super(trace);
    }

    /**
     * Copies trace, then appends entries in order. A null trace makes the ArrayList copy
     * constructor throw NullPointerException, while null or empty entries just yield a copy.
     */
    public static ItemUsingTrace create(ItemUsingTrace trace, ItemUsingTraceEntry... entries) {
        final ItemUsingTrace newTrace = new ItemUsingTrace(trace);
        if (entries != null && entries.length > 0) {
            newTrace.addAll(Arrays.asList(entries));
        }
        return newTrace;
    }

    public ItemUsingTrace() {

    }

    /**
     * An empty trace counts as actual consumption; otherwise the resolved consumer must exist and
     * must not be an ActivityBundle.
     */
    public boolean isActualConsumption(final Inventory usedItem) {
        if (size() == 0) {
            return true;
        }
        final ItemConsumer actual = getActualConsumer(usedItem);
        return actual != null && !(actual instanceof ActivityBundle);
    }

    /**
     * Returns the latest ItemConsumer entry whose inventory is a different object from usedItem.
     * If there is none, it falls back to the work order of the first entry when that entry is an
     * ItemProvider, and otherwise returns null.
     */
    ItemConsumer getActualConsumer(final Inventory usedItem) {
        if (size() == 0) {
            return null;
        }
        for (int i = size() - 1; i >= 0; i--) {
            final ItemUsingTraceEntry entry = get(i);
            if (usedItem != entry.getInventory() && entry instanceof ItemConsumer) {
                return (ItemConsumer) entry;
            }
        }
        final ItemUsingTraceEntry first = get(0);
        return first instanceof ItemProvider ? ((ItemProvider) first).getWorkOrder() : null;
    }

    /**
     * Same backward walk as the three-argument overload, except that it always stops before
     * boundary. An ActivityBridge entry is replaced by its activity, which both does the judging
     * and becomes the next entry's afterItemProvider.
     */
    public boolean isAlive(ItemUsingTraceEntry hostItemProvider, ItemUsingTraceEntry boundary) {
        if (isEmpty()) {
            return true;
        }
        ItemUsingTraceEntry afterItemProvider = hostItemProvider;
        for (int i = size() - 1; i >= 0; i--) {
            ItemUsingTraceEntry itemUsingTraceEntryInterface = get(i);
            if (boundary == itemUsingTraceEntryInterface) {
                break;
            }
            if (itemUsingTraceEntryInterface instanceof ActivityBridge) {
                itemUsingTraceEntryInterface = ((ActivityBridge) itemUsingTraceEntryInterface).getActivity();
            }
            if (!itemUsingTraceEntryInterface.decideAlivenessOf(afterItemProvider)) {
                return false;
            }
            afterItemProvider = itemUsingTraceEntryInterface;
        }
        return true;
    }

    /**
     * A null boundary matches no entry unless the trace holds null, so the whole trace is walked.
     */
    private boolean isAlive(ItemUsingTraceEntry hostItemProvider) {
        return isAlive(hostItemProvider, null);
    }

    /**
     * Returns the latest entry of this trace that compareTrace also contains, matched by the
     * entries' equals, or null when the traces share none.
     */
    private ItemUsingTraceEntry getMeets(ItemUsingTrace compareTrace) {
        for(int i = size() - 1; i >= 0; i--) {
            final ItemUsingTraceEntry traceEntry = get(i);
            if(compareTrace.contains(traceEntry)) {
                return traceEntry;
            }
        }
        return null;
    }

    /**
     * Two traces are friends when their meeting entry is considerable and each trace is
     * considerable from its end back to that entry.
     */
    boolean isFriend(ItemUsingTrace trace) {
        final ItemUsingTraceEntry meets = getMeets(trace);
        if(meets == null) {
            return false;
        }
        if(!meets.isConsiderable()) {
            return false;
        }
        if(!hasAllConsiderableTraceItemsTo(meets)) {
            return false;
        }
        return trace.hasAllConsiderableTraceItemsTo(meets);
    }

    boolean hasAllConsiderableTraceItemsTo(ItemUsingTrace compareTrace) {
        final ItemUsingTraceEntry meets = getMeets(compareTrace);
        if(meets == null) {
            return false;
        }
        return hasAllConsiderableTraceItemsTo(meets);
    }

    /**
     * Checks from the end back to boundary, boundary included, since the check comes before the
     * break. If boundary is absent every entry must be considerable, and an empty trace passes.
     */
    boolean hasAllConsiderableTraceItemsTo(ItemUsingTraceEntry boundary) {
        for(int i = size() - 1; i >= 0; i--) {
            final ItemUsingTraceEntry traceEntry = get(i);
            if(!traceEntry.isConsiderable()) {
                return false;
            }
            if(traceEntry == boundary) {
                break;
            }
        }
        return true;
    }

    /**
     * True when the traces share an entry and the latest shared entry is considerable.
     */
    public boolean isRelatedTo(ItemUsingTrace compareTrace) {
        final ItemUsingTraceEntry meets = getMeets(compareTrace);
        if (Objects.nonNull(meets)) {
            return meets.isConsiderable();
        }
        return false;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemUsingTrace other = (ItemUsingTrace) obj;
        return tracesEquals(other);
    }

    /**
     * Entries are compared by identity at each position, not by equals.
     */
    private boolean tracesEquals(final ItemUsingTrace compareTrace) {
        if (this.size() != compareTrace.size()) {
            return false;
        }
        final int s = this.size();
        for (int i = 0; i < s; i++) {
            final ItemUsingTraceEntry myEntity = get(i);
            final ItemUsingTraceEntry otherEntity = compareTrace.get(i);
            if (myEntity != otherEntity) {
                return false;
            }
        }
        return true;
    }
}
