/*
 * Builds date and number formatters from fixed patterns, parses and formats date strings, and
 * measures or compares the span between two dates. Every factory call returns a new formatter
 * instance, so no formatter is shared between callers. The duration helpers split a millisecond or
 * second span into day, hour, minute and second parts. The comparison helpers read calendar fields
 * in the default time zone through Calendar.getInstance. The four-argument isDateEquality uses the
 * private BaseDatedCalendar, whose get shifts each field's boundary to a base date's clock
 * position before fields are compared.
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
 * Declared abstract with only static members, so it cannot be instantiated directly; callers use
 * the static methods.
 */
public abstract class DateFormatUtils {

    private static final String FULL_DATETIME_MS_FORMAT_DASH = "yyyy'-'MM'-'dd HH':'mm':'ss':'SSS";
    private static final String FULL_DATETIME_MS_FORMAT_SLASH = "yyyy'/'MM'/'dd HH':'mm':'ss':'SSS";
    /**
     * Pattern whose literal characters are given as unicode escapes between the numeric fields;
     * getFullStringDateFormat formats with it.
     */
    private static final String FULL_DATETIME_W_FORMAT_KO = "yyyy\ub144 MM\uc6d4 dd\uc77c '('E')' HH\uc2dc mm\ubd84 ss\ucd08";
    private static final String FULL_DATETIME_FORMAT_DASH = "yyyy'-'MM'-'dd HH':'mm':'ss";
    private static final String FULL_DATETIME_FORMAT_SLASH = "yyyy'/'MM'/'dd HH':'mm':'ss";
    /**
     * MMMMM makes SimpleDateFormat write and read the full month name in the default locale, so
     * text made with this pattern only parses back under the same locale.
     */
    private static final String FULL_DATETIME_FORMAT_DOT = "yyyy.MMMMM.dd HH:mm:ss";
    private static final String DATETIME_FORMAT_KO = "yyyy\ub144 MM\uc6d4 dd\uc77c HH\uc2dc mm\ubd84";
    private static final String DATETIME_FORMAT_DASH = "yyyy'-'MM'-'dd HH':'mm";
    private static final String DATETIME_FORMAT_SLASH = "yyyy'/'MM'/'dd HH':'mm";
    private static final String DATETIME_FORMAT_DOT = "yyyy'.'MM'.'dd HH':'mm";
    private static final String DATE_FORMAT_DASH = "yyyy'-'MM'-'dd";
    private static final String DATE_FORMAT_SLASH = "yyyy'/'MM'/'dd";
    private static final String DATE_FORMAT_NUM_ONLY = "yyyyMMdd";

    private static final String MONTH_FORMAT_ONNLY = "yyyy'/'MM";

    private static final String MONTH_DASH_DAY_WEEK_FORMAT = "MM'-'dd'('E')'";
    private static final String MONTH_SLASH_DAY_HOUR_FORMAT = "MM'/'dd HH";
    private static final String DATE_FORMAT_ONLY = "MM'/'dd";

    /**
     * The doubled quote is a literal apostrophe before a two-digit year, and single-letter M, d, H
     * and m print without zero padding, so one o'clock prints as 1 rather than 01.
     */
    private static final String INFORMALITY_FORMAT = "''yy M'/'d H':'m";
    private static final String MERIDIEM_FORMAT = "yyyy'/'MM'/'dd a";

    private static final String DATE_FORMAT_CHAR8 = "yyyyMMdd";
    private static final String DATE_FORMAT_CHAR10 = "yyyyMMddHH";
    private static final String DATE_FORMAT_CHAR12 = "yyyyMMddHHmm";
    private static final String DATE_FORMAT_CHAR14 = "yyyyMMddHHmmss";
    private static final String DATE_FORMAT_CHAR17 = "yyyyMMddHHmmssSSS";

    private static final String DATE_FORMAT_YEAR_WEEK = "yyyy-ww";

    /**
     * Fifteen optional digits with no grouping, so a long prints as plain digits and zero prints
     * as 0.
     */
    private static final String NUMBER_FORMAT_LONG = "###############";
    private static final String NUMBER_FORMAT_DOUBLE = "###############.###############";


