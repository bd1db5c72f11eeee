/*
 * Supplies date and number formatters, converts time spans into day, hour, minute and second
 * figures or labelled text, and compares and parses dates. All pattern and label text comes from
 * the `strings` table, which the static initializer fills once through `decode` and `toChars`;
 * every formatter getter and text-building method reads that table by index. Comparison helpers
 * read `Calendar` fields in the default time zone, while the span helpers work on raw millisecond
 * differences with integer division. The nested calendar moves period boundaries to a reference
 * moment so that `isDateEquality` can group dates into periods starting at any instant. Each
 * getter builds a new format object per call, so callers never share one mutable formatter.
 */
package com.telnorio.t3series.util;

import com.telnorio.t3series.util.time.ISO8601DateFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * {@link Date} 관련 Format Util Class
 *
 */
public class DateFormatUtil {

    /**
     * Index-addressed table of patterns and labels; it is assigned only at the end of the static
     * initializer, and the getters and text builders read fixed slots from it.
     */
    private static final String[] strings;
	/**
	 * Each of these constants is produced at class load by the same `decode(toChars(...))` path
	 * used for the table, and runs before the static block because field initializers execute in
	 * textual order.
	 */
	private static final String DATETIME_FORMAT_KO = decode(toChars(""));
	private static final String FULL_DATETIME_W_FORMAT_KO = decode(toChars(""));
	private static final String MERIDIEM_FORMAT = decode(toChars(""));
	private static final String INFORMALITY_FORMAT = decode(toChars(""));
	private static final String FULL_DATETIME_MS_FORMAT_SLASH = decode(toChars(""));
	private static final String FULL_DATETIME_FORMAT_SLASH = decode(toChars(""));
	private static final String DATETIME_FORMAT_SLASH = decode(toChars(""));
	private static final String DATETIME_FORMAT_DASH = decode(toChars(""));
	private static final String FULL_DATETIME_MS_FORMAT_DASH = decode(toChars(""));
	private static final String FULL_DATETIME_FORMAT_DASH = decode(toChars(""));
	private static final String FULL_DATETIME_FORMAT_DOT = decode(toChars(""));
	private static final String DATETIME_FORMAT_DOT = decode(toChars(""));
	private static final String DATE_FORMAT_SLASH = decode(toChars(""));
	private static final String DATE_FORMAT_NUM_ONLY = decode(toChars(""));
	private static final String DATE_FORMAT_ONLY = decode(toChars(""));
	private static final String DATE_FORMAT_DASH = decode(toChars(""));
	private static final String DATE_FORMAT_CHAR8 = decode(toChars(""));
	private static final String DATE_FORMAT_CHAR10 = decode(toChars(""));
	private static final String DATE_FORMAT_CHAR12 = decode(toChars(""));
	private static final String DATE_FORMAT_CHAR14 = decode(toChars(""));
	private static final String DATE_FORMAT_CHAR17 = decode(toChars(""));
	private static final String MONTH_FORMAT_ONNLY = decode(toChars(""));
	private static final String MONTH_SLASH_DAY_HOUR_FORMAT = decode(toChars(""));
	private static final String MONTH_DASH_DAY_WEEK_FORMAT = decode(toChars(""));
	private static final String NUMBER_FORMAT_LONG = decode(toChars(""));
	private static final String NUMBER_FORMAT_DOUBLE = decode(toChars(""));

    /**
     * Calendar whose `get` reports coarse fields relative to a base calendar, so a period such as
     * a month or year begins at the base moment's position inside that period instead of at its
     * natural boundary.
     */
    private static class BaseDatedCalendar extends GregorianCalendar {
        private static final long serialVersionUID = 5292249464855776026L;

        public BaseDatedCalendar(long millis) {
            setTimeInMillis(millis);
        }

        public BaseDatedCalendar(Date date) {
            this(date.getTime());
        }

        /**
         * When null, `get` returns the plain `GregorianCalendar` value; `isDateEquality` sets it
         * before reading any field.
         */
        Calendar baseCalendar;

