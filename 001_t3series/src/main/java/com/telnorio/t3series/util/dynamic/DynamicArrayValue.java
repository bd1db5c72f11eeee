package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.time.TimeBucket;
import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

import java.util.Arrays;

/**
 * <p>시간 구간 단위의 값을 반환하는 {@link DynamicValue} 구현 클래스이다.</p>
 *
 *
 */
public final class DynamicArrayValue extends DynamicValue {
	
	private static long epsilon = 1L;
	
	private TimeRange[] ranges;
	private double[] values;
	
	private final static String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * <p>{@link DynamicValue}의 모든 구현 클래스에 대해 발행되는 고유한 상수값으로 구현 클래스의 종류를 구분하는 데 사용된다.</p>
	 */
	public DynamicValueType getType() { return DynamicValueType.ARRAY; }
	
	/**
	 * <p>구간 단위로 정의된 Resource Dynamic 값을 시간 구간 단위의 값으로 표현하는 {@link DynamicArrayValue} 인스턴스를 생성한다.</p>
	 */
	public static DynamicArrayValue convert(TimeRange[] ranges, DynamicValue value) {
		DynamicArrayValue result = new DynamicArrayValue();
		double[] values = new double[ranges.length];
		for(int i = 0; i < values.length; i++) {
			values[i] += value.getValue(ranges[i].getStartInMillis() + epsilon);
			values[i] += value.getValue(new TimeStamp((ranges[i].getStartInMillis() + ranges[i].getEndInMillis()) / 2L));
			values[i] += value.getValue(ranges[i].getEndInMillis() - epsilon);
			values[i] /= 3.0;
		}
		
		result.init(value.getBaseValue(), ranges, values);
		
		return result;
	}
	
	/**
	 * <p><code>buckets</code> 인자의 기간을 시간 구간으로 하여 값을 표현하는 {@link DynamicArrayValue} 인스턴스를 생성한다.</p>
	 */
	public static DynamicArrayValue convert(TimeBucket[] buckets, DynamicValue value) {
		TimeRange[] ranges = new TimeRange[buckets.length];
		for(int i = 0; i < ranges.length; i++) {
			ranges[i] = buckets[i].getPeriod();
		}
		return convert(ranges, value);
	}
	
	/**
	 * <ul>
	 * <li><code>range</code> 인자와 <code>value</code> 인자의 크기가 같지 않으면 예외를 발행한다.</li>
	 * <li><code>range</code> 인자가 순서대로 정렬되어 있지 않으면 예외를 발행한다.</li>
	 * </ul>
	 */
	@Override
	public void init(TimeRange[] ranges, double[] values) {
		if(ranges.length != values.length) {
			throw new IllegalArgumentException(messages[5]);
		}
		if(isPeriodUnsorted(ranges)) {
			throw new IllegalArgumentException(messages[4]);
		}
		this.ranges = ranges;
		this.values = values;
	}
	
	/** <p><code>index</code> 인자에 해당하는 값을 <code>value</code> 인자값으로 설정한다.</p> */
	public void set(int index, double value) {
		this.values[index] = value;
	}
	
	/** <p><code>index</code> 인자에 해당하는 값을 반환한다.</p> */
	public double get(int index) { return this.values[index]; }
	
	/** <p><code>range</code> 인자에 해당하는 값을 <code>value</code> 인자값으로 설정한다.</p> */
	public void set(TimeRange range, double value) {
		int index = findPeriodIndex(range);
		if(index == -1) {
			throw new IllegalArgumentException(messages[2] + range + messages[3]);
		}
		set(index, value);
	}
	
	/** <p>시간 구간 목록을 반환한다.</p> */
	public TimeRange[] getRanges() { return this.ranges; }
	
	/** <p>시간 구간의 수를 반환한다.</p> */
	public int size() {
		return this.values.length;
	}
	
	/**
	 * <p>{@link DynamicValue#getValue(com.telnorio.t3series.util.time.TimeStamp)} 메소드의 구현 필수 메소드이다.</p>
	 */
	public double getValue(TimeStamp time) {
		return getValue(time.getTimeInMillis());
	}
	
	/**
	 * <p>{@link DynamicValue#getValue(long)} 메소드의 구현 필수 메소드이다.</p>
	 */
	public double getValue(long time) {
		if(this.ranges == null) {
			return this.baseValue;
		}
		for(int i = 0; i < this.ranges.length; i++) {
			if(time < this.ranges[i].getStartInMillis()) {
				break;
			}
			if(time < this.ranges[i].getEndInMillis()) {
				return this.values[i];
			}
			if(time == this.ranges[i].getEndInMillis()) {
				if(i + 1 < this.ranges.length && time == this.ranges[i + 1].getStartInMillis()) {
					if(this.values[i] >= this.values[i + 1]) {
						return this.values[i];
					} else {
						return this.values[i + 1];
					}
				} else {
					return this.values[i];
				}
			}
		}
		
		return this.baseValue;
	}
	
	/**
	 * <p>시간 구간이 순서대로 정렬되지 않았으면 <code>true</code>를 반환한다.</p>
	 */
	private boolean isPeriodUnsorted(TimeRange[] ranges) {
		for(int i = 0; i < ranges.length - 1; i++) {
			if(ranges[i].compareTo(ranges[i + 1]) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return <code>ranges</code> 인자에 해당하는 시간 구간의 인덱스를 반환한다. 없으면 -1을 반환한다.
	 */
	private int findPeriodIndex(TimeRange ranges) {
		for(int i = 0; i < this.ranges.length; i++) {
			if(ranges.equals(this.ranges[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * @return {@link #ranges}와 {@link #values}에 대한 문자열을 반환한다.
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append(messages[1]);
		builder.append(Arrays.toString(this.ranges));
		builder.append(messages[0]);
		builder.append(Arrays.toString(this.values));
		builder.append("");
		
		return builder.toString();
		
	}
	
	/** <p>문자열을 문자 배열로 변환한다. 길이가 2 미만이면 첫 문자를 변형한다.</p> */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= 0x32;
		}
		return chars;
	}
	
	/** <p>문자 배열을 위치별 키로 XOR 하여 원래 문자열로 복원한다.</p> */
	private static String decode(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
