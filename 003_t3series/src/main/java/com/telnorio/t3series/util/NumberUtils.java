/*
 * Static helpers for double and float arithmetic: exact or tolerance-based zero and sign tests,
 * decimal-place rounding, splitting a total across weighted rates, index combinations, simple
 * statistics, string parsing and gcd. Arithmetic goes through add, subtract, multiply and divide,
 * which choose a NumberAccuracyLevel. The public static PRECISION_ARITHMETIC flag and the settable
 * DOUBLE_EQUALITY_ALLOWANCE are shared mutable state: with the flag set, the default level for add
 * and subtract becomes MEDIUM and for multiply and divide becomes HIGH, and isZero and
 * isSufficient use the allowance. Since the allocation and sum helpers call these methods, their
 * results also change with the flag. The HIGH level converts each operand with getString before
 * building a BigDecimal.
 */
package com.telnorio.t3series.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * @description	class for number
 */
public abstract class NumberUtils {

	/** 발견되지 않음을 나타내는 상수 */
	public static final int NOT_FOUND = -1;

	/** 미설정 또는 해당 없음을 나타내는 상수 */
	public static final int NOT_SET = -1;

	/** 선택한 대상이 있으나 적용할지 여부를 선택하지 않음을 나타내는 상수 */
	public static final int NOTHING = -2;

	/** ScenarioLine의 ProductType 미반영을 나타내는 상수*/
	public static final int NO_TYPE = -3000;

	/** 처리되지 못한 경우 ex) 오류 발생 */
	public static final int FAILED = -100;

	/** double, float의 동등성 비교 시에 오차 허용 기준 설정 시 NullPointException을 막기 위해, 객체를 포함한 Double, Float의 경우 사용하지 않음*/
	public static final float FLOAT_EQUALITY_ALLOWANCE = 0.00001f;

	/**
	 * 연산 시 정밀도가 필요한 경우 사용
     * ADD, SUBTRACT : MEDIUM 레벨  사용
     * MULTIPLY, DIVIDE : HIGH 레벨 사용
	 */
	public static boolean PRECISION_ARITHMETIC = false;

    /**
     * LOW is plain double arithmetic. In addAll and subtract, MEDIUM_LOW rounds each operand to
     * five decimals through longs, MEDIUM scales by 1e11 without rounding, MEDIUM_HIGH applies
     * doubleAdjustableRound, and HIGH uses BigDecimal. In multiply and divide, MEDIUM_LOW and
     * MEDIUM_HIGH both apply doubleAdjustableRound, while MEDIUM and HIGH both use BigDecimal.
     */
    public static enum NumberAccuracyLevel {
        /** 높은 정밀도 */
        HIGH
        /** 중상 정밀도 */
        , MEDIUM_HIGH
        /** 중간 정밀도 */
        , MEDIUM
        /** 중하 정밀도 */
        , MEDIUM_LOW
        /** 최저 정밀도 */
        , LOW
    }

    /**
     * Only read by getLocalLevel, which uses it to pick a level when the flag is set.
     */
    private enum Operation {
        ADD
        , SUBTRACT