        /**
         * Field constants in coarse-to-fine order; their `Calendar` values (1, 2, 4, 5, 11, 12,
         * 13) are ascending, which the `binarySearch` in `get` requires, and reordering them would
         * break that lookup.
         */
        public static int[] comparing = { Calendar.YEAR, Calendar.MONTH,
                Calendar.WEEK_OF_MONTH, Calendar.DAY_OF_MONTH,
                Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

        /**
         * Works out the period number from the finer fields: at the first finer field where this
         * calendar is below the base it returns one less than the raw value, where above it
         * returns the raw value, and if every finer field ties it also returns one less. Example:
         * base is day 15 at 10:00; a date on day 14 gives MONTH minus one, day 16 gives MONTH
         * unchanged. `SECOND` has no finer field, so with a base set it always returns one less.
         */
        @Override
        public int get(int field) {
            int origin = super.get(field);

            if (baseCalendar == null)
                return origin;

            // Fields not in `comparing`, such as `DAY_OF_WEEK`, are returned unadjusted.
            int thisFieldFind = Arrays.binarySearch(comparing, field);
            if (thisFieldFind < 0)
                return origin;

            for (int index = thisFieldFind + 1, length = comparing.length; index < length; index++) {
                int compareField = comparing[index];

                // Within a week the day position is measured by weekday rather than day of month,
                // so the week boundary follows the base calendar's weekday.
                if (field == Calendar.WEEK_OF_MONTH
                        && compareField == Calendar.DAY_OF_MONTH)
                    compareField = Calendar.DAY_OF_WEEK;

                int thisFieldValue = super.get(compareField), comValue = baseCalendar
                        .get(compareField);

                if (thisFieldValue < comValue)
                    return origin - 1;

                if (thisFieldValue > comValue)
                    return origin;
            }

            return origin - 1;
        }

        public void setBaseCalendar(Calendar cal) {
            baseCalendar = cal;
        }

    }

    /**
     * Every getter below returns a fresh instance on each call; a returned format may be kept and
     * reused by one caller, but the class holds none itself.
     */
    public static NumberFormat getLongNumberFormat() {
	    return new DecimalFormat(strings[18]);
	}

	public static NumberFormat getDoubleNumberFormat() {
	    return new DecimalFormat(strings[47]);
	}

	public static DateFormat getFullStringDateTimeFormat() {
        return new SimpleDateFormat(strings[5]);
    }

	public static DateFormat getFullDateTimeFormat() {
        return new ISO8601DateFormat(strings[50]);
    }

    public static DateFormat getFullStringDateFormat() {
        return new SimpleDateFormat(strings[4]);
    }

    public static DateFormat getDashDateFullFormat() {
        return new SimpleDateFormat(strings[0]);
    }

    public static DateFormat getSlashDataFullFormat() {
        return new ISO8601DateFormat(strings[20]);
    }

    public static DateFormat getFullDateFormat() {
        return new SimpleDateFormat(strings[19]);
    }

    public static DateFormat getDefaultDateTimeFormat() {
        return new SimpleDateFormat(strings[2]);
    }

    public static DateFormat getDashDateTimeFormat() {
        return new SimpleDateFormat(strings[17]);
    }

    public static DateFormat getSlashDateTimeFormat() {
        return new SimpleDateFormat(strings[52]);
    }

    public static DateFormat getDotDateTimeFormat() {
        return new SimpleDateFormat(strings[28]);
    }

    public static DateFormat getDashDateFormat() {
        return new SimpleDateFormat(strings[49]);
    }

    public static DateFormat getSlashDateFormat() {
        return new ISO8601DateFormat(strings[45]);
    }

    public static DateFormat getOnlyNumDateFormat() {
        return new ISO8601DateFormat(strings[51]);
    }

    public static DateFormat getOnlyMonthFormat() {
        return new SimpleDateFormat(strings[35]);
    }

    public static DateFormat getMonthDayFormat() {
        return new SimpleDateFormat(strings[46]);
    }

    public static DateFormat getDateHourFormat() {
        return new SimpleDateFormat(strings[27]);
    }

    public static DateFormat getOnlyDateFormat() {
        return new ISO8601DateFormat(strings[44]);
    }

    public static DateFormat getInformalityFormat() {
        return new ISO8601DateFormat(strings[55]);
    }