    /**
     * A new DecimalFormat or SimpleDateFormat is built on every call because these classes keep
     * mutable state; a shared instance would not be safe across threads.
     */
    public static NumberFormat getLongNumberFormat(){
        return new DecimalFormat(NUMBER_FORMAT_LONG);
    }

    public static NumberFormat getDoubleNumberFormat(){
        return new DecimalFormat(NUMBER_FORMAT_DOUBLE);
    }

    public static DateFormat getYearWeekDateFormat(){
        return new SimpleDateFormat(DATE_FORMAT_YEAR_WEEK);
    }

    public static DateFormat getFullStringDateTimeFormat(){
        return new SimpleDateFormat(FULL_DATETIME_MS_FORMAT_DASH);
    }

    public static DateFormat getFullDateTimeFormat(){
        return new ISO8601DateFormat(FULL_DATETIME_MS_FORMAT_SLASH);
    }

    public static DateFormat getFullStringDateFormat(){
        return new SimpleDateFormat(FULL_DATETIME_W_FORMAT_KO);
    }

    public static DateFormat getDashDateFullFormat(){
        return new SimpleDateFormat(FULL_DATETIME_FORMAT_DASH);
    }

    public static DateFormat getSlashDataFullFormat(){
        return new ISO8601DateFormat(FULL_DATETIME_FORMAT_SLASH);
    }

    public static DateFormat getFullDateFormat(){
        return new SimpleDateFormat(FULL_DATETIME_FORMAT_DOT);
    }

    public static DateFormat getDefaultDateTimeFormat(){
        return new SimpleDateFormat(DATETIME_FORMAT_KO);
    }

    public static DateFormat getDashDateTimeFormat(){
        return new SimpleDateFormat(DATETIME_FORMAT_DASH);
    }

    public static DateFormat getSlashDateTimeFormat(){
        return new SimpleDateFormat(DATETIME_FORMAT_SLASH);
    }

    public static DateFormat getDotDateTimeFormat(){
        return new SimpleDateFormat(DATETIME_FORMAT_DOT);
    }

    public static DateFormat getDashDateFormat(){
        return new SimpleDateFormat(DATE_FORMAT_DASH);
    }

    public static DateFormat getSlashDateFormat(){
        return new ISO8601DateFormat(DATE_FORMAT_SLASH);
    }

    public static DateFormat getOnlyNumDateFormat(){
        return new ISO8601DateFormat(DATE_FORMAT_NUM_ONLY);
    }

    public static DateFormat getOnlyMonthFormat(){
    	return new SimpleDateFormat(MONTH_FORMAT_ONNLY);
    }

    public static DateFormat getMonthDayFormat(){
        return new SimpleDateFormat(MONTH_DASH_DAY_WEEK_FORMAT);
    }

    public static DateFormat getDateHourFormat(){
    	return new SimpleDateFormat(MONTH_SLASH_DAY_HOUR_FORMAT);
    }

    public static DateFormat getOnlyDateFormat(){
        return new ISO8601DateFormat(DATE_FORMAT_ONLY);
    }

    public static DateFormat getInformalityFormat(){
        return new ISO8601DateFormat(INFORMALITY_FORMAT);
    }

    public static DateFormat getMeridiemFormat(){
        return new ISO8601DateFormat(MERIDIEM_FORMAT);
    }

    public static DateFormat getTimeFormat(){
        return new SimpleDateFormat("h:mm a");
    }

    /**
     * Picks a compact digit-only pattern from the expected string length, so 14 gives
     * yyyyMMddHHmmss. Any length other than 8, 10, 12, 14 or 17 falls back to the 12-character
     * pattern.
     */
    public static DateFormat getDateFormat(int len){
        DateFormat df = null;
        switch ( len ){
            case 8 :  df = new ISO8601DateFormat(DATE_FORMAT_CHAR8); break;
            case 10 :  df = new ISO8601DateFormat(DATE_FORMAT_CHAR10); break;
            case 12 :  df = new ISO8601DateFormat(DATE_FORMAT_CHAR12); break;
            case 14 :  df = new ISO8601DateFormat(DATE_FORMAT_CHAR14); break;
            case 17 :  df = new ISO8601DateFormat(DATE_FORMAT_CHAR17); break;
            default : df = new ISO8601DateFormat(DATE_FORMAT_CHAR12); break;
        }
        return df;
    }

