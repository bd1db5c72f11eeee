/*
 * Wraps a time-section model so it can act as one entry of a resource calendar. The constructor
 * puts the given model inside the inner ResourceCalendarTimeSectionModel, which copies its code
 * (with a suffix), dates, cycle type and description, and adds this entry's own start and end. The
 * entry is active only when its repeat type is "A". applyTimeSections uses that flag to choose a
 * minus or a union calculate worker, then hands the work to the wrapped model's applyTo. When time
 * sections are built, the inner class's addProperties tags each one with this entry's color and
 * the wrapped description.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;

public class CalendarTimeSectionModel extends Model<CalendarTimeSectionModel>{

    private static final long serialVersionUID = 5145989252411280249L;

    public static final String HOLIDAY_DESCRIPTION = "HOLIDAY_DESCRIPTION";
    public static final String HOLIDAY_COLOR = "HOLIDAY_COLOR";
    public static final String HOLIDAY_COLOR_STRING = "0xffffcc";

    public static final String ACTIVE = "A";

    private final TimeSectionModel timeSectionModel;
    private final boolean isActive;
    private final String color;
    private final long priority;

    private final LocalDateTime startDateTime;
    private final LocalDateTime endDateTime;

    public CalendarTimeSectionModel(TimeSectionModel timeSectionModel, String repeatType, String color,
            long priority, LocalDateTime startDateTime, LocalDateTime endDateTime) {

        // The code comes from the passed model, not from the suffixed wrapper, so this entry keeps
        // the original code while the wrapper's code ends in "_RESOURCE_CALENDAR".
        super(timeSectionModel.getCode());

        // The wrapper is given this entry's own start and end, along with the original model's
        // start, end, cycle type and description.
        this.timeSectionModel = new ResourceCalendarTimeSectionModel(timeSectionModel, startDateTime, endDateTime);
        // Only the exact string "A" makes the entry active; null, "a" or any other value gives
        // false, because ACTIVE.equals(null) returns false.
        this.isActive = ACTIVE.equals(repeatType);
        this.color = color;
        this.priority = priority;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;

    }

    // ==============================================
    // act as a wrapper for timeSectionModel
    // ==============================================
    public Iterable<TimeSection> getTimeSections() {
        // Returns the wrapped model's section set, so the sections it yields are built by the
        // wrapper and carry its added properties.
        return timeSectionModel.getTimeSectionSet();
    }

    public boolean isAvailableResCalendar() {
        return isActive;
    }

    public TimeSectionLists applyTimeSections(TimeSectionLists timeSections, LocalDateTime startDateTime,
            LocalDateTime endDateTime) {
        TimeSectionModel.TimeSectionCalculateWorkerAbstract worker;
        // An active entry pairs with TimeSectionMinusCalculateWorker and an inactive one with
        // TimeSectionUnionCalculateWorker; nothing else affects the choice.
        if (isAvailableResCalendar())
            worker = new TimeSectionModel.TimeSectionMinusCalculateWorker();
        else
            worker = new TimeSectionModel.TimeSectionUnionCalculateWorker();

        // The window passed to applyTo is the caller's start and end, not the dates stored in this
        // entry.
        return timeSectionModel.applyTo(timeSections, worker, startDateTime, endDateTime);
    }

    public String getColor() {
        return color;
    }

    public long getPriority() {
        return priority;
    }

    public LocalDateTime getStartDateTime() {
        return startDateTime;
    }

    public LocalDateTime getEndDateTime() {
        return endDateTime;
    }

    // Inner Class
    // ==============================================

    /**
     *
     * ResourceCalendarTimeSectionModel adds resource calendar properties to TimeSection
     */
    private class ResourceCalendarTimeSectionModel extends TimeSectionModel {
        private static final long serialVersionUID = 5503618457843501718L;

        /**
         * The wrapper is an inner (non-static) class, so each instance is tied to the
         * CalendarTimeSectionModel that created it and can read that entry's color.
         */
        public ResourceCalendarTimeSectionModel(TimeSectionModel timeSectionModel, LocalDateTime startDateTime,
                LocalDateTime endDateTime) {

            // code 뒤에 '_RESOURCE_CALENDAR'를 붙인다.
            super(timeSectionModel.getCode() + "_RESOURCE_CALENDAR", timeSectionModel.getStartDateTime(),
                    timeSectionModel.getEndDateTime(), timeSectionModel.getCycleType(),
                    timeSectionModel.getDescription(), startDateTime, endDateTime);

        }

        // ResourceCalendar 관련 새로운 property 등록
        @Override
        public void addProperties(TimeSection timeSection) {
            // Reads the outer entry's color each time this runs, rather than a copy taken when the
            // wrapper was built.
            String colorString = null;
            if (CalendarTimeSectionModel.this.getColor() != null) {
                colorString = CalendarTimeSectionModel.this.getColor().trim();
            }
            // A null, empty or whitespace-only color such as "  " falls back to
            // HOLIDAY_COLOR_STRING; a padded value such as " 0x00ff00 " is stored trimmed as
            // "0x00ff00".
            if (colorString == null || colorString.isEmpty()) {
                timeSection.addProp(HOLIDAY_COLOR, HOLIDAY_COLOR_STRING);
            } else {
                timeSection.addProp(HOLIDAY_COLOR, colorString);
            }
            // The description comes from the wrapper, which copied it from the original model;
            // null becomes "", so HOLIDAY_DESCRIPTION is always set.
            String description = "";
            if (getDescription() != null) {
                description = getDescription().trim();
            }
            timeSection.addProp(HOLIDAY_DESCRIPTION, description);
        }

    }
}
