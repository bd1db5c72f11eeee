/*
 * Performs double arithmetic at a selectable NumberAccuracyLevel, plus helpers for decimal-place
 * rounding, tolerant comparison, numeric-string checks, summing and proportional splitting.
 * Overloads without a level ask getLocalLevel, which reads the global PRECISION_ARITHMETIC flag:
 * when it is off every operation is LOW; when it is on, add and subtract get MEDIUM_LOW and
 * multiply and divide get HIGH. LOW is plain double math. Other levels scale to longs, round the
 * double result with doubleAdjustableRound, or go through BigDecimal built from toString, which
 * writes exponent forms out as plain decimals.
 */
package com.telnorio.t3series.fp.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collection;

public abstract class Numbers {
	/**
	 * Absolute difference below which equals treats two doubles as the same.
	 */
	private static final double PRECISION_TOLERANCE = 1e-6;
	/**
	 * Scale factor for MEDIUM_LOW add and subtract, keeping five fraction digits; Math.round
	 * clamps scaled values outside the long range.
	 */
	private static final double MEDIUM_FRACTION_DIGITS_NUM = 100000d;
	/**
	 * Scale factor for MEDIUM add; at 1e11, magnitudes above about 9.2e7 already exceed the long
	 * range once scaled.
	 */
	private static final double MAXIMUM_FRACTION_DIGITS_NUM = 1e11;
	/**
	 * toString measures the fraction including the dot, so a length above 10 means more than nine
	 * fraction digits.
	 */
	private static final int DECIMAL_POINT_BOUND = 10;
	/**
	 * doubleAdjustableRound inspects this many trailing characters and acts when all but one of
	 * them are nines or zeros.
	 */
	private static final int INSPECTION_COUNT = 5;
	private static final String INFINITE_DECIMAL_MAGIC_NUMBER = "1";
	private static final String DOT = ".";
	private static final String EXPONENT = "E";
	public enum NumberAccuracyLevel {
		HIGH, MEDIUM_HIGH, MEDIUM, MEDIUM_LOW, LOW
	}

	private enum Operation {
		ADD, SUBTRACT, MULTIPLY, DIVIDE
	}

	/**
	 * Used by HIGH-level addAll and subtract; the two contexts below keep 15 significant digits
	 * for doubleAdjustableRound.
	 */
	private final static MathContext PRECIS_CALCULATION = new MathContext(20, RoundingMode.HALF_UP);
	private final static MathContext ROUNDING_UP = new MathContext(15, RoundingMode.UP);
	private final static MathContext ROUNDING_DOWN = new MathContext(15, RoundingMode.DOWN);


	/**
	 * Global switch read on every level-less call, so changing it affects all callers at once.
	 */
	public static boolean PRECISION_ARITHMETIC = false;

	/**
	 * Scales by 10^position, ceils, and scales back: ceil(1.231, 2) gives 123.1, then 124, then
	 * 1.24; a negative position works on tens, so ceil(123, -1) gives 130.
	 */
	public static double ceil(double number, int position) {
		if (number == 0) {
			return number;
		}
		double pad = Math.pow(10, position);
		number = number * pad;
		number = Math.ceil(number);
		number = number / pad;
		return number;
	}

	/**
	 * Math.round rounds halves toward positive infinity, so round(2.5, 0) is 3 but round(-2.5, 0)
	 * is -2.
	 */
	public static double round(double number, int position) {
		if (number == 0) {
			return number;
		}
		double pad = Math.pow(10, position);
		number = number * pad;
		number = Math.round(number);
		number = number / pad;
		return number;
	}

	/**
	 * floor(-1.231, 2) gives -123.1, then -124, then -1.24.
	 */
	public static double floor(double number, int position) {
		if (number == 0) {
			return number;
		}
		double pad = Math.pow(10, position);
		number = number * pad;
		number = Math.floor(number);
		number = number / pad;
		return number;
	}