    public static DateFormat getMeridiemFormat() {
        return new ISO8601DateFormat(strings[1]);
    }

    public static DateFormat getTimeFormat() {
        return new SimpleDateFormat(strings[3]);
    }

    /**
     * 패턴 길이에 맞는 날짜 Format을 구합니다.
     *
     * @param timeform 8, 10, 12, 14, 17 <br/>
     *            그 외의 값은 기본 Format <br/>
     */
    public static DateFormat getDateFormat(int timeform) {
        // Chooses a pattern by the expected length of the input text; any other value, including 0
        // or a negative number, falls back to the pattern in slot 32.
        switch (timeform) {
        case 8:
            return new ISO8601DateFormat(strings[29]);
        case 10:
            return new ISO8601DateFormat(strings[34]);
        case 12:
            return new ISO8601DateFormat(strings[33]);
        case 14:
            return new ISO8601DateFormat(strings[31]);
        case 17:
            return new ISO8601DateFormat(strings[30]);
        default:
            return new ISO8601DateFormat(strings[32]);
        }
    }

    /**
     * 현재 시스템 시간 객체를 구합니다.
     * @return 현재 시간.
     */
    public static Date getCurrentDate() {
        // `Calendar.getInstance()` is set to the current instant, so this returns the same moment
        // as a new `Date`.
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /**
     * 현재 시스템 시간을 문자열로 구합니다.
     * @return 현재 시스템 시간 문자열.
     */
    public static String getCurrentDateString() {
    	// Renders the current instant with the pattern from `getTimeFormat`.
    	return getTimeFormat().format(getCurrentDate());
    }

    /**
     * 두 날짜간의 시, 분 시간 차이를 구합니다.
     * @param date1 날짜 Unit.
     * @param date2 날짜 Unit.
     */
    public static String getDateDifferenceString(Date date1, Date date2) {
    	// Both dates must be non-null because `getTime()` is called on each.
    	return getDateDifferenceString(date1.getTime(), date2.getTime());
    }

    /**
     * 두 날짜간의 시, 분 시간 차이를 구합니다.
     * @param time1 시간 Unit.
     * @param time2 시간 Unit.
     */
    public static String getDateDifferenceString(long time1, long time2) {
        // The difference is made absolute, so swapping the arguments gives the same text.
        long period = time1 - time2;

        if (period < 0) {
        	period = -period;
        }

        // Integer division drops the sub-second part before the text is built.
        long seconds = period / 1000 ;

        return getTimeToString(seconds);
    }

    /**
     * 초 단위의 String 시간을 구합니다.
     * @param seconds 시간.
     */
    public static String getTimeToString(long seconds) {
        // Seconds are cut down to whole minutes, so any leftover seconds are lost. Example: 90061
        // seconds gives m=1501, h=25, then m=1, d=1, h=1, and the day, hour and minute form is
        // returned.
        int m = (int)(seconds / 60) ;  //minute
        int h = m / 60 ;				 //hour
        m = m % 60 ;
        int d = h / 24 ;  //day
        h = h % 24 ;
        // The day-free forms are chosen when the span is under 24 hours; under an hour only the
        // minute count is shown.
        if (d == 0) {
            if (h == 0) {
                return m + strings[21];
            } else {
                return h + strings[23] + m + strings[24];
            }
        }
        return d + strings[26] + h + strings[25] + m + strings[22];
    }

    /**
     * 밀리초 단위의 String 시간을 구합니다.
     * @param millisecond
     */
    public static String getTimeBySeconds(long millisecond) {
        // Each part is appended only when positive, so zero input returns an empty string and a
        // missing day part leaves the text starting with a space. Example: 90061500 ms gives 1
        // day, remainder 3661500 gives 1 hour, remainder 61500 gives 1 minute, and 1500 ms rounds
        // to 2 seconds.
        String timeString = "";
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        day =(int)(millisecond / (3600 * 24 *1000));
        if (day > 0)
            timeString += day + strings[16];

        millisecond = millisecond % (3600 * 24 *1000);
        hour = (int)(millisecond / (3600 * 1000));
        if (hour > 0 )
            timeString +=  " " + hour + strings[14];

        millisecond = millisecond % (3600 * 1000);
        minute = (int)(millisecond / (60 * 1000));
        if (minute > 0)
            timeString +=  " " + minute + strings[13];

        millisecond = millisecond % (60*1000);
        // The last part is rounded to the nearest second rather than truncated like the larger
        // units.
        second = (int)Math.round(millisecond / (double)1000);
        if (second > 0)
            timeString +=  " " + second + strings[15];

        return timeString;
    }

    public static String getDayString(long seconds) {
        // Whole days only; the fraction of a day is dropped by integer division.
        int d = (int) (seconds / (60 * 60 * 24));
        return d + strings[12];
    }

	/**
	 * 두 날짜간에 차이를 amountOfTime에 따른 단위로 구합니다.
	 * @param date1 날짜 Unit.
	 * @param date2 날짜 Unit.
	 * @param amountOfTime 날짜 단위.
	 * @return 차이 값
	 */
	public static int getDateDifferenceValue(Date date1, Date date2, int amountOfTime) {
		// Unlike the text variant, this keeps the sign, so the result is negative when `date1` is
		// earlier than `date2`.
		return getDateDifferenceValue(date1.getTime(), date2.getTime(), amountOfTime);
	}

	/**
	 * 두 날짜간에 차이를 amountOfTime에 따른 단위로 구합니다.
	 * @param time1 시간 Unit.
	 * @param time2 시간 Unit.
	 * @param amountOfTime 날짜 단위 (1: 초, 2: 분, 3: 시간, 4: 일, 5: 월(30일)).
	 * @return 차이 값
	 */
	public static int getDateDifferenceValue(long time1, long time2, int amountOfTime) {
		// Each case truncates toward zero and an `amountOfTime` outside 1 to 5 returns 0. Example:
		// 90 minutes in milliseconds with unit 3 gives 1.
		long period = time1 - time2;
	    int  result = 0;

		switch (amountOfTime)	{
		case 1:
			result = (int)(period / 1000);
			break;
		case 2:
			result = (int)(period / (1000 * 60));
			break;
		case 3:
			result = (int)(period / (1000 * 60 * 60));
			break;
		case 4:
			result = (int)(period / (1000 * 60 * 60 * 24));
			break;
		case 5:
			// The long literal is needed because 30 days in milliseconds (2,592,000,000) exceeds
			// the int range, while the one-day product of 86,400,000 in case 4 still fits.
			result = (int)(period / (1000L * 60 * 60 * 24 * 30));
			break;
		}

		return result;
	}

    /**
     * 두 날짜간의 차이를 구합니다.
     * @param date1
     * @param date2
     */
    public static double getDateDifferenceValue(Date date1, Date date2) {
        return getDateDifferenceValue(date1.getTime(),date2.getTime());
    }

    /**
     * 두 날짜간의 차이를 구합니다.
     * @param time1
     * @param time2
     */
    public static double getDateDifferenceValue(long time1, long time2) {
        // Returns whole days plus the fraction of the remaining day, truncated to two decimals.
        // Example: 36 hours gives day=1 and hour reduced from 36 to 12, 12/24=0.5, so 1.5; -30
        // hours gives -1 and -6, so -1.25.
        long period = time1 - time2;
        int  day = (int) (period / (1000 * 60 * 60 * 24));

        double hour = period / ((double) 1000 * 60 * 60);

        // Removes whole days from the hour count while keeping its sign, so the fraction has the
        // same sign as `day`.
        if (hour >= 0) // 0을 포함
        {
            while (hour >= 24) {
                hour -= 24;
            }
        } else {
            while (hour <= -24)
            {
                hour += 24;
            }
        }

        // The int cast applies only to the fraction times 100, which is then divided by 100.0; the
        // whole-day count is added afterwards.
        return day + (int) (hour * ((double) 1 / 24) * 100) / (double) 100;

    }

	/**
	 * 두 날짜간의 차이를 amountOfTime 단위로 구합니다.
	 * @param date1 날짜 Unit.
	 * @param date2 날짜 Unit.
	 * @param amountOfTime 비교할 단위 amount (1: 초, 2: 분, 3: 시간, 4: 일, 5: 월, 6: 년).
	 * @return 비교결과
	 */
	public static int getDateCompare(Date date1, Date date2, int amountOfTime) {
		// Differences are built from calendar fields in the default time zone, treating a month as
		// 30 days and a year as 12 months, so results may differ from the exact elapsed time.
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();

		calendar1.setTime(date1);
		calendar2.setTime(date2);

		int  year1 = calendar1.get(Calendar.YEAR);
		int  month1 = calendar1.get(Calendar.MONTH);
		int  day1 = calendar1.get(Calendar.DAY_OF_MONTH);
		int  hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
		int  minute1 = calendar1.get(Calendar.MINUTE);
		int  year2 = calendar2.get(Calendar.YEAR);
		int  month2 = calendar2.get(Calendar.MONTH);
		int  day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		int  hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
		int  minute2 = calendar2.get(Calendar.MINUTE);

		long period = date1.getTime() - date2.getTime();
		int  result = 0;

		switch (amountOfTime)	{
		case 1:
			result = (int)(period / (1000));
			break;
		case 2:
			// Seconds and below are ignored here, while case 1 uses the exact millisecond
			// difference. Example: 10:59:59 to 11:00:00 counts as 1 minute.
			result = (year1 - year2) * 12 * 30 * 24 * 60 + (month1 - month2) * 30 * 24 * 60 + (day1 - day2) * 24 * 60 + (hour1 - hour2) * 60 + (minute1 - minute2);
			break;
		case 3:
			result = (year1 - year2) * 12 * 30 * 24 + (month1 - month2) * 30 * 24 + (day1 - day2) * 24 + (hour1 - hour2);
			break;
		case 4:
			// Example: `date1` on day 1 of a month and `date2` on day 31 two months earlier gives
			// 2*30 + (1 - 31) = 30.
			result = (year1 - year2) * 12 * 30 + (month1 - month2) * 30 + (day1 - day2);
			break;
		case 5:
			// Days are ignored, so the last day of one month and the first of the next differ by
			// 1. A unit outside 1 to 6 returns 0.
			result = (year1 - year2) * 12 + (month1 - month2);
			break;
		case 6:
			result = year1 - year2;
			break;
		}

		return result;

	}

    /**
     * 주어진 다른 두 날짜를 compareField로 비교합니다.
     *
     * @param d1 날짜 Unit1.
     * @param d2 날짜 Unit2.
     * @param compareField 비교할 단위 amount (1: 초, 2: 분, 3: 시간, 4: 일, 5: 월, 6: 년).
     * @return Date1, Date2 비교결과(시간 포함).
     */
    public static boolean isDateEquality(Date d1, Date d2, int compareField) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(d1);
        calendar2.setTime(d2);

        int  year1 = calendar1.get(Calendar.YEAR);
        int  month1 = calendar1.get(Calendar.MONTH);
        int  day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int  hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
        int  minute1 = calendar1.get(Calendar.MINUTE);

        int  year2 = calendar2.get(Calendar.YEAR);
        int  month2 = calendar2.get(Calendar.MONTH);
        int  day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        int  hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
        int  minute2 = calendar2.get(Calendar.MINUTE);

        // Case 1 holds when the two instants are less than one second apart in either direction,
        // because the division truncates toward zero; the other cases match every field from year
        // down to the chosen unit. A unit outside 1 to 6 returns false.
        long period = d1.getTime() - d2.getTime();
        boolean result = false;

        switch (compareField) {
        case 1:
            result = ((period / 1000) == 0);
            break;
        case 2:
            result = (year1 == year2) && (month1 == month2) && (day1 == day2) && (hour1 == hour2) && (minute1 == minute2);
            break;
        case 3:
            result = (year1 == year2) && (month1 == month2) && (day1 == day2) && (hour1 == hour2);
            break;
        case 4:
            result = (year1 == year2) && (month1 == month2) && (day1 == day2);
            break;
        case 5:
            result = (year1 == year2) && (month1 == month2);
            break;
        case 6:
            result = (year1 == year2);
            break;
        }

        return result;
    }

