/*
 * Holds scheduling and work-order preferences on top of the inherited property store, with
 * defaults set by initialize at construction and on any later reset. Most members are plain
 * accessors. The logic lies in a few places: rounding quantities up to a set precision, turning
 * the standard start time into seconds of the day, and KPI ranges with fallbacks. The nested
 * DateVersionTaker walks from a basis date in steps of a calendar unit. It uses that walk to label
 * a date with a version string, and to split a quantity over the periods a time span crosses,
 * prorated by elapsed time.
 */
package com.telnorio.t3series.fp.model;

import static com.telnorio.t3series.fp.util.Numbers.addAll;
import static com.telnorio.t3series.fp.util.Numbers.divide;
import static com.telnorio.t3series.fp.util.Numbers.multiply;
import static com.telnorio.t3series.fp.util.Numbers.subtract;

import com.telnorio.t3series.fp.processor.OrderConverter.OperationType;
import com.telnorio.t3series.fp.processor.workorderrule.DemandGroupRule;
import com.telnorio.t3series.fp.processor.workorderrule.DemandGroupRuleTub;
import com.telnorio.t3series.fp.processor.workorderrule.LotSizeRule;
import com.telnorio.t3series.fp.processor.workorderrule.LotSizeRuleTub;
import com.telnorio.t3series.fp.util.ConstantDispatcher;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers.NumberAccuracyLevel;
import com.telnorio.t3series.fp.util.Properties;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Preference extends Properties {
	private static final Logger log = LoggerFactory.getLogger(Preference.class);
	private static final long serialVersionUID = 4572199525004282134L;
	/**
	 * Three states for isRemoveInShortage: explicit no, explicit yes, or leave it to a default.
	 */
	public static final int USE_NO = 0;
	public static final int USE_YES = 1;
	public static final int USE_DEFAULT = 2;

	/**
	 * Used by the String overloads of the rule setters to turn a given name into a rule-name
	 * constant.
	 */
	private final ConstantDispatcher constantDispatcher = ConstantDispatcher.getInstance();

	private boolean useContinuousScheduling = true;
	private PlanPolicy planPolicy;
	private boolean useMaterialToInfinite;
	private int isRemoveInShortage;

	/**
	 * Decimal places for rounding produced and consumed quantities up; any negative value,
	 * including the -1 set by initialize, turns rounding off.
	 */
	private int producingQuantityPrecision;
	private int consumingQuantityPrecision;
	private NumberAccuracyLevel numberAccuracyLevel;

	private String standardStartTimeOfDay;
	/**
	 * Calendar day-of-week number, where 1 is Calendar.SUNDAY; initialize does not reset it.
	 */
	private int standardStartDayOfWeek = 1;

	/**
	 * Split start time and interval in minutes; initialize sets midnight and 1440 minutes, one
	 * whole day, and this class only stores and returns them.
	 */
	private String activitySplitStartTime;
	private int activitySplitIntervalMin;

	private final DateVersionTaker versionTaker = new DateVersionTaker();

	private boolean useLineConstraintBetweenOrders = false;
	private boolean useChildOrderConstraints = false;
	private boolean usePrecisionTransferBatchTime = false;

	private OperationType workOrderOrganizingType = OperationType.CREATE_CHANGED;
	private DemandGroupRule workOrderOrganizingGroupRule;
	private LotSizeRule workOrderOrganizingLotSizeRule;
	private boolean keepActivityTimeSectionDetails;

	/**
	 * Per-key ranges; getKpiRange reads kpiRange first, then kpiGoodRange, then the fixed range 0
	 * to 100.
	 */
	private final Map<String, MinMaxRange> kpiGoodRange = new HashMap<>();
	private final Map<String, MinMaxRange> kpiRange = new HashMap<>();

	private boolean overProducedToStock = true;
	/**
	 * Seconds after midnight of standardStartTimeOfDay, recomputed by setStandardStartTimeOfDay.
	 */
	private long standardTimeSecond = 0;

	private long stockAvailabilityFenceToleranceSeconds = 0L;

	public Preference() {
		initialize();
	}

	/**
	 * Stores the pair only when max >= min; an inverted pair is dropped silently and any earlier
	 * range for the key stays. Equal bounds are accepted.
	 */
	public void setKpiGoodRange(String key, double min, double max) {
		if (max >= min) {
			kpiGoodRange.put(key, new MinMaxRange(min, max));
		}
	}

	public void setKpiRange(String key, double min, double max) {
		if (max >= min) {
			kpiRange.put(key, new MinMaxRange(min, max));
		}
	}

	/**
	 * Builds a new array on each call, so callers may change it; a key with no range gets 0 to
	 * 100.
	 */
	public double[] getKpiGoodRange(String key) {
		MinMaxRange range = kpiGoodRange.get(key);
		if (range != null) {
			return new double[] { range.min, range.max };
		}

		return new double[] { 0, 100 };
	}

	/**
	 * Falls back to the good range for the key, and from there to 0 to 100.
	 */
	public double[] getKpiRange(String key) {
		MinMaxRange range = kpiRange.get(key);
		if (range != null) {
			return new double[] { range.min, range.max };
		}
		return getKpiGoodRange(key);
	}

	/**
	 * Restores defaults and is run by the constructor; the two rules come from the default entries
	 * of their tubs, and clearProps runs last. The start day of week,
	 * keepActivityTimeSectionDetails, the stock fence tolerance and the version taker settings are
	 * not set here and keep their current values.
	 */
	public void initialize() {
		useContinuousScheduling = true;
		workOrderOrganizingGroupRule = DemandGroupRuleTub.getInstance().getDefaultDemandGroupRule();
		workOrderOrganizingLotSizeRule = LotSizeRuleTub.getInstance().getDefaultLotSizeRule();
		planPolicy = PlanPolicy.NULL;
		useMaterialToInfinite = false;
		producingQuantityPrecision = -1;
		consumingQuantityPrecision = -1;
		isRemoveInShortage = USE_DEFAULT;
		numberAccuracyLevel = NumberAccuracyLevel.LOW;
		// The string and standardTimeSecond are set together here because the setter that derives
		// one from the other is bypassed.
		standardStartTimeOfDay = "00:00:00";
		standardTimeSecond = 0;
		overProducedToStock = true;

		activitySplitStartTime = "00:00:00";
		activitySplitIntervalMin = 1440;
		kpiGoodRange.clear();
		kpiRange.clear();

		useLineConstraintBetweenOrders = false;
		useChildOrderConstraints = false;
		usePrecisionTransferBatchTime = false;

		workOrderOrganizingType = OperationType.CREATE_CHANGED;

		clearProps();
	}

	public void setActivitySplitStartTime(String activitySplitStartTime) {
		this.activitySplitStartTime = activitySplitStartTime;
	}

	public void setActivitySplitIntervalMin(int activitySplitIntervalMin) {
		this.activitySplitIntervalMin = activitySplitIntervalMin;
	}

	/**
	 * Reads the first two characters as the hour, so the string must be zero-padded: 07:30:00
	 * gives 7, while 7:30:00 fails to parse and, like a null string, yields 0.
	 */
	public int getStandardStartHour() {
		try {
			return Integer.parseInt(standardStartTimeOfDay.substring(0, 2));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * @param standardStartTimeOfDay "hh:mm:ss"
	 */
	public void setStandardStartTimeOfDay(String standardStartTimeOfDay) {
		this.standardStartTimeOfDay = standardStartTimeOfDay;
		// Runs after the field is stored, so anything DateTimes.parseTime throws reaches the
		// caller with the new string already in place.
		calculateStandardTime();
	}

	private void calculateStandardTime() {
		LocalTime standardTime = DateTimes.parseTime(standardStartTimeOfDay);
		int hour = standardTime.getHour();
		int minute = standardTime.getMinute();
		int second = standardTime.getSecond();
		// Long literals make the sum a long: 07:30:15 gives 7*3600 + 30*60 + 15 = 27015.
		standardTimeSecond = hour * 60L * 60 + minute * 60L + second;
	}

	/**
	 * A negative precision returns qty unchanged. Otherwise the value goes through its decimal
	 * string, so 0.1 stays 0.1 rather than its binary expansion just above 0.1, which at two
	 * places would round up to 0.11. RoundingMode.UP moves away from zero: 2.341 at two places
	 * becomes 2.35, and -2.341 becomes -2.35.
	 */
	private double getAdjustedQuantity(double qty, int precision) {
		if (precision < 0) {
			return qty;
		}

		return new BigDecimal(String.valueOf(qty)).setScale(precision, RoundingMode.UP).doubleValue();
	}

	public double getAdjustedProducingQuantity(double qty) {
		return getAdjustedQuantity(qty, producingQuantityPrecision);
	}

	public double getAdjustedConsumingQuantity(double qty) {
		return getAdjustedQuantity(qty, consumingQuantityPrecision);
	}

	public void setProducingQuantityPrecision(int activityQuantityPrecision) {
		this.producingQuantityPrecision = activityQuantityPrecision;
	}

	public void setConsumingQuantityPrecision(int activityQuantityPrecision) {
		this.consumingQuantityPrecision = activityQuantityPrecision;
	}

	public void setUsageContinuousScheduling(boolean useFlag) {
		useContinuousScheduling = useFlag;
	}

	public void setWorkOrderOrganizingGroupRule(String rule) throws NoSuchFieldException, ClassNotFoundException {
		// Maps the given name to a rule-name constant through the dispatcher, then fetches that
		// entry from the tub and passes it to the object overload; lookup exceptions reach the
		// caller.
		String groupRuleName = (String) constantDispatcher.getConstant(DemandGroupRuleTub.class, rule);
		setWorkOrderOrganizingGroupRule(DemandGroupRuleTub.getInstance().getDemandGroupRuleEntry(groupRuleName));
	}

	public void setWorkOrderOrganizingGroupRule(DemandGroupRule rule) throws NoSuchFieldException,
			ClassNotFoundException {
		workOrderOrganizingGroupRule = rule;
	}

	public void setWorkOrderCreationLotSizeRule(String rule) throws NoSuchFieldException, ClassNotFoundException {
		// Same two-step lookup as the group rule, against LotSizeRuleTub.
		String lotSizeRuleName = (String) constantDispatcher.getConstant(LotSizeRuleTub.class, rule);
		setWorkOrderCreationLotSizeRule(LotSizeRuleTub.getInstance().getLotSizeRuleEntry(lotSizeRuleName));
	}

	public void setWorkOrderCreationLotSizeRule(LotSizeRule rule) {
		workOrderOrganizingLotSizeRule = rule;
	}

	public void setWorkOrderOrganizingType(OperationType operationType) {
		workOrderOrganizingType = operationType;
	}

	public void setPlanPolicy(PlanPolicy direction) {
		this.planPolicy = direction;
	}

	public void setUseMaterialToInfinite(boolean useFlag) {
		useMaterialToInfinite = useFlag;
	}

	/**
	 * The boolean form can only choose USE_YES or USE_NO; USE_DEFAULT comes back only through
	 * initialize or setRemoveInShortage, which stores any int unchecked.
	 */
	public void setIsRemoveInShortage(boolean isRemove) {
		if (isRemove) {
			isRemoveInShortage = USE_YES;
		} else {
			isRemoveInShortage = USE_NO;
		}
	}

	public void setRemoveInShortage(int isRemove) {
		isRemoveInShortage = isRemove;
	}

	public int getRemoveInShortage() {
		return isRemoveInShortage;
	}

	public void setNumberAccuracyLevel(NumberAccuracyLevel precisionLevel) {
		this.numberAccuracyLevel = precisionLevel;
	}

	public void setVersionType(String type) {
		versionTaker.setType(type);
	}

	public void setVersionDateString(String date) {
		versionTaker.setDateString(date);
	}

	public void setVersionStep(int step) {
		versionTaker.setStep(step);
	}

	public String getVersion(LocalDateTime date) {
		return versionTaker.getVersion(date);
	}

	public Map<LocalDateTime[], Double> getQuantitySplits(LocalDateTime date1, LocalDateTime date2, double qty) {
		return versionTaker.getSplits(date1, date2, qty, numberAccuracyLevel);
	}

	public Map<LocalDateTime[], Double> getQuantitySplits(LocalDateTime baseDate, int step, String type,
			LocalDateTime date1, LocalDateTime date2, double qty) {
		return versionTaker.getSplits(baseDate, step, type, date1, date2, qty, numberAccuracyLevel);
	}

	/**
	 * Matches exact upper-case English day names to Calendar constants; any other text, lower case
	 * included, becomes Calendar.SUNDAY, and a null string makes the switch throw
	 * NullPointerException.
	 */
	public void setStandardStartDayOfWeek(String standardStartDayOfWeek) {
		switch (standardStartDayOfWeek) {
			case "SUNDAY":
				this.standardStartDayOfWeek = Calendar.SUNDAY;
				break;
			case "MONDAY":
				this.standardStartDayOfWeek = Calendar.MONDAY;
				break;
			case "TUESDAY":
				this.standardStartDayOfWeek = Calendar.TUESDAY;
				break;
			case "WEDNESDAY":
				this.standardStartDayOfWeek = Calendar.WEDNESDAY;
				break;
			case "THURSDAY":
				this.standardStartDayOfWeek = Calendar.THURSDAY;
				break;
			case "FRIDAY":
				this.standardStartDayOfWeek = Calendar.FRIDAY;
				break;
			case "SATURDAY":
				this.standardStartDayOfWeek = Calendar.SATURDAY;
				break;
			default:
				this.standardStartDayOfWeek = Calendar.SUNDAY;
				break;
		}
	}

	public boolean overProducedQty2Stock() {
		return overProducedToStock;
	}

	public void setOverProducedQty2Stock(boolean toStock) {
		overProducedToStock = toStock;
	}

	public boolean useLineConstraintBetweenOrders() {
		return useLineConstraintBetweenOrders;
	}

	public void setUseLineConstraintBetweenOrders(boolean useLineConstraintBetweenOrders) {
		this.useLineConstraintBetweenOrders = useLineConstraintBetweenOrders;
	}

	public boolean useChildOrderConstraints() {
		return useChildOrderConstraints;
	}

	public void setUseChildOrderConstraints(boolean useChildOrderConstraints) {
		this.useChildOrderConstraints = useChildOrderConstraints;
	}

	public void setUsePrecisionTransferBatchTime(boolean usePrecisionTransferBatchTime) {
		this.usePrecisionTransferBatchTime = usePrecisionTransferBatchTime;
	}

	public boolean usePrecisionTransferBatchTime() {
		return usePrecisionTransferBatchTime;
	}

	public void setKeepActivityTimeSectionDetails(boolean keepActivityTimeSectionDetails) {
		this.keepActivityTimeSectionDetails = keepActivityTimeSectionDetails;
	}

	public void setStockAvailabilityFenceToleranceSeconds(long value) {
		this.stockAvailabilityFenceToleranceSeconds = value;
	}

	public boolean isUseContinuousScheduling() {
		return useContinuousScheduling;
	}

	public PlanPolicy getPlanPolicy() {
		return planPolicy;
	}

	public boolean isUseMaterialToInfinite() {
		return useMaterialToInfinite;
	}

	public int getProducingQuantityPrecision() {
		return producingQuantityPrecision;
	}

	public int getConsumingQuantityPrecision() {
		return consumingQuantityPrecision;
	}

	public NumberAccuracyLevel getNumberAccuracyLevel() {
		return numberAccuracyLevel;
	}

	public String getStandardStartTimeOfDay() {
		return standardStartTimeOfDay;
	}

	public int getStandardStartDayOfWeek() {
		return standardStartDayOfWeek;
	}

	public String getActivitySplitStartTime() {
		return activitySplitStartTime;
	}

	public int getActivitySplitIntervalMin() {
		return activitySplitIntervalMin;
	}

	public OperationType getWorkOrderOrganizingType() {
		return workOrderOrganizingType;
	}

	public DemandGroupRule getWorkOrderOrganizingGroupRule() {
		return workOrderOrganizingGroupRule;
	}

	public LotSizeRule getWorkOrderOrganizingLotSizeRule() {
		return workOrderOrganizingLotSizeRule;
	}

	public boolean isKeepActivityTimeSectionDetails() {
		return keepActivityTimeSectionDetails;
	}

	public long getStandardTimeSecond() {
		return standardTimeSecond;
	}

	public long getStockAvailabilityFenceToleranceSeconds() {
		return stockAvailabilityFenceToleranceSeconds;
	}

	/**
	 * Immutable bound pair; both KPI setters build one only when max >= min.
	 */
	private static class MinMaxRange {
		private final double min;
		private final double max;

		MinMaxRange(double min, double max) {
			this.max = max;
			this.min = min;
		}

		double getMin() {
			return min;
		}

		double getMax() {
			return max;
		}
	}

	/**
	 * Periods start at basisDateTime and repeat every step units of type, both forward and
	 * backward in time. Defaults are SECOND, a step of 1, and midnight on the first day of the
	 * month current when the taker is created.
	 */
	private static class DateVersionTaker {
		/**
		 * Each constant pairs the Calendar field advanced by Calendar.add with the pattern used to
		 * print a version.
		 */
		public static enum Type {
			MONTH(Calendar.MONTH, "yy.MM"),
			DAY(Calendar.DAY_OF_MONTH, "yy.MM.dd"),
			HOUR(Calendar.HOUR, "yy.MM.dd HH"),
			MINUTE(Calendar.MINUTE, "yy.MM.dd HH.mm"),
			SECOND(Calendar.SECOND, "yy.MM.dd.HH.mm.ss");

			private final int stepType;
			private final String formatString;

			Type(int type, String formatString) {
				this.stepType = type;
				this.formatString = formatString;
			}

			/**
			 * Formats the period boundary at or before the seed.
			 */
			public String getVersion(final LocalDateTime seedDateTime, final LocalDateTime basisDateTime, final int step) {
				return getVersionString(getRepresentativeDate(seedDateTime, basisDateTime, step, true));
			}

			/**
			 * Walks a Calendar from the basis toward the seed, step units at a time. gap is
			 * negative while the seed is still ahead in the walk direction and positive once the
			 * walk has passed it. On an exact hit (gap 0) the seed itself is returned. With before
			 * true the boundary at or before the seed is returned, otherwise the one after it.
			 * Example: basis 00:00, HOUR, step 2, seed 05:30 visits 00, 02, 04 and 06, and returns
			 * 04:00 or 06:00.
			 */
			public LocalDateTime getRepresentativeDate(final LocalDateTime seedDate, final LocalDateTime basisDate,
					final int step, boolean before) {
				Calendar calendar = Calendar.getInstance();
				Calendar previousCalendar = Calendar.getInstance();
				calendar.setTimeInMillis(DateTimes.asMillis(basisDate));
				previousCalendar.setTimeInMillis(DateTimes.asMillis(basisDate));

				long basisDateTime = DateTimes.asMillis(basisDate);
				long seedDateTime = DateTimes.asMillis(seedDate);

				int stepLocal = step;
				// Negating the step when the seed is at or before the basis lets one gap test
				// serve both directions; a step of 0 makes gap 0 at once and returns the basis.
				if (seedDateTime <= basisDateTime) {
					stepLocal *= -1;
				}

				while (true) {
					long gap = stepLocal * (calendar.getTimeInMillis() - seedDateTime);

					if (gap == 0) {
						return DateTimes.asLocalDateTime(calendar.getTimeInMillis());
					}

					if (gap > 0) {
						// Walking forward, previousCalendar holds the earlier of the two
						// straddling boundaries; walking backward, calendar does.
						return (stepLocal > 0 == before ? DateTimes.asLocalDateTime(previousCalendar.getTimeInMillis())
							: DateTimes.asLocalDateTime(calendar.getTimeInMillis()));
					}

					// One pass per period between basis and seed, so the cost grows with that
					// distance divided by the step.
					previousCalendar.setTimeInMillis(calendar.getTimeInMillis());
					calendar.add(stepType, stepLocal);
				}
			}

			private String getVersionString(LocalDateTime dateTime) {
				DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern(formatString);
				return dateTimeFormat.format(dateTime);
			}
		}

		private final static DateTimeFormatter parser = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

		private Type type = Type.SECOND;
		private LocalDateTime basisDateTime = getDefaultDate();
		private int step = 1;

		private LocalDateTime getDefaultDate() {
			LocalDate defaultDate = YearMonth.now().atDay(1);
			return defaultDate.atStartOfDay();
		}

		/**
		 * @param type MONTH, DAY, HOUR, MINUTE, SECOND ...
		 */
		public void setType(String type) {
			this.type = evalType(type);
		}

		/**
		 * Unknown names fall back to DAY with a warning, while the field starts at SECOND; a null
		 * name makes valueOf throw NullPointerException, which this catch does not handle.
		 */
		private Type evalType(String type) {
			try {
				return Type.valueOf(type);
			} catch (IllegalArgumentException e) {
				log.warn("{} is not an identical version type. Day will be used.", type);
				return Type.DAY;
			}
		}

		/**
		 * @param dateTime yyyy-MM-dd HH:mm:ss
		 */
		public void setDateString(String dateTime) {
			// Text not in the parser's pattern makes LocalDateTime.parse throw
			// DateTimeParseException.
			this.basisDateTime = LocalDateTime.parse(dateTime, parser);
		}

		public void setStep(int step) {
			this.step = step;
		}

		public String getVersion(LocalDateTime seedDate) {
			// A null seed gives an empty version rather than an exception.
			if (seedDate == null) {
				return "";
			}

			return type.getVersion(seedDate, basisDateTime, step);
		}

		/**
		 * @param qty max value of return's sum
		 */
		public Map<LocalDateTime[], Double> getSplits(LocalDateTime dateTime1, LocalDateTime dateTime2, double qty,
				NumberAccuracyLevel numberAccuracyLevel) {
			// Uses the taker's own basis, step and type.
			return getSplits(basisDateTime, step, type, dateTime1, dateTime2, qty, numberAccuracyLevel);
		}

		/**
		 * @param qty max value of return's sum
		 */
		public Map<LocalDateTime[], Double> getSplits(LocalDateTime baseDateTime, int step, String type, LocalDateTime dateTime1,
				LocalDateTime dateTime2, double qty, NumberAccuracyLevel numberAccuracyLevel) {
			return getSplits(baseDateTime, step, evalType(type), dateTime1, dateTime2, qty, numberAccuracyLevel);
		}

		/**
		 * @param qty max value of return's sum
		 */
		private Map<LocalDateTime[], Double> getSplits(LocalDateTime baseDateTime, int step, Type type, LocalDateTime dateTime1,
				LocalDateTime dateTime2, double qty, NumberAccuracyLevel numberAccuracyLevel) {
			// Keys are ordered by their first element only; a null key, or one not of length two,
			// always compares as -1.
			Map<LocalDateTime[], Double> result = new TreeMap<>((arg0, arg1) -> {
				if (arg0 == null || arg1 == null || arg0.length != 2 || arg1.length != 2) {
					return -1;
				}

				return arg0[0].compareTo(arg1[0]);
			});

			// Missing dates or a zero quantity give an empty map; equal dates give one entry
			// holding the whole quantity.
			if (dateTime1 == null || dateTime2 == null) {
				return result;
			}

			if (qty == 0) {
				return result;
			}

			if (dateTime1.equals(dateTime2)) {
				result.put(new LocalDateTime[] { dateTime1, dateTime2 }, qty);
				return result;
			}

			LocalDateTime startDateTime = dateTime1;
			LocalDateTime endDateTime = dateTime2;

			// Dates given in either order are swapped so the walk always runs forward.
			if (dateTime1.isAfter(dateTime2)) {
				startDateTime = dateTime2;
				endDateTime = dateTime1;
			}

			double gap = DateTimes.asMillis(endDateTime) - DateTimes.asMillis(startDateTime);

			double subtotal = 0;

			LocalDateTime beforeDateTime = null;
			LocalDateTime beforeRepresentative = null;
			LocalDateTime tDateTime = startDateTime;
			// Each pass moves tDateTime to the next period boundary and records the share for the
			// span just left: qty times that span's millis over the total millis. The key pairs
			// the span's period start with its end, so the first key starts at the boundary at or
			// before startDateTime.
			while (tDateTime.isBefore(endDateTime)) {
				if (beforeDateTime != null) {
					double gapLocal = DateTimes.asMillis(tDateTime) - DateTimes.asMillis(beforeDateTime);
					double qtyLocal = multiply(numberAccuracyLevel, qty, divide(numberAccuracyLevel, gapLocal, gap));

					subtotal = addAll(numberAccuracyLevel, new double[] { subtotal, qtyLocal });
					// Rounding at the accuracy level can push the running total past qty; the
					// excess is cut from this share so the sum never exceeds qty.
					if (subtotal > qty) {
						qtyLocal = subtract(numberAccuracyLevel, qtyLocal, subtract(numberAccuracyLevel, subtotal, qty));
						subtotal = qty;
					}

					result.put(new LocalDateTime[] { beforeRepresentative, tDateTime }, qtyLocal);
				}

				beforeDateTime = tDateTime;
				beforeRepresentative = type.getRepresentativeDate(tDateTime, baseDateTime, step, true);

				// Asking for the boundary after one millisecond past tDateTime moves on even when
				// tDateTime sits exactly on a boundary; a result that is not later sends the walk
				// to endDateTime.
				LocalDateTime nextDateTime = type.getRepresentativeDate(DateTimes.asLocalDateTime(DateTimes.asMillis(tDateTime) + 1), baseDateTime, step, false);
				tDateTime = nextDateTime.isAfter(tDateTime) ? nextDateTime : endDateTime;
			}

			// The last span, from the final boundary to endDateTime, gets what is left, clipped at
			// the end. Example: basis 00:00, HOUR, step 2, 01:00 to 05:00, qty 8 gives
			// [00:00,02:00]=2 and [02:00,04:00]=4, then the remainder [04:00,05:00]=2.
			double qtyLocal = subtract(numberAccuracyLevel, qty, subtotal);
			// Skipped when the capped shares already used the whole quantity.
			if (qtyLocal > 0) {
				result.put(new LocalDateTime[] { beforeRepresentative, endDateTime }, qtyLocal);
			}

			return result;
		}
	}

	/**
	 * Value key over three codes: two keys are equal when each pair of codes matches, a null code
	 * matching only null, and hashCode mixes the same codes so equal keys hash alike.
	 */
	private static class DebugWorkOrderActivityInfo {
		private final String workOrderCode;
		private final String routeCode;
		private final String resSetCode;

		public DebugWorkOrderActivityInfo(String workOrderCode, String routeCode, String resSetCode) {
			this.workOrderCode = workOrderCode;
			this.routeCode = routeCode;
			this.resSetCode = resSetCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((resSetCode == null) ? 0 : resSetCode.hashCode());
			result = prime * result + ((routeCode == null) ? 0 : routeCode.hashCode());
			result = prime * result + ((workOrderCode == null) ? 0 : workOrderCode.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			DebugWorkOrderActivityInfo other = (DebugWorkOrderActivityInfo) obj;
			if (resSetCode == null) {
				if (other.resSetCode != null) {
					return false;
				}
			} else if (!resSetCode.equals(other.resSetCode)) {
				return false;
			}

			if (routeCode == null) {
				if (other.routeCode != null) {
					return false;
				}
			} else if (!routeCode.equals(other.routeCode)) {
				return false;
			}

			if (workOrderCode == null) {
				return other.workOrderCode == null;
			}

			return workOrderCode.equals(other.workOrderCode);
		}
	}

	/**
	 * Same value rules as DebugWorkOrderActivityInfo, over a work order code and an item code.
	 */
	private static class DebugWorkOrderStockInfo {
		private final String workOrderCode;
		private final String itemCode;

		public DebugWorkOrderStockInfo(String workOrderCode, String itemCode) {
			this.workOrderCode = workOrderCode;
			this.itemCode = itemCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((itemCode == null) ? 0 : itemCode.hashCode());
			result = prime * result + ((workOrderCode == null) ? 0 : workOrderCode.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			DebugWorkOrderStockInfo other = (DebugWorkOrderStockInfo) obj;
			if (itemCode == null) {
				if (other.itemCode != null) {
					return false;
				}
			} else if (!itemCode.equals(other.itemCode)) {
				return false;
			}

			if (workOrderCode == null) {
				return other.workOrderCode == null;
			}

			return workOrderCode.equals(other.workOrderCode);
		}
	}
}