    /* 일자 처리 */
    /* 현재 일자를 반환한다. */
    public static Date getCurrentDate() {
        // Calendar.getInstance starts at the current moment in the default zone, so getTime
        // returns now.
        Calendar rightNow = Calendar.getInstance();
        return rightNow.getTime();
    }


    public static String getCurrentDateString(){
    	// Formats with the "h:mm a" pattern, so the result is only the 12-hour clock time with an
    	// AM/PM marker and carries no date.
    	DateFormat timeFormat = getTimeFormat();

    	return timeFormat.format(getCurrentDate());
    }

    /* 두 일자의 차이를 "xDay yHour zMin" 형식의 String 값으로 반환한다. */
    public static String getDateDifferenceString(Date cDate, Date rDate) {
        // Delegates with epoch milliseconds; both dates must be non-null, or getTime throws.
        return getDateDifferenceString(cDate.getTime(), rDate.getTime());
    }

    /* 두 시각(ms)의 차이를 "xDay yHour zMin" 형식의 String 값으로 반환한다. */
    public static String getDateDifferenceString(long cTime, long rTime) {
        // The absolute difference makes the order of the two arguments irrelevant, and the
        // division by 1000 drops leftover milliseconds before conversion.
        long tempTime = cTime - rTime;
        if( tempTime < 0 ) tempTime = -tempTime;
        return getTimeToString( tempTime/1000 );
    }

    /* 초 단위 시간을 "xDay yHour zMin" 형식의 String 값으로 반환한다. */
    public static String getTimeToString(long tempTime) {

        // Input is in seconds, and leftover seconds are dropped. For example, 93784 seconds gives
        // 1563 minutes, then 26 hours and 3 minutes, then 1 day and 2 hours, so the result is
        // "1Day 2Hour 3Min". Zero days and zero hours leave only "3Min".
        int iMin = (int)( tempTime/60 );
        int iHour = iMin / 60;
        iMin = iMin % 60;
        int iDay = iHour / 24;
        iHour = iHour % 24;

        if( iDay == 0 ) {
            return ( iHour == 0 )? (iMin+"Min") : iHour + "Hour " + iMin + "Min";
        }

        return iDay + "Day " + iHour + "Hour " + iMin + "Min";
    }



    /**
     * Formats a duration given in milliseconds as "xDay yHour zMin wSec", omitting zero parts.
     * @param millisecond duration in milliseconds
     * @return formatted duration
     */
    public static String getTimeBySeconds(long millisecond){
    	// Each unit is taken off by division and the remainder is kept for the next unit. A zero
    	// part adds nothing, so 3,723,000 ms gives " 1Hour 2Min 3Sec" with a leading space,
    	// because the day part is missing.
    	String time = "";
    	int day = (int) (millisecond / from24HToMillisecond);
    	if(day > 0){
    		time += day + "Day";
    	}
    	millisecond = millisecond % from24HToMillisecond;

    	int hour = (int) (millisecond / from1HToMillisecond);
    	if(hour > 0){
    		time += " " + hour + "Hour";
    	}
    	millisecond = (millisecond % from1HToMillisecond);

    	int min = (int) (millisecond / fromOneMinuteToMillisecond);
    	if(min > 0){
    		time += " " + min + "Min";
    	}
    	millisecond = millisecond % fromOneMinuteToMillisecond;

    	// Leftover milliseconds are rounded to the nearest second, so 499 ms adds nothing and 500
    	// ms adds "1Sec". A span under half a second returns an empty string.
    	int sec = Long.valueOf(Math.round((millisecond / (double)1000))).intValue();
    	if(sec > 0){
    		time += " " + sec + "Sec";
    	}

    	return time;

    }

    public static String getDayString(long tempTime) {
        // Input is seconds, and whole days are kept by truncation, so 172799 seconds counts as 1
        // day.
        int iDay = (int)( tempTime / (24*60*60) );
        return iDay + " 일";
    }