    /**
     * 주어진 다른 두 날짜를 dateCompare를 기준으로 compareField까지 비교합니다.
     *
     * comparing Field는 큰 단위 순서로 다음과 같습니다.
     * Calendar.YEAR > Calendar.MONTH > Calendar.WEEK_OF_MONTH > Calendar.DAY_OF_MONTH > Calendar.HOUR_OF_DAY > Calendar.MINUTE > Calendar.SECOND
     *
     * @param d1 날짜 Unit1.
     * @param d2 날짜 Unit2.
     * @param compareField 비교할 단위 amount.
     * @param dateCompare 비교 기준 날짜.
     * @return Date1, Date2 비교결과(시간 포함).
     */
    public static boolean isDateEquality(Date d1, Date d2, int compareField, Date dateCompare) {
        // `compareField` is taken as a `Calendar` field constant and every listed field whose
        // value is not above it is compared, coarse to fine, stopping at the first mismatch.
        // Example: `Calendar.DAY_OF_MONTH` (5) compares YEAR, MONTH, WEEK_OF_MONTH and
        // DAY_OF_MONTH, all read relative to `dateCompare`.
        boolean equal = true;
        BaseDatedCalendar cal1 = new BaseDatedCalendar(d1);
        BaseDatedCalendar cal2 = new BaseDatedCalendar(d2);
        // Both calendars share one base so their adjusted period numbers are measured from the
        // same reference moment.
        Calendar comparing = Calendar.getInstance();
        comparing.setTime(dateCompare);
        cal1.setBaseCalendar(comparing);
        cal2.setBaseCalendar(comparing);
        for (int index=0, length = BaseDatedCalendar.comparing.length; equal && index < length && compareField >= BaseDatedCalendar.comparing[index] ; index++) {
            int dataField = BaseDatedCalendar.comparing[index];
            equal = cal1.get(dataField) == cal2.get(dataField);
        }

        return equal;
    }

