package com.telnorio.t3series.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers over java.util.Date and Calendar; results use the JVM default time zone and
 * locale.
 */
public abstract class DateUtils {
  private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

  private static final DateFormat DASH_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * The deprecated constructor takes year minus 1900, so this is January 1 of year 0 at local
   * midnight.
   */
  public static final Date MIN_DATE = new Date(-1900, 0, 1);

  /**
   * Shared template; read only through getTempCalendar, which hands out clones.
   */
  private static Calendar _calendar = Calendar.getInstance();

  /**
   * Days before the first of each month in a non-leap year; index 12 (365) stops the month search
   * in convertToDate.
   */
  private static int accumulatedDays[] =
      new int[] {
        0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334,
        365
      }; // Accumulated day count by months.

  /**
   * Half a second as a fraction of a day: 0.5 / 86400.
   */
  private static final double HALF_SECOND = 5.787037037037037e-6;

  /**
   * Cloning under the lock gives each caller its own Calendar, so the shared instance is never
   * changed.
   */
  private static Calendar getTempCalendar() {
    synchronized (_calendar) {
      return (Calendar) _calendar.clone();
    }
  }

  public static Date addHour(Date date, int hour) {
    if (date == null) return null;
    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.HOUR_OF_DAY, hour);
    return cal.getTime();
  }

  public static Date addSecond(Date date, int second) {
    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.SECOND, second);
    return cal.getTime();
  }

  /**
   * minisecond 단위를 임시로 second랑 호환되게 1000 나눈 값을 사용함
   */
  public static Date addMilliSecond(Date date, long millisecond) {
    if (date == null) return null;
    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.SECOND, (int) (millisecond / 1000));
    return cal.getTime();
  }

  public static Date addMinute(Date date, int minute) {
    if (date == null) return null;
    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.MINUTE, minute);
    return cal.getTime();
  }

  /**
   * Adds 24-hour blocks, not calendar days, so across a daylight-saving change the wall-clock time
   * moves; addDeltaDays keeps it.
   */
  public static Date addDay(Date date, int day) {
    return addHour(date, day * 24);
  }

  public static Date getOnlyDate(Date date) {
    if (date == null) return null;

    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);

    return cal.getTime();
  }

  /**
   * Current date with the given hour and minute; seconds and milliseconds are zeroed.
   */
  public static Date getToday(int hour, int minute) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  /**
   * Null entries are skipped; returns null when all are null or none are given.
   */
  public static Date max(Date... dates) {
    Date maxDate = null;
    for (Date eachDate : dates) {
      if (eachDate != null) {
        if (maxDate == null) {
          maxDate = eachDate;
        } else maxDate = maxDate.compareTo(eachDate) > 0 ? maxDate : eachDate;
      }
    }
    return maxDate;
  }

  public static Date min(Date date1, Date date2) {
    return (date1.getTime() < date2.getTime() ? date1 : date2);
  }

  public static long subtract(Date date1, Date date2) {
    return date1.getTime() - date2.getTime();
  }

  public static Date addDeltaDays(Date date, int day) {
    if (date == null) return null;

    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.DAY_OF_MONTH, day);
    return cal.getTime();
  }

  public static Date nextDay(Date date) {
    if (date == null) return null;
    Calendar cal = getTempCalendar();
    cal.setTime(date);

    cal.add(Calendar.DAY_OF_MONTH, 1);
    return cal.getTime();
  }

  public static Date previousDay(Date date) {
    if (date == null) return null;
    Calendar cal = getTempCalendar();
    cal.setTime(date);
    cal.add(Calendar.DAY_OF_MONTH, -1);
    return cal.getTime();
  }

  /**
   * Rounds up to the next bucket boundary counted from startDate; bucketSpan is in hours. Start
   * 00:00, span 6, date 07:30 gives 12:00.
   */
  public static Date ceil(Date date, Date startDate, int bucketSpan) {
    long bucketSpanMiliSeconds = bucketSpan * 60L * 60L * 1000L;
    long ceilTime =
        (long)
            (Math.ceil(
                    (double) (date.getTime() - startDate.getTime())
                        / (double) bucketSpanMiliSeconds)
                * bucketSpanMiliSeconds);

    return new Date(ceilTime + startDate.getTime());
  }

  /**
   * Rounds down to a bucket boundary from startDate; the same example gives 06:00. Dates before
   * startDate go to the earlier boundary.
   */
  public static Date floor(Date date, Date startDate, int bucketSpan) {
    if (bucketSpan == 0) return date;

    long bucketSpanMiliSeconds = bucketSpan * 60L * 60L * 1000L;
    long floorTime =
        (long)
            (Math.floor(
                    (double) (date.getTime() - startDate.getTime())
                        / (double) bucketSpanMiliSeconds)
                * bucketSpanMiliSeconds);

    return new Date(floorTime + startDate.getTime());
  }

  /**
   * @param mills time span in miliseconds.
   * @return [hour, minute, second]
   */
  public static int[] getTimeSpan(long mills) {
    int[] timeSpan = new int[3];

    timeSpan[0] = (int) (mills / (1000 * 60 * 60));

    long remains = mills % (1000 * 60 * 60);
    timeSpan[1] = (int) (remains / (1000 * 60));

    remains = remains % (1000 * 60);
    timeSpan[2] = (int) (remains / 1000);

    return timeSpan;
  }

  /**
   * Whole days only, and a negative span counts as 0: 47 hours gives 1.
   */
  public static int getDiffDays(Date fDate, Date sDate) {
    long miliSecs = sDate.getTime() - fDate.getTime();
    if (miliSecs < 0) miliSecs = 0;
    return (int) (miliSecs / (1000 * 60 * 60 * 24));
  }

  public static int getWeekDay(Date fDate) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(fDate);
    return cal.get(Calendar.DAY_OF_WEEK);
  }

  public static Date getDate(Date fDate, int diffDay) {
    GregorianCalendar today = new GregorianCalendar();
    today.setTime(fDate);

    today.add(Calendar.DATE, diffDay);

    return today.getTime();
  }

  /** Converts a serial date (days since 12/30/1899, fraction = time of day) to a Date. */
  public static Date convertToDate(double timestamp) {
    boolean leapInCurrentPeriod = true;
    double tempDate = timestamp;

    // Round to the nearest second
    tempDate += (timestamp > 0.0) ? HALF_SECOND : -HALF_SECOND;

    final long DAYS_PER_400_YEARS = 146097l;
    final long DAYS_PER_100_YEARS = 36524l;
    final long DAYS_PER_4_YEARS = 1461l;
    final long DAYS_PER_1_YEAR = 365l;
    final long DAYS_1_THROUGH_28_FEBRUARY = 59l;
    final long DAYS_BIAS = 693959l; // Representing (days from January 1, 0000 to December 30, 1899)

    long wholeDaysSoFar = ((long) tempDate) + DAYS_BIAS;
    // The time of day is taken from the fraction of the absolute value.
    tempDate = Math.abs(tempDate);
    final long seconds = (long) ((tempDate - Math.floor(tempDate)) * 86400.0); // 24h * 60 * 60

    // Calculate the number of 400 year blocks in the timestamp
    // and remove those days from the equation as well.
    final long fourHundredYearBlocks = wholeDaysSoFar / DAYS_PER_400_YEARS;
    wholeDaysSoFar = wholeDaysSoFar % DAYS_PER_400_YEARS;

    // Calculate the number of 100 year blocks; the first century
    // of each 400 year block has one more day (36,525).
    final long oneHundredYearBlocks = (wholeDaysSoFar - 1) / DAYS_PER_100_YEARS;
    long fourYearBlocks;
    long daysInFourYears;
    if (oneHundredYearBlocks != 0) {
      wholeDaysSoFar = (wholeDaysSoFar - 1) % DAYS_PER_100_YEARS;
      fourYearBlocks = (wholeDaysSoFar + 1) / DAYS_PER_4_YEARS;
      if (fourYearBlocks != 0) {
        daysInFourYears = (wholeDaysSoFar + 1) % DAYS_PER_4_YEARS;
      } else {
        // A century year not divisible by 400 is not a leap year
        leapInCurrentPeriod = false;
        daysInFourYears = wholeDaysSoFar;
      }
    } else {
      fourYearBlocks = wholeDaysSoFar / DAYS_PER_4_YEARS;
      daysInFourYears = wholeDaysSoFar % DAYS_PER_4_YEARS;
    }

    // Calculate the number of 1 year blocks; the first year
    // of a leap period has one more day (366).
    long oneYearBlocks;
    if (leapInCurrentPeriod) {
      oneYearBlocks = (daysInFourYears - 1) / DAYS_PER_1_YEAR;
      if (oneYearBlocks != 0) {
        daysInFourYears = (daysInFourYears - 1) % DAYS_PER_1_YEAR;
      }
    } else {
      oneYearBlocks = daysInFourYears / DAYS_PER_1_YEAR;
      daysInFourYears = daysInFourYears % DAYS_PER_1_YEAR;
    }

    int year =
        (int)
            (fourHundredYearBlocks * 400 + oneHundredYearBlocks * 100 + fourYearBlocks * 4
                + oneYearBlocks);

    // Calculate the month that we are in (Jan = 1 through Dec = 12)
    int month;
    final int day;

    if (oneYearBlocks == 0 && leapInCurrentPeriod && daysInFourYears == DAYS_1_THROUGH_28_FEBRUARY) {
      // Feb 29 of a leap year
      month = 2;
      day = 29;
    } else {
      // Skip the leap day when we're beyond Feb 29
      if (oneYearBlocks == 0 && leapInCurrentPeriod && daysInFourYears >= DAYS_1_THROUGH_28_FEBRUARY)
        daysInFourYears--;

      // Converts the zero-based day within the year to one-based, 1 to 365.
      daysInFourYears++;

      // '>> 5' divides by 32 to get a first month estimate
      for (month = (int) ((daysInFourYears >> 5) + 1);
          daysInFourYears > accumulatedDays[month];
          month++) {}
      day = (int) (daysInFourYears - accumulatedDays[month - 1]);
    }

    final int sec = (int) (seconds % 60);
    final long minutesInDay = seconds / 60;
    final int minutes = (int) (minutesInDay % 60);
    final int hours = (int) (minutesInDay / 60);
    final Calendar cal = new GregorianCalendar();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DATE, day);
    cal.set(Calendar.HOUR_OF_DAY, hours);
    cal.set(Calendar.MINUTE, minutes);
    cal.set(Calendar.SECOND, sec);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  public static String convertToTimeFormat(long mills) {

    long seconds = TimeUnit.MILLISECONDS.toSeconds(mills);
    long hour = seconds / 3600;
    long minute = (seconds % 3600) / 60;
    long second = seconds % 60;

    return String.format("%02d:%02d:%02d", hour, minute, second);
  }

  /**
   * Order matters: "mm" becomes month before "mi" becomes "mm", or minutes would be read as month.
   * "YYYY-MM-DD HH24:MI" gives "yyyy-MM-dd HH:mm".
   */
  public static String convertToJavaDatePattern(String datePattern) {

    if (datePattern == null || datePattern.isEmpty()) {
      return DEFAULT_DATE_FORMAT;
    }

    String convertedPattern = datePattern.toLowerCase();
    convertedPattern = convertedPattern.replaceAll("mm", "MM");
    convertedPattern = convertedPattern.replaceAll("hh24", "HH");
    convertedPattern = convertedPattern.replaceAll("mi", "mm");
    convertedPattern = convertedPattern.replaceAll("rr", "yy");

    return convertedPattern;
  }

  /**
   * Returns null when the text is not yyyy-MM-dd.
   */
  public static Date toDate(String dateSrt) {
    Date date = null;
    try {
      synchronized (DASH_DATE_FORMAT) {
        date = DASH_DATE_FORMAT.parse(dateSrt);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }

  /**
   * month is 1-based; time fields keep the current time of day.
   */
  public static Date toDate(int year, int month, int date) {
    Calendar cal = Calendar.getInstance();
    cal.set(year, month - 1, date);
    return cal.getTime();
  }

  /**
   * 지정한 년에서 년차 계산
   *
   * @param cause 임의의 년
   * @param standard 지정한 년
   * @return 년차
   */
  public static long diffYear(Date cause, Date standard) {

    if (cause == null || standard == null) {
      throw new IllegalArgumentException("date value is null!");
    }

    final Calendar causeCal = getCalendar(cause);
    final Calendar standardCal = getCalendar(standard);

    long diff = standardCal.get(Calendar.YEAR) - causeCal.get(Calendar.YEAR);

    // 년차를 구하기 위해 standard 기준일로 cause의 년을 변경
    standardCal.set(Calendar.YEAR, causeCal.get(Calendar.YEAR));
    // cause가 같은 해의 standard 월일보다 앞서면 1년 증가
    if (cause.before(standardCal.getTime())) {
      diff += 1;
    }

    return diff;
  }

  /**
   * 지정한 개월에서 개월차 계산
   *
   * @param cause 임의의 기준일
   * @param standard 지정한 기준일
   * @return 개월차
   */
  public static long diffMonth(Date cause, Date standard) {
    if (cause == null || standard == null) {
      throw new IllegalArgumentException("date value is null!");
    }

    final Calendar causeCal = getCalendar(cause);
    final Calendar standardCal = getCalendar(standard);

    long diff = standardCal.get(Calendar.MONTH) - causeCal.get(Calendar.MONTH);
    diff += (standardCal.get(Calendar.YEAR) - causeCal.get(Calendar.YEAR)) * 12;

    // 값의 차이를 구하기 위해서 standard 기준일로 cause의 년을 변경
    standardCal.set(Calendar.YEAR, causeCal.get(Calendar.YEAR));
    // 값의 차이를 구하기 위해서 standard 기준일로 cause의 월을 변경
    standardCal.set(Calendar.MONTH, causeCal.get(Calendar.MONTH));
    // cause가 같은 년월의 standard 일보다 앞서면 1개월 증가
    if (cause.before(standardCal.getTime())) {
      diff += 1;
    }

    return diff;
  }

  /**
   * 두 날짜 사이의 주 수 리턴 (나머지가 있으면 올림)
   *
   * @param date2 기준일
   */
  public static long diffWeek(Date date1, Date date2) {
    long weekdiff = diffDay(date1, date2);

    long week = weekdiff / 7;

    int rest = (int) (weekdiff % 7);

    // Only a positive remainder rounds up, so negative differences truncate toward zero.
    if (rest > 0) {
      week += 1;
    }

    return week;
  }

  /**
   * 두 날짜 사이의 일 수 리턴 (나머지가 있으면 올림)
   *
   * @param date2 기준일
   */
  public static long diffDay(Date date1, Date date2) {
    long daydiff = diffMillis(date1, date2);
    long i = 86400000;

    long day = daydiff / i;
    int rest = (int) (daydiff % i);
    // 25 hours gives 2; -25 hours gives -1. The remainder is under one day, so it fits an int.
    if (rest > 0) {
      day += 1;
    }

    return day;
  }

  /**
   * 두 시간차 밀리세컨 구함
   *
   * @param cause 임의의 기준일
   * @param standard 지정한 기준일
   * @return standard - cause
   *     <p>standard.getTime() - cause.getTime()
   */
  public static long diffMillis(Date cause, Date standard) {
    if (cause == null || standard == null) {
      throw new IllegalArgumentException("date value is null!");
    }
    return standard.getTime() - cause.getTime();
  }

  /**
   * date 날짜에 1개월 이후 시간차 millis 값
   *
   * @param date 기준일
   * @return date의 다음 개월수 월 시간차
   */
  public static long diffNextMonth(Date date) {
    if (date == null) {
      throw new IllegalArgumentException("date value is null!");
    }

    Calendar standardCal = getCalendar(date);
    standardCal.add(Calendar.MONTH, 1);

    return diffMillis(date, standardCal.getTime());
  }

  public static Calendar getCalendar(Date date) {
    if (date == null) throw new IllegalArgumentException("date value is null!");

    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    return cal;
  }

  public static Iterable<Long> getDateLongConverterIterator(SortedSet<Date> dates) {
    return new DateLongConverter(dates);
  }

  /**
   * The iterator is made once, in the constructor, so every iterator() call shares it and the data
   * can be walked only once. remove() acts on the source collection.
   */
  public static class DateLongConverter implements Iterable<Long> {

    private final Iterator<Date> iterator;

    public DateLongConverter(Collection<Date> data) {
      this.iterator = data.iterator();
    }

    @Override
    public Iterator<Long> iterator() {
      return new Iterator<Long>() {

        @Override
        public void remove() {
          iterator.remove();
        }

        @Override
        public Long next() {
          Date next = iterator.next();
          return next.getTime();
        }

        @Override
        public boolean hasNext() {
          return iterator.hasNext();
        }
      };
    }
  }

  public static int getCalendarFieldAsInt(Object obj, int field) {
    int result = 0;
    Calendar cal = getTempCalendar();
    if (obj instanceof Date) {
      cal.setTime((Date) obj);
      result = cal.get(field);
    } else if (obj instanceof Long) {
      cal.setTime(new Date((Long) obj));
      result = cal.get(field);
    } else if (obj instanceof Calendar) {
      result = ((Calendar) obj).get(field);
    } else if (obj == null) {
      result = -1;
    } else {
      throw new IllegalArgumentException("Type incompatible");
    }
    return result;
  }

  /**
   * Parsing "000000" leaves the date fields at January 1, 1970, local midnight; callers then set
   * the fields they need.
   */
  public static Calendar getDayCalendar() {
    Calendar cal = getTempCalendar();
    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
    try {
      cal.setTime(sdf.parse("000000"));
    } catch (ParseException e1) {
      e1.printStackTrace();
    }
    return cal;
  }

  /**
   * January 1 of the date's year at midnight.
   */
  public static Date getYearExtractValue(Date period) {
    int yyyy = getCalendarFieldAsInt(period, Calendar.YEAR);
    Calendar cal = getDayCalendar();
    cal.set(Calendar.YEAR, yyyy);

    return cal.getTime();
  }

  /**
   * First day of the date's month at midnight.
   */
  public static Date getMonthExtractValue(Date period) {

    Date year = DateUtils.getYearExtractValue(period);
    int mm = getCalendarFieldAsInt(period, Calendar.MONTH);
    Calendar cal = Calendar.getInstance();
    cal.setTime(year);
    cal.set(Calendar.MONTH, mm);

    return cal.getTime();
  }

  public static Date getWeekOfYearExtractValue(Date period) {

    Date month = DateUtils.getMonthExtractValue(period);
    // Days since Sunday; subtracting them gives the Sunday starting the week, which lenient
    // Calendar may move into the previous month.
    int dd =
        getCalendarFieldAsInt(period, Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
            ? 0
            : getCalendarFieldAsInt(period, Calendar.DAY_OF_WEEK) - 1;
    int ww = getCalendarFieldAsInt(period, Calendar.DATE);

    Calendar cal = Calendar.getInstance();
    cal.setTime(month);
    cal.set(Calendar.DATE, ww - dd);

    return cal.getTime();
  }
  /**
   * 날짜를 입력 받아서 해당 날짜가 속한 주의 첫번째 날(00:00:00)을 리턴
   *
   * @param dateTime 기준 년월일
   * @param startDayOfWeek 주의 첫번째 요일, 1(일요일) ~ 7(토요일)
   * @return 해당 주의 시작일
   */
  public static Date getWeekStartDay(Date dateTime, int startDayOfWeek) {

    int week = getCalendarFieldAsInt(dateTime, Calendar.DAY_OF_WEEK);

    Calendar cal = Calendar.getInstance();
    cal.setTime(dateTime);

    // A start day later in the week than the date goes back to the previous week; with a Monday
    // start, a Sunday goes back 6 days to the Monday before.
    if (startDayOfWeek > week) cal.add(Calendar.DATE, -(7 + week - startDayOfWeek));
    else cal.add(Calendar.DATE, (-1 * (week - startDayOfWeek)));

    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);

    return cal.getTime();
  }

  public static Date getPartialWeekStartDay(Date dateTime, int startDayOfWeek) {
    Date weekStartDate = getWeekStartDay(dateTime, startDayOfWeek);
    LocalDate targetDate = dateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    LocalDate startWeeklyDate =
        weekStartDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    // Only month numbers are compared; when the week began in an earlier month, the first of the
    // date's month is returned instead.
    if (targetDate.getMonthValue() != startWeeklyDate.getMonthValue()) {
      LocalDate start = targetDate.withDayOfMonth(1);
      return Date.from(start.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
    }

    return weekStartDate;
  }

  /**
   * The given date at midnight.
   */
  public static Date getDayOfMonthExtractValue(Date period) {
    int dd = getCalendarFieldAsInt(period, Calendar.DAY_OF_MONTH);
    Calendar cal = Calendar.getInstance();

    Date isSame = DateUtils.getMonthExtractValue(period);

    cal.setTime(isSame);
    cal.set(Calendar.DAY_OF_MONTH, dd);

    return cal.getTime();
  }
}
