package com.telnorio.t3series.util.time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * The util class is for handling Bucket Dates (Month, Week, Day). 
 * With the Bucket dates, we can make all sorts of Period TimeRange groups(TimeRange)
 */
public class BucketUtils {
	public final static String TYPE_M = "M";
	public final static String TYPE_W = "W";
	public final static String TYPE_PW = "PW";
	public final static String TYPE_D = "D";
	/**
	 * Start values equal the Calendar.DAY_OF_WEEK numbers (Sun 1 to Sat 7), so they can be passed
	 * straight to Calendar.set and compared with Calendar.get.
	 */
	enum WEEK {
		Sun(1), Mon(2), Tue(3), Wed(4), Thu(5), Fri(6), Sat(7);

		private final int week;

		WEEK(int week) {
			this.week = week;
		}

		public int getWeekStartValue() {
			return this.week;
		}
		/**
		 * A week ends the day before it starts: Mon(2) ends on Sun(1), and Sun(1) wraps round to
		 * Sat(7).
		 */
		public int getWeekEndValue() {
			int end = week-1;
			if(end<1) {
				end = 7;
			}
			return end;
		}

		/**
		 * Returns null for any number outside 1 to 7.
		 */
		public static String findWeek(int week) {
			for (WEEK w : WEEK.values()) {
				if(w.getWeekStartValue()==week) {
					return w.name();
				}
			}
			return null;
		}

		/**
		 * Any name that valueOf rejects, null included, falls back to Mon instead of throwing.
		 */
		public static WEEK valueOfLocal(String name) {
			try {
				return WEEK.valueOf(name);
			} catch (Exception e) {
				return WEEK.Mon;
			}
		}

	}
	
	/**
	 * get the Plan Horizon given the Bucket groups & Bucket Date Ranges.<br/> 
	 * The Horizon start date is the start Date of the First Bucket group,<br/>
	 * The Horizon end date is the end Date of the Last Bucket group.
	 */
	public static Date[] getPlanHorizon(String bucketType,String startBasis,Date bucketStartDate, Date bucketEndDate) {
		// An unknown bucketType leaves both entries null, and a null bucketType throws.
		Date[] horizon = new Date[2];
		// set the hour, min, second to zero
		bucketStartDate = clearTime(bucketStartDate);
		// set the hour, min, second to zero
		bucketEndDate = clearTime(bucketEndDate);
		if (bucketType.equals(TYPE_M)) {
			// set the first day of Month
			horizon[0] = findFirstDayOfMonth(bucketStartDate);
			// set the last day of Month
			horizon[1] = findLastDayofMonth(bucketEndDate);
		} else if (bucketType.equals(TYPE_W)) {
			// set the first day of Week
			horizon[0] = findFirstDayOfWeek(bucketStartDate,false,startBasis);
			// set the last day of Week
			horizon[1] = findLastDayOfWeek(bucketEndDate,false,startBasis);
		} else if (bucketType.equals(TYPE_PW)) {
			// set the first day of Week
			horizon[0] = findFirstDayOfWeek(bucketStartDate,true, startBasis);
			// set the last day of Week
			horizon[1] = findLastDayOfWeek(bucketEndDate,true, startBasis);
		} else if (bucketType.equals(TYPE_D)) {
			// set the first day of Day
			horizon[0] = bucketStartDate;
			// set the last day of Day
			horizon[1] = bucketEndDate;
		}
		return horizon;
	}
	/**
	 * clear the time (hour, minute,second ms ) from a Date.
	 */
	public static Date clearTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * All possible Periods of Month-Week-Day for a start/end Date.<br/> 
	 * The First element of the Map is All M Periods.<br/> 
	 * Then the second element of the Map is All W Periods ( from All M Periods ).<br/> 
	 * Then the third element of the Map is All D Periods ( from All W Periods ).<br/> 
	 */
	public static LinkedMap<Date[], LinkedMap<Date[], List<Date[]>>> getAllPeriods(
			Date bucketStartDate, Date bucketEndDate, boolean isPartialWeek) {
		// Keys are Date arrays, which use identity for equals and hashCode, so an entry can only
		// be found again with the same array instance that was put.
		LinkedMap<Date[], LinkedMap<Date[], List<Date[]>>> result = new LinkedMap<Date[], LinkedMap<Date[], List<Date[]>>>();
		// find the start week
		Calendar cal = Calendar.getInstance();
		cal.setTime(bucketStartDate);
		// The basis is the weekday of bucketStartDate, so every PW week here lines up with that
		// weekday.
		String basisWeek = WEEK.findWeek(cal.get(Calendar.DAY_OF_WEEK));
		// first find m buckets for a W
		List<Date[]> monthPeriods = getPeriods("M", findFirstDayOfMonth(bucketStartDate), bucketEndDate);
		Date previousWeek = null;
		// for each month
		for (Date[] month : monthPeriods) {
			// get the week periods of month
			LinkedMap<Date[], List<Date[]>> weekMap = new LinkedMap<Date[], List<Date[]>>();
			// the partial week needs to calculate weeks per month
			String type = isPartialWeek? "PW" : "W";
			// Only the first month can start before bucketStartDate, and clamping keeps the
			// earlier days out.
			Date start = month[0].before(bucketStartDate)?bucketStartDate:month[0];
			// if full week basis, align previous week
			if(!isPartialWeek && previousWeek != null) {
				// Full weeks may run past month[1]. The next month continues from the day after
				// that week instead of restarting on its 1st, so weeks neither overlap nor leave
				// gaps.
				start = previousWeek;
			}
			List<Date[]> weekPeriods = getPeriods(type, start, month[1], basisWeek);
			// for each week period
			for (Date[] week : weekPeriods) {
				// get the day periods for the week period
				List<Date[]> dayPeriods = getPeriods("D", week[0], week[1]);
				// set
				weekMap.put(week, dayPeriods);
				// next week is 1 day after the last day of week
				previousWeek = getNextDate(week[1]);
			}
			result.put(month, weekMap);
		}
		return result;
	}
	