    /*** 1:초, 2:분, 3:시간, 4:일 5: 월(30일) ***/
    public static int getDateDifferenceValue( Date cDate, Date rDate, int signalType) {
        // signalType chooses the unit, following the code table above: 1 for seconds, 2 minutes, 3
        // hours, 4 days, 5 months of 30 days.
        return getDateDifferenceValue(cDate.getTime(), rDate.getTime(), signalType);
    }

    /*** 1:초, 2:분, 3:시간, 4:일 5: 월(30일) ***/
    public static int getDateDifferenceValue(long cTime, long rTime, int signalType) {
        // The difference is signed, positive when cTime is later. Each case divides and truncates
        // toward zero, so 90,000 ms with type 2 gives 1 and -90,000 ms gives -1. Any other type
        // returns 0.
        long tempTime = cTime - rTime;

        if( signalType == 1 ){
            return (int)( tempTime / 1000 ); }
        else if( signalType == 2){
            return (int)( tempTime / (1000 * 60) );}
        else if( signalType == 3 ){
            return (int)( tempTime / (1000 * 60 * 60) );}
        else if(signalType == 4 ){
            return (int)( tempTime / (1000 * 60 * 60 * 24)); }
        else if(signalType == 5 ){
            // The 30-day divisor starts from 1000L, so the product is computed as a long.
            return (int)( tempTime / (1000L * 60 * 60 * 24 * 30));
        }
        else{
            return 0;
        }
    }

    public static double getDateDifferenceValue( Date cDate, Date rDate) {
        return getDateDifferenceValue(cDate.getTime(), rDate.getTime());
    }

    /**
     * Returns whole days plus the remaining hours as a fraction of a day, truncated to two
     * decimals. For 30 hours, days is 1, the loop reduces 30 to 6, and 6/24 = 0.25, giving 1.25.
     * For -30 hours the same steps give -1.25.
     */
    public static double getDateDifferenceValue(long cTime, long rTime) {
        // date diff.
        long tempTime = cTime - rTime;
        int days = (int)(tempTime / (1000 * 60 * 60 *24));

        // hours diff.
        double hoursTime = (double)tempTime / (double)(1000*60*60);

        // The loops remove whole days from the hour count while keeping its sign, so the fraction
        // added to days matches the integer-day truncation toward zero.
        if( hoursTime >= 0 ) {
            for( double i = hoursTime; i >= 24; i-=24) {
                hoursTime -= 24;
            }
        }
        else {
            for( double i = hoursTime; i <= -24; i+=24) {
                hoursTime += 24;
            }
        }

        hoursTime = ( (int) (hoursTime*(1/24d)*100) ) ;
        hoursTime = hoursTime /100;

        return days + hoursTime;
    }



    /**
     * Subtracts calendar fields rather than elapsed time. Type 6 gives years, 5 gives months, and
     * 4, 3 and 2 count each year as 360 days and each month as 30 days. Type 1 uses elapsed
     * milliseconds, and any other type gives 0. The result is positive when sDate is later.
     */
    public static int getDateCompare( Date sDate, Date eDate, int signalType) {

        Calendar sCal = Calendar.getInstance();
        Calendar eCal = Calendar.getInstance();

        sCal.setTime(sDate);
        eCal.setTime(eDate);

        int sYear = sCal.get(Calendar.YEAR);
        int sMonth = sCal.get(Calendar.MONTH);
        int sDay = sCal.get(Calendar.DAY_OF_MONTH);
        int sHour = sCal.get(Calendar.HOUR_OF_DAY);
        int sMin = sCal.get(Calendar.MINUTE);

        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);
        int eHour = eCal.get(Calendar.HOUR_OF_DAY);
        int eMin = eCal.get(Calendar.MINUTE);

        long dateTime = sDate.getTime() - eDate.getTime();

        int dateCompare = 0;