    /**
     * second단위 double을 "일/시간/분.초" 문자열로 변환하여 배열로 반환
     *
     * @param second 변환할 시간.
     */
    public static String[] getDivisioinFromSecond(double second) {
        // Keeps any fractional seconds as they are rather than rounding them.
        return getDivisioinFromSecond(second, false);
    }

    public static String[] getDivisioinFromSecond(double second, boolean isCeil) {
        // Splits the value into days, hours, minutes and seconds; seconds keep their fraction from
        // `%`. Example: 3725.5 gives d=0, h=1, m=2, s=5.5.
        int m = (int) (second / 60);  			// min
        double s = second % 60;      			//sec
        int h = m / 60;							// hour
        m = m % 60;
        int d = h / 24;  						//day
        h = h % 24;

        NumberFormat format = new DecimalFormat(strings[48]);

        // Slots stay null for parts that are zero, so callers must check each element; index 0 is
        // days, 1 hours, 2 minutes and 3 seconds.
        String[] st = new String[4];
        if (d != 0) st[0] = Integer.toString(d);
        if (h != 0) st[1] = format.format(h);
           if (m != 0) st[2] = format.format(m);
           if (s != 0) {
            // With `isCeil` the seconds are rounded to the nearest whole number, so 5.5 becomes 6;
            // otherwise a fractional value is kept as raw `String.valueOf` text and a whole value
            // goes through the shared format.
            if (isCeil) {
                int second2 = (int) Math.round(s);
                st[3] = format.format(second2);
            } else {
                if (s % 1 > 0)
                    st[3] = String.valueOf(s);
                     else
                    st[3] = format.format(s);
            }
           }
        return st;
    }

