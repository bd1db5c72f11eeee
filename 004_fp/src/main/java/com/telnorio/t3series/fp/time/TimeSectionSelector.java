/*
 * Chooses one of two time sections by a fixed rule, with each nested class supplying one rule
 * through select. Every selector treats null as absent: two nulls give null, and one null gives
 * the other section. The first four rank by start and end millis, and a full tie returns the first
 * argument. The two transfer-batch selectors first drop sections on the wrong side of a base date
 * given at construction, then rank what remains.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Map;

public interface TimeSectionSelector {
	/**
	 * Each selector here returns one of the two arguments as it is, or null, and never builds a
	 * new section.
	 */
	TimeSection select(TimeSection section1, TimeSection section2, Map<String, Object> parameters);

	static class StartEarliestEndEarliestTimeSectionSelector implements TimeSectionSelector {
		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			if (timeSection1 == null && timeSection2 == null) return null;
			else if (timeSection1 == null) return timeSection2;
			else if (timeSection2 == null) return timeSection1;
			else {
				// The earlier start wins, and equal starts fall through to the end comparison;
				// 09:00-10:00 against 09:00-11:00 picks the first because it ends sooner.
				if (timeSection1.getStartMillis() < timeSection2.getStartMillis()) return timeSection1;
				else if (timeSection1.getStartMillis() > timeSection2.getStartMillis()) return timeSection2;
				else {
					// Identical start and end keep the first argument.
					if (timeSection1.getEndMillis() < timeSection2.getEndMillis()) return timeSection1;
					else if (timeSection1.getEndMillis() > timeSection2.getEndMillis()) return timeSection2;
					else return timeSection1;
				}
			}
		}
	}

	static class EndLatestStartLatestTimeSectionSelector implements TimeSectionSelector {
		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			if (timeSection1 == null && timeSection2 == null) return null;
			else if (timeSection1 == null) return timeSection2;
			else if (timeSection2 == null) return timeSection1;
			else {
				// The later end wins; with equal ends the later start wins, so 08:00-11:00 against
				// 09:00-11:00 returns the second, shorter section.
				if (timeSection1.getEndMillis() < timeSection2.getEndMillis()) return timeSection2;
				else if (timeSection1.getEndMillis() > timeSection2.getEndMillis()) return timeSection1;
				else {
					if (timeSection1.getStartMillis() < timeSection2.getStartMillis()) return timeSection2;
					else if (timeSection1.getStartMillis() > timeSection2.getStartMillis()) return timeSection1;
					else return timeSection1;
				}
			}
		}
	}

	static class StartEarliestEndLatestTimeSectionSelector implements TimeSectionSelector {
		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			if (timeSection1 == null && timeSection2 == null) return null;
			else if (timeSection1 == null) return timeSection2;
			else if (timeSection2 == null) return timeSection1;
			else {
				// The earlier start wins; on equal starts the later end wins, so of two sections
				// that begin together the longer one is returned.
				if (timeSection1.getStartMillis() < timeSection2.getStartMillis()) return timeSection1;
				else if (timeSection1.getStartMillis() > timeSection2.getStartMillis()) return timeSection2;
				else {
					if (timeSection1.getEndMillis() < timeSection2.getEndMillis()) return timeSection2;
					else if (timeSection1.getEndMillis() > timeSection2.getEndMillis()) return timeSection1;
					else return timeSection1;
				}
			}
		}
	}

	static class EndLatestStartEarliestTimeSectionSelector implements TimeSectionSelector {
		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			if (timeSection1 == null && timeSection2 == null) return null;
			else if (timeSection1 == null) return timeSection2;
			else if (timeSection2 == null) return timeSection1;
			else {
				// The later end wins; on equal ends the earlier start wins, so 08:00-11:00 against
				// 09:00-11:00 returns the first.
				if (timeSection1.getEndMillis() < timeSection2.getEndMillis()) return timeSection2;
				else if (timeSection1.getEndMillis() > timeSection2.getEndMillis()) return timeSection1;
				else {
					if (timeSection1.getStartMillis() < timeSection2.getStartMillis()) return timeSection1;
					else if (timeSection1.getStartMillis() > timeSection2.getStartMillis()) return timeSection2;
					else return timeSection1;
				}
			}
		}
	}

	public static class TransferBatchForwardTimeSectionSelector implements TimeSectionSelector {
		/**
		 * Cut-off instant, converted to millis on every call and compared against section ends.
		 */
		private final LocalDateTime baseDate;

		public TransferBatchForwardTimeSectionSelector(LocalDateTime baseDate) {
			this.baseDate = baseDate;
		}

		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			// A section qualifies only if it has not finished before the base date; a section
			// ending exactly at the base date still counts.
			boolean ok1 = timeSection1 != null && (timeSection1.getEndMillis() >= DateTimes.asMillis(baseDate));
			boolean ok2 = timeSection2 != null && (timeSection2.getEndMillis() >= DateTimes.asMillis(baseDate));
			if (!ok1 && !ok2) return null;
			else if (ok1 && !ok2) return timeSection1;
			else if (!ok1) return timeSection2;
			else {
				// Among qualifying sections the earlier start wins, and equal starts keep the
				// first argument; with base 10:00, 08:00-09:00 is dropped, so 09:30-12:00 is
				// returned on its own.
				if (timeSection1.getStartMillis() > timeSection2.getStartMillis()) {
					return timeSection2;
				} else {
					return timeSection1;
				}
			}
		}
	}

	public static class TransferBatchBackwardTimeSectionSelector implements TimeSectionSelector {
		/**
		 * Cut-off instant, compared in millis against section starts on every call.
		 */
		private final LocalDateTime baseDate;

		public TransferBatchBackwardTimeSectionSelector(LocalDateTime baseDate) {
			this.baseDate = baseDate;
		}

		@Override
		public TimeSection select(TimeSection timeSection1, TimeSection timeSection2, Map<String, Object> parameter) {
			// A section qualifies only if it has begun by the base date, with equality included.
			boolean ok1 = timeSection1 != null && (timeSection1.getStartMillis() <= DateTimes.asMillis(baseDate));
			boolean ok2 = timeSection2 != null && (timeSection2.getStartMillis() <= DateTimes.asMillis(baseDate));
			if (!ok1 && !ok2) return null;
			else if (ok1 && !ok2) return timeSection1;
			else if (!ok1) return timeSection2;
			else {
				// Among qualifying sections the later end wins, but equal ends return the second
				// argument, which is the reverse of the forward selector's tie rule.
				if (timeSection1.getEndMillis() > timeSection2.getEndMillis()) {
					return timeSection1;
				} else {
					return timeSection2;
				}
			}
		}
	}
}