	private static Date getNextDate(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Make each Period sets by the given bucketType (M,W,D ).
	 * The week basis is the day of week of the start date.
	 */
	public static List<Date[]> getPeriods(String bucketType, Date bucketStartDate, Date bucketEndDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(bucketStartDate);
		// Only PW uses the basis. W periods are plain 7-day steps from bucketStartDate.
		String basisWeek = WEEK.findWeek(cal.get(Calendar.DAY_OF_WEEK));
		return getPeriods(bucketType, bucketStartDate, bucketEndDate, basisWeek);
	}

	/**
	 * This method makes two level periods group.
	 * Suppose the type1 is "M" and type2 is "W", 
	 * this method returns: Map<Month, List<Week>>.
	 */
	public static TreeMap<TimeRange, List<TimeRange>> makePeriods(
			String type1, String type2, Date startDate, Date endDate, 
			String basisWeek, boolean hasMonthEnd) {
		TreeMap<TimeRange, List<TimeRange>> result = new TreeMap<TimeRange, List<TimeRange>>();
		// With M as type1, only PW and W children are built, and any other type2 gives an empty
		// map.
		if(type1.equals(TYPE_M)) {
			List<Date[]> periods = getMonthPeriods(startDate, endDate);
			if(type2.equals(TYPE_PW)) {
				for (Date[] dates : periods) {
					TimeRange range = new TimeRange(dates[0], dates[1], true, true);
					
					List<Date[]> children_ = getPeriods(type2, dates[0], dates[1], basisWeek);
					List<TimeRange> children = new ArrayList<TimeRange>();
					for (Date[] dates_ : children_) {
						// Without hasMonthEnd, child periods starting after endDate are dropped.
						// The month is still put, possibly with an empty list.
						if(!hasMonthEnd && dates_[0].after(endDate)) continue;
						TimeRange timeRange_ = new TimeRange(dates_[0], dates_[1], true, true);
						children.add(timeRange_);
					}
					result.put(range, children);
				}
			} else if(type2.equals(TYPE_W)) {
				// This is the end of the last kept week. The next month's range starts the day
				// after it, so a week that spilled into that month is not repeated.
				Date lastDate = null;
				for (Date[] dates : periods) {
					TimeRange range;
					if(lastDate != null){
						Calendar cal = Calendar.getInstance();
						cal.setTime(lastDate);
						cal.add(Calendar.DAY_OF_MONTH, 1);
						range = new TimeRange(cal.getTime(), dates[1], true, true);
					} else {
						range = new TimeRange(dates[0], dates[1], true, true);
					}
					List<Date[]> children_ = getPeriods(type2, range.getStartDate(), range.getEndDate(), basisWeek);
						
					List<TimeRange> children = new ArrayList<TimeRange>();
					for (Date[] dates_ : children_) {
						if(!hasMonthEnd && dates_[0].after(endDate)) continue;
						TimeRange timeRange_ = new TimeRange(dates_[0], dates_[1], true, true);
						children.add(timeRange_);
						lastDate = dates_[1];
					}
					result.put(range, children);
				}
			}
		} else {
			// Parent and child lists each take their week basis from their own start date.
			List<Date[]> periods = getPeriods(type1, startDate, endDate);
			for (Date[] dates : periods) {
				TimeRange range = new TimeRange(dates[0], dates[1], true, true);
				
				List<Date[]> children_ = getPeriods(type2, dates[0], dates[1]);
				
				List<TimeRange> children = new ArrayList<TimeRange>();
				for (Date[] dates_ : children_) {
					TimeRange timeRange_ = new TimeRange(dates_[0], dates_[1], true, true);
					children.add(timeRange_);
				}
				result.put(range, children);
			}
		}
			
		return result;
	}	
	
	/**
	 * For Given Start/End Dates, return the Start/End Dates of Month list within the given Start/End Dates
	 */
	public static List<Date[]> getMonthPeriods(Date bucketStartDate, Date bucketEndDate) {
		// Only the first period starts at bucketStartDate itself, and later ones are whole months.
		// For example, Jan 15 to Mar 10 gives Jan 15–31, Feb 1 to the end of Feb, and Mar 1–31.
		List<Date[]> result = new ArrayList<Date[]>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(bucketStartDate);
		Date[] dates = new Date[2];
		dates[0] = bucketStartDate;
		int endDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, endDay);
		dates[1] = cal.getTime();
		result.add(dates);
		cal.add(Calendar.DAY_OF_MONTH, +1);
		List<Date[]> periods = getPeriods("M", cal.getTime(), bucketEndDate);
		// getPeriods returns null when bucketEndDate falls in the first month, leaving that period
		// alone.
		if(periods != null){
			result.addAll(periods);
		}
		return result;
	}

