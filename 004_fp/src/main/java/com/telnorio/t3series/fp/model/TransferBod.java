/*
 * Holds a transfer rule between two route codes whose cycle times vary by period. Each
 * DateTimePeriod key maps to a TransferCycleTime with a transfer time, before and after buffers,
 * and delivery-available times. The map is a TreeMap, so every lookup walks keys in their sort
 * order. The undated getters read the first entry. Dated lookups take the period containing the
 * time, else the first one starting later, else the last. applyDeliveryPattern fills the delivery
 * sets that TransferCycleTime later searches.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class TransferBod extends Bor {

	private final String fromRouteCd;
	
	private final String toRouteCd;

	private final String transferTpCd;
	
	private final SupplyType supplyType;
	
	private final Map<DateTimePeriod, TransferCycleTime> timePhasedTransferCycleTimeMap = new TreeMap<>();
	
	TransferBod(final String bodCd, final String fromRouteCd, final String toRouteCd, final String transferTpCd, final SupplyType supplyType, final TransferResource resource, final Route route,
			final int priority) {
		// All four TimeInterval arguments passed to Bor are zero; the real times come from the
		// cycle-time map through the overridden getters.
		super(bodCd, resource, route, priority, 0, 1, TimeInterval.ZERO, TimeInterval.ZERO, TimeInterval.ZERO, TimeInterval.ZERO, 0, bodCd);
		this.fromRouteCd = fromRouteCd;
		this.toRouteCd = toRouteCd;
		this.transferTpCd = transferTpCd;
		this.supplyType = supplyType;
	}

	public void addTransferCycleTime(final DateTimePeriod dateTimePeriod, final TimeInterval transferTime, final TimeInterval prevBufferTime, final TimeInterval nextBufferTime,
			final TreeSet<LocalDateTime> deliveryAvailableDateTimes) {
		TransferCycleTime transferCycleTime = TransferCycleTime.builder()
				.dateTimePeriod(dateTimePeriod)
				.transferTime(transferTime)
				.prevBufferTime(prevBufferTime)
				.nextBufferTime(nextBufferTime)
				.deliveryAvailableDateTimes(deliveryAvailableDateTimes)
				.build();
		// A second call with an equal period replaces the earlier entry.
		this.timePhasedTransferCycleTimeMap.put(dateTimePeriod, transferCycleTime);
	}
	
	@Override
	public TimeInterval getMoveTime() {
		// With no cycle times registered, zero is returned instead of failing on an empty
		// iterator.
		if (this.timePhasedTransferCycleTimeMap.isEmpty()) {
			return TimeInterval.ZERO;
		}
		// The first entry in key order stands for the whole bod when no time is given.
		return this.timePhasedTransferCycleTimeMap.values().iterator().next().getTransferTime();
	}
	
	@Override
	public TimeInterval getTransferTime() {
		return getMoveTime();
	}

	public TimeInterval getPrevBufferTime() {
		if (this.timePhasedTransferCycleTimeMap.isEmpty()) {
			return TimeInterval.ZERO;
		}
		return this.timePhasedTransferCycleTimeMap.values().iterator().next().getPrevBufferTime();
	}
	
	public TimeInterval getNextBufferTime() {
		if (this.timePhasedTransferCycleTimeMap.isEmpty()) {
			return TimeInterval.ZERO;
		}
		return this.timePhasedTransferCycleTimeMap.values().iterator().next().getNextBufferTime();
	}

	/**
	 * Falls back to the undated value only when the map is empty, since getTransferCycleTime
	 * returns null in no other case.
	 */
	public TimeInterval getTransferTime(final LocalDateTime baseDateTime) {
		TransferCycleTime transferCycleTime = getTransferCycleTime(baseDateTime);
		if (transferCycleTime == null) {
			return getTransferTime();
		}
		return transferCycleTime.getTransferTime();
	}

	public TimeInterval getPrevBufferTime(final LocalDateTime baseDateTime) {
		TransferCycleTime transferCycleTime = getTransferCycleTime(baseDateTime);
		if (transferCycleTime == null) {
			return getPrevBufferTime();
		}
		return transferCycleTime.getPrevBufferTime();
	}
	
	public TimeInterval getNextBufferTime(final LocalDateTime baseDateTime) {
		TransferCycleTime transferCycleTime = getTransferCycleTime(baseDateTime);
		if (transferCycleTime == null) {
			return getNextBufferTime();
		}
		return transferCycleTime.getNextBufferTime();
	}

	/**
	 * Returns the entry just before the given period in key order, or null if that period is
	 * first; if the period is not present the loop runs out and the last entry is returned.
	 */
	public TransferCycleTime prevTransferCycleTime(final TransferCycleTime transferCycleTime) {
		TransferCycleTime prevTransferCycleTime = null;
		for (Map.Entry<DateTimePeriod, TransferCycleTime> entry : this.timePhasedTransferCycleTimeMap.entrySet()) {
			if (entry.getKey().equals(transferCycleTime.getDateTimePeriod())) {
				return prevTransferCycleTime;
			}
			prevTransferCycleTime = entry.getValue();
		}
		return prevTransferCycleTime;
	}
	
	/**
	 * Returns the entry after the matching period, or null when it is last or not present.
	 */
	public TransferCycleTime nextTransferCycleTime(final TransferCycleTime transferCycleTime) {
		boolean isFound = false;
		for (Map.Entry<DateTimePeriod, TransferCycleTime> entry : this.timePhasedTransferCycleTimeMap.entrySet()) {
			if (isFound) {
				return entry.getValue();
			}
			if (entry.getKey().equals(transferCycleTime.getDateTimePeriod())) {
				isFound = true;
			}
		}
		return null;
	}
	
	/**
	 * Example with periods P1 over days 1–10 and P2 over days 20–30: a day-5 time is contained in
	 * P1; day 15 misses P1, and P2 is the first to start later; day 35 falls through to P2 as the
	 * last key.
	 */
	public TransferCycleTime getTransferCycleTime(final LocalDateTime baseDateTime) {
		DateTimePeriod last = null;
		for (DateTimePeriod dateTimePeriod : this.timePhasedTransferCycleTimeMap.keySet()) {
			last = dateTimePeriod;
			if (dateTimePeriod.contains(baseDateTime)) {
				return this.timePhasedTransferCycleTimeMap.get(dateTimePeriod);
			}
			// Reached only when this period does not contain the time, so the time lies before it,
			// in a gap, and the next period is used.
			if (dateTimePeriod.getStartDateTime().isAfter(baseDateTime)) {
				return this.timePhasedTransferCycleTimeMap.get(dateTimePeriod);
			}
		}
		if (last != null) {
			return this.timePhasedTransferCycleTimeMap.get(last);
		}
		return null;
	}

	/**
	 * Writes straight into each overlapping cycle time's delivery set, adding one delivery per day
	 * at deliveryStartTm's clock time across the intersection. Example: intersection from day 3
	 * 10:00 to day 6 08:00 with 09:00 deliveries; day 3 09:00 is before the start, so it moves to
	 * day 4. Days 4 and 5 are added, and day 6 09:00 is not before 08:00.
	 */
	public void applyDeliveryPattern(final DateTimePeriod dateTimePeriod, final LocalDateTime deliveryStartTm) {
		for (DateTimePeriod timePeriod : this.timePhasedTransferCycleTimeMap.keySet()) {
			if (!timePeriod.isOverlap(dateTimePeriod)) {
				continue;
			}
			TransferCycleTime transferCycleTime = this.timePhasedTransferCycleTimeMap.get(timePeriod);
			final SortedSet<LocalDateTime> deliveryAvailableDateTimes = transferCycleTime.getDeliveryAvailableDateTimes();
			DateTimePeriod period = timePeriod.intersect(dateTimePeriod);
			
			LocalDateTime start = period.getStartDateTime();
			
			LocalDateTime target = LocalDateTime.of(start.toLocalDate(), deliveryStartTm.toLocalTime());
			// Moves the candidate to the first same-clock time at or after the intersection start.
			while(target.isBefore(start)) {
				target = target.plusDays(1);
			}
			
			LocalDateTime end = period.getEndDateTime();
			
			// The end is exclusive: a delivery exactly at the end is not added.
			while(target.isBefore(end)) {
				deliveryAvailableDateTimes.add(target);
				target = target.plusDays(1);
			}
		}
	}
	
	public String getFromRouteCd() {
		return this.fromRouteCd;
	}

	public String getToRouteCd() {
		return this.toRouteCd;
	}
	
	public String getTransferTpCd() {
		return this.transferTpCd;
	}
	
	public SupplyType getSupplyType() {
		return this.supplyType;
	}
	
	/**
	 * Each constant overrides just one of the two checks, so exactly one of isPush and isPull is
	 * true for it.
	 */
	public static enum SupplyType {
		PUSH {
			@Override
			public boolean isPush() {
				return true;
			}
		},
		PULL {
			@Override
			public boolean isPull() {
				return true;
			}
		};
		
		public boolean isPush() {
			return false;
		}

		public boolean isPull() {
			return false;
		}

		/**
		 * Matches the exact, case-sensitive constant name; any other input, including null, yields
		 * PUSH.
		 */
		public static SupplyType parseType(final String type) {
			for (SupplyType supplyType : values()) {
				if (supplyType.name().equals(type)) {
					return supplyType;
				}
			}
			return SupplyType.PUSH;
		}
	}

}