    public static String getDateString(Date date) {
    	SimpleDateFormat formatter = new SimpleDateFormat(strings[53]);

        // The prefix from slot 54 is always present; a null date yields the prefix alone instead
        // of failing.
        return strings[54] + (date == null ? "" : formatter.format(date));
    }

    public static Date getDate(String strDate) {  
         // Patterns are tried in this order and the first that parses wins;
         // `DateFormat.parse(String)` may stop before the end of the text, so an earlier pattern
         // can accept a longer input. Null is returned when none matches.
         String[] parsePatterns = {  
        		 strings[7],
        		 strings[10],
        		 strings[11],  
        		 strings[6], 
        		 strings[9], 
        		 strings[8]};  
        for (String pattern: parsePatterns) {  
            try {  
                return new SimpleDateFormat(pattern).parse(strDate);  
          } catch (ParseException e) {  
                continue;  
            }  
        }  
        return null;  
   }
    
	public static String getDateTimeDashString(Date date) {
		// The date must be non-null; the format comes from the dash date-time getter.
		DateFormat dateFormat = getDashDateTimeFormat();
		return dateFormat.format(date);
	}

	public static String getFullDateTimeDashString(Date date) {
		DateFormat dateFormat = getDashDateFullFormat();
		return dateFormat.format(date);
	}