	/**
	 * For Given Start/End Dates, get the start/end Dates for the given Type ("M", "W", "PW", "D")
	 * Note that the Partial Weeks uses basisWeek ( Mon/Tue/...Sun) to make the periods.
	 */
	public static List<Date[]> getPeriods(String bucketType, Date bucketStartDate, Date bucketEndDate, String basisWeek) {
		// Callers get null, not an empty list, when the start is after the end.
		if(bucketStartDate.after(bucketEndDate)) {
			// impossible case
			return null;
		}
		if (bucketType == null) {
			bucketType = "M";
		}
		// result
		List<Date[]> result = new ArrayList<Date[]>();
		// calendar
		Calendar cal = Calendar.getInstance();
		cal.setTime(bucketStartDate);
		// previous month
		int prevMonth = cal.get(Calendar.MONTH);
		// loop the periods
		while (bucketEndDate.after(cal.getTime()) || bucketEndDate.equals(cal.getTime())) {
			Date date = cal.getTime();
			Date[] dates = new Date[2];
			if (bucketType.equals(TYPE_M)) { // Monthly Period
				dates[0] = date;
				// This is one month minus one day: a period starting Jan 1 ends Jan 31, and the
				// next starts Feb 1.
				cal.add(Calendar.MONTH, 1);
				cal.add(Calendar.DAY_OF_MONTH, -1);
				dates[1] = cal.getTime();
				cal.add(Calendar.DAY_OF_MONTH, 1);
			} else if (bucketType.equals(TYPE_W)) { // Weekly Period
				dates[0] = date;
				// W ignores basisWeek, so weeks start on whatever weekday bucketStartDate has.
				cal.add(Calendar.DAY_OF_MONTH, 6);
				dates[1] = cal.getTime();
				cal.add(Calendar.DAY_OF_MONTH, 1);
			} else if (bucketType.equals(TYPE_PW)) { // Partial Weekly Period
				// start date
				dates[0] = date;
				// if first date, not a full week
				if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
					// find the last day of the week
					dates[1] = findLastDayOfWeek(cal.getTime(),true, basisWeek);
					// change the cal
					cal.setTime(dates[1]);
					cal.add(Calendar.DAY_OF_MONTH, 1);
					// month is increased
					int currentMonth = cal.get(Calendar.MONTH);
					// prevMonth always tracks the month the next period starts in, so the else
					// branch can detect a crossing.
					if(prevMonth != currentMonth) {
						prevMonth = currentMonth;
					}
				} else {
					// six days
					cal.add(Calendar.DAY_OF_MONTH, 6);
					// get the changed month
					int currentMonth = cal.get(Calendar.MONTH);
					// Crossing into a new month cuts the period at the previous month's last day,
					// and the next one starts on the 1st. PW periods never span two months.
					if(prevMonth != currentMonth) {
						// set the current month to previous
						prevMonth = currentMonth;
						// if already added six days and the month is changed,
						// the period ends on the last day of the previous month
						// find the first date
						Date firstDay = findFirstDayOfMonth(cal.getTime());
						// set the date for first date
						cal.setTime(firstDay);
						// minus a day
						cal.add(Calendar.DAY_OF_MONTH, -1);
						dates[1] = cal.getTime();
						cal.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						// find last day of the week
						dates[1] = findLastDayOfWeek(cal.getTime(),true, basisWeek);
						// change the cal
						cal.setTime(dates[1]);
						cal.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			} else if (bucketType.equals(TYPE_D)) { // Day Period
				// One period per day, with the start equal to the end.
				dates[0] = date;
				dates[1] = date;
				cal.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				break;
			}
			result.add(dates);
		}

		return result;
	}

	/**
	 * Get the first date of the given Bucket Type. 
	 */
	public static Date findFirstDay(String bucketType, Date date, String basis) {
		// find first day of month
		if(bucketType.equals("M")){
			return BucketUtils.findFirstDayOfMonth(date);
			// find first day of week
		} else if(bucketType.equals("W")){
			// The basis argument is ignored here. With a null basis, the week starts on the Sunday
			// on or before date.
			return findFirstDayOfWeek(date, false, null);
			// find fist day of partial week
		} else if(bucketType.equals("PW")){
			return findFirstDayOfWeek(date, true, null);
			// find day of day
		} else if(bucketType.equals("D")){
			return date;
		}
		return date;
	}

	/**
	 * return the first date of the Month. For example, if the month is February, the date will be 1st FEB.
	 */
	public static Date findFirstDayOfMonth(Date date) {
		// The time of day is kept and only the day of month changes.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// find first day of the month
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		// return the date
		return cal.getTime();
	}

	/**
	 * return the Last date of the Month. For example, if the month is February, the date will be 28th Feb
	 */
	public static Date findLastDayofMonth(Date date) {
		// Uses the month's real length, for example 29 in a leap February.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// find last day of month
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		// return the date
		return cal.getTime();
	}
	
	/**
	 * find first day of the week using an ISO 8601 calendar
	 */
	public static Date findFirstDayOfWeekISO8601(Date date, boolean isPartial, String basis) {
		// Same rules as findFirstDayOfWeek. Only the calendar differs, which changes where
		// set(DAY_OF_WEEK) lands.
		Calendar calendar = ISO8601Calendar.getInstance();
		return findFirstDayOfWeek(date, isPartial, basis, calendar);
	}

	/**
	 * Find first day of week
	 */
	public static Date findFirstDayOfWeek(Date date, boolean isPartial, String basis) {
		Calendar calendar = Calendar.getInstance();
		return findFirstDayOfWeek(date, isPartial, basis, calendar);
	}
	
	/**
	 * Calendar.set(DAY_OF_WEEK) stays within the calendar's own week, which begins on its
	 * getFirstDayOfWeek(), so with a basis the result can lie after date.
	 */
	private static Date findFirstDayOfWeek(Date date, boolean isPartial, String basis, Calendar calendar) {
		calendar.setTime(date);
		int orgMonth = calendar.get(Calendar.MONTH);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if(basis != null){
			// Unlike valueOfLocal, an unknown basis throws IllegalArgumentException here.
			WEEK week = WEEK.valueOf(basis);
			calendar.set(Calendar.DAY_OF_WEEK, week.getWeekStartValue());
			if(calendar.getTime().after(date)) {
				calendar.add(Calendar.DAY_OF_MONTH, -7);
			}
		} else {
			// Steps back to Sunday: a Wednesday (4) moves back 3 days.
			calendar.add(Calendar.DAY_OF_MONTH, (dayOfWeek-1)*-1);
		}
		
		if(isPartial) {
			int changeMonth = calendar.get(Calendar.MONTH);
			// A partial week never starts before the 1st of date's month. Only the month number is
			// compared.
			if(orgMonth != changeMonth){
				return findFirstDayOfMonth(date);
			}
		}
		return calendar.getTime();
	}
	
	/**
	 * Find last day of the week
	 */
	public static Date findLastDayOfWeek(Date date, boolean isPartial, String basis) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The last day of a month always closes a partial week.
		if(isPartial) {
			int actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			if(actualMaximum==day){
				return date;
			}
		}
		
		int orgMonth = cal.get(Calendar.MONTH);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		if(basis != null){
			WEEK week = WEEK.valueOf(basis);
			cal.set(Calendar.DAY_OF_WEEK, week.getWeekEndValue());
			
			if(isPartial){ // check the month
				int newMonth = cal.get(Calendar.MONTH);
				if(dayOfWeek != week.getWeekEndValue()){
					// If setting the end weekday landed in another month, the end moves one week
					// later.
					if(orgMonth!=newMonth) {
						cal.add(Calendar.DAY_OF_MONTH, 7);
						cal.set(Calendar.DAY_OF_WEEK, week.getWeekEndValue());
					} 
				}
			}
			if(cal.getTime().before(date)) {
				cal.add(Calendar.DAY_OF_MONTH, 7);
			}
		} else {
			// Moves forward to Saturday: a Wednesday (4) gains 3 days.
			cal.add(Calendar.DAY_OF_MONTH, 7-dayOfWeek);
		}
		
		return cal.getTime();
	}
	