	public static boolean isPositive(double d) {
		// Double.compare ranks -0.0 below 0.0, so -0.0 is not positive.
		return Double.compare(d, 0d) == 1;
	}

	/**
	 * Accepts digits, a minus only at index 0 and at most one dot, and needs at least one digit:
	 * "-.5" and "5." pass, while "-", "+1" and "1e5" fail.
	 */
	public static boolean isNumber(String s) {
		if (s == null) {
			return false;
		}

		if (s.isEmpty()) {
			return false;
		}

		boolean hasDigit = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if(!Character.isDigit(c) && c != '.' && c!= '-') {
				return false;
			}
			if ((c == '-' && i != 0) || (c == '.' && s.indexOf('.') != i)) {
				return false;
			}
			if (Character.isDigit(c)) {
				hasDigit = true;
			}
		}
		return hasDigit;
	}

	public static boolean isZero(double doubleValue) {
		final double DOUBLE_EQUALITY_ALLOWANCE = 1e-10;
		// Open interval (-1e-10, 1e-10); NaN fails because Double.compare ranks it above every
		// value.
		return Double.compare(doubleValue, -DOUBLE_EQUALITY_ALLOWANCE) == 1 && Double.compare(doubleValue, DOUBLE_EQUALITY_ALLOWANCE) == -1;
	}

	/**
	 * copySign with 1.0 is an absolute value; a == b catches equal infinities, whose difference is
	 * NaN.
	 */
	public static boolean equals(double a, double b) {
		return Math.copySign(a-b, 1.0) <= PRECISION_TOLERANCE ||
				a == b ||
				(Double.isNaN(a) && Double.isNaN(b));
	}

	/** 입력값 문자열의 마지막 5자리 중 9가 4개 이상이면 올림, 0이 4개 이상이면 내림으로
	 * BigDecimal을 이용하여 15자리로 강제 라운드하는 메서드 ( 조건 해당 x 하다면 처리 x) */
	public static double doubleAdjustableRound(double value) {
		final char nine = '9';
		final char zero = '0';

		// Example: 0.1 + 0.7 prints as 0.7999999999999999, ends in "99999", and rounds up at 15
		// digits to 0.8; 0.30000000000000004 ends in "00004" and rounds down to 0.3.
		String valueString = Double.toString(value);

		int dotIndex = valueString.indexOf(DOT);

		// Requires at least five characters after the dot; with exponent forms, the window can
		// include the "E" and exponent digits.
		if (dotIndex > 0 && dotIndex < valueString.length() - INSPECTION_COUNT) {
			String sub = valueString.substring(valueString.length() - INSPECTION_COUNT);

			int zeroCnt = 0;
			int nineCnt = 0;

			for (int i = 0; i < sub.length(); i++) {
				char c = sub.charAt(i);
				if (c == nine) {
					nineCnt++;
				} else if (c == zero) {
					zeroCnt++;
				}
			}

			if (nineCnt >= INSPECTION_COUNT - 1) {
				BigDecimal val = new BigDecimal(valueString, ROUNDING_UP);
				return val.doubleValue();
			} else if (zeroCnt >= INSPECTION_COUNT - 1) {
				BigDecimal val = new BigDecimal(valueString, ROUNDING_DOWN);
				return val.doubleValue();
			}
		}
		return value;
	}

	private static NumberAccuracyLevel getLocalLevel(Operation operation) {
		if (!PRECISION_ARITHMETIC) {
			return NumberAccuracyLevel.LOW;
		}
		if (operation == Operation.ADD || operation == Operation.SUBTRACT) {
			return NumberAccuracyLevel.MEDIUM_LOW;
		} else if (operation == Operation.MULTIPLY || operation == Operation.DIVIDE) {
			return NumberAccuracyLevel.HIGH;
		} else {
			return NumberAccuracyLevel.LOW;
		}
	}

	// 'add' method 와 'addAll' method 구분
	/**
	 * add method 의 경우 2개 숫자의 덧셈, addAll method 의 경우 모든 항의 숫자의 덧셈에
	 * 적합한 method
	 */
	public static double add(double value1, double value2) {
		return addAll(new double[]{value1, value2});
	}

	public static double add(NumberAccuracyLevel level, double value1, double value2) {
		return addAll(level, new double[]{value1, value2});
	}

	public static double addAll(double... values) {
		return addAll(getLocalLevel(Operation.ADD), values);
	}

	/**
	 * The raw sum is computed for every level: it is the LOW result and the MAX_VALUE guard for
	 * the scaled levels. An empty array yields 0 at every level.
	 */
	public static double addAll(NumberAccuracyLevel level, double... values) {
		double totalValue = 0.0;

		for (double v : values) {
			totalValue += v;
		}

		if (level == NumberAccuracyLevel.LOW) {
			return totalValue;
		} else if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			if(Double.MAX_VALUE == totalValue) {
				return Double.MAX_VALUE;
			}
			long total = 0L;
			for (double v : values) {
				// Each value is rounded to five fraction digits before summing: 0.1 + 0.2 becomes
				// 10000 + 20000 = 30000, giving 0.3.
				total += Math.round(v * MEDIUM_FRACTION_DIGITS_NUM);
			}
			return total / MEDIUM_FRACTION_DIGITS_NUM;
		} else if (level == NumberAccuracyLevel.MEDIUM) {
			if (Double.MAX_VALUE == totalValue) {
				return Double.MAX_VALUE;
			}
			long total = 0L;
			for (double v : values) {
				total += Math.round(v * MAXIMUM_FRACTION_DIGITS_NUM);
			}
			return total / MAXIMUM_FRACTION_DIGITS_NUM;
		} else if (level == NumberAccuracyLevel.MEDIUM_HIGH) {
			totalValue = 0.0;
			for (double v: values) {
				// Rounds every running partial sum, not just the final total.
				totalValue = doubleAdjustableRound(totalValue + v);
			}
			return totalValue;
		}

		// HIGH and any other level: each value is parsed from its toString form, so BigDecimal
		// sees the short decimal text, not the binary expansion.
		BigDecimal bigValue = new BigDecimal("0");
		for (double v : values) {
			bigValue = bigValue.add(new BigDecimal(toString(v)),PRECIS_CALCULATION);
		}

		return bigValue.doubleValue();
	}

	public static double subtract(double value1, double value2) {
		return subtract(getLocalLevel(Operation.SUBTRACT), value1, value2);
	}

	public static double subtract(NumberAccuracyLevel level, double value1, double value2) {
		if (level == NumberAccuracyLevel.LOW) {
			return value1 - value2;
		} else if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			//정수로 환산하여 계산
			long number1 = (Math.round(value1 * MEDIUM_FRACTION_DIGITS_NUM));
			long number2 = (Math.round(value2 * MEDIUM_FRACTION_DIGITS_NUM));
			return (number1 - number2) / MEDIUM_FRACTION_DIGITS_NUM;
		} else if(level == NumberAccuracyLevel.MEDIUM_HIGH)  {
			return doubleAdjustableRound(value1 - value2);
		}
		// MEDIUM and HIGH both take the BigDecimal path.
		BigDecimal bigValue1 = new BigDecimal(toString(value1));
		BigDecimal bigValue2 = new BigDecimal(toString(value2));
		return bigValue1.subtract(bigValue2,PRECIS_CALCULATION).doubleValue();
	}

	public static double divide(double value1, double value2) {
		return divide(getLocalLevel(Operation.DIVIDE), value1, value2);
	}

	public static double divide(NumberAccuracyLevel level, double value1, double value2) {
		// The zero-dividend check comes first, so 0 divided by 0 returns 0, not NaN.
		if(value1 == 0d) {
			return 0d;
		}
		if(value2 == 0d) { /* 0으로 나누면 BigDecimal 계산 시 Exception이 발생하므로 무한대를 반환 */
			if (value1 > 0d) {
				return Double.POSITIVE_INFINITY;
			} else {
				return Double.NEGATIVE_INFINITY;
			}
		}
		// A MAX_VALUE dividend returns MAX_VALUE whatever the divisor, including negative ones.
		if(Double.MAX_VALUE == value1) {
			return Double.MAX_VALUE;
		}
		if(level == NumberAccuracyLevel.LOW) {
			return value1 / value2;
		}

		if(level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH) {
			return doubleAdjustableRound(value1 / value2);
		}

		// MEDIUM and HIGH divide at DECIMAL64, 16 digits with HALF_EVEN rounding.
		BigDecimal bigValue1 = new BigDecimal(toString(value1));
		BigDecimal bigValue2 = new BigDecimal(toString(value2));

		return bigValue1.divide(bigValue2,MathContext.DECIMAL64).doubleValue();
	}

	public static double multiply(double value1, double value2) {
		return multiply(getLocalLevel(Operation.MULTIPLY), value1, value2);
	}

	public static double multiply(NumberAccuracyLevel level, double value1, double value2) {
		// The zero check comes first, so 0 times infinity returns 0.
		if (value1 == 0d || value2 == 0d) {
			return 0d;
		}

		if ((Double.MAX_VALUE == value1) || (Double.MAX_VALUE == value2)) {
			return Double.MAX_VALUE;
		}

		if (level == NumberAccuracyLevel.LOW) {
			return value1 * value2;
		}

		if (level == NumberAccuracyLevel.MEDIUM_LOW || level == NumberAccuracyLevel.MEDIUM_HIGH) {
			return doubleAdjustableRound(value1 * value2);
		}

		BigDecimal bigValue1 = new BigDecimal(toString(value1));
		BigDecimal bigValue2 = new BigDecimal(toString(value2));

		return bigValue1.multiply(bigValue2,MathContext.DECIMAL64).doubleValue();
	}


	//case by case executor
	public static double multiplyAndDivide(NumberAccuracyLevel level, double v1, double v2, double v3) {
		if (level == NumberAccuracyLevel.LOW) {
			return (v1 * v2 / v3);
		} else if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			//x*y/z 계산 결과를 rounding으로 처리
			return doubleAdjustableRound(v1 * v2 / v3);
		} else {
			// Only the multiply uses level; the divide takes its level from PRECISION_ARITHMETIC.
			return divide(multiply(level, v1, v2), v3);
		}
	}

	public static double divideAndMultiply(NumberAccuracyLevel level,double v1, double v2, double v3) {
		if (level == NumberAccuracyLevel.LOW) {
			return (v1 / v2 * v3) ;
		} else if (level == NumberAccuracyLevel.MEDIUM_LOW) {
			return doubleAdjustableRound(v1 / v2 * v3);
		} else {
			// Only the divide uses level; the multiply takes its level from PRECISION_ARITHMETIC.
			return multiply(divide(level, v1, v2), v3);
		}
	}

	public static double sum(Collection<? extends Number> data) {
		if (data == null) {
			return 0.0;
		}

		double sum = 0.0;
		for (Number number : data) {
			// Each step goes through two-value add, so the global flag picks the level.
			sum = add(sum, number.doubleValue());
		}
		return sum;
	}

	public static double sum(NumberAccuracyLevel level, Collection<? extends Number> data) {
		if (data == null) {
			return 0.0;
		}

		double sum = 0.0;
		for (Number number : data) {
			// Under MEDIUM_HIGH every running sum is rounded; under MEDIUM_LOW each step rescales
			// to five digits.
			sum = Numbers.addAll(level, sum, number.doubleValue());
		}
		return sum;
	}

	/**
	 * Example traces: 1.0E10 gives "10000000000"; 1.2345E-5 pads to "0.000012345"; -1.5E-5 pads
	 * after the sign to "-0.000015".
	 */
	public static String toString(double value) {
		boolean isNegativeNumber = value < 0;
		String stringValue = Double.toString(value);
		int dotIndex = stringValue.indexOf(DOT);

		if (dotIndex > -1) {
			int exponentIndex = stringValue.indexOf(EXPONENT);
			if (exponentIndex > -1) {
				try {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < exponentIndex; i++) {
						if (i != dotIndex) {
							builder.append(stringValue.charAt(i));
						}
					}
					int exponentValue = Integer.parseInt(stringValue.substring(exponentIndex + 1));
					if (exponentValue > 0) {
						int count = builder.length() - dotIndex; //실재 길이
						if (count > exponentValue) { //실재 길이가 지수 보다 길면
							// 1.23456789E7 has eight digits after the dot, more than the exponent
							// 7, so the dot moves to index 8: "12345678.9".
							builder.insert(dotIndex + exponentValue, DOT);
						} else {
							count = exponentValue - count;
							while (count-- > 0) {
								builder.append('0');
							}
						}
					} else {
						int count = dotIndex;
						if (count > -exponentValue) {
							builder.insert(dotIndex + exponentValue, DOT);
						} else {
							count = -exponentValue - count;
							int offset = 0;
							if (isNegativeNumber) {
								offset =1;
								// dotIndex includes the minus sign
								count++;
							}
							while (count-- > 0){
								builder.insert(offset, '0');
							}
							builder.insert(offset, "0.");
						}
					}
					stringValue = builder.toString();
					dotIndex = stringValue.indexOf(DOT);
					if (dotIndex == -1) {
						return stringValue;
					}
				} catch (NumberFormatException e) {
					// An unparsable exponent leaves the string as far as it was rebuilt.
					return stringValue;
				}
			}
			// A plain string with more than nine fraction digits gets
			// INFINITE_DECIMAL_MAGIC_NUMBER appended as one more digit. For example, 0.1234567891
			// becomes "0.12345678911". HIGH-level BigDecimal arithmetic sees that longer string.
			// The zeros ahead of the first digit of a value below one are not counted, so 1e-10
			// stays as it is.
			String sub = stringValue.substring(dotIndex);
			if (Math.abs(value) < 1) {
				sub = sub.replaceFirst("\\.0+", DOT);
			}
			if (sub.length() > DECIMAL_POINT_BOUND) {
				stringValue = stringValue + INFINITE_DECIMAL_MAGIC_NUMBER;
			}
		}
		return stringValue;
	}

	public static long max(long ... array) {
		// An empty array throws ArrayIndexOutOfBoundsException here.
		long max = array[0];
		for(int i=1; i<array.length ; i++) {
			if(max < array[i]) {
				max = array[i];
			}
		}
		return max;
	}

	/**
	 * Distributes targetNumber over the positive rates in proportion to them.
	 * Non-positive rates are set to 0; if no rate is positive, targetNumber is split evenly.
	 **/

	public static double[] strictArrayConvert(double[] rates, double targetNumber) {

		// Rates are zeroed in the caller's array itself. Arithmetic uses the level-less add,
		// multiply and divide, so the global flag applies.
		if(rates == null) {
			return new double[0];
		}

		double[] result = new double[rates.length];

		if(targetNumber == 0.0) {
			return result;
		}

		double rateSum = 0.0;

		for(int i=0, j = rates.length ; i< j ; ++i) {
			if(rates[i] > 0.0) {
				rateSum = Numbers.add(rateSum, rates[i]);
			} else {
				rates[i] = 0.0;
			}
		}

		for(int i=0, j = rates.length ; i< j ; ++i) {
			if(rateSum == 0.0) {
				// Example: rates {0, -1} with target 6 yield {3, 3}; rates {1, 3, -2} with target
				// 8 give rateSum 4 and result {2, 6, 0}.
				result[i] = Numbers.divide(targetNumber, j);
			}else {
				result[i] = Numbers.divide(Numbers.multiply(targetNumber, rates[i]), rateSum);
			}
		}

		return result;
	}

}