	public static Date getDateValue(String s) throws ParseException {
		// The first matching prefix selects the format and is removed by a fixed-length
		// `substring` before parsing; a parse failure is rethrown at once without trying the later
		// prefixes. A null argument fails on `startsWith`.
		try {
			if (s.startsWith(strings[42])) {
				DateFormat df1 = getDashDateFormat();
				return df1.parse(s.substring(4));
			}
		} catch (ParseException e) {
			throw e;
		}

		try {
			if (s.startsWith(strings[40])) {
				DateFormat df2 = getDashDateFullFormat();
				return df2.parse(s.substring(4));
			}
		} catch (ParseException e) {
			throw e;
		}

		try {
			if (s.startsWith(strings[43])) {
				DateFormat df3 = getFullStringDateTimeFormat();
				return df3.parse(s.substring(8));
			}
		} catch (ParseException e) {
			throw e;
		}

		// Reached only when none of the three prefixes matches; the error offset is 0.
		throw new ParseException(strings[36] + s + strings[37] + strings[38] + strings[39] + strings[41],0);
	}

	/**
	 * Marshall date to string. The return string can be invertible to original
	 * date.
	 *
	 * @param date date object to be marshalled
	 * @return marshalled string
	 */
	public static String marshallDate(Date date) {
		// Uses the same getter as `unmarshallDate`, so text produced here is what that method
		// parses back.
		DateFormat format = getFullDateFormat();
		return format.format(date);
	}

	/**
	 * Throws `ParseException` when the text does not fit the `getFullDateFormat` pattern.
	 */
	public static Date unmarshallDate(String date) throws ParseException {
		DateFormat format = getFullDateFormat();
		return format.parse(date);
	}

	/**
	 * Returns routeStart shifted by representativeTime hours with its hour set
	 * to representativeTime. A representativeTime of 0 returns routeStart.
	 */
    public static Date getRepresentativeDate(Date routeStart,
            int representativeTime) {
        // Hours above 12 shift forward and hours from 1 to 12 shift back before the hour is
        // overwritten, so only the day can change; minutes and seconds are kept. Example: 09:30
        // with 14 becomes 23:30 and then 14:30 the same day; 01:30 with 6 becomes 19:30 the
        // previous day and then 06:30 that day.
        if (representativeTime == 0) {
            return routeStart;
        } else {
            Calendar routeStartCalendar = Calendar.getInstance();
            routeStartCalendar.setTime(routeStart);
            routeStartCalendar.add(Calendar.HOUR_OF_DAY,
                    representativeTime > 12 ? representativeTime
                            : -representativeTime);
            routeStartCalendar.set(Calendar.HOUR_OF_DAY, representativeTime);
            return routeStartCalendar.getTime();
        }
    }

    /**
     * `time` is in seconds. Only the day case divides as floating point, so its ceiling rounds up:
     * 90000 seconds gives 1.04 and then 2. The `Calendar.HOUR` and `WEEK_OF_MONTH` cases divide as
     * integers first, so 5400 seconds gives 1; any other field gives 0.
     */
    public static long convertTimeByType(long time, int field) {
        double retTime = 0.0;
        if (field == Calendar.DATE)
            retTime = (double) time / 86400.0;
        else if (field == Calendar.HOUR)
            retTime = (double) (time / 3600);
        else if (field == Calendar.WEEK_OF_MONTH)
            retTime = (double) (time / (86400 * 7));

        return (long) Math.ceil(retTime);
    }

