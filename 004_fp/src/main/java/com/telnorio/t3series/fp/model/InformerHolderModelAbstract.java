/*
 * Holds a model's time-section informers, simulation informers and time-section informer
 * extensions, and runs the time-section queries through the time-section informers. Most queries
 * pass the running result from one informer to the next, in insertion order. An informer only
 * takes part when `applicable` allows it. That check reads the work order from the decision
 * parameter; with no work order, every informer applies. Simulation informers are kept in a lazily
 * created map keyed by `getKey()`. Extension informers are kept in a lazily created
 * `TimeSectionInformerExtensionHolder`, grouped by informer key and step.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtension;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.planner.alloc.AvailableDateTime;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class InformerHolderModelAbstract<T extends Model<T>> extends NamedModel<T> implements TimeSectionInformerHolder, SimulationInformerHolder {
    private static final long serialVersionUID = 3784358331737038928L;

    /**
     * Ordered list of informers that the query chains walk in insertion order;
     * `addTimeSectionInformer` skips any informer already equal to an entry.
     */
    private final Collection<TimeSectionInformer> timeSectionInformerList = new ArrayList<>();
    /**
     * Stays null until the first `addTimeSectionExtensionInformer` call, so
     * `getTimeSectionInformerExtensionHolder` can return null.
     */
    private TimeSectionInformerExtensionHolder timeSectionInformerExtensionHolder;
    /**
     * Stays null until the first simulation informer is added; the other simulation methods check
     * for null before using it.
     */
    private Map<String, SimulationInformer> simulationInformers;

    public InformerHolderModelAbstract(String code, String name, String description) {
        super(code, name, description);
    }

    @Override
    public Collection<TimeSectionInformer> getTimeSectionInformers() {
        // The read-only view reflects later adds and removes, but callers cannot change the list
        // through it.
        return Collections.unmodifiableCollection(timeSectionInformerList);
    }

    @Override
    public void setTimeSectionInformerList(Collection<TimeSectionInformer> timeSectionInformerList) {
        // Replaces the current informers with the argument's; `addAll` skips the duplicate check,
        // so repeated entries in the argument are kept.
        clearTimeSectionInformers();
        this.timeSectionInformerList.addAll(timeSectionInformerList);

    }

    @Override
    public void addTimeSectionInformer(final TimeSectionInformer timeSectionInformer) {
        // The equality check keeps each informer at most once when it is added through this
        // method.
        if (!hasTimeSectionInformer(timeSectionInformer)) {
            timeSectionInformerList.add(timeSectionInformer);
        }
    }

    @Override
    public void removeTimeSectionInformer(final TimeSectionInformer timeSectionInformer) {
        if (hasTimeSectionInformer(timeSectionInformer)) {
            // `remove` drops only the first entry equal to the argument.
            timeSectionInformerList.remove(timeSectionInformer);
        }
    }

    @Override
    public void clearTimeSectionInformers() {
        timeSectionInformerList.clear();
    }

    @Override
    public boolean hasTimeSectionInformer(final TimeSectionInformer timeSectionInformer) {
        return timeSectionInformerList.contains(timeSectionInformer);
    }

    @Override
    public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        // Chains the informers: each applicable informer receives the previous informer's output,
        // so the order of the list decides the order of narrowing.
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                TimeSectionLists newTimeSections = timeSectionInformer.getValidTimeSections(timeSections, timeSectionDecisionParameter);
                // An empty result ends the chain at once, because no later informer can turn empty
                // sections back into valid ones.
                if (newTimeSections.isEmpty()) { return newTimeSections; }
                timeSections = newTimeSections;
            }
        }

        return timeSections;
    }

    @Override
    public TimeSectionLists getMoreValidTimeSections(TimeSectionLists timeSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                TimeSectionLists newTimeSections = timeSectionInformer.getMoreValidTimeSections(timeSections, timeSectionDecisionParameter);
                if (newTimeSections.isEmpty()) { return newTimeSections; }
                timeSections = newTimeSections;
            }
        }

        return timeSections;
    }

    @Override
    public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                TimeSectionLists newTimeSections = timeSectionInformer.getWorkTimeSections(timeSections, timeSectionDecisionParameter);
                // Here the shared `TimeSectionLists.EMPTY` constant is returned rather than the
                // informer's own empty list.
                if (newTimeSections.isEmpty()) { return TimeSectionLists.EMPTY; }
                timeSections = newTimeSections;
            }
        }

        return timeSections;
    }

    @Override
    public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists timeSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                // Same chaining and empty short-circuit as `getValidTimeSections`, using each
                // informer's `getMoreWorkTimeSections`.
                TimeSectionLists newTimeSections = timeSectionInformer.getMoreWorkTimeSections(timeSections, timeSectionDecisionParameter);
                if (newTimeSections.isEmpty()) { return newTimeSections; }
                timeSections = newTimeSections;
            }
        }

        return timeSections;
    }

    @Override
    public TimeSectionLists getAdjustedTimeSections(TimeSectionLists adjustedTimSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                // Each applicable informer adjusts the result of the previous one; an empty
                // adjustment stops the chain and is returned as is.
                TimeSectionLists newTimeSections = timeSectionInformer.getAdjustedTimeSections(adjustedTimSections, timeSectionDecisionParameter);
                if (newTimeSections.isEmpty()) { return newTimeSections; }
                adjustedTimSections = newTimeSections;
            }
        }

        return adjustedTimSections;
    }

    @Override
    public TimeSection getTailoredTimeSection(TimeSection timeSection, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                // Has no short-circuit, so every applicable informer reshapes the section in turn
                // and the last one has the final say.
                timeSection = timeSectionInformer.getTailoredTimeSection(timeSection, timeSectionDecisionParameter);
            }
        }

        return timeSection;
    }

    @Override
    public TimeSectionLists getStartingTimeSections(final TimeSectionDecisionParameter timeSectionDecisionParameter, final TimeSectionLists appliedTimeSections) {
        // A separate fresh initial list serves as the baseline for comparison, because
        // `resultTimeSections` is the instance passed to `intersection`.
        final TimeSectionLists initTimeSections = getModelManager().makeInitialTimeSections();
        final TimeSectionLists resultTimeSections = getModelManager().makeInitialTimeSections();

        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                final TimeSectionLists startingTimeSections = timeSectionInformer.getStartingTimeSections(timeSectionDecisionParameter, appliedTimeSections);
                // An answer equal to the initial list counts as "no restriction" and is skipped.
                // Any other answer is intersected into the result. With no informers, or none that
                // restrict, the full initial list comes back.
                if (!startingTimeSections.equals(initTimeSections)) {
                    resultTimeSections.intersection(startingTimeSections);
                }
            }
        }
        return resultTimeSections;
    }

    @Override
    public TimeSectionLists getEndingTimeSections(final TimeSectionDecisionParameter timeSectionDecisionParameter, final TimeSectionLists appliedTimeSections) {
        // Same scheme as `getStartingTimeSections`: an unchanged baseline, plus a result narrowed
        // by every restricting informer's ending sections.
        final TimeSectionLists initTimeSections = getModelManager().makeInitialTimeSections();
        final TimeSectionLists endTimeSections = getModelManager().makeInitialTimeSections();

        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                final TimeSectionLists endingTimeSections = timeSectionInformer.getEndingTimeSections(timeSectionDecisionParameter, appliedTimeSections);
                if (!endingTimeSections.equals(initTimeSections)) {
                    endTimeSections.intersection(endingTimeSections);
                }
            }
        }
        return endTimeSections;
    }

    @Override
    public LinkedHashSet<TimeSection> makeDerivedTimeSections(final LinkedHashSet<TimeSection> derivedTimeSections, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        // The first informer gets a copy, not the caller's set.
        LinkedHashSet<TimeSection> timeSections = new LinkedHashSet<>(derivedTimeSections);
        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                final LinkedHashSet<TimeSection> resultList = timeSectionInformer.makeDerivedTimeSections(timeSections, timeSectionDecisionParameter);
                // A null or empty result from any informer is returned directly, so callers may
                // receive null.
                if (resultList == null || resultList.isEmpty()) {
                    return resultList;
                }
                timeSections = resultList;
            }
        }
        return timeSections;
    }

    @Override
    public boolean isAcceptable(final TimeSection timeSection, final TimeSectionDecisionParameter timeSectionDecisionParameter) {
        // Starts as true, so the answer is true when no informer applies. The loop stops at the
        // first informer that rejects.
        boolean accept = true;

        for (TimeSectionInformer timeSectionInformer: getTimeSectionInformers()) {
            if (applicable(timeSectionInformer, timeSectionDecisionParameter)) {
                accept = timeSectionInformer.isAcceptable(timeSection, timeSectionDecisionParameter);
                if (!accept) {
                    break;
                }
            }
        }

        return accept;
    }

    @Override
    public boolean isCapable(final TimeSection timeSection, final TimeSectionDecisionParameter timeSectionDecisionParameter, final TimeSectionLists startTimeSections, final TimeSectionLists endTimeSections, final Set<AvailableDateTime> startingDateTimes, final Set<AvailableDateTime> endingDateTimes) {
        boolean accept = true;

        // Unlike the other queries, this one does not filter by `applicable`, so every registered
        // informer is asked. The first `false` ends the loop.
        for (TimeSectionInformer timeSectionInformer : getTimeSectionInformers()) {
            accept = timeSectionInformer.isCapable(timeSection, timeSectionDecisionParameter, startTimeSections, endTimeSections, startingDateTimes, endingDateTimes);
            if (!accept) {
                break;
            }
        }

        return accept;
    }

    private boolean applicable(TimeSectionInformer timeSectionInformer, TimeSectionDecisionParameter timeSectionDecisionParameter) {
        // A null work order means no restriction, and every informer takes part.
        final WorkOrder workOrder = getWorkOrder(timeSectionDecisionParameter);
        return workOrder == null || workOrder.isAppliableInformer(this, timeSectionInformer);
    }

    private WorkOrder getWorkOrder(TimeSectionDecisionParameter timeSectionDecisionParameter) {
        // The object stored under this key is cast to `WorkOrder`; a value of another type would
        // throw `ClassCastException`.
        Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
        return (WorkOrder) workOrderObject;
    }

    @Override
    public void addTimeSectionExtensionInformer(TimeSectionInformerExtension timeSectionInformer, String timeSectionInformerKey, TimeSectionInformer.TimeSectionInformerStep step) {
        // Created on first use, so models without extensions carry no holder.
        if (timeSectionInformerExtensionHolder == null) {
            timeSectionInformerExtensionHolder = new TimeSectionInformerExtensionHolder();
        }
        timeSectionInformerExtensionHolder.addTimeSectionExtensionInformer(timeSectionInformer, timeSectionInformerKey, step);
    }

    @Override
    public void removeTimeSectionExtensionInformer(TimeSectionInformerExtension timeSectionInformer, String timeSectionInformerKey, TimeSectionInformer.TimeSectionInformerStep step) {
        // Without a holder there is nothing to remove, so the call does nothing.
        if (timeSectionInformerExtensionHolder == null) {
            return;
        }

        timeSectionInformerExtensionHolder.removeTimeSectionExtensionInformer(timeSectionInformer, timeSectionInformerKey, step);
    }

    @Override
    public Collection<SimulationInformer> getSimulationInformers() {
        if (simulationInformers == null) {
            // Before any simulation informer is added, an immutable empty list is returned instead
            // of touching the null map.
            return Collections.emptyList();
        }
        return Collections.unmodifiableCollection(simulationInformers.values());
    }

    @Override
    public void addSimulationInformer(SimulationInformer simulationInformer) {
        // Keys must be unique: when one is already present, the new informer is ignored and the
        // first one registered is kept.
        if (simulationInformers != null && hasSimulationInformer(simulationInformer)) {
            return;
        }

        if (simulationInformers == null) {
            simulationInformers = new HashMap<>();
        }

        // The map is keyed by `getKey()`, so lookups and removals go by key rather than by object
        // identity.
        simulationInformers.put(simulationInformer.getKey(), simulationInformer);
    }

    @Override
    public void removeSimulationInformer(SimulationInformer simulationInformer) {
        if (simulationInformers == null) {
            return;
        }

        if (!hasSimulationInformer(simulationInformer)) {
            return;
        }

        // Removes whatever informer is stored under the same key, even if it is a different object
        // from the argument.
        simulationInformers.remove(simulationInformer.getKey());
    }

    private boolean hasSimulationInformer(SimulationInformer simulationInformer) {
        // Callers must ensure the map is non-null before calling, since it is dereferenced after
        // the null-argument check.
        if (simulationInformer == null) {
            return false;
        }
        String key = simulationInformer.getKey();
        return simulationInformers.containsKey(key);
    }

    @Override
    public TimeSectionInformerExtensionHolder getTimeSectionInformerExtensionHolder() {
        // Returns null until an extension informer has been added.
        return timeSectionInformerExtensionHolder;
    }

    /**
     * Composite map key for extension informers: two keys match only when both the informer key
     * and the step match.
     */
    static class TimeSectionInformerExtensionKey {
        private final String informerKey;
        private final TimeSectionInformer.TimeSectionInformerStep step;

        public TimeSectionInformerExtensionKey(String informerKey, TimeSectionInformer.TimeSectionInformerStep step) {
            this.informerKey = informerKey;
            this.step = step;
        }

        @Override
        public String toString() {
            return informerKey + " - " + step.toString();
        }

        @Override
        public int hashCode() {
            // Standard 31-based hash over both fields; a null field contributes 0, so keys with
            // null parts can still be hashed.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((informerKey == null) ? 0 : informerKey.hashCode());
            result = prime * result + ((step == null) ? 0 : step.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TimeSectionInformerExtensionKey other = (TimeSectionInformerExtensionKey) obj;
            if (informerKey == null) {
                if (other.informerKey != null)
                    return false;
            } else if (!informerKey.equals(other.informerKey))
                return false;
            // Steps are compared by reference identity, not by `equals`.
            return step == other.step;
        }

    }

    /**
     * Groups extension informers by informer key and step, keeping each group as a set so that
     * each extension appears at most once per key.
     */
    public static class TimeSectionInformerExtensionHolder {
        private final Map<TimeSectionInformerExtensionKey, Set<TimeSectionInformerExtension>> timeSectionInformerExtensions;

        {
            // The instance initializer gives every holder its own empty map.
            timeSectionInformerExtensions = new HashMap<>();
        }

        public void addTimeSectionExtensionInformer(
                TimeSectionInformerExtension timeSectionExtensionInformer,
                String timeSectionInformerKey, TimeSectionInformer.TimeSectionInformerStep step) {
            TimeSectionInformerExtensionKey extensionKey = new TimeSectionInformerExtensionKey(timeSectionInformerKey, step);
            // Creates the set on first use for a key, so add never fails on a new key.
            Set<TimeSectionInformerExtension> extensions = timeSectionInformerExtensions.computeIfAbsent(extensionKey, k -> new HashSet<>());
            extensions.add(timeSectionExtensionInformer);
        }

        public void removeTimeSectionExtensionInformer(
                TimeSectionInformerExtension timeSectionExtensionInformer,
                String timeSectionInformerKey, TimeSectionInformer.TimeSectionInformerStep step) {
            TimeSectionInformerExtensionKey extensionKey = new TimeSectionInformerExtensionKey(timeSectionInformerKey, step);
            Set<TimeSectionInformerExtension> extensions = timeSectionInformerExtensions.get(extensionKey);
            if (extensions != null) {
                // Removing the last extension leaves an empty set in the map, so the key still
                // appears in `getTimeSectionInformerExtensionKeys`.
                extensions.remove(timeSectionExtensionInformer);
            }
        }

        /**
         * Returns the live stored set, or an immutable empty set when the key is unknown, so
         * callers never receive null.
         */
        public Set<TimeSectionInformerExtension> getTimeSectionExtensionInformer(TimeSectionInformerExtensionKey extensionKey) {
            Set<TimeSectionInformerExtension> periodExtensionInformer = timeSectionInformerExtensions.get(extensionKey);
            if (periodExtensionInformer == null) {
                return Collections.emptySet();
            }
            return periodExtensionInformer;
        }

        public Set<TimeSectionInformerExtension> getTimeSectionExtensionInformer(String timeSectionInformerKey, TimeSectionInformer.TimeSectionInformerStep step) {
            TimeSectionInformerExtensionKey extensionKey = new TimeSectionInformerExtensionKey(timeSectionInformerKey, step);
            return getTimeSectionExtensionInformer(extensionKey);
        }

        public Set<TimeSectionInformerExtensionKey> getTimeSectionInformerExtensionKeys() {
            // Returns the map's live key view, so it changes as extensions are added.
            return timeSectionInformerExtensions.keySet();
        }

        /**
         * Merges another holder's extensions into this one and returns this holder for chaining; a
         * null input leaves it unchanged.
         */
        public TimeSectionInformerExtensionHolder importTimeSectionInformerExtensionFrom(final TimeSectionInformerExtensionHolder inputExtensionHolder) {
            if (inputExtensionHolder == null) {
                return this;
            }
            for (TimeSectionInformerExtensionKey key : inputExtensionHolder.getTimeSectionInformerExtensionKeys()) {
                final Set<TimeSectionInformerExtension> inputPeriodExtensionInformers = inputExtensionHolder.getTimeSectionExtensionInformer(key);
                if (timeSectionInformerExtensions.containsKey(key)) {
                    Set<TimeSectionInformerExtension> set = timeSectionInformerExtensions.get(key);
                    set.addAll(inputPeriodExtensionInformers);
                } else {
                    // New keys get a copied set, so later changes to the input holder's sets do
                    // not leak into this holder.
                    timeSectionInformerExtensions.put(key, new HashSet<>(inputPeriodExtensionInformers));
                }
            }

            return this;
        }
    }
}