	private static final SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
	private static final SimpleDateFormat monthFormatter = new SimpleDateFormat("MM'M'");
	private static final SimpleDateFormat weekFormatter = new SimpleDateFormat("MM'M'-WW");
	private static final SimpleDateFormat dayFormatter = new SimpleDateFormat("MM-dd");
	
	/**
	 * W and PW give the month plus the week of month, "Y" gives the year, and "D" gives month-day.
	 * Any other type, M and null included, gives the month only, such as "03M" for March.
	 */
	static String makePeriodHItemId(Date date, String bucketType ) {
		if("Y".equals(bucketType)) {
			return yearFormatter.format(date);
		} else if("W".equals(bucketType) || "PW".equals(bucketType)) {
			return weekFormatter.format(date);
		} else if("D".equals(bucketType)) {
			return dayFormatter.format(date);
		}
		
		return monthFormatter.format(date);
	}
	
	public static TimeRange getCurrentYear(int startMonthYTD, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		// startMonthYTD is 1-based (1 = January), while Calendar.MONTH is 0-based.
		cal.set(Calendar.MONTH, startMonthYTD-1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		if(cal.getTime().after(date)) {
			cal.add(Calendar.YEAR, -1);
		}
		Date startDate = cal.getTime();
		// The end is midnight twelve months after the start, so startMonthYTD 4 gives April 1 to
		// April 1 of the next year. The start never falls after date.
		cal.add(Calendar.MONTH, 12);
		Date endDate = cal.getTime();
		return new TimeRange(startDate, endDate);
	}
}
