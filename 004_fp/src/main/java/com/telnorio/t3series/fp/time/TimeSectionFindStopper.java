/*
 * Defines policies with two predicates, stop and accept, each evaluated on a TimeSection that may
 * be null, a from/to window and a parameter map. The default variant stops at, and accepts, any
 * non-null section. Both plain transfer-batch variants return true from stop on every call. They
 * accept null, or a section that ends at fromDate (backward) or starts at fromDate (forward). The
 * base-date variants accept everything and stop once a non-null section reaches their fixed base
 * date.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Map;

public interface TimeSectionFindStopper {

	public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters);
	
	public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters);
	
	public static class DefaultTimeSectionFindStopper implements TimeSectionFindStopper{
		@Override
		public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			// A null section neither stops the search nor is accepted.
			return timeSection != null;
		}
		@Override
		public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			return timeSection != null;
		}
	}
	
	public static class TransferBatchBackwardTimeSectionFindStopper implements TimeSectionFindStopper {
		@Override
		public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			return true;
		}
		@Override
		public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			if (timeSection == null)
				return true;
			else{
				// Matches the exact end date-time with LocalDateTime.equals; the inclusive flags
				// are not considered.
				return timeSection.getEndDateTime().equals(fromDate);
			}
		}
	}

	public static class TransferBatchForwardTimeSectionFindStopper implements TimeSectionFindStopper {
		@Override
		public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			return true;
		}
		@Override
		public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			if (timeSection == null)
				return true;
			else{
				// Matches the exact start date-time with LocalDateTime.equals; the inclusive flags
				// are not considered.
				return timeSection.getStartDateTime().equals(fromDate);
			}
		}
	}

	public static class TransferBatchBaseDateForwardTimeSectionFindStopper implements TimeSectionFindStopper {
		
		private final LocalDateTime baseDate;
		
		public TransferBatchBaseDateForwardTimeSectionFindStopper(LocalDateTime baseDate) {
			this.baseDate = baseDate;
		}
		
		@Override
		public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			if (timeSection == null)
				return false;
			else{
				// Stops once a section ends at or after baseDate, compared in milliseconds; a null
				// section never stops.
				return timeSection.getEndMillis() >= DateTimes.asMillis(baseDate);
			}
		}
		@Override
		public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			return true;
		}
	}

	public static class TransferBatchBaseDateBackwardTimeSectionFindStopper implements TimeSectionFindStopper {
		
		private final LocalDateTime baseDate;
		
		public TransferBatchBaseDateBackwardTimeSectionFindStopper(LocalDateTime baseDate) {
			this.baseDate = baseDate;
		}
		
		@Override
		public boolean stop(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			if (timeSection == null)
				return false;
			else{
				// Stops once a section starts at or before baseDate, compared in milliseconds; a
				// null section never stops.
				return timeSection.getStartMillis() <= DateTimes.asMillis(baseDate);
			}
		}
		@Override
		public boolean accept(TimeSection timeSection, LocalDateTime fromDate, LocalDateTime toDate, Map<Object, Object> parameters) {
			return true;
		}
	}
}