        , MULTIPLY
        , DIVIDE
    }

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// double 과 float 은 유효 숫자를 벗어난 경우 HALF-UP 으로 반올림한다.(IEEE 754)
	///
	/// Double : 양수 처리 시 HALF 동작이 양수는 HALF_UP, 음수는 HALF_DOWN  동작하는 이슈는 IEEE 754 에서 제외
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Double 비교 시에 오차 허용 기준 설정 시 사용 10^(-10)
	 * +-9의 0차 2개와 1차 1개 소수점 밀림 까지 오차 허용
	 * 아래 3가지 경우는 ==를 사용해도 오차가 안남
	 *
	 * - 0(또는 0.0)
	 * - 2의 n승 제곱 배수 ex) 0.25, 64 등 (2^1,2^2,,,,)
	 * - 1/2의 n승 제곱 ex) 0.25, 0.125 (2^-1,2^-2,,,)
	 * */
	private static double DOUBLE_EQUALITY_ALLOWANCE = 0.0000000001;

	/** 실수형태의 Double의 유효자리*/
	private static final double MEDIUM_FRACTION_DIGITS_NUM = 100000d;
	/**
	 * MEDIUM level scale, 1e11; MEDIUM_FRACTION_DIGITS_NUM above is the 1e5 scale that MEDIUM_LOW
	 * rounds through.
	 */
	private static final double MAXIMUM_FRACTION_DIGITS_NUM = 100000000000d;

	/**
	 * getString appends INFINITE_DECIMAL_MAGIC_NUMBER when the part from the dot onward is longer
	 * than this many characters. doubleAdjustableRound inspects the last INSPECTION_COUNT
	 * characters of a value's string.
	 */
	private static final int DECIMAL_POINT_BOUND = 10;
	private static final int INSPECTION_COUNT = 5;
	private static final String INFINITE_DECIMAL_MAGIC_NUMBER = "1";
	private static final String DOT = ".";
	private static final String EXPONENT = "E";

	/**
	 * The 20-digit HALF_UP context is used by HIGH add and subtract. The two 15-digit contexts are
	 * used by doubleAdjustableRound: UP rounds away from zero and DOWN truncates.
	 */
	private static final MathContext PRECIS_CALCULATION = new MathContext(20, RoundingMode.HALF_UP);
	private static final MathContext ROUNDING_UP = new MathContext(15, RoundingMode.UP);
	private static final MathContext ROUNDING_DOWN = new MathContext(15, RoundingMode.DOWN);

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean equals(final double one, final double another) {
		// Double.compare gives an exact comparison with no tolerance. It treats NaN as equal to
		// NaN and 0.0 as different from -0.0.
		return Double.compare(one, another) == 0;
	}

	public static boolean isZero(final double d) {
		if (!PRECISION_ARITHMETIC) {
			// The comparison is exact; 0.0 and -0.0 are zero.
			return d == 0.0d;
		} else {
			// With the flag set, the value must lie strictly inside (-allowance, allowance). At
			// the default of 1e-10, 5e-11 counts as zero but 1e-10 does not.
			return isZeroLocal(d);
		}

	}

	private static boolean isZeroLocal(final double d) {
		return Double.compare(d, -DOUBLE_EQUALITY_ALLOWANCE) == 1 && Double.compare(d, DOUBLE_EQUALITY_ALLOWANCE) == -1 ;
	}

	/**
	 * Changes shared static state with no validation. It affects isZero under the flag,
	 * isSufficient, doesFloatingPointCountForZero and getDoubleEqualityAllowancePosition.
	 */
	public static void setDoubleEqualityAllowance(double doubleEqualityAllowance) {
		DOUBLE_EQUALITY_ALLOWANCE = doubleEqualityAllowance;
	}

	public static double getDoubleEqualityAllowancePosition() {
		// Gives the number of decimal places of the allowance. For 1e-10, log10 is -10, so the
		// result is 10.0. A value that is not a power of ten gives a non-integer result.
		return Math.abs(Math.log10(DOUBLE_EQUALITY_ALLOWANCE));
	}

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean isSufficient(final double one, final double another) {
		if (!PRECISION_ARITHMETIC) {
			return Double.compare(one, another) >= 0;
		}
		// The difference is taken at the flag-chosen MEDIUM level. A difference at or above the
		// allowance returns true. Otherwise the exact comparison decides, so a value just below
		// another still gives false.
		if (Double.compare(subtract(one, another), DOUBLE_EQUALITY_ALLOWANCE) >= 0) {
			return true;
		}
		return Double.compare(one, another) >= 0;
	}

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean isPositive(final double d) {
		// Double.compare orders NaN above every value and -0.0 below 0.0. So NaN counts as
		// positive here, and isNegative(-0.0) returns true.
		return Double.compare(d, 0.0d) == 1;
	}

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean isNegative(final double d) {
		return Double.compare(d, 0.0d) == -1;
	}

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean equals(final float one, final float another) {
		// An exact comparison. Float.compare(0.0f, -0.0f) is not zero, so isZero(-0.0f) is false,
		// unlike the double isZero without the flag.
		return Float.compare(one, another) == 0;
	}

	public static boolean isZero(final float f) {
		return equals(0.0f, f);
	}

	/**
	 * @because of double number calculation problem
	 * */
	public static boolean isPositive(final float f) {
		return Float.compare(f, 0.0f) == 1;
	}


	public static boolean isNegative(final float f) {
		return Float.compare(f, 0.0f) == -1;
	}


	/**
	 * pad num. is equal to Math.pow(10,position)
	 */
	public static double round(double number, int position){
        // The value is scaled by 10^position, rounded, and scaled back. For example,
        // round(3.14159, 2) gives 314.159, then 314, then 3.14. A negative position rounds to tens
        // or hundreds: round(1234, -2) gives 12.34, then 12, then 1200. Math.round rounds halves
        // upward, so -2.5 at position 0 becomes -2. It returns a long, so values outside the long
        // range are clamped. Dividing back can leave binary representation error.
        if(number == 0){
        	return number;
        }
        double pad = Math.pow(10,position);
        number *= pad;
        number = Math.round(number);
       	number /=pad;
        return number;
    }

	/**
	 * Rounds toward positive infinity at the given decimal place. For example, ceil(1.231, 2)
	 * gives 123.1, then 124, then 1.24. A zero input, including -0.0, returns as is.
	 */
	public static double ceil(double number, int position){
        if(number == 0){
        	return number;
        }
        double pad = Math.pow(10,position);
        number *= pad;
        number = Math.ceil(number);
       	number /=pad;
        return number;
    }


    /**
     * Rounds toward negative infinity. For example, floor(-1.231, 2) gives -123.1, then -124, then
     * -1.24.
     */
    public static double floor(double number, int position){
        if(number == 0){
        	return number;
        }
        double pad = Math.pow(10,position);
        number *= pad;
        number = Math.floor(number);
       	number /=pad;
        return number;
    }

    /*/////////////////////////////////////////////////////////////////////////////////////////////
    * QUANTITY CALCULATION
    /////////////////////////////////////////////////////////////////////////////////////////////*/
    public static double[] strictArrayConvert(double[] rates, double targetNumber) {
    	// Splits targetNumber in proportion to the positive rates. Non-positive entries in the
    	// caller's array are overwritten with 0. For example, rates {1,3} with target 8 give a
    	// rateSum of 4 and results {2,6}. An empty rates array yields an empty result.
    	if (rates == null) {
    		return new double[0];
    	}

    	double[] result = new double[rates.length];

    	// A zero target returns all zeros and leaves rates unmodified.
    	if (targetNumber == 0.0d) {
    		return result;
    	}

    	double rateSum = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (rates[i] > 0) {
    			rateSum = add(rateSum, rates[i]);
    		} else {
    			rates[i] = 0;
    		}
    	}

    	for (int i = 0, j = rates.length; i < j; i++) {

    		// If no rate is positive, the target is split equally. For example, rates {0,-1} with
    		// target 9 give {4.5,4.5}.
    		if (rateSum == 0) {
    			result[i] = divide(targetNumber, j);
    		} else {
    			result[i] = divide(multiply(targetNumber, rates[i]), rateSum);
    		}
    	}

    	return result;
    }

    /**
     * Every element except the last gets unitNumber times its rate, and the last gets totalNumber
     * minus the others, so the array adds up to totalNumber. For example, rates {2,3,5} with unit
     * 10 and total 100 give {20,30,50}. With unit 9 they give {18,27,55}. A single rate yields
     * {totalNumber}.
     */
    public static double[] strictArrayConvert(double[] rates, double unitNumber, double totalNumber) {
    	if (rates == null) {
    		return new double[0];
    	}

    	double[] result = new double[rates.length];

    	if (totalNumber == 0.0d) {
    		return result;
    	}

    	double rateSum = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (rates[i] > 0) {
    			rateSum = add(rateSum, rates[i]);
    		} else {
    			rates[i] = 0;
    		}
    	}

    	double totalAllocatedNumber = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (i + 1 < j) {
    			if (rateSum == 0) {
    				result[i] = divide(totalNumber, j);
    			} else {
    				result[i] = multiply(unitNumber, rates[i]);
    			}
    			totalAllocatedNumber = add(totalAllocatedNumber, result[i]);
    		} else {
    			result[i] = subtract(totalNumber, totalAllocatedNumber);
    		}
    	}
    	return result;
    }


    public static List<Double> strictListConvert(List<Double> rates, double targetNumber) {
    	// Returns the immutable Collections.emptyList() for a null list or a zero target. A
    	// non-positive entry is replaced through set, so the list must support set whenever such
    	// an entry exists. A null element throws NullPointerException when unboxed. The shares use
    	// plain * and /, not multiply or divide.
    	if (rates == null || targetNumber == 0.0d) {
    		return Collections.emptyList();
    	}

    	List<Double> result = new ArrayList<>();

    	double rateSum = 0, rate = 0;
    	for (int i = 0, j = rates.size(); i < j; i++) {
    		rate = rates.get(i);
    		if (rate > 0) {
    			rateSum = add(rateSum, rate);
    		} else {
    			rates.set(i, 0.0);
    		}
    	}

    	for (int i = 0, j = rates.size(); i < j; i++) {

    		if (rateSum == 0) {
    			result.add(targetNumber / j);
    		} else {
    			result.add((targetNumber * rates.get(i) ) / rateSum);
    		}
    	}

    	return result;
    }

    /**
     * Each share is floored, and its fractional leftover carries into the next share. The last
     * element takes the remainder, so integer parts are kept and the total is preserved. For
     * example, rates {1,1,1} with target 10 give 3.33, floored to 3 with 0.33 carried. Next, 3.67
     * is floored to 3, and the last gets 10-6=4, so the result is {3,3,4}. The last element is not
     * floored, so a fractional target leaves its fraction there.
     */
    public static double[] discreteArrayConvert(double[] rates, double targetNumber) {
    	if (rates == null) {
    		return new double[0];
    	}

    	double[] result = new double[rates.length];

    	if (targetNumber == 0) {
    		return result;
    	}

    	double rateSum = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (rates[i] > 0) {
    			rateSum = add(rateSum, rates[i]);
    		} else {
    			rates[i] = 0;
    		}
    	}


    	double preLeftoverNumber = 0;
    	double totalAllocatedNumber = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (i + 1 < j) {
    			double strictNumber = 0;
    			if (rateSum == 0) {
    				strictNumber = add((targetNumber / j), preLeftoverNumber);
    			} else {
    				strictNumber = add((targetNumber * rates[i]) / rateSum, preLeftoverNumber);
    			}

    			double discreteNumber= Math.floor(strictNumber);
    			result[i] = discreteNumber;
    			totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
    			preLeftoverNumber =subtract(strictNumber, discreteNumber);
    		} else {
    			result[i] = subtract(targetNumber, totalAllocatedNumber);
    		}
    	}

    	return result;
    }


    /**
     * In the weighted branch, strictNumber is unitNumber times the rate, and leftFloorNumber is
     * not added back. Only the equal-split branch carries it. For example, rates {1,1,1} with unit
     * 3.5 and total 12 give {3,3,6}.
     */
    public static double[] discreteArrayConvert(double[] rates, double unitNumber, double totalNumber) {
    	if (rates == null) {
    		return new double[0];
    	}

    	double[] result = new double[rates.length];

    	if (totalNumber == 0.0d) {
    		return result;
    	}

    	double rateSum = 0;
    	for (int i = 0, j = rates.length; i < j; i++) {
    		if (rates[i] > 0) {
    			rateSum = add(rateSum, rates[i]);
    		} else {
    			rates[i] = 0;
    		}
    	}


    	double leftFloorNumber = 0;
    	double totalAllocatedNumber = 0;
    	for (int i = 0, j = rates.length; i < rates.length; i++) {

    		if (i + 1 < j) {
    			double strictNumber;
    			if (rateSum == 0) {
    				strictNumber = add(divide(totalNumber, j), leftFloorNumber);
    			} else {
    				strictNumber = multiply(unitNumber, rates[i]);
    			}

    			double discreteNumber= Math.floor(strictNumber);
    			result[i] = discreteNumber;
    			totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
    			leftFloorNumber = subtract(strictNumber, discreteNumber);
    		} else {
    			result[i] = subtract(totalNumber, totalAllocatedNumber);
    		}
    	}

    	return result;
    }


    public static List<Double> discreteListConvert(List<Double> rates, double targetNumber) {
    	// Unlike the array versions, having no positive rate returns an empty list instead of an
    	// equal split. The leftover here uses plain subtraction.
    	if (rates == null || targetNumber == 0.0d) {
    		return Collections.emptyList();
    	}

    	List<Double> result = new ArrayList<>();

    	double rateSum = 0;
    	double rate = 0;
    	for (int i = 0, j = rates.size(); i < j; i++) {
    		rate = rates.get(i);
    		if (rate > 0) {
    			rateSum = add(rateSum, rate);
    		} else {
    			rates.set(i, 0.0);
    		}
    	}

    	if (rateSum == 0) {
    		return Collections.emptyList();
    	}


    	double preLeftoverNumber = 0;
    	double totalAllocatedNumber = 0;
    	for (int i = 0, j = rates.size(); i < j; i++) {
    		if (i + 1 < j) {
    			double strictNumber = add((targetNumber * rates.get(i)) / rateSum, preLeftoverNumber);

    			double discreteNumber= Math.floor(strictNumber);
    			result.add(discreteNumber);
    			totalAllocatedNumber = add(totalAllocatedNumber, discreteNumber);
    			preLeftoverNumber =strictNumber - discreteNumber;
    		} else {
    			result.add(subtract(targetNumber, totalAllocatedNumber));
    		}
    	}

    	return result;
    }

    /**
     * 비교리스트별 각각의 인덱스별 조합의 경우를 반환하는 기능 제공
     *
     * 0 0 0 , 0 0 1 , 0 1 0 , 0 1 1 .....
     * @param setCounts
     * @return
     */
    public static int[][] createCombinationIndexes(final int[] setCounts) {

    	// Counts like an odometer, with the rightmost position changing fastest. For example,
    	// {2,3} yields six rows: 00, 01, 02, 10, 11, 12. Row 0 stays all zeros from allocation. A
    	// zero count gives no rows. An empty input gives one row of length 0.
    	int[] alternateIdxs = new int[setCounts.length];

    	int[] alternateCnts = new int[setCounts.length];
    	int combinationCnt = 1;
    	for (int i = 0; i < setCounts.length; i++) {
    		combinationCnt *= setCounts[i];
    		alternateIdxs[i] = 0;
    		alternateCnts[i] = setCounts[i];
    	}

    	int changedIdx = 0;
    	int[][] combinationIdxs = new int[combinationCnt][setCounts.length];
    	if (combinationCnt == 1) {
    		return combinationIdxs;
    	}
    	for (int i = 1; i < combinationCnt; i++) {
			// The rightmost position that can still advance is incremented. Every position to its
			// right is then reset to 0 at 478, which works as a carry.
			changedIdx = NOT_FOUND;
			for (int j = setCounts.length - 1; j >= 0; j--) {
				if (alternateIdxs[j] < alternateCnts[j] - 1) {
					alternateIdxs[j]++;
					changedIdx = j;
					break ;
				}
			}

			for (int j = changedIdx + 1; j < setCounts.length; j++) {
				alternateIdxs[j] = 0;
			}
			// alternateIdxs is reused on each pass, so each row needs its own copy.
			System.arraycopy(alternateIdxs, 0, combinationIdxs[i], 0, setCounts.length) ;
    	}

    	return combinationIdxs;
    }


    /** 합 계산용  */
    public static int sum(int[] numbers) {
    	// int addition wraps silently on overflow.
    	int sum = 0;
    	for (int number : numbers) {
    		sum += number;
    	}
    	return sum;
    }

    /** 양의 정수에 해당하는 값의 합 */
    public static int sumPositiveNumber(int[] numbers) {
    	int sum = 0;
    	for (int number : numbers) {
    		if (number > 0) {
    			sum += number;
    		}
    	}
    	return sum;
    }

    /** 양의 정수에 해당하는 값의 합 */
    public static int sumPositiveNumber(Collection<Integer> numbers) {
    	// Each element is unboxed, so a null element throws NullPointerException. Zero and
    	// negative values are skipped.
    	int sum = 0;
    	for (int number : numbers) {
    		if (number > 0) {
    			sum += number;
    		}
    	}
    	return sum;
    }

    /**
     * 평균계산
     * @param a
     * @return
     */
	public static double mean(double[] a) {
		// An empty array gives 0.0/0, which is NaN. This uses plain += and does not go through
		// add.
		double sum = 0.0;
		for (double v : a) {
			sum += v;
		}
		return sum / a.length;
	}

	/**
	 * 표준편차계산
	 * @param a 배열
	 * @param option   0: sigma, 1: s (Sample Standard Deviation)
	 * @return
	 */
	public static double stdev(double[] a, int option) {
		// option is subtracted from the divisor, so 0 gives the population value and 1 gives the
		// sample value. For example, for {2,4} the mean is 3 and the squared deviations sum to 2.
		// That gives sqrt(2/2)=1 with option 0 and sqrt(2/1)≈1.414 with option 1. Fewer than two
		// values give NaN.
		double sum = 0.0;
		if (a.length < 2) {
			return Double.NaN;
		} else {
			double meanValue = mean(a);
			for (double v : a) {
				double diff = v - meanValue;
				sum += diff * diff;
			}
		}
		return Math.sqrt(sum / (a.length - option));
	}

	public static boolean isNumberString(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		char c;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			// Only the characters are checked, not their order or count, so "1-2" and ".." return
			// true. Character.isDigit also accepts non-ASCII digits. A true result therefore does
			// not ensure that parsing will succeed.
			if (!Character.isDigit(c) && c != '.' && c != '-') {
				return false;
			}
		}
		return true;
	}

	public static boolean doesFloatingPointCountForZero(final double dd){

		// Always uses the tolerance, whatever PRECISION_ARITHMETIC is set to.
		return isZeroLocal(dd);
	}


	public static double doubleAdjustableRound(final double value){

		char nine = '9';
		char zero = '0';
		// Works on the shortest decimal string from Double.toString. The check needs at least five
		// characters after the dot. NaN and Infinity have no dot and come back unchanged.
		String valueString = Double.toString(value);
		int dotIndex = valueString.indexOf(DOT);

		//NaN or infinite or non double value || double value consist of only integer part || value do not include the standard digits
		if( dotIndex > 0 && dotIndex < valueString.length() - INSPECTION_COUNT){
			String sub = valueString.substring(valueString.length()-INSPECTION_COUNT);

			int zeroCnt = 0;
			int nineCnt = 0;
			char c;
			for ( int i = 0; i < sub.length(); i++){
				c = sub.charAt(i);
				if (c == nine ){
					nineCnt++;
				}else if(c == zero){
					zeroCnt++;
				}
			}

			// If four or more of the last five characters are 9, the string is rounded to 15
			// significant digits, away from zero. For example, "0.7999999999999999" becomes 0.8.
			// If four or more are 0, the string is truncated to 15 digits. For example,
			// "0.30000000000000004" ends in 00004 and becomes 0.3. An exponent suffix counts among
			// the inspected characters.
			if ( nineCnt >= INSPECTION_COUNT-1){
				BigDecimal val = new BigDecimal(valueString, ROUNDING_UP);
				return val.doubleValue();
			}else if(zeroCnt >= INSPECTION_COUNT-1){
				BigDecimal val = new BigDecimal(valueString, ROUNDING_DOWN);
				return val.doubleValue();
			}
		}

		return value;
	}


	private static NumberAccuracyLevel getLocalLevel(Operation operation, NumberAccuracyLevel defaultLevel){

		// Without the flag, the caller's default, which is LOW in every caller here, is used.
		if (!PRECISION_ARITHMETIC) {
			return defaultLevel;
		}

		if(operation == Operation.ADD || operation ==Operation.SUBTRACT){
			return NumberAccuracyLevel.MEDIUM;
		} if(operation ==Operation.MULTIPLY || operation ==Operation.DIVIDE){
			return NumberAccuracyLevel.HIGH;
		}

		return defaultLevel;
	}

	public static double add(final double value1, final double value2){
		return addAll(value1, value2);
	}

	public static double addAll(final double... values){
		return addAll(getLocalLevel(Operation.ADD, NumberAccuracyLevel.LOW), values);
	}

    public static double addAll(final NumberAccuracyLevel level, final double... values){

    	// The plain sum is computed for every level. It is the LOW result and the MAX_VALUE guard
    	// for MEDIUM_LOW and MEDIUM. That guard fires only on an exact match.
    	double value1 = 0;
    	for (double value2 : values) {
    		value1 += value2;
    	}

    	if (level == NumberAccuracyLevel.LOW) {
    		return value1;
    	} else if (level == NumberAccuracyLevel.MEDIUM_LOW) {
    		if (Double.MAX_VALUE == value1) {
    			return Double.MAX_VALUE;
    		}
    		long total = 0L;
    		for (double value2 : values) {
    			// Each operand is rounded to five decimals. For example, 0.123456 plus 0.1 becomes
    			// 12346 plus 10000, which gives 0.22346. Math.round saturates at the long range.
    			total += Math.round(value2 * MEDIUM_FRACTION_DIGITS_NUM);
    		}
    		return total / MEDIUM_FRACTION_DIGITS_NUM;
    	} else if(level == NumberAccuracyLevel.MEDIUM){
    		if(Double.MAX_VALUE == value1){
        		return Double.MAX_VALUE;
    		}
    		double total = 0;
    		for (double value2 : values) {
    			// Scaling by 1e11 and back does no rounding. Each multiplication can itself be
    			// inexact, so the result can still differ from the exact decimal sum.
    			total += value2 * MAXIMUM_FRACTION_DIGITS_NUM;
    		}

    		return total / MAXIMUM_FRACTION_DIGITS_NUM;

    	} else if(level == NumberAccuracyLevel.MEDIUM_HIGH){


   		double adjusted = 0;
    		for (double value2 : values) {
    			adjusted += value2;
    			// Rounds the running total after every addition, not only at the end.
    			adjusted = doubleAdjustableRound(adjusted);
    		}

    		return adjusted;
    	} else {
    		BigDecimal bigValue1 =  new BigDecimal("0");

    		BigDecimal bigValue2 = null;

    		for (double value2 : values) {

    			// Each operand goes through getString, so the BigDecimal is built from decimal
    			// digits and not from the exact binary value. NaN or infinite input has no dot,
    			// stays unchanged in getString, and makes the constructor throw
    			// NumberFormatException.
    			bigValue2 = new BigDecimal(getString(value2));
    			bigValue1 = bigValue1.add(bigValue2, PRECIS_CALCULATION);
    		}

    		return bigValue1.doubleValue();
    	}
    }


	public static double subtract(final double value1, final double value2){
		return subtract(getLocalLevel(Operation.SUBTRACT, NumberAccuracyLevel.LOW), value1, value2);
	}

    public static double subtract(final NumberAccuracyLevel level, final double value1, final double value2){


    	if(level == NumberAccuracyLevel.LOW){
    		return value1 - value2;
    	} else if(level == NumberAccuracyLevel.MEDIUM_LOW){

    		// Each operand is rounded separately. For example, 1.000004 minus 0.000001 becomes
    		// 100000 minus 0, which gives 1.0.
    		long number1 = Math.round(value1* MEDIUM_FRACTION_DIGITS_NUM);
    		long number2 = Math.round(value2* MEDIUM_FRACTION_DIGITS_NUM);

    		return (number1 - number2) / MEDIUM_FRACTION_DIGITS_NUM;

    	} else if(level == NumberAccuracyLevel.MEDIUM){
    		double number1 = value1 * MAXIMUM_FRACTION_DIGITS_NUM;
    		double number2 = value2 * MAXIMUM_FRACTION_DIGITS_NUM;

    		return (number1 - number2) / MAXIMUM_FRACTION_DIGITS_NUM;

    	} else if(level == NumberAccuracyLevel.MEDIUM_HIGH){

    		return doubleAdjustableRound(value1 - value2);

    	} else {


    		BigDecimal bigValue1 = new BigDecimal(getString(value1));
    		BigDecimal bigValue2 = new BigDecimal(getString(value2));

    		return bigValue1.subtract(bigValue2, PRECIS_CALCULATION).doubleValue();
    	}
    }

	public static double divide(final double value1, final double value2){
		return divide(getLocalLevel(Operation.DIVIDE, NumberAccuracyLevel.LOW), value1, value2);
	}

    public static double divide(final NumberAccuracyLevel level, final double value1, final double value2){

    	// A zero dividend returns 0 even when the divisor is 0 or NaN. A zero divisor, including
    	// -0.0, gives an infinity chosen by the dividend's sign. Any dividend not above zero, NaN
    	// included, gives negative infinity.
    	if(value1 == 0){
    		return 0;
    	}else if(value2 == 0){
    		return value1 > 0 ? Double.POSITIVE_INFINITY: Double.NEGATIVE_INFINITY;
    	}

    	// A dividend of exactly MAX_VALUE returns MAX_VALUE for any divisor. For example, dividing
    	// MAX_VALUE by 2 still gives MAX_VALUE.
    	if(Double.MAX_VALUE == value1 ){
    		return Double.MAX_VALUE;
    	}

    	if(level == NumberAccuracyLevel.LOW){
    		return value1 / value2;
    	} else if(level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH){

    		return doubleAdjustableRound(value1 / value2);

    	} else {

    		BigDecimal bigValue1 = new BigDecimal(getString(value1));
    		BigDecimal bigValue2 = new BigDecimal(getString(value2));

    		// DECIMAL64 limits the quotient to 16 digits with HALF_EVEN rounding. A
    		// non-terminating quotient such as 1/3 is therefore rounded and does not throw
    		// ArithmeticException.
    		return  bigValue1.divide(bigValue2, MathContext.DECIMAL64).doubleValue();
    	}
    }

	public static double multiply(final double value1, final double value2){
		return multiply(getLocalLevel(Operation.MULTIPLY, NumberAccuracyLevel.LOW), value1, value2);
	}

    public static double multiply(final NumberAccuracyLevel level, final double value1, final double value2){

    	// The zero test runs first, so 0 times MAX_VALUE, infinity or NaN gives 0. Either factor
    	// equal to MAX_VALUE returns a positive MAX_VALUE whatever the other factor's sign. For
    	// example, multiply(MAX_VALUE, -2) gives MAX_VALUE.
    	if(value1 == 0 || value2 == 0){
    		return 0;
    	}else if(Double.MAX_VALUE == value1 || Double.MAX_VALUE == value2){
    		return Double.MAX_VALUE;
    	}

    	if(level == NumberAccuracyLevel.LOW){
    		return value1 * value2;
    	} else if(level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH){

    		return doubleAdjustableRound(value1 * value2);

    	} else {

    		BigDecimal bigValue1 = new BigDecimal(getString(value1));
    		BigDecimal bigValue2 = new BigDecimal(getString(value2));

    		return bigValue1.multiply(bigValue2, MathContext.DECIMAL64).doubleValue();
    	}
    }

    public static double multiplyNdivide(final double value1, final double value2, final double value3){
		// Uses LOW directly instead of getLocalLevel, so PRECISION_ARITHMETIC has no effect here.
		// The same holds for divideNmultiply.
		return multiplyNdivide(NumberAccuracyLevel.LOW, value1, value2, value3);
	}

    public static double multiplyNdivide(final NumberAccuracyLevel level, final double value1, final double value2, final double value3){

    	if(level == NumberAccuracyLevel.LOW){
    		return value1 * value2 / value3;
    	} else if(level == NumberAccuracyLevel.MEDIUM_LOW){

    		// MEDIUM_LOW rounds once, on the combined result only.
    		return doubleAdjustableRound(value1 * value2 / value3);

    	} else {

    		// The product is computed at the given level, but the division uses the flag-derived
    		// default level, not the given one.
    		return divide(multiply(level, value1, value2), value3);
    	}
    }

    public static double divideNmultiply(final double value1, final double value2, final double value3){
		return divideNmultiply(NumberAccuracyLevel.LOW, value1, value2, value3);
	}

    public static double divideNmultiply(final NumberAccuracyLevel level, final double value1, final double value2, final double value3){

    	//value1 / value2 로만 처리
    	if(level == NumberAccuracyLevel.LOW){

    		return (value1 / value2) * value3;
    	} else if(level == NumberAccuracyLevel.MEDIUM_LOW){

    		return doubleAdjustableRound((value1 / value2) * value3);

    	} else {

    		// The quotient is computed at the given level, and the multiplication then uses the
    		// flag-derived default level.
    		return multiply(divide(level, value1, value2), value3);
    	}
    }

    static String getString(final double value1){
    	String stringValue;

    	boolean isNegativeNumber = value1 < 0 ? true: false;

  		// Double.toString switches to exponent notation below 1e-3 and at or above 1e7. The block
  		// below rewrites such strings without an exponent.
  		stringValue = Double.toString(value1);

		int dotIndex = stringValue.indexOf(DOT);
		if (dotIndex > -1) {
			int exponentIndex = stringValue.indexOf(EXPONENT);
			if (exponentIndex > -1) {
				try {
					
					// expand exponent notation into plain digits
					StringBuilder builder =new StringBuilder();
					for (int i = 0; i < exponentIndex; i++) {
						if (i != dotIndex) {
							builder.append(stringValue.charAt(i));
						}
					}

					// The digits, with the dot removed, are shifted by the exponent. For example,
					// "1.23456789E7" has eight digits after the dot's original position, which is
					// more than 7, so the dot goes back in as "12345678.9". "1.2345E7" has four,
					// so three zeros are appended, giving "12345000" with no dot, which returns at
					// 874.
					int exponentValue = Integer.parseInt(stringValue.substring(exponentIndex + 1));
					if (exponentValue > 0) {
						int count = builder.length() - dotIndex;
						if (count > exponentValue) {
							builder.insert(dotIndex + exponentValue, DOT);
						} else {
							count = exponentValue - count;
							while (count-- > 0) {
								builder.append('0');
							}
						}
					} else {

						// For a negative exponent, zeros and "0." are inserted after any minus
						// sign. For example, "1.5E-5" becomes "15", then "000015", then
						// "0.000015". "-1.5E-5" becomes "-0.000015".
						int count = isNegativeNumber ? dotIndex - 1 : dotIndex;
						if (count > -exponentValue) {
							builder.insert(dotIndex + exponentValue, DOT);
						} else {
							count = -exponentValue - count;

							int offset = 0;

							if (isNegativeNumber) {
								offset = 1;
							}

							while (count-- > 0) {
								builder.insert(offset, '0');
							}
							builder.insert(offset,"0.");
						}
					}
					
					stringValue = builder.toString();
					dotIndex = stringValue.indexOf(DOT);
					if (dotIndex == -1) {
						return stringValue;
					}
				} catch (NumberFormatException ignore) {
					//if can not parse then do not adding.
					return stringValue;
				}
			}
			
			//check rule. The zeros ahead of the first digit of a value below one are not counted.
			String sub = stringValue.substring(dotIndex);
			// Leading zeros after the dot are not counted for values below one, so "0.000015" is
			// measured as ".15". When the part from the dot is over ten characters, the digit 1 is
			// appended. For example, "0.30000000000000004" becomes "0.300000000000000041".
			if (Math.abs(value1) < 1) {
				sub = sub.replaceFirst("\\.0+", DOT);
			}
			if(sub.length() > DECIMAL_POINT_BOUND){
				stringValue += INFINITE_DECIMAL_MAGIC_NUMBER;
			}
		}

    	return stringValue;
    }

    /**
     * Each step goes through add, so the result follows the flag. A null array throws
     * NullPointerException, while the Collection overload returns 0 for null.
     */
    public static double sum(double[] data) {
    	double sum = 0;

    	for (double number : data) {
    		sum = add(sum, number);
    	}

    	return sum;
    }

    public static double sum(Collection<? extends Number> data) {
    	if (data == null) {
    		return 0;
    	}

    	double sum = 0;
    	for (Number number : data) {
    		sum = add(sum, number.doubleValue());
    	}

    	return sum;
    }

    public static List<Double> discrete(List<Double> data, DiscreteType type) {
    	// When isNone is true, the same list instance is returned. A null type throws
    	// NullPointerException.
    	if (type.isNone()) {
    		return data;
    	}

    	return type.getDiscreteData(data);
    }

    public static int toInteger(String value) {
    	try {
    		return Integer.parseInt(value);
    	} catch (NumberFormatException e) {
    		return NOT_FOUND;
    	}
    }

    public static double toDouble(String value) {
    	try {
    		return Double.parseDouble(value);
    	} catch (NumberFormatException e) {
    		return NOT_FOUND;
    	}
    }

    public static long toLong(String value){
    	try {
    		return Long.parseLong(value);
    	} catch (NumberFormatException e) {
    		return NOT_FOUND;
    	}
	}

    /**
     * 최대공약수
     *
     * @param array
     * @return
     */
    public static int gcd(final int[] array) {
    	// An empty array gives 0, and a single element is returned as is. For longer arrays, the
    	// gcds of adjacent pairs form an array one element shorter, and recursion continues until
    	// two remain. For example, {12,18,24} gives {6,6}, which gives 6. A pair gcd of 1 returns
    	// at once.
    	if (array.length < 2) {
    		return array.length == 0 ? 0 : array[0];
    	}
    	if (array.length == 2) {
   			return gcd(array[0], array[1]);
    	}

		int[] newArray = new int[]{};
		int gcd;
    	for (int i = 0; i < array.length - 1; i++) {
    		gcd = gcd(array[i], array[i + 1]);
    		if (gcd == 1) {
    			return gcd;
    		} else {
    			newArray = ArrayUtils.appendOf(newArray, gcd);
    		}
    	}

    	return gcd(newArray); // appended array
    }

    /**
     * 최대공약수
     *
     * @param a
     * @param b
     * @return
     */
    public static int gcd(final int a, final int b) {
    	// Euclid's algorithm. For example, gcd(12,18) calls gcd(18,12), then gcd(12,6), then
    	// gcd(6,0), which gives 6. Java's % keeps the dividend's sign, so gcd(4,-6) gives -2.
    	if (b == 0) {
    		return a;
    	} else {
    		return gcd(b, a % b);
    	}
    }

    public static int min(final int[] array) {
		// An empty array throws ArrayIndexOutOfBoundsException.
		int min = array[0];
		for (int i = 1; i < array.length; i++) {
			if (min > array[i]) {
				min = array[i];
			}
		}
		return min;
	}

}
