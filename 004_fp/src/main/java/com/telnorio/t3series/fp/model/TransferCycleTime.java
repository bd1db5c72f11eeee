/*
 * Groups one period's transfer setting, namely the transfer time and before and after buffers,
 * with a sorted set of delivery-available times. Lombok generates the getters and the builder. The
 * delivery lookups delegate to TreeSet navigation.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;
import java.util.TreeSet;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class TransferCycleTime {

	private final DateTimePeriod dateTimePeriod;
	
	private final TimeInterval transferTime;	// Transfer Time
	
	private final TimeInterval prevBufferTime;	// Prev Buffer
	
	private final TimeInterval nextBufferTime;	// Next Buffer
	
	/**
	 * The field is final but the set is not; TransferBod.applyDeliveryPattern adds to it through
	 * the getter after building.
	 */
	private final TreeSet<LocalDateTime> deliveryAvailableDateTimes;
	
	public boolean contains(final LocalDateTime dateTime) {
		return this.dateTimePeriod.contains(dateTime);
	}
	
	public boolean hasDeliveryDateTime() {
		return !this.deliveryAvailableDateTimes.isEmpty();
	}
	
	/**
	 * lower and higher exclude an exact match, while floor and ceiling include it; each returns
	 * null when no such time exists.
	 */
	public LocalDateTime lowerDeliveryDateTime(final LocalDateTime dateTime) {
		return this.deliveryAvailableDateTimes.lower(dateTime);
	}

	public LocalDateTime floorDeliveryDateTime(final LocalDateTime dateTime) {
		return this.deliveryAvailableDateTimes.floor(dateTime);
	}

	public LocalDateTime higherDeliveryDateTime(final LocalDateTime dateTime) {
		return this.deliveryAvailableDateTimes.higher(dateTime);
	}
	
	public LocalDateTime ceilingDeliveryDateTime(final LocalDateTime dateTime) {
		return this.deliveryAvailableDateTimes.ceiling(dateTime);
	}
}
