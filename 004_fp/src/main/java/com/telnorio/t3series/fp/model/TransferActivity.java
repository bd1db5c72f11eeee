/*
 * Models one transfer of a work order's quantity as an activity with zero process time. Its plain
 * start/end and its activity start/end read and write the same pair of fields. The activity-time
 * setters route through the plain setters, so both views always match. Buffer periods before and
 * after the transfer are held separately and set only by callers; nothing here derives them from
 * the activity times.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;

public class TransferActivity extends Activity {

	/**
	 * Buffer window before the transfer, null until setPrevBufferPeriod is called;
	 * nextBufferPeriod below follows the same rule.
	 */
	private DateTimePeriod prevBufferPeriod;
	
	private DateTimePeriod nextBufferPeriod;
	
	public TransferActivity(final WorkOrder wo, final Route route, final ResourceInterface resourceInterface, final LocalDateTime startDateTime,
			final LocalDateTime endDateTime, final double qty) {
		// Delegates with an empty id.
		this("", wo, route, resourceInterface, startDateTime, endDateTime, qty);
	}

	public TransferActivity(final String id, final WorkOrder wo, final Route route, final ResourceInterface resourceInterface, final LocalDateTime startDateTime,
			final LocalDateTime endDateTime, final double qty) {
		super(id, wo, route, resourceInterface, startDateTime, endDateTime, qty);
		// Transfer activities carry no process time of their own, so it is forced to zero right
		// after the superclass constructor runs.
		setActivityProcessTime(TimeInterval.ZERO);
	}

	@Override
	public LocalDateTime getStartDateTime() {
		return activityStartDateTime;
	}

	@Override
	public void setStartDateTime(final LocalDateTime dateTime) {
		this.activityStartDateTime = dateTime;
	}

	@Override
	public LocalDateTime getEndDateTime() {
		return activityEndDateTime;
	}

	@Override
	public void setEndDateTime(final LocalDateTime dateTime) {
		activityEndDateTime = dateTime;
	}

	/**
	 * Overridden to write the same field as setStartDateTime, so on this type the activity start
	 * and the start can never diverge.
	 */
	@Override
	public void setActivityStartDateTime(final LocalDateTime dateTime) {
		setStartDateTime(dateTime);
	}

	@Override
	public void setActivityEndDateTime(final LocalDateTime dateTime) {
		setEndDateTime(dateTime);
	}

	public DateTimePeriod getPrevBufferPeriod() {
		return prevBufferPeriod;
	}

	public DateTimePeriod getNextBufferPeriod() {
		return nextBufferPeriod;
	}

	public void setPrevBufferPeriod(final DateTimePeriod prevBufferPeriod) {
		this.prevBufferPeriod = prevBufferPeriod;
	}

	public void setNextBufferPeriod(final DateTimePeriod nextBufferPeriod) {
		this.nextBufferPeriod = nextBufferPeriod;
	}
	
}
