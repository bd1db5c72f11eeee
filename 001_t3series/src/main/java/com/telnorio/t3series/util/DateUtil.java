/*
 * Static date and time helpers over java.util.Date, built on Calendar arithmetic in the default
 * time zone and locale. Most arithmetic methods get a private Calendar by cloning one shared
 * prototype, so they never mutate shared state; getCalendar, getToday and a few others create a
 * fresh instance instead. The diff methods subtract dates and round a partial unit up, and
 * getSDateAndEDateOfWeek splits a range into week-long pairs. convertSerialDate2JavaDate rebuilds
 * a Date from a day serial using Gregorian cycle arithmetic. The extract methods keep a date only
 * down to year, month, week start or day, on top of the calendar from getDayCalendar. Fixed
 * messages and patterns come from the strings table, filled during class initialisation.
 */
package com.telnorio.t3series.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class DateUtil {
	private static final String DEFATULT_DATE_FORMAT;
	static {
		DEFATULT_DATE_FORMAT = fromChars(toChars(""));
	}
	/**
	 * Shared mutable SimpleDateFormat; any caller that parses with it must hold its monitor, as
	 * toDate does.
	 */
	private static DateFormat DASH_DATE_FORMAT;
	static {
		DASH_DATE_FORMAT = new SimpleDateFormat(fromChars(toChars("")));
	}
	/**
	 * 86,400,000 ms, which still fits in an int.
	 */
	public final static int DAY_MILISEC = 3600 * 24 * 1000;
	public final static int HOUR_MILISEC = 3600 * 1000;
	
	/**
	 * The deprecated constructor offsets its year argument from 1900, so -1900 asks for 1 January
	 * of year 0 in the default time zone.
	 */
	public final static Date MIN_DATE = new Date(-1900, 0, 1);
	public final static Date MAX_DATE = new Date(Long.MAX_VALUE);
	
	/**
	 * Prototype that is only ever cloned; getTempCalendar locks it so no clone is taken while
	 * another thread holds it, and each caller gets its own copy whose time it then overwrites
	 * with setTime.
	 */
	private static Calendar _calendar;
	static{
		_calendar = Calendar.getInstance();
	}
	private static Calendar getTempCalendar(){
		synchronized(_calendar){
			return (Calendar)_calendar.clone();
		}
	}
	
	private DateUtil() {}
	
	/**
	 * A null date returns null; adding 25 hours to 23:00 rolls over to midnight two days later.
	 */
	public static Date addHour(Date date, int hour) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.HOUR_OF_DAY, hour);
	    return c.getTime();
	  }
	
	/**
	 * Unlike its neighbours it has no null guard, so a null date is passed straight to
	 * Calendar.setTime.
	 */
	public static Date addSecond(Date date, int second) {
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.SECOND, second);
	    return c.getTime();
	}
	
	/**
	 * The amount is split into whole seconds and a millisecond remainder so each part fits the int
	 * that Calendar.add takes; 90,061,500 ms becomes 90,061 s plus 500 ms, and -1,500 ms becomes
	 * -1 s and -500 ms.
	 */
	public static Date addMiliSecond(Date date, long milisec) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.SECOND, (int)(milisec / 1000L));
	    c.add(Calendar.MILLISECOND, (int)(milisec % 1000L));
	    return c.getTime();
	  }
	
	public static Date addMinute(Date date, int minute) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.MINUTE, minute);
	    return c.getTime();
	  }
	
	/**
	 * Adds 24-hour blocks of elapsed time rather than calendar days, so across a daylight-saving
	 * change the wall-clock time can differ by an hour from addDeltaDays.
	 */
	public static Date addDay(Date date, int day) {
	    return addHour(date, 24 * day);
	  }
	
	/**
	 * Truncates to midnight at the start of the same day in the calendar's time zone; a null date
	 * returns null.
	 */
	public static Date getOnlyDate(Date date) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.set(Calendar.HOUR_OF_DAY, 0);
	    c.set(Calendar.MINUTE, 0);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    return c.getTime();
	  }
	
	/**
	 * Uses a fresh Calendar at the current instant, so the result is today at hour:min:00.000.
	 */
	public static Date getToday(int hour, int min) {
	    Calendar c = Calendar.getInstance();
	    c.set(Calendar.HOUR_OF_DAY, hour);
	    c.set(Calendar.MINUTE, min);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    return c.getTime();
	  }
	
	/**
	 * Null entries are skipped; if there are no arguments or all of them are null, the result is
	 * null. On a tie the earlier argument is kept.
	 */
	public static Date max(Date... dates) {
	    Date result = null;
	    for (Date date : dates) {
	      if (date != null) {
	        if (result == null) {
	          result = date;
			}
	        else {
		  result = (result.compareTo(date) > 0) ? result : date;
		}
	      }
		}
	    return result;
	  }
	
	/**
	 * On equal times date2 is returned.
	 */
	public static Date min(Date date1, Date date2) {
	    return (date1.getTime() < date2.getTime()) ? date1 : date2;
	  }
	
	/**
	 * Positive when date1 is later; the operand order is the reverse of diffMillis.
	 */
	public static long subtract(Date date1, Date date2) {
	    return date1.getTime() - date2.getTime();
	  }
	
	// 날짜를 더한다.
	public static Date addDeltaDays(Date date, int deltaDay) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.DATE, deltaDay);
	    return c.getTime();
	}
	
	/**
	 * Adds a calendar day, so the wall-clock time is kept; previousDay mirrors this with -1.
	 */
	public static Date nextDay(Date date) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.DATE, 1);
	    return c.getTime();
	  }
	
	public static Date previousDay(Date date) {
	    if (date == null)
	      return null; 
	    Calendar c = getTempCalendar();
	    c.setTime(date);
	    c.add(Calendar.DATE, -1);
	    return c.getTime();
	  }
	
	// 날짜를 ceil함. 즉 그 날짜 이상이면서 hour 단위 time slot의 가장 가까운 날짜
	public static Date ceil(Date date, Date min, int interval) {
		long diff = date.getTime() - min.getTime();
		long milisec_interval = (interval * 60 * 60 * 1000);
		return new Date((long)(Math.ceil((double)diff / milisec_interval) * milisec_interval) + min.getTime());
	}
	
	// 날짜를 floor함. 즉 그 날짜 이하이면서 hour 단위 time slot의 가장 가까운 날짜
	public static Date floor(Date date, Date min, int interval) {
	  if (interval == 0) {
	    return date;
	  }
		long milisec_interval = (interval * 60 * 60 * 1000);
		long diff = date.getTime() - min.getTime();
		return new Date(min.getTime() + (long)(Math.floor((double)diff/milisec_interval) * milisec_interval));
	}
	
	// milisecond
	public static int[] getTimeSpan(long milisec) {
		long sec = 0;
		int[] ret = new int[3];
		
		ret[0] = (int)(milisec/(3600*1000));
		sec = milisec%(3600*1000);
		ret[1] = (int)(sec/(60*1000));
		ret[2] = (int)((sec%(60*1000))/1000);
		
		return ret;
	}

	/**
	 * A negative span is clamped to 0 and partial days are truncated, so 36 hours gives 1.
	 */
	public static int getDiffDays(Date startDate, Date endDate) {
		long diff = endDate.getTime() - startDate.getTime();
		
		if(diff < 0)
			diff = 0;
		
		return (int) (diff / DAY_MILISEC);
	}
	
	//	 Date를 받아
	//	 요일을 나타내는 정수를 리턴합니다.
	public static int getWeekDay(Date date) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	// startDate와 afterDay에 더할 날의 수를 받아,
	// startDate로부터 afterDay만큼 이후의 날짜를 리턴합니다.
	public static Date getDate(Date startDate, int afterDay) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(startDate);
		calendar.add(Calendar.DATE, afterDay);
		return calendar.getTime();
	}
	
	/**
	 * Splits [colFrom, colto] into [start, end] pairs. The first end is the coming Sunday: for a
	 * Wednesday, getWeekDay gives 4, startDays is 3, and the end is 4 days later. Each later pair
	 * starts at the previous end, so adjacent pairs share a boundary instant, and it ends 7 days
	 * on. The last end is clipped to colto. At least one pair is always returned, even when colto
	 * is not after colFrom.
	 */
	public static List<Date[]> getSDateAndEDateOfWeek(Date colFrom, Date colto){

		List<Date[]> weekList = new ArrayList<Date[]>();
		
		int startDays= getWeekDay(colFrom)-1;
		Date expectedEndDate= getDate(colFrom, 7-startDays);
		boolean dummyLoop=true;
		Date[] insertDates =null;
		while(true) {
			// Leaves the first end at the computed Sunday and only steps by a week from the second
			// pass on.
			if(dummyLoop) {
				dummyLoop=false;
			}else {
				expectedEndDate= getDate(expectedEndDate, 7);
			}
			
			insertDates = new Date[2];
			insertDates[0] = colFrom;
			
			if(expectedEndDate.before(colto)) {
				insertDates[1] = expectedEndDate;
			}else {
				insertDates[1] = colto;
			}
			
			weekList.add(insertDates);
			colFrom = expectedEndDate;
			if(!expectedEndDate.before(colto)) {
				break;
			}
		}
		return weekList;
	}
	
	/**
	 * A null or empty pattern gets a fixed default from the table. Otherwise the pattern is
	 * lowercased and then run through four regex replacements in turn; each one sees the output of
	 * the one before, so their order matters.
	 */
	public static String convertToJavaDatePattern(String pattern) {
		
		if(pattern == null || pattern.isEmpty()) return strings[8];
		
		return pattern .toLowerCase().replaceAll(strings[10], strings[11])
				.replaceAll(strings[6], strings[13])
				.replaceAll(strings[14], strings[12])
				.replaceAll(strings[7], strings[9]);
	}
	
	/**
	 * On a ParseException the stack trace is printed and null is returned.
	 */
	public static Date toDate(String dateString) { 
		Date d = null;
		try {
			// the shared format is not thread-safe
			synchronized (DASH_DATE_FORMAT) {
				d =DASH_DATE_FORMAT.parse(dateString);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d; 
	}
	
	/**
	 * The month is 1-based and is shifted to Calendar's 0-based field. The time of day stays at
	 * the current time, not midnight. The calendar is lenient, so month 13 rolls into January of
	 * the next year.
	 */
	public static Date toDate(int year, int month, int day) { 
		Calendar cal = Calendar.getInstance();
		cal.set(year,month-1,day);
		return cal.getTime(); 
	}
	
	/**
	 * Takes the plain year difference, then moves toDate into fromDate's year and adds one if
	 * fromDate is still earlier. From 2020-03-01 to 2022-05-01 this gives 2, plus 1 because
	 * 2020-03-01 is before 2020-05-01, so 3.
	 */
	public static long diffYear(Date fromDate, Date toDate){
		
		if( fromDate == null || toDate== null){
			throw new IllegalArgumentException(strings[0]);
		}
		
		Calendar fromCal = getCalendar(fromDate);
		Calendar toCal = getCalendar(toDate);
		
		long diffValue = 0;
		
		diffValue+=toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR);
		
		toCal.set(Calendar.YEAR, fromCal.get(Calendar.YEAR));
		
		if(fromDate.before(toCal.getTime())) diffValue+=1;
		
		return diffValue;
	}
	
	/**
	 * Same scheme in months. From 15 January to 20 March the count is 2, then toCal becomes 20
	 * January, which is after fromDate, so the result is 3.
	 */
	public static long diffMonth(Date fromDate, Date toDate){
	  
	  if (fromDate == null || toDate == null) {
	    throw new IllegalArgumentException(strings[16]);
	  }
	  
    Calendar fromCal = getCalendar(fromDate);
    Calendar toCal = getCalendar(toDate);
    
    long diffValue = 0;
    
    diffValue+=(toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR))*12 + 
        ( toCal.get(Calendar.MONTH) - fromCal.get(Calendar.MONTH));
    
    toCal.set(Calendar.YEAR, fromCal.get(Calendar.YEAR));
    toCal.set(Calendar.MONTH, fromCal.get(Calendar.MONTH));
    
    if(fromDate.before(toCal.getTime())) diffValue+=1;
    
    return diffValue;
  }
	
	/**
	 * Rounds positive day counts up to whole weeks, so 8 days gives 2. A negative remainder adds
	 * nothing, so -8 days gives -1.
	 */
	public static long diffWeek(Date fromDate, Date toDate){
	  
	  long diffDays = diffDay(fromDate, toDate);
	  
	  long diffValue = diffDays/7;
	  
	  if(diffDays % 7 > 0) diffValue+=1;
	  
    return diffValue;
	}
	
	/**
	 * Positive spans round up, so 25 hours gives 2 days. Negative spans truncate toward zero, so
	 * -25 hours gives -1.
	 */
	public static long diffDay(Date fromDate, Date toDate){
	  
	  long diffValue = diffMillis(fromDate, toDate);
	  
	  long diffDays = diffValue/86400000;
	  
	  if(diffValue % 86400000 > 0) 
	    diffDays+=1;
	  
	  return diffDays;
	}
	
	/**
	 * Null arguments raise IllegalArgumentException; the result is toDate minus fromDate.
	 */
	public static long diffMillis(Date fromDate, Date toDate){
		if( fromDate == null || toDate== null){
			throw new IllegalArgumentException(strings[1]);
		}
		return toDate.getTime() - fromDate.getTime();
	}

	
	/**
	 * 한 달 뒤 같은 날짜까지의 남은 milis-second 를 리턴
	 * @param fromDate
	 */
	public static long diffNextMonth(Date fromDate){
		
		if( fromDate == null){
			throw new IllegalArgumentException(strings[15]);
		}
		
		Calendar c = getCalendar(fromDate);
		c.add(Calendar.MONTH, 1);
				
		return diffMillis(fromDate, c.getTime());
	}
	
	/**
	 * Unlike getTempCalendar, this makes a fresh Calendar set to the given date.
	 */
	public static Calendar getCalendar(Date date){
		if( date == null){
			throw new IllegalArgumentException(strings[4]);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	
	/**
	 * Yields each date's epoch milliseconds in the set's own order.
	 */
	public static Iterable<Long> getDateLongConverterIterator(SortedSet<Date> arg){
		return new DateLongConverter(arg);
	}
	
	/**
	 * The source iterator is taken once, in the constructor, so every iterator() call shares it:
	 * after one full loop, any later loop sees no elements. remove removes from the source
	 * collection.
	 */
	public static class DateLongConverter implements Iterable<Long>{
		final Iterator<Date> dates;
		
		public DateLongConverter(Collection<Date> arg){
			dates = arg.iterator();
		}
		
		@Override
		public Iterator<Long> iterator() {
			return new Iterator<Long>() {

				@Override
				public void remove() {
					dates.remove();
				}

				@Override
				public Long next() {
					return dates.next().getTime();
				}

				@Override
				public boolean hasNext() {
					return dates.hasNext();
				}
			};
		}
	}
	
	/**
	 * Equal to 0.5 / 86400, half a second as a fraction of a day.
	 */
	private static final double HALF_SECOND = 5.787037037037037e-06;

	// 일 단위 serial 날짜(소수부는 시각)를 Date 로 변환한다.
	public static Date convertSerialDate2JavaDate(double serial) {
		if(serial>0){
			serial += HALF_SECOND;
		}else{
			serial -= HALF_SECOND;
		}

		long serialDate = 693959 + (long) serial;
		double absSerial = Math.abs(serial);
		long secondsOfDay = (long) ((absSerial - Math.floor(absSerial)) * 86400d);

		// 400년(146097일), 100년(36524일), 4년(1461일), 1년(365일) 주기로 나누어 년도를 구한다.
		boolean leapCycle = true;
		long cycles400 = serialDate / 146097;
		long dayOf400 = serialDate % 146097;
		long cycles100 = (dayOf400 - 1) / 36524;
		long cycles4;
		long dayOf4;
		if (cycles100 != 0) {
			dayOf400 = (dayOf400 - 1) % 36524;
			cycles4 = (dayOf400 + 1) / 1461;
			if (cycles4 != 0) {
				dayOf4 = (dayOf400 + 1) % 1461;
			} else {
				// 윤년이 없는 100년 주기의 첫 4년
				leapCycle = false;
				dayOf4 = dayOf400;
			}
		} else {
			cycles4 = dayOf400 / 1461;
			dayOf4 = dayOf400 % 1461;
		}

		long years;
		if (leapCycle) {
			years = (dayOf4 - 1) / 365;
			if (years != 0) {
				dayOf4 = (dayOf4 - 1) % 365;
			}
		} else {
			years = dayOf4 / 365;
			dayOf4 %= 365;
		}
		int year = (int) (cycles400 * 400 + cycles100 * 100 + cycles4 * 4 + years);

		int month;
		int day;
		// In a leap year, zero-based day 59 falls right after 31 + 28 days, so it is 29 February.
		// Later days are shifted back by one so the non-leap accumulatedDays table applies.
		if (years == 0 && leapCycle && dayOf4 == 59) {
			// 2월 29일
			month = 2;
			day = 29;
		} else {
			if (years == 0 && leapCycle && dayOf4 >= 59) {
				dayOf4--;
			}
			long dayOfYear = dayOf4 + 1;
			// dayOfYear / 32 + 1 never exceeds the true month, so the loop only moves forward. For
			// day 100 the guess is April; 100 is within April's cumulative 120 days, so the day is
			// 100 - 90 = 10.
			month = (int) ((dayOfYear >> 5) + 1);
			while (dayOfYear > accumulatedDays[month]) {
				month++;
			}
			day = (int) (dayOfYear - accumulatedDays[month - 1]);
		}

		int remainingSeconds = (int) (secondsOfDay % 60);
		long totalMinutes = secondsOfDay / 60;
		int remainingMinutes = (int) (totalMinutes % 60);
		int remainingHours = (int) (totalMinutes / 60);

		// Every field down to the millisecond is set, so nothing from the current time remains;
		// the default time zone applies.
		Calendar recover = new GregorianCalendar();
		recover.set(Calendar.YEAR, year);
		recover.set(Calendar.MONTH, month-1);
		recover.set(Calendar.DATE, day);
		recover.set(Calendar.HOUR_OF_DAY, remainingHours);
		recover.set(Calendar.MINUTE, remainingMinutes);
		recover.set(Calendar.SECOND, remainingSeconds);
		recover.set(Calendar.MILLISECOND, 0);
		return recover.getTime();
	}
	
	/**
	 * Date, Long(milli-second), Calendar 로부터 주어진 Calendar field 값을 가져옵니다.
	 * null 이면 -1 을 리턴합니다.
	 */
	public static int getCalendarFieldAsInt(Object object, int field){
		Calendar calendar = getTempCalendar();
		if(object instanceof Date){
			calendar.setTime((Date)object);
			return calendar.get(field);
		}else if(object instanceof Long){
			calendar.setTime(new Date((Long)object));
			return calendar.get(field);
		}else if(object instanceof Calendar){
			return ((Calendar)object).get(field);
		}else if(object == null){
			return -1;
		}
		throw new IllegalArgumentException(strings[5]);
	}
	
	
	/**
	 * Parses a fixed string with a fixed pattern, both from the table. On a ParseException it
	 * prints the trace and returns the clone unchanged.
	 */
	public static Calendar getDayCalendar(){
		Calendar calendar = getTempCalendar();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[3]);
		try {
			calendar.setTime(simpleDateFormat.parse(strings[2]));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	public static void main(String[] args){
		System.out.println(getDayCalendar().getTime());
		System.out.println(new Date(0));
		System.out.println(getYearExtractValue(new Date()));
		System.out.println(getMonthExtractValue(new Date()));
		System.out.println(getWeekOfYearExtractValue(new Date()));
		System.out.println(getDayOfMonthExtractValue(new Date()));
	}
	
	/**
	 * Only the year is overwritten, so every other field keeps the value from getDayCalendar.
	 */
	public static Date getYearExtractValue(Date date){
		int year = DateUtil.getCalendarFieldAsInt(date, Calendar.YEAR); 		// 년
		Calendar cal= getDayCalendar();
		cal.set(Calendar.YEAR, year);
		return cal.getTime();
	}
	
	public static Date getMonthExtractValue(Date date){
		Date yearDate =getYearExtractValue(date);
		int month = DateUtil.getCalendarFieldAsInt(date, Calendar.MONTH); 	// 월
		Calendar cal = Calendar.getInstance();
		cal.setTime( yearDate );
		cal.set(Calendar.MONTH, month);
		return cal.getTime();
	}
	
	/**
	 * Moves back to Sunday by subtracting the days since Sunday. For Wednesday the 3rd, the day
	 * becomes 3 - 3 = 0, and the lenient calendar turns that into the last day of the previous
	 * month.
	 */
	public static Date getWeekOfYearExtractValue(Date date){
		Date monthDate =getMonthExtractValue(date);	
		
		
		int dayOfWeek = DateUtil.getCalendarFieldAsInt(date, Calendar.DAY_OF_WEEK); 	// 요일
		int weeks = dayOfWeek;
		
		if(weeks ==1) weeks=0;
		else weeks--;
		
		int day = DateUtil.getCalendarFieldAsInt(date, Calendar.DATE); 		// 일
		int d = day - weeks ;
		Calendar cal = Calendar.getInstance();
		cal.setTime( monthDate );
		
		cal.set(Calendar.DATE, d);
		return cal.getTime();
	}
	
	public static Date getDayOfMonthExtractValue(Date date){
		int day = DateUtil.getCalendarFieldAsInt(date, Calendar.DAY_OF_MONTH); 		// 일
		Calendar cal = Calendar.getInstance();
		Date monthDate =getMonthExtractValue(date);
		cal.setTime( monthDate );
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal.getTime();
	}
	
	/**
	 * Days before the end of each month in a non-leap year; index 0 is 0 and index 12 is 365.
	 */
	private static final int[] accumulatedDays = {0, 31, 59, 90, 120,151,
		181, 212, 243, 273, 304, 334, 365};
	/**
	 * Methods read entries by fixed index, so reordering these entries changes which message or
	 * pattern each method uses.
	 */
	private static final String[] strings = {
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars(""))
	};
	/**
	 * An input shorter than two characters gets its first character XORed with 0x39 before
	 * fromChars runs.
	 */
	private static char[] toChars(String s){
		char[] a = s.toCharArray();
		if(a.length<2)a[0]^=0x39;
		return a;
	}
	// 각 문자를 위치에 따른 key 로 XOR 하여 문자열을 복원한다.
	private static String fromChars(char[] a){
		// The key repeats every five positions (23, 108, 29, 46, 57). The array is changed in
		// place, and the result is interned.
		for(int i=0, length=a.length;i<length;i++)a[i]^=i%5==4?57:i%5==0?23:i%5==1?108:i%5==2?29:46;
		return new String(a).intern();
	}
	
}
