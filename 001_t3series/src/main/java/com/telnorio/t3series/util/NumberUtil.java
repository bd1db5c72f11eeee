/*
 * Static numeric helpers: sign and zero tests, decimal-place rounding, splitting a total across
 * weights, combination index tables, sums, statistics, string parsing and gcd. The two-argument
 * add, subtract, multiply and divide ask getLocalLevel for an accuracy level. It returns plain
 * double arithmetic (LOW) unless the public PRECISION_ARITHMETIC flag is set; then additions and
 * subtractions use MEDIUM_LOW and multiplications and divisions use HIGH. The higher levels strip
 * binary rounding noise in one of two ways: doubleAdjustableRound trims runs of trailing 9s or 0s
 * in the printed value, and the BigDecimal paths build numbers from getString's plain decimal
 * text. The distribution and sum methods call these helpers, so the flag and
 * DOUBLE_EQUALITY_ALLOWANCE change their results for every caller, since both are plain static
 * fields.
 */
package com.telnorio.t3series.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class NumberUtil {
	public static final int NOT_FOUND = -1;
	public static final int NOT_SET = -1;
	public static final int NOTHING = -2;
	public static final int NO_TYPE = -3000;
	public static final int FAILED = -100;
	public static final float FLOAT_EQUALITY_ALLOWANCE = 0.00001f;
	public static enum NumberAccuracyLevel {HIGH, MEDIUM_HIGH, MEDIUM, MEDIUM_LOW, LOW};
	private enum Operation {ADD, SUBTRACT, MULTIPLY, DIVIDE};
	/**
	 * Half-width of the open band around zero that isZeroLocal treats as zero, and the margin
	 * isSufficient tests against; setDoubleEqualityAllowance replaces it for every caller.
	 */
	private static double DOUBLE_EQUALITY_ALLOWANCE = 0.0000000001;
	/**
	 * Scale for MEDIUM_LOW addition: each value is multiplied by it and rounded to a long, which
	 * keeps five fraction digits; Math.round clamps at the long range, so this works only below
	 * about 9.2e13.
	 */
	private final static double MEDIUM_FRACTION_DIGITS_NUM = 100000;
	/**
	 * Scale for MEDIUM addition; because the scaled value must fit a long, magnitudes beyond
	 * roughly 9.2e7 are clamped by Math.round.
	 */
	private static final double MAXIMUM_FRACTION_DIGITS_NUM = 100000000000.0; // 1x10^11
	/**
	 * getString appends INFINITE_DECIMAL_MAGIC_NUMBER when the fraction part, counted with its
	 * dot, is longer than this many characters.
	 */
	private static final int DECIMAL_POINT_BOUND = 10;
	/**
	 * Number of trailing characters of Double.toString that doubleAdjustableRound inspects; four
	 * of them being 9 or 0 trigger its correction.
	 */
	private static final int INSPECTION_COUNT = 5;
	private static final String INFINITE_DECIMAL_MAGIC_NUMBER = "1";
	private static final String DOT = ".";
	private static final String EXPONENT = "E";
	/**
	 * 20 significant digits, half up, for HIGH additions and subtractions; ROUNDING_UP and
	 * ROUNDING_DOWN cut to 15 significant digits away from or toward zero in
	 * doubleAdjustableRound.
	 */
	private static MathContext PRECIS_CALCULATION = new MathContext(20, RoundingMode.HALF_UP);
	private static MathContext ROUNDING_UP = new MathContext(15, RoundingMode.UP);
	private static MathContext ROUNDING_DOWN = new MathContext(15, RoundingMode.DOWN);
	/**
	 * Read by getLocalLevel, isZero and isSufficient; when false, the two-argument arithmetic is
	 * ordinary double arithmetic.
	 */
	public static boolean PRECISION_ARITHMETIC = false;
	
	/**
	 * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
	 */
	public static boolean equals(final double one, final double another) {
		return Double.compare(one, another) == 0;
	}
	
	public static boolean isZero(final double d) {
		// Without precision mode only exact positive or negative zero counts as zero.
		if(!PRECISION_ARITHMETIC) return d == 0;
		return isZeroLocal(d);
	}

	private static boolean isZeroLocal(final double d) {
		// Open interval: with the default allowance 1e-10, 5e-11 counts as zero but exactly 1e-10
		// does not.
		if(Double.compare(d, -DOUBLE_EQUALITY_ALLOWANCE) == 1 && Double.compare(d, DOUBLE_EQUALITY_ALLOWANCE) == -1) return true;
		return false;
	}
	
	public static void setDoubleEqualityAllowance(double doubleEqualityAllowance) {
		DOUBLE_EQUALITY_ALLOWANCE = doubleEqualityAllowance;
	}
	
	/**
	 * Number of decimal places the allowance reaches, e.g. 1e-10 gives |log10(1e-10)| = 10.
	 */
	public static double getDoubleEqualityAllowancePosition() {
		return Math.abs(Math.log10(DOUBLE_EQUALITY_ALLOWANCE));
	}
	
	/**
	 * Tells whether one covers another; in precision mode a difference of at least the allowance,
	 * computed by subtract at MEDIUM_LOW, is accepted first, and otherwise it falls back to one >=
	 * another.
	 */
	public static boolean isSufficient(final double one, final double another) {
		if(!PRECISION_ARITHMETIC) {
			return Double.compare(one, another) >= 0;
		}
		
		if(Double.compare(subtract(one, another), DOUBLE_EQUALITY_ALLOWANCE) >= 0) {
			return true;
		}
		else {
			if(Double.compare(one, another) >= 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isPositive(final double d) {
		return Double.compare(d, 0) == 1;
	}
	
	public static boolean isNegative(final double d) {
		return Double.compare(d, 0) == -1;
	}
	
	public static boolean equals(final float one, final float another) {
		return Float.compare(one, another) == 0;
	}
	
	/**
	 * Float.compare makes -0.0f differ from 0.0f, so negative zero is not zero here, unlike the
	 * double isZero outside precision mode.
	 */
	public static boolean isZero(final float f) {
		return equals(0, f);
	}
	
	public static boolean isPositive(final float f) {
		return Float.compare(f, 0) == 1;
	}
	
	public static boolean isNegative(final float f) {
		return Float.compare(f, 0) == -1;
	}
	
	/**
	 * Scales by 10^position, rounds to a whole number and scales back: round(1.25, 1) is 12.5 → 13
	 * → 1.3, while round(-1.25, 1) gives -1.2 because Math.round rounds halves upward. A negative
	 * position rounds to tens or hundreds, e.g. round(1234, -2) gives 1200. Zero, including -0.0,
	 * is returned as given.
	 */
	public static double round(double number, int position) {
		if(number == 0) {
			return number;
		}
		final double pad = Math.pow(10, position);
		number *= pad;
		number = Math.round(number);
		number /= pad;
		
		return number;
	}
	
	/**
	 * Same scaling as round but with Math.ceil, e.g. ceil(1.21, 1): 12.1 → 13 → 1.3.
	 */
	public static double ceil(double number, int position) {
		if(number == 0) {
			return number;
		}
		final double pad = Math.pow(10, position);
		number *= pad;
		number = Math.ceil(number);
		number /= pad;
		
		return number;
	}
	
	/**
	 * Math.floor goes toward negative infinity, so floor(-1.21, 1) is -12.1 → -13 → -1.3.
	 */
	public static double floor(double number, int position) {
		if(number == 0) {
			return number;
		}
		final double pad = Math.pow(10, position);
		number *= pad;
		number = Math.floor(number);
		number /= pad;
		
		return number;
	}
	
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * 
	 * @param rates
	 * @param targetNumber
	 * @return
	 */
	public static double[] strictArrayConvert(final double[] rates, final double targetNumber) {
		// A null rates array yields an empty array; a zero target yields all zeros and leaves
		// rates untouched.
		if(rates == null) {
			return new double[0];
		}
		final double[] result = new double[rates.length];
		if(targetNumber == 0) {
			return result;
		}
		
		double rateSum = 0;

		// Non-positive rates are overwritten with 0 in the caller's array, so they receive nothing
		// below and the caller sees the change.
		for(int i = 0, count = rates.length; i < count; i++) {
			if(rates[i] > 0) {
				rateSum = add(rateSum, rates[i]);
			}
			else {
				rates[i] = 0;
			}
		}
		
		// Each share is target * rate / rateSum through the precision-aware helpers, e.g. rates
		// {1, 3} and target 8 give {2, 6}; when no rate is positive the target is split evenly.
		// Shares are not rounded.
		for(int i = 0, count = rates.length; i < count; i++) {
			if(rateSum == 0) {
				result[i] = divide(targetNumber, count);
			}
			else {
				result[i] = divide(multiply(targetNumber, rates[i]), rateSum);
			}
		}
		return result;
	}
	
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * 
	 * @param rates
	 * @param unitNumber
	 * @param totalNumber
	 * @return
	 */
	public static double[] strictArrayConvert(final double[] rates, final double unitNumber, final double totalNumber) {
		if(rates == null) {
			return new double[0];
		}
		final double[] result = new double[rates.length];
		if(totalNumber == 0) {
			return result;
		}
		
		double rateSum = 0;

		for(int i = 0, count = rates.length; i < count; i++) {
			if(rates[i] > 0) {
				rateSum = add(rateSum, rates[i]);
			}
			else {
				rates[i] = 0;
			}
		}
		
		// Every element but the last gets unitNumber * rate (rateSum only selects the even split),
		// and the last takes what is left of totalNumber. Example: rates {2, 3, 5}, unit 10 and
		// total 100 give 20, 30 and 100 - 50 = 50. A one-element array returns totalNumber.
		double totalAllocatedNumber = 0;
		for(int i = 0, count = rates.length; i < count; i++) {
			if(i + 1 < count) {
				if(rateSum == 0) {
					result[i] = divide(totalNumber, count);
				}
				else {
					result[i] = multiply(unitNumber, rates[i]);
				}
				totalAllocatedNumber = add(totalAllocatedNumber, result[i]);
			}
			else {
				result[i] = subtract(totalNumber, totalAllocatedNumber);
			}
		}
		return result;
	}
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * 
	 * @param rates
	 * @param targetNumber
	 * @return
	 */
	public static List<Double> strictListConvert(final List<Double> rates, final double targetNumber) {
		// Unlike the array versions, a null list or zero target returns an immutable empty list
		// rather than zeros.
		if(rates == null || targetNumber == 0) {
			return Collections.emptyList();
		}
		final List<Double> result = new ArrayList<Double>();
		
		double rateSum = 0;
		
		// Zeroing non-positive rates writes into the caller's list with set, so such a list must
		// be modifiable; null elements fail when unboxed.
		for(int i = 0, count = rates.size(); i < count; i++) {
			final double rate = rates.get(i);
			if(rate > 0) {
				rateSum = add(rateSum, rate);
			}
			else {
				rates.set(i, Double.valueOf(0));
			}
		}

		// Shares use plain * and /, so PRECISION_ARITHMETIC only affects rateSum here.
		for(int i = 0, count = rates.size(); i < count; i++) {
			if(rateSum == 0) {
				result.add(targetNumber / count);
			}
			else {
				result.add(targetNumber * rates.get(i) / rateSum);
			}
		}
		return result;
	}
	
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * Although the summation of the strict value is X.X, the distributed number result is X. 
	 * 
	 * @param rates
	 * @param targetNumber
	 * @return
	 */
	public static double[] discreteArrayConvert(final double[] rates, final double targetNumber) {
		if(rates == null) {
			return new double[0];
		}
		final double[] result = new double[rates.length];
		if(targetNumber == 0) {
			return result;
		}
		
		double rateSum = 0;
		
		for(int i = 0, count = rates.length; i < count; i++) {
			if(rates[i] > 0) {
				rateSum = add(rateSum, rates[i]);
			}
			else {
				rates[i] = 0;
			}
		}
		
		// preLeftoverNumber carries the fraction dropped by each floor into the next share, so
		// rounding losses move forward. With rates {1, 1, 1} and target 10: 3.333 → 3 (carry
		// 0.333), 3.667 → 3 (carry 0.667), and the last gets 10 - 6 = 4, giving {3, 3, 4}.
		double preLeftoverNumber = 0;
		double totalAllocatedNumber = 0;
		for(int i = 0, count = rates.length; i < count; i++) {
			if(i + 1 < count) {
				double strictNumber = 0;
				if(rateSum == 0) {
					strictNumber = add(targetNumber / count , preLeftoverNumber);
				}
				else {
					strictNumber = add(targetNumber * rates[i] / rateSum, preLeftoverNumber);
				}
				final double discreteNumber = Math.floor(strictNumber);
				result[i] = discreteNumber;
				totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
				preLeftoverNumber = subtract(strictNumber, discreteNumber);
			}
			else {
				// The last element absorbs the remainder, so the results add up to targetNumber;
				// it is the only element left unfloored.
				result[i] = subtract(targetNumber, totalAllocatedNumber);
			}
		}
		return result;
	}
	
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * Although the summation of the strict value is X.X, the distributed number result is X. 
	 * 
	 * @param rates
	 * @param unitNumber
	 * @param totalNumber
	 * @return
	 */
	public static double[] discreteArrayConvert(final double[] rates, final double unitNumber, final double totalNumber) {
		if(rates == null) {
			return new double[0];
		}
		final double[] result = new double[rates.length];
		if(totalNumber == 0) {
			return result;
		}
		
		double rateSum = 0;
		
		for(int i = 0, count = rates.length; i < count; i++) {
			if(rates[i] > 0) {
				rateSum = add(rateSum, rates[i]);
			}
			else {
				rates[i] = 0;
			}
		}
		
		// leftFloorNumber is added only in the even-split branch; with positive rates each
		// non-last element is floor(unitNumber * rate), e.g. rates {1.5, 2.5}, unit 3 and total 12
		// give 4 and 12 - 4 = 8.
		double leftFloorNumber = 0;
		double totalAllocatedNumber = 0;
		for(int i = 0, count = rates.length; i < rates.length; i++) {
			if(i + 1 < count) {
				double strictNumber = 0;
				if(rateSum == 0) {
					strictNumber = add(divide(totalNumber, count), leftFloorNumber);
				}
				else {
					strictNumber = multiply(unitNumber, rates[i]);
				}
				final double discreteNumber = Math.floor(strictNumber);
				result[i] = discreteNumber;
				totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
				leftFloorNumber = subtract(strictNumber, discreteNumber);
			}
			else {
				result[i] = subtract(totalNumber, totalAllocatedNumber);
			}
		}
		return result;
	}
	
	/**
	 * When input rates is multiple, return an assigned value which proportional to rates.
	 * 
	 * @param rates
	 * @param targetNumber
	 * @return
	 */
	public static List<Double> discreteListConvert(final List<Double> rates, final double targetNumber) {
		if(rates == null || targetNumber == 0) {
			return Collections.emptyList();
		}
		final List<Double> result = new ArrayList<Double>();
		
		double rateSum = 0;
		
		for(int i = 0, count = rates.size(); i < count; i++) {
			final double rate = rates.get(i);
			if(rate > 0) {
				rateSum = add(rateSum, rate);
			}
			else {
				rates.set(i, Double.valueOf(0));
			}
		}
		
		// When no rate is positive the result is an empty list, not an even split as in
		// discreteArrayConvert.
		if(rateSum == 0) {
			return Collections.emptyList();
		}
		
		double preLeftoverNumber = 0;
		double totalAllocatedNumber = 0;
		for(int i = 0, count = rates.size(); i < count; i++) {
			if(i + 1 < count) {
				double strictNumber = 0;
				if(rateSum == 0) {
					strictNumber = add(targetNumber / count , preLeftoverNumber);
				}
				else {
					strictNumber = add(targetNumber * rates.get(i) / rateSum, preLeftoverNumber);
				}
				final double discreteNumber = Math.floor(strictNumber);
				result.add(discreteNumber);
				totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
				preLeftoverNumber = strictNumber - discreteNumber;
			}
			else {
				result.add(subtract(targetNumber, totalAllocatedNumber));
			}
		}
		return result;
	}
	
	/**
	 * Given a map of N properties and their choice count Cj(j = 1 .. N), 
	 * createCombinationIndexes(counts) creates an M x N dimensions combination index table, 
	 * in which each of properties in M sets have Cj(j = 1 .. N) indexes, respectively.
	 * Creates a filled array of indexes to identify each combination.
	 * @param setCounts
	 * @return
	 */
	public static int[][] createCombinationIndexes(final int[] setCounts) {
		final int[] alternateIdxs = new int[setCounts.length];
		final int[] alternateCnts = new int[setCounts.length];
		// The row count is the product of all counts, so a zero count gives no rows and an empty
		// setCounts gives one empty row; the int product wraps on overflow.
		int combinationCnt = 1;
		for(int i = 0, col = setCounts.length; i < col; i++) {
			combinationCnt *= setCounts[i];
			alternateIdxs[i] = 0;
			alternateCnts[i] = setCounts[i];
		}
		
		final int[][] combinationIdxs = new int[combinationCnt][setCounts.length];
		
		// Row 0 is all zeros from array creation, so a single combination needs no counting.
		if(combinationCnt == 1) {
			return combinationIdxs;
		}
		
		// Advance the indexes like a counter: bump the last position that can grow, reset the ones after it
		for(int i = 1; i < combinationCnt; i++) {
			// With setCounts {2, 3} the rows run [0,0], [0,1], [0,2], [1,0], [1,1], [1,2]; going
			// from [0,2], position 1 is at its limit, so position 0 becomes 1 and position 1
			// resets to 0.
			int changedIdx = -1;
			for(int j = setCounts.length - 1; j >= 0; j--) {
				if(alternateIdxs[j] < alternateCnts[j] - 1) {
					alternateIdxs[j]++;
					changedIdx = j;
					break;
				}
			}			
			for(int j = changedIdx + 1; j < setCounts.length; j++) {
				alternateIdxs[j] = 0;
			}
			for(int j = 0; j < setCounts.length; j++) {
				combinationIdxs[i][j] = alternateIdxs[j];
			}
			
		}
		return combinationIdxs;
	}
	
	/**
	 * Wraps silently on int overflow.
	 */
	public static int sum(final int[] numbers) {
		int sum = 0;
		for(int number : numbers) {
			sum += number;
		}
		return sum;
	}
	
	public static int sumPositiveNumber(final int[] numbers) {
		int sum = 0;
		for(int number : numbers) {
			if(number > 0) {
				sum += number;
			}
		}
		return sum;
	}
	
	/**
	 * Null elements throw when unboxed.
	 */
	public static int sumPositiveNumber(final Collection<Integer> numbers) {
		int sum = 0;
		for(Integer number : numbers) {
			if(number > 0) {
				sum += number;
			}
		}
		return sum;
	}
	
	/**
	 * An empty array gives 0 / 0, which is NaN.
	 */
	public static double mean(final double [] array) {
		double sum = 0;
		for(int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		return sum / array.length;
	}

	/**
	 * option is subtracted from the count in the divisor: 1 gives the sample deviation, 0 the
	 * population one. For {2, 4}, mean 3 and squared sum 2 give sqrt(2 / 1) ≈ 1.414 with option 1
	 * and sqrt(2 / 2) = 1 with option 0. Fewer than two values give NaN.
	 */
	public static double stdev(final  double [] array, int option) {
		if(array.length < 2) {
			return Double.NaN;
		}
		double sum = 0;
		double sd = 0;

		final double meanValue = mean(array);

		for(int i = 0; i< array.length; i++) {
			final double diff = array[i] - meanValue ;
			sum += diff * diff;
		}
		sd = Math.sqrt(sum/(array.length-option)) ;
		return sd;
	}
	
	/**
	 * Checks characters only, not their order: any mix of digits, dots and minus signs passes, so
	 * "1.2.3" and "--" return true, and Character.isDigit also accepts non-ASCII digits.
	 */
	public static final boolean isNumberString(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
	    for (int i = 0; i < s.length(); i++) {
	        char c = s.charAt(i);
	        if (!Character.isDigit(c) && c != '.' && c != '-') return false;
	    }
	    return true;
	}
	
	/**
	 * Uses the allowance band whatever PRECISION_ARITHMETIC says.
	 */
	public static boolean doesFloatingPointCountForZero(double dd) {
		return isZeroLocal(dd);
	}
	
	/**
	 * Reads the printed value: when Double.toString shows at least five characters after the dot
	 * and four of the last five are 9s, the value is rounded away from zero to 15 significant
	 * digits, and four 0s round toward zero instead. 0.7999999999999999 becomes 0.8, and
	 * 0.30000000000000004 (last five 00004) becomes 0.3. Any other value comes back unchanged.
	 */
	public static double doubleAdjustableRound(double value) {
		final char nine = '9';
		final char zero = '0';
		String valueString = Double.toString(value);
		int dotIndex = valueString.indexOf(DOT);
		if (dotIndex > 0 && dotIndex < valueString.length() - INSPECTION_COUNT) {
			String sub = valueString.substring(valueString.length() - INSPECTION_COUNT, valueString.length());
			int zeroCnt = 0;
			int nineCnt = 0;
			for (int i = 0; i<sub.length(); i++) {
				char c = sub.charAt(i);
				if (c==nine) {
					nineCnt++;
				} else if (c==zero) {
					zeroCnt++;
				}
			}
			if (nineCnt>=INSPECTION_COUNT-1) {
				BigDecimal val = new BigDecimal(valueString, ROUNDING_UP);
				return val.doubleValue(); 				
			} else if (zeroCnt>=INSPECTION_COUNT-1) {
				BigDecimal val = new BigDecimal(valueString, ROUNDING_DOWN);
				return val.doubleValue();
			}
			
		}
		return value;
		
	}

	/**
	 * Picks the level for the two-argument arithmetic: defaultLevel when precision mode is off,
	 * otherwise MEDIUM_LOW for add and subtract and HIGH for multiply and divide.
	 */
	private static NumberAccuracyLevel getLocalLevel(Operation operation, NumberAccuracyLevel defaultLevel) {
		if(!PRECISION_ARITHMETIC) return defaultLevel;
		if(operation == Operation.ADD || operation == Operation.SUBTRACT) return NumberAccuracyLevel.MEDIUM_LOW;
		if(operation == Operation.MULTIPLY || operation == Operation.DIVIDE) return NumberAccuracyLevel.HIGH;
		return defaultLevel;
	}
	
	public static double add(double value1, double value2) {
		return addAll(value1, value2);
	}
	
	public static double addAll(double ... values) {
		return addAll(getLocalLevel(Operation.ADD, NumberAccuracyLevel.LOW), values);
	}
	
	/**
	 * value1 is the plain sum; LOW returns it, and the MEDIUM levels use it only to pass
	 * Double.MAX_VALUE through.
	 */
	public static double addAll(NumberAccuracyLevel level, double ... values) {
		double value1 = 0;
		for(double value2 : values) {
			value1 += value2;
		}
		if (level == NumberAccuracyLevel.LOW) {
			return value1;
		}
		
		if(level == NumberAccuracyLevel.MEDIUM_LOW) {
			if (Double.MAX_VALUE == value1) {
				return Double.MAX_VALUE;
			}
			
			// Each value is rounded to five fraction digits on its own before the integer sum, so
			// 0.1 + 0.2 is 10000 + 20000 = 30000 → 0.3.
			long total = 0;
			for(double value2 : values) {
				total += Math.round(value2 * MEDIUM_FRACTION_DIGITS_NUM);
			}
			return total / MEDIUM_FRACTION_DIGITS_NUM;
		}
				
		if (level == NumberAccuracyLevel.MEDIUM) {
			if (Double.MAX_VALUE == value1) {
				return Double.MAX_VALUE;
			}
			
			long total = 0;
			for(double value2 : values) {
				total += Math.round(value2 * MAXIMUM_FRACTION_DIGITS_NUM);
			}
			return total / MAXIMUM_FRACTION_DIGITS_NUM;
		} 
			
		if (level == NumberAccuracyLevel.MEDIUM_HIGH) {
			// Rounds after every step, so noise cannot build up over a long list.
			double value = 0;
			for (double value2 : values) {
				value = doubleAdjustableRound(value + value2);
			}
			return value;
		}  
		
		// level is NumberAccuracyLevel.HIGH
		BigDecimal bigValue1 = new BigDecimal("0");
		// Each operand enters as getString's decimal text, so 0.1 counts as 0.1 rather than its
		// binary value; NaN or infinite operands make the BigDecimal constructor throw
		// NumberFormatException.
		for(double value2 : values) {
			BigDecimal bigValue2 = new BigDecimal(NumberUtil.getString(value2));
			bigValue1 = bigValue1.add(bigValue2, PRECIS_CALCULATION);
		}
		return bigValue1.doubleValue();
	}
	
	public static double subtract(double value1, double value2) {
		return subtract(getLocalLevel(Operation.SUBTRACT, NumberAccuracyLevel.LOW), value1, value2);
	}
	
	public static double subtract(NumberAccuracyLevel level, double value1, double value2) {
		if (level == NumberAccuracyLevel.LOW) {
			return value1 - value2;
		}
		if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			// This level keeps up to 11 fraction digits.
			BigDecimal number1 = BigDecimal.valueOf(value1).setScale(11, RoundingMode.HALF_UP);
			BigDecimal number2 = BigDecimal.valueOf(value2).setScale(11, RoundingMode.HALF_UP);
			// Example: 0.3 and 0.1 become 0.30000000000 and 0.10000000000, so the result is 0.2
			// where plain subtraction gives 0.19999999999999998.
			return number1.subtract(number2).doubleValue();
		}

		if (level == NumberAccuracyLevel.MEDIUM_HIGH) {
			return doubleAdjustableRound(value1 - value2);
		}
		
		// MEDIUM and HIGH both end here, subtracting at PRECIS_CALCULATION's 20 digits.
		BigDecimal bigValue1 = new BigDecimal(NumberUtil.getString(value1));
		BigDecimal bigValue2 = new BigDecimal(NumberUtil.getString(value2));
		return bigValue1.subtract(bigValue2, PRECIS_CALCULATION).doubleValue();
	}
	
	public static double divide(double value1, double value2) {
		return divide(getLocalLevel(Operation.DIVIDE, NumberAccuracyLevel.LOW), value1, value2);
	}
	
	/**
	 * 0 divided by anything returns 0, even 0 / 0; a zero divisor returns an infinity signed by
	 * the numerator; a Double.MAX_VALUE numerator returns itself whatever the divisor.
	 */
	public static double divide(NumberAccuracyLevel level, double value1, double value2) {
		if (0==value1) return 0;
		if (0==value2) return value1 > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
		if (Double.MAX_VALUE == value1) return Double.MAX_VALUE;
		if (level == NumberAccuracyLevel.LOW) {
			return value1 / value2;
		}
		if (level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH) {
			return doubleAdjustableRound(value1/value2);
		}
		
		// MEDIUM and HIGH divide in BigDecimal with DECIMAL64, 16 significant digits rounded
		// half-even.
		BigDecimal bigValue1 = new BigDecimal(NumberUtil.getString(value1));
		BigDecimal bigValue2 = new BigDecimal(NumberUtil.getString(value2));
		return bigValue1.divide(bigValue2, MathContext.DECIMAL64).doubleValue();
	}
	
	public static double multiply(double value1, double value2) {
		return multiply(getLocalLevel(Operation.MULTIPLY, NumberAccuracyLevel.LOW), value1, value2);
	}
	
	/**
	 * A zero operand is checked first, then Double.MAX_VALUE in either operand returns
	 * Double.MAX_VALUE even when the other is negative.
	 */
	public static double multiply(NumberAccuracyLevel level, double value1, double value2) {
		if ((0==value1) || (0==value2)) return 0;
		if ((Double.MAX_VALUE == value1) || (Double.MAX_VALUE == value2)) return Double.MAX_VALUE;
		if (level == NumberAccuracyLevel.LOW) {
			return value1 * value2;
		}
		if (level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH) {
			return doubleAdjustableRound(value1*value2);
		}
		
		// MEDIUM and HIGH multiply in BigDecimal rounded to DECIMAL64, so 0.1 * 3 gives 0.3 rather
		// than 0.30000000000000004.
		BigDecimal bigValue1 = new BigDecimal(NumberUtil.getString(value1));
		BigDecimal bigValue2 = new BigDecimal(NumberUtil.getString(value2));
		return bigValue1.multiply(bigValue2, MathContext.DECIMAL64).doubleValue();
	}
	
	/**
	 * This shorthand passes LOW, so PRECISION_ARITHMETIC has no effect on it.
	 */
	public static double multiplyNdivide(double value1, double value2, double value3) {
		return multiplyNdivide(NumberAccuracyLevel.LOW, value1, value2, value3);
	}
	
	public static double multiplyNdivide(NumberAccuracyLevel level, double value1, double value2, double value3) {
		if (level == NumberAccuracyLevel.LOW) {
			return value1 * value2 / value3;
		}
		if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			return doubleAdjustableRound(value1 * value2 / value3);
		}
		
		// Only the multiplication receives level; the division goes through the two-argument
		// divide, whose level comes from getLocalLevel.
		return divide(multiply(level, value1, value2), value3);
	}
	
	public static double divideNmultiply(double value1, double value2, double value3) {
		return divideNmultiply(NumberAccuracyLevel.LOW, value1, value2, value3);
	}
	
	public static double divideNmultiply(NumberAccuracyLevel level, double value1, double value2, double value3) {
		if (level == NumberAccuracyLevel.LOW) {
			return value1 / value2 * value3;
		}
		if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			return doubleAdjustableRound(value1 / value2 * value3);
		}
		
		// Only the division receives level; the multiplication takes its level from getLocalLevel.
		return multiply(divide(level, value1, value2), value3);
	}
	
	/**
	 * Produces decimal text for the BigDecimal paths: scientific output of Double.toString is
	 * expanded, and a long fraction gets INFINITE_DECIMAL_MAGIC_NUMBER appended.
	 */
	static String getString(double value1) {
		boolean isNegativeNumber = value1 < 0;
		String stringValue = Double.toString(value1);
		int dotIndex = stringValue.indexOf(DOT);
		if (dotIndex > -1) {
			int exponentIndex = stringValue.indexOf(EXPONENT);
			if (exponentIndex > -1) {
				try {
					// The builder takes the mantissa digits without the dot, e.g. "1.5E-5" gives
					// "15" and "1.0E10" gives "10".
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < exponentIndex; i++) {
						if (i!=dotIndex) {
							builder.append(stringValue.charAt(i));
						}						
					}
					int exponentValue = Integer.parseInt(stringValue.substring(exponentIndex+1));
					// Positive exponent: the dot moves right, and zeros pad the end once fraction
					// digits run out, so 1.0E10 becomes 1 followed by ten zeros while 1.23456789E7
					// becomes 12345678.9.
					if (exponentValue>0) {
						int count = builder.length()-dotIndex;
						if (count > exponentValue) {
							builder.insert(dotIndex+exponentValue, DOT);
						} else {
							count = exponentValue-count;
							while(count-- > 0) {
								builder.append('0');
							}
						}
					} else {
						// Negative exponent: zeros and "0." go in front, after any minus sign, so
						// 1.5E-5 becomes 0.000015.
						int count = isNegativeNumber ? dotIndex - 1 : dotIndex;
						if (count > -exponentValue) {
							builder.insert(dotIndex+exponentValue, DOT);
						} else {
							count = -exponentValue-count;
							int offset = 0;
							if(isNegativeNumber) offset = 1;
							while(count-- > 0) {
								builder.insert(offset, '0');
							}
							builder.insert(offset, "0.");
						}
					}

					stringValue = builder.toString();
					dotIndex = stringValue.indexOf(DOT);
					// A whole number with no dot left skips the fraction check.
					if (dotIndex == -1) {
						return stringValue;
					}
				} catch (NumberFormatException e) {
					// An unparsable exponent returns Double.toString's text unchanged.
					return stringValue;
				}
			}
			String sub = stringValue.substring(dotIndex, stringValue.length());
			// The zeros ahead of the first digit of a value below one are not counted.
			if (Math.abs(value1) < 1) {
				sub = sub.replaceFirst("\\.0+", DOT);
			}
			// More than DECIMAL_POINT_BOUND fraction characters triggers the append:
			// 0.30000000000000004 becomes 0.300000000000000041, while 0.000012345678 counts only
			// .12345678 and is returned as is.
			if (sub.length() > DECIMAL_POINT_BOUND) {
				return stringValue + INFINITE_DECIMAL_MAGIC_NUMBER;
			}
		}
		
		return stringValue;
	}
	
	/**
	 * Accumulates through add, so precision mode rounds after each element.
	 */
	public static double sum(double []data) {
		double sum = 0;
		for(double number : data) {
			sum = add(sum, number);
		}
		return sum;
	}
	
	public static double sum(Collection<? extends Number> data) {
		// A null collection sums to 0; null elements throw.
		if(data == null) {
			return 0;
		}
		double sum = 0;
		for(Number number : data) {
			sum = add(sum, number.doubleValue());
		}
		return sum;
	}
	
	/**
	 * Returns the same list object when type.isNone(), otherwise whatever
	 * DiscreteType.getDiscreteData produces.
	 */
	public static List<Double> discrete(List<Double> data, DiscreteType type) {
		if(type.isNone()) {
			return data;
		}
		return type.getDiscreteData(data);
	}
	
	/**
	 * -1 signals a parse failure and cannot be told apart from a parsed "-1"; a null string also
	 * lands here because Integer.valueOf reports it as NumberFormatException.
	 */
	public static int toInteger(String value) {
		try {
			return Integer.valueOf(value);
		}
		catch(NumberFormatException e) {
		}
		return -1;
	}
	
	/**
	 * Same -1 convention, but Double.valueOf throws NullPointerException for null, which is not
	 * caught.
	 */
	public static double toDouble(String value) {
		try {
			return Double.valueOf(value);
		}
		catch(NumberFormatException e) {
		}
		return -1;
	}
	public static long toLong(String value) {
		try {
			return Long.valueOf(value);
		}
		catch(NumberFormatException e) {
		}
		return -1;
	}
	
	
	/**
	 * An empty array gives 0 and one element gives itself. Longer arrays are reduced to the gcds
	 * of adjacent pairs and recursed on, stopping at the first 1; {12, 18, 30} gives {6, 6} and
	 * then 6.
	 */
	public static int gcd(int[] array) {
		if(array.length < 2) {
			return array.length == 0 ? 0 : array[0];
		}
		if(array.length == 2) {
			return gcd(array[0], array[1]);
		}
		else {
			int[] newArray = new int[0];
			
			for(int i = 0; i < array.length - 1; i++) {
				int gcd = gcd(array[i], array[i + 1]);
				if(gcd == 1) {
					return gcd;
				}
				else {
					newArray = ArrayUtils.appendOf(newArray, gcd);
				}
			}
		
			return gcd(newArray);
		}
	}
	
	/**
	 * Java's % keeps the dividend's sign, so negative inputs can give a negative result: gcd(4,
	 * -6) ends as -2. gcd(0, 0) is 0.
	 */
	public static int gcd(int a, int b) {
		if(b == 0) {
			return a;
		}
		else {
			return  gcd(b, a % b); //Euclidean algorithm
		}
	}
	
	/**
	 * An empty array throws ArrayIndexOutOfBoundsException at array[0].
	 */
	public static int min(int[] array) {
		int min = array[0];
		for(int i = 1; i < array.length; i++) {
			if(min > array[i]) {
				min = array[i];
			}
		}
		return min;
	}

}