    public static long convertTimeByType(Date route1EndDate, Date route1StartDate, int field) {
        // The millisecond difference is cut down to whole seconds before conversion, and a
        // negative span is passed on as negative.
        long time = route1EndDate.getTime() - route1StartDate.getTime();
        return convertTimeByType(time/1000, field);
    }

	static {
        // Fills all 56 slots by index before publishing the table through the final field, so no
        // getter can see a partly built array once the class is loaded.
        String[] originStrings = new String[56];
        originStrings[35] = decode(toChars(""));
        originStrings[27] = decode(toChars(""));
        originStrings[46] = decode(toChars(""));
        originStrings[54] = decode(toChars(""));
        originStrings[3] = decode(toChars(""));
        originStrings[4] = decode(toChars(""));
        originStrings[29] = decode(toChars(""));
        originStrings[32] = decode(toChars(""));
        originStrings[45] = decode(toChars(""));
        originStrings[43] = decode(toChars(""));
        originStrings[31] = decode(toChars(""));
        originStrings[15] = decode(toChars(""));
        originStrings[23] = decode(toChars(""));
        originStrings[42] = decode(toChars(""));
        originStrings[9] = decode(toChars(""));
        originStrings[16] = decode(toChars(""));
        originStrings[47] = decode(toChars(""));
        originStrings[40] = decode(toChars(""));
        originStrings[48] = decode(toChars(""));
        originStrings[28] = decode(toChars(""));
        originStrings[2] = decode(toChars(""));
        originStrings[41] = decode(toChars(""));
        originStrings[22] = decode(toChars(""));
        originStrings[14] = decode(toChars(""));
        originStrings[53] = decode(toChars(""));
        originStrings[6] = decode(toChars(""));
        originStrings[52] = decode(toChars(""));
        originStrings[11] = decode(toChars(""));
        originStrings[51] = decode(toChars(""));
        originStrings[21] = decode(toChars(""));
        originStrings[24] = decode(toChars(""));
        originStrings[25] = decode(toChars(""));
        originStrings[26] = decode(toChars(""));
        originStrings[38] = decode(toChars(""));
        originStrings[17] = decode(toChars(""));
        originStrings[30] = decode(toChars(""));
        originStrings[18] = decode(toChars(""));
        originStrings[5] = decode(toChars(""));
        originStrings[19] = decode(toChars(""));
        originStrings[37] = decode(toChars(""));
        originStrings[34] = decode(toChars(""));
        originStrings[0] = decode(toChars(""));
        originStrings[13] = decode(toChars(""));
        originStrings[49] = decode(toChars(""));
        originStrings[44] = decode(toChars(""));
        originStrings[20] = decode(toChars(""));
        originStrings[1] = decode(toChars(""));
        originStrings[50] = decode(toChars(""));
        originStrings[10] = decode(toChars(""));
        originStrings[39] = decode(toChars(""));
        originStrings[12] = decode(toChars(""));
        originStrings[8] = decode(toChars(""));
        originStrings[33] = decode(toChars(""));
        originStrings[7] = decode(toChars(""));
        originStrings[36] = decode(toChars(""));
        originStrings[55] = decode(toChars(""));
        strings = originStrings;
    }
	
	/**
	 * XORs each character with one of five fixed constants chosen by its position modulo 5,
	 * changing the array passed in, and returns the interned result.
	 */
	private static String decode(char[] encoded){
		int len = encoded.length;
		for (int i=0; i<len; i++){
			switch (i%5){
				case 0: encoded[i] = (char)(encoded[i] ^ 0x26); break;
				case 1: encoded[i] = (char)(encoded[i] ^ 0x68); break;
				case 2: encoded[i] = (char)(encoded[i] ^ 0x39); break;
				case 3: encoded[i] = (char)(encoded[i] ^ 0x31); break;
				default: encoded[i] = (char)(encoded[i] ^ 0x5f); break;
			}
		}
		return (new String(encoded)).intern();
	}

	private static char[] toChars(String e){
		// A one-character input has its only character XORed with 0x5f here before `decode`
		// applies its own key.
		char[] encoded = e.toCharArray();
		if (encoded.length < 2) {
			encoded[0] = (char) (encoded[0] ^ 0x5f);
		}
		return encoded;
  }
}