        switch ( signalType ) {
        case 6  :
            dateCompare = sYear - eYear;
            break;

        case 5 :
            dateCompare = ((sYear - eYear)* 12) + (sMonth-eMonth);
            break;

        case 4 :
            // Because fields are subtracted, the 1st of a month against the 28th of the month
            // before, in the same year, gives 30 + (1 - 28) = 3.
            dateCompare = ((sYear - eYear)*360) + ((sMonth - eMonth)*30) + (sDay - eDay);
            break;

        case 3 :
            dateCompare = ((sYear - eYear)*8640) + ((sMonth - eMonth)*720) + ((sDay - eDay)*24) + (sHour - eHour);
            break;

        case 2 :
            dateCompare = ((sYear - eYear)*518400) + ((sMonth - eMonth)*43200) + ((sDay - eDay)*1440) + ((sHour - eHour)*60) + (sMin - eMin);
            break;

        case 1 :
            dateCompare = (int)( dateTime / 1000 );
            break;
        }


        return dateCompare;


    }


    /**
     * Types 6 to 2 require equal fields from the year down to year, month, day, hour and minute;
     * finer fields are ignored. Type 1 is true when the two moments lie less than a second apart
     * in either direction. Any other type returns false.
     */
    public static boolean isDateEquality( Date sDate, Date eDate, int signalType) {

        Calendar sCal = Calendar.getInstance();
        Calendar eCal = Calendar.getInstance();

        sCal.setTime(sDate);
        eCal.setTime(eDate);

        int sYear = sCal.get(Calendar.YEAR);
        int sMonth = sCal.get(Calendar.MONTH);
        int sDay = sCal.get(Calendar.DAY_OF_MONTH);
        int sHour = sCal.get(Calendar.HOUR_OF_DAY);
        int sMin = sCal.get(Calendar.MINUTE);

        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);
        int eHour = eCal.get(Calendar.HOUR_OF_DAY);
        int eMin = eCal.get(Calendar.MINUTE);

        long dateTime = sDate.getTime() - eDate.getTime();

        boolean equality = false;

        switch ( signalType ) {
        case 6  :
            equality = sYear == eYear;
            break;

        case 5 :
            equality = (sYear == eYear) && (sMonth == eMonth);
            break;

        case 4 :
            equality = ( sYear == eYear) && ( sMonth == eMonth) && (sDay == eDay);
            break;

        case 3 :
            equality =  (sYear == eYear) && (sMonth == eMonth) && (sDay == eDay) && (sHour == eHour);
            break;

        case 2 :
            equality =  (sYear == eYear) && (sMonth == eMonth) && (sDay == eDay) && (sHour == eHour) && (sMin == eMin);
            break;

        case 1 :
            equality = ( dateTime / 1000) == 0;
            break;
        }


        return equality;


    }

    public static boolean isDateEquality( Date sDate, Date eDate, int signalType, Date baseDate ) {

        // Both calendars share one base calendar, so a field only moves to its next value once the
        // base date's clock position within that field has been passed.
        BaseDatedCalendar sCal = new BaseDatedCalendar(sDate);
        BaseDatedCalendar eCal = new BaseDatedCalendar(eDate);


        Calendar baseCal = Calendar.getInstance();
        baseCal.setTime(baseDate);

        sCal.setBaseCalendar(baseCal);
        eCal.setBaseCalendar(baseCal);

        boolean equality = true;

        // Here signalType is a Calendar field constant, not the 1-to-6 code used above. Fields
        // from YEAR down to that constant are compared in order, and the loop stops at the first
        // mismatch. For example, Calendar.DATE compares YEAR, MONTH, WEEK_OF_MONTH and DATE.
        for (int i = 0, s = BaseDatedCalendar.comparing.length; i<s && equality; i++) {
            if ( signalType < BaseDatedCalendar.comparing[i] )break;
            int sValue = sCal.get(BaseDatedCalendar.comparing[i]);
            int eValue = eCal.get(BaseDatedCalendar.comparing[i]);

            equality = sValue == eValue;
        }

        return equality;


    }

    /**
     * GregorianCalendar whose get reports a field as one lower until the time passes the base
     * calendar's position in the finer fields.
     */
    private static class BaseDatedCalendar extends GregorianCalendar{
        private static final long serialVersionUID = 5292249464855776026L;

        /**
         * Must stay in ascending order of the Calendar constant values (1, 2, 4, 5, 11, 12, 13),
         * because get finds a field here with Arrays.binarySearch and isDateEquality stops on the
         * first constant above signalType.
         */
        public static final int [] comparing = {Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

        /**
         * When null, get behaves as in GregorianCalendar.
         */
        Calendar baseCalendar;

        public BaseDatedCalendar(long milesSecond){
            setTimeInMillis(milesSecond);
        }

        public BaseDatedCalendar(Date date){
            this(date.getTime());
        }

        @Override
        public int get(int field) {
            // Fields not in comparing are returned unchanged.
            int value = super.get(field);
            if( baseCalendar == null )return value;

            // field이 baseCalendar의 기준 Field의 뒤에 있는 것인지 알아본다.
            int i = Arrays.binarySearch(comparing, field);
            if( i < 0 ) return value;

            // Walks the finer fields in order: a smaller value than the base's gives value-1, a
            // larger one gives value, and a tie moves on. With a 06:00 base, the DATE of the 5th
            // at 05:00 reads 4, at 07:00 reads 5, and at exactly 06:00:00 it reads 4, because all
            // fields tie. Milliseconds are not compared.
            for (int j=i+1, s=comparing.length; j<s; j++) {
                int targetField = comparing[j];
                // Within a week, the position is compared by weekday instead of day of month.
                if (field == Calendar.WEEK_OF_MONTH && targetField == Calendar.DATE) {
                    targetField = Calendar.DAY_OF_WEEK;
                }
                int m = super.get(targetField);
                int n = baseCalendar.get(targetField);
                if( m < n )
                    return value-1;
                else if ( m > n )
                    return value;
            }

            return value-1;

        }

        public void setBaseCalendar(Calendar calendar){
            baseCalendar = calendar;
        }

    }

    public static String [] getDivisioinFromSecond( double second){
        return getDivisioinFromSecond(second, false);
    }

    /**
     * Returns [day, hour, minute, second], with null in each slot whose part is zero. Hour, minute
     * and whole seconds use two digits. For 3725.5 the result is [null, "01", "02", "5.5"], and
     * with isRounding it is [null, "01", "02", "06"].
     */
    public static String [] getDivisioinFromSecond( double second, boolean isRounding){
        int minute = (int) (second / (double) 60);
        second %= 60;

        int hour = minute / 60;
        minute %= 60;

        int day = hour / 24;
        hour %= 24;

        java.text.NumberFormat df = new DecimalFormat("00");
        String [] returnArray = new String[4];

        if( day != 0 ){
            returnArray [0] = Integer.toString(day);
        }

        if( hour != 0 ){
            returnArray [1] = df.format(hour);
        }

        if( minute != 0){
            returnArray [2] = df.format(minute);

        }

        if( second != 0){
            if( isRounding ){
                int iSecond = Long.valueOf(Math.round(second)).intValue();
                returnArray [3] = df.format(iSecond);
            }
            else{
                // A fractional remainder keeps its full decimal text; a whole value goes through
                // the two-digit format, so 5.0 becomes "05".
                if( second % 1 > 0 ){
                    returnArray [3] = String.valueOf(second);
                }else{
                    returnArray [3] = df.format(second);
                }
            }
        }

        return returnArray ;
    }

    public static String getDateString(Date date){
        DateFormat _dateFormat = new SimpleDateFormat(FULL_DATETIME_MS_FORMAT_DASH);
        // The "D:" prefix is always present; a null date yields only "D:".
        return "D:"+(date==null?"":_dateFormat.format(date));
    }

    public static Date getDate( String dateString ){
        // Patterns are tried from longest to shortest because DateFormat.parse(String) accepts a
        // matching prefix of the text. With a date-only pattern earlier, a full timestamp would
        // parse with its time dropped. When no pattern matches, null is returned.
        String [] formats = { FULL_DATETIME_MS_FORMAT_DASH , FULL_DATETIME_MS_FORMAT_SLASH , FULL_DATETIME_FORMAT_DASH, FULL_DATETIME_FORMAT_SLASH, FULL_DATETIME_FORMAT_DOT, DATE_FORMAT_DASH, DATE_FORMAT_SLASH};
        for (String eachFormatString : formats){
            try {
                return new SimpleDateFormat(eachFormatString).parse(dateString);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    public static String getDateTimeDashString(Date date ){
        return getDashDateTimeFormat().format(date);
    }

    public static String getFullDateTimeDashString(Date date ){
        return getDashDateFullFormat().format(date);
    }

    public static Date getDateValue(String str_temp) throws ParseException{
        // The prefix tag selects the pattern, and only the text after the tag is parsed. MILISEC
        // uses the dash pattern with milliseconds.
        if(str_temp.startsWith("YMD:")){
            return getDashDateFormat().parse(str_temp.substring("YMD:".length()));
        }else if(str_temp.startsWith("HMS:")){
            return getDashDateFullFormat().parse(str_temp.substring("HMS:".length()));
        }else if(str_temp.startsWith("MILISEC:")){
            return getFullStringDateTimeFormat().parse(str_temp.substring("MILISEC:".length()));
        }
        // Offset 0 marks that no known tag was found at the start of the input.
        throw new ParseException(" no format ["+str_temp+"]! Use the one of the following \n[YMD:yyyy-MM-dd] \n [HMS:yyyy-MM-dd HH:mm:ss] \n [MILISEC:yyyy-MM-dd HH:mm:ss.SSS]",0);

    }

    /**
     * Uses the same pattern as unmarshallDate, so the two form a round trip under the same default
     * locale.
     */
    public static String marshallDate(Date date){
        return getFullDateFormat().format(date);
    }

    public static Date unmarshallDate(String string) throws ParseException {
        return getFullDateFormat().parse(string);
    }

    /**
     * Moves the date to representativeTime o'clock and keeps the minutes and seconds. An hour
     * above 12 first moves forward that many hours, otherwise backward. With 6, 03:00 becomes
     * 21:00 of the previous day and then 06:00 of that day. With 18, 20:00 becomes 14:00 of the
     * next day and then 18:00 of that day. Zero returns the input unchanged.
     */
    public static Date getRepresentativeDate(Date date, int representativeTime ){
        if( representativeTime == 0 )return date;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.add(Calendar.HOUR_OF_DAY, representativeTime>12?representativeTime:-representativeTime);
        calendar.set(Calendar.HOUR_OF_DAY, representativeTime);
        return calendar.getTime();
    }

    private static final long oneHourToMilisecond = 3600*1000l;
    private static final long oneDayToMilisecond = 24*3600*1000l;
    /**
     * Seconds in one day, used by convertTimeByType, whose input is in seconds.
     */
    private static final long fromOneDayToTime = 24*60*60;

    private static final long fromOneMinuteToMillisecond = 60*1000l;
    private static final long from1HToMillisecond = oneHourToMilisecond;
    private static final long from24HToMillisecond = oneDayToMilisecond;

    /**
     * Input is in seconds, and the result is rounded up with Math.ceil. 90000 seconds with
     * DAY_OF_MONTH gives 1.04, which becomes 2. -90000 gives -1. Only DAY_OF_MONTH, HOUR and
     * WEEK_OF_MONTH are handled; any other unit returns 0.
     */
    public static long convertTimeByType(long time, int timeUnit) {
        double result = 0;
        if( timeUnit == java.util.Calendar.DAY_OF_MONTH ) {
            result = time / ((double)fromOneDayToTime);
        }
        else if( timeUnit == java.util.Calendar.HOUR ) {
            result = time / ((double)( 60 * 60 ));
        }
        else if( timeUnit == java.util.Calendar.WEEK_OF_MONTH ) {
            result = time / ((double)( 24 * 60 * 60 * 7 ));
        }
        return (long)Math.ceil(result);
    }

    public static long convertTimeByType(Date startDate, Date endDate, int timeUnit) {
        long sDate = startDate.getTime();
        long eDate = endDate.getTime();

        // Start minus end, so a start after the end gives a positive count. Milliseconds are
        // truncated to whole seconds before being rounded up to the unit.
        long gapDate = sDate - eDate;

    return convertTimeByType(gapDate/1000, timeUnit);

    }
}
