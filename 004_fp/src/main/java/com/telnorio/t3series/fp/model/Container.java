/*
 * Tracks supply, consumption and availability of a countable resource across the plan horizon. A
 * ContainerProfileByDateDouble is created lazily on first use from the model manager's plan start,
 * plan end and this container's count. initialize() discards the profile so the next call builds a
 * new one from the current plan dates. Supplies and consumptions are recorded through addSupply
 * and addConsume. Availability is read back either as a yes/no check at one moment or as time
 * sections built from the profile's available ranges. The three information getters return sorted
 * copies of the profile's maps.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

public class Container extends NamedModel<Container> {
    private static final long serialVersionUID = 1687661833094802178L;

    private ContainerProfileByDateDouble profiles;
    private Double count;

    public Container(String code, String name, String description) {
        super(code, name, description);
    }

    public Container(String code, String name, String description, Double count) {
        this(code, name, description);

        this.count = count;
    }

    /**
     * Built only when first needed, which requires a model manager to be reachable through
     * getModelManager.
     */
    private ContainerProfileByDateDouble getProfile() {
        if (profiles == null) {
            ModelManager manager = getModelManager();
            profiles = new ContainerProfileByDateDouble(manager.getPlanStartDateTime(), manager.getPlanEndDateTime(),
                    count);
        }

        return profiles;
    }

    public void initialize() {
        // The profile is only dropped here; the next call that needs it rebuilds it, so any
        // recorded supply and consumption is lost.
        profiles = null;
    }

    public void reset() {
        getProfile().reset();
    }

    public void initConsumption() {
        getProfile().initConsumption();
    }

    public boolean addConsume(LocalDateTime dateTime, Double value) {
        return getProfile().addConsume(dateTime, value, true);
    }

    public boolean addSupply(LocalDateTime dateTime, Double value) {
        return getProfile().addSupply(dateTime, value);
    }

    public boolean isAvailable(LocalDateTime startDateTime, LocalDateTime endDateTime, Double value) {
        // Reads the available value at startDateTime alone; for example, 5 available at the start
        // with value 3 gives true, and value 6 gives false.
        Double availableValue = getProfile().getAvailableValue(startDateTime);
        return availableValue >= value;
    }

    public TimeSectionLists getValidTimeSections(Double value) {
        SortedSet<SupplyConsumeProfile.IndexedRange<LocalDateTime>> validRanges = getProfile().getAvailable(value, true);

        // Returns null, not an empty result, when there are no ranges, so callers must check for
        // null.
        if (validRanges == null || validRanges.isEmpty()) {
            return null;
        }

        TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
        TimeSectionLists timeSections = new TimeSectionLists(timeSectionList);

        // Each non-null range becomes one TimeSection with the range's start and end, added to the
        // single list inside the returned wrapper.
        for (SupplyConsumeProfile.IndexedRange<LocalDateTime> each : validRanges) {
            if (each != null) {
                timeSectionList.addTimeSection(new TimeSection(each.getStart(), each.getEnd()));
            }
        }

        return timeSections;
    }

    public boolean isCountable() {
        return true;
    }

    public SortedMap<LocalDateTime, Double> getContainerSupplyInformation() {
        // Returns a new TreeMap, so changes to the result do not reach the profile's own supply
        // map.
        return new TreeMap<>(getProfile().getSupplyProfiles());
    }

    public SortedMap<LocalDateTime, Double> getContainerConsumeInformation() {
        return new TreeMap<>(getProfile().getConsumeProfiles());
    }

    public SortedMap<LocalDateTime, Double> getProfileInformation() {
        return new TreeMap<>(getProfile().getAvailableProfiles());
    }

    /**
     * The overrides only call super. Declaring them in this package lets Container call the
     * profile getters, which are protected in a base class from another package.
     */
    private static class ContainerProfileByDateDouble extends SupplyConsumeProfile.ProfileByDateDouble {

        private static final long serialVersionUID = 8895862661240892391L;

        public ContainerProfileByDateDouble(LocalDateTime startDateTime, LocalDateTime endDateTime, double count) {
            super(startDateTime, endDateTime, count);
        }

        @Override
        public SortedMap<LocalDateTime, Double> getAvailableProfiles() {
            return super.getAvailableProfiles();
        }

        @Override
        protected SortedMap<LocalDateTime, Double> getSupplyProfiles() {
            return super.getSupplyProfiles();
        }

        @Override
        protected SortedMap<LocalDateTime, Double> getConsumeProfiles() {
            return super.getConsumeProfiles();
        }
    }
}
