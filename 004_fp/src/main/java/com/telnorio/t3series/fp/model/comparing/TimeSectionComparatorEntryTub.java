/*
 * Ranks TimeSection candidates through rules kept in one shared manager: an EPST-boundary rule, a
 * layer-priority rule and a start-time rule whose direction follows the plan policy.
 * getDefaultTimeSectionComparators builds the list for each call, adding the first two only when
 * there is more than one layer. It then lets an optional supporter replace that list; the
 * supporter is held in a static field shared by all callers. Rules read the earliest start and the
 * plan policy from the parameter map and tie when those are absent.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimeSectionComparatorEntryTub extends MultiLevelCompareRuleEntryManager<TimeSection> {

    public static final String PARAMETER_PLAN_TYPE = "PARAMETER_PLAN_TYPE";
    public static final String PARAMETER_EPST_DATE = "PARAMETER_EPST_DATE";

    /**
     * These keys carry a PARAMETER_ prefix, unlike the WORK_ORDER key in the stock rules, so a map
     * shared by both sets of rules needs separate entries.
     */
    public static final String PARAMETER_WORK_ORDER = "PARAMETER_WORK_ORDER";

    public static final String PARAMETER_ROOT_ACTIVITY = "PARAMETER_ROOT_ACTIVITY";

    public static final String COMPARATOR_EPST_DATE = "COMPARATOR_EPST_DATE";
    public static final String COMPARATOR_DATE = "COMPARATOR_DATE";
    public static final String COMPARATOR_LAYER = "COMPARATOR_LAYER";

    /**
     * Static, so a supporter set through the instance applies to every list built afterwards until
     * it is removed.
     */
    private static TimeSectionComparatorsSupporter timeSectionComparatorsSupporter = null;

    public interface TimeSectionComparatorsSupporter {

        List<MultiLevelCompareRuleEntryAbstract<TimeSection>>
                modifyComparators(List<MultiLevelCompareRuleEntryAbstract<TimeSection>> comparators);


    }

    private static final TimeSectionComparatorEntryTub tub = new TimeSectionComparatorEntryTub();

    private TimeSectionComparatorEntryTub() {
        addComparatorEntry(COMPARATOR_EPST_DATE, new EpstComparator());
        addComparatorEntry(COMPARATOR_LAYER, new TimeSectionLayerPriorityComparator());
        addComparatorEntry(COMPARATOR_DATE, new TimeSectionComparator());
    }

    public static synchronized TimeSectionComparatorEntryTub getInstance() {
        return tub;
    }

    /**
     * A null argument is ignored and keeps the current supporter; clearing needs
     * removeTimeSectionComparatorsSupporter.
     */
    public void setTimeSectionComparatorsSupporter(TimeSectionComparatorsSupporter supporter) {
        if (supporter != null) {
            timeSectionComparatorsSupporter = supporter;
        }
    }

    public void removeTimeSectionComparatorsSupporter() {
        timeSectionComparatorsSupporter = null;
    }

    public List<MultiLevelCompareRuleEntryAbstract<TimeSection>>
    getDefaultTimeSectionComparators(int layerCount) {

        List<MultiLevelCompareRuleEntryAbstract<TimeSection>> comparators = new ArrayList<>();

        // With one layer or fewer the list holds only the date rule; layerCount 2 gives EPST,
        // layer, date in that order.
        if (layerCount > 1) {
            comparators.add(super.getComparatorEntry(COMPARATOR_EPST_DATE));
            comparators.add(super.getComparatorEntry(COMPARATOR_LAYER));
        }

        comparators.add(super.getComparatorEntry(COMPARATOR_DATE));

        // The supporter receives the built list and may return a different one; a null return
        // becomes an empty list, so this method never returns null.
        if (timeSectionComparatorsSupporter != null) {
            comparators = timeSectionComparatorsSupporter.modifyComparators(comparators);
            if (comparators == null)
                comparators = new ArrayList<>();
        }

        return comparators;
    }

    /**
     * A section starting at or before the EPST date comes ahead of one starting after it; e.g.
     * EPST 08:00 with starts 07:00 and 09:00 returns -1. Sections on the same side of EPST tie.
     */
    private static class EpstComparator extends MultiLevelCompareRuleEntryAbstract<TimeSection> {
        private static final long serialVersionUID = -8517330776870037180L;

        @Override
        public int compare(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameters) {
            LocalDateTime epstDateTime = (LocalDateTime) parameters.get(PARAMETER_EPST_DATE);
            if (epstDateTime == null) {
                return 0;
            }

            if (!epstDateTime.isBefore(timeSection1.getStartDateTime())
                    &&
                    epstDateTime.isBefore(timeSection2.getStartDateTime())) {
                return -1;
            } else if (!epstDateTime.isBefore(timeSection2.getStartDateTime())
                    &&
                    epstDateTime.isBefore(timeSection1.getStartDateTime())) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Ascending by getLayerPriority, so lower layer values come first.
     */
    private static class TimeSectionLayerPriorityComparator extends MultiLevelCompareRuleEntryAbstract<TimeSection> {
        private static final long serialVersionUID = -8517330776870037180L;

        @Override
        public int compare(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameters) {
            int timeSection1Layer = timeSection1.getLayerPriority();
            int timeSection2Layer = timeSection2.getLayerPriority();

            if (timeSection1Layer > timeSection2Layer) {
                return 1;
            } else if (timeSection1Layer < timeSection2Layer) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private static class TimeSectionComparator extends MultiLevelCompareRuleEntryAbstract<TimeSection> {

        private static final long serialVersionUID = -88944779209487293L;

        /**
         * The EPST policy sorts by start time ascending; any other policy sorts descending by
         * swapping the arguments. A missing PLAN_TYPE parameter makes every pair tie.
         */
        @Override
        public int compare(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameters) {
            PlanPolicy planPolicy = (PlanPolicy) parameters.get(PARAMETER_PLAN_TYPE);
            if (planPolicy == null) {
                return 0;
            }

            if (planPolicy.equals(PlanPolicy.EPST)) {
                return timeSection1.getStartDateTime().compareTo(timeSection2.getStartDateTime());
            } else {
                return timeSection2.getStartDateTime().compareTo(timeSection1.getStartDateTime());
            }
        }
    }
}
