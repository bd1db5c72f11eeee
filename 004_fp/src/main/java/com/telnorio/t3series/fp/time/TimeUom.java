/*
 * Converts amounts between time units through milliseconds: each constant gives its size in
 * millis, and convertTo scales by the ratio of the two sizes. YEAR counts 365 days.
 */
package com.telnorio.t3series.fp.time;

public enum TimeUom {
	NONE {
		@Override
		long getFactor() {
			// NONE has no size, so any conversion that involves it, except NONE to NONE, throws.
			throw new UnsupportedOperationException("This operation is not supported.");
		}
	},
	
	MILLISECOND {
		@Override
		long getFactor() { return 1L; }
	},
	
	SECOND {
		@Override
		long getFactor() { return 1000L; }
	},
	
	MINUTE {
		@Override
		long getFactor() { return 1000L * 60; }
	},
	
	HOUR {
		@Override
		long getFactor() { return 1000L * 60 * 60; }	
	},
	
	DAY {
		@Override
		long getFactor() { return 1000L * 60 * 60 * 24; }	
	},
	
	WEEK {
		@Override
		long getFactor() { return 1000L * 60 * 60 * 24 * 7; }
	},
	
	YEAR {
		@Override
		long getFactor() { return 1000L * 60 * 60 * 24 * 365L; }
	};
	
	/**
	 * An unknown name, or null, which makes valueOf throw, falls back to SECOND instead of
	 * failing.
	 */
	public static TimeUom getTimeUom(String value) {
		try {
			return TimeUom.valueOf(value);
		} catch (Exception ex) {}
		
		return TimeUom.SECOND;
	}
	
	abstract long getFactor();

	public Number convertTo(TimeUom to, Number fromNumber) {
		if (this == to) return fromNumber;
		
		long fromFactor = getFactor();
		long toFactor = to.getFactor();

		// For example, 90 MINUTE to HOUR is 90 * 60000 / 3600000 = 1.5, and the result is a double
		// whenever the units differ.
		return (fromNumber.doubleValue() * fromFactor) / toFactor;
	}
	
	public long toMillis(Number fromNumber) {
		return convertTo(MILLISECOND, fromNumber).longValue();
	}

	public long toSeconds(Number fromNumber) {
		// longValue truncates toward zero, so 1500 MILLISECOND gives 1 second.
		return convertTo(SECOND, fromNumber).longValue();
	}

	public double toMinutes(Number fromNumber) {
		return convertTo(MINUTE, fromNumber).doubleValue();
	}

	public double toHours(Number fromNumber) {
		return convertTo(HOUR, fromNumber).doubleValue();
	}

	public double toDays(Number fromNumber) {
		return convertTo(DAY, fromNumber).doubleValue();
	}

	public double toWeeks(Number fromNumber) {
		return convertTo(WEEK, fromNumber).doubleValue();
	}
}
