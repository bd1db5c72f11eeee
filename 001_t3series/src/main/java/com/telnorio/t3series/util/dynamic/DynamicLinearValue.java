package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.NumberUtil;
import com.telnorio.t3series.util.Properties;
import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

/**
 * <p>캐파의 증감을 선형적으로 표현하는 {@link DynamicValue} 구현 클래스이다.</p>
 *
 *
 */
public final class DynamicLinearValue extends DynamicValue {
	
	private TimeRange first;
	private TimeRange second;
	private double startValue;
	private double endValue;
	private double slope;
	
	private final static String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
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
	public DynamicValueType getType() { return DynamicValueType.LINEAR; }
	
	/**
	 * <p><code>ranges</code> 인자와 <code>values</code> 인자의 첫 두 원소로 객체를 초기화한다.</p>
	 */
	@Override
	public void init(TimeRange[] ranges, double[] values) {
		init(ranges[0], ranges[1], values[0], values[1]);
	}
	
	void init(TimeRange first, TimeRange second, double startValue, double endValue) {
		if(!first.getEndTimeStamp().equals(second.getStartTimeStamp())) {
			throw new IllegalArgumentException(messages[6] + first + messages[7] + second + messages[5]);
		}
		this.first = first;
		this.second = second;
		this.startValue = startValue;
		this.endValue = endValue;
		if(NumberUtil.isZero(first.getDuration())) {
			this.slope = 0.0;
			if(DynamicValue.b == 0) {
				return;
			}
			++Properties.b;
		}
		this.slope = (endValue - startValue) / first.getDuration();
	}
	
	/**
	 * <p>{@link DynamicValue#getValue(TimeStamp)} 메소드의 구현 필수 메소드이다.</p>
	 */
	public double getValue(TimeStamp time) {
		return getValue(time.getTimeInMillis());
	}
	
	/**
	 * <p>{@link DynamicValue#getValue(long)} 메소드의 구현 필수 메소드이다.</p>
	 */
	public double getValue(long time) {
		if(this.first == null || this.second == null) {
			return this.baseValue;
		}
		if(time < this.first.getStartInMillis()) {
			return this.baseValue;
		}
		if(time < this.first.getEndInMillis()) {
			if(this.slope == 0) {
				return this.endValue;
			}
			return this.slope * (time - this.first.getStartInMillis()) + this.startValue;
		}
		if(time <= this.second.getEndInMillis()) {
			return this.endValue;
		}
		return this.baseValue;
	}
	
	/**
	 * @return {@link #first}와 {@link #second}에 대한 문자열을 반환한다.
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append(messages[1]);
		builder.append(this.first);
		builder.append(messages[2]);
		builder.append(this.second);
		builder.append(messages[0]);
		builder.append(this.startValue);
		builder.append(messages[4]);
		builder.append(this.endValue);
		builder.append(messages[3]);
		builder.append(this.slope);
		builder.append("");
		
		return builder.toString();
		
	}
	
	/** <p>문자열을 문자 배열로 변환한다. 길이가 2 미만이면 첫 문자를 변형한다.</p> */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= 0x2f;
		}
		return chars;
	}
	
	/** <p>문자 배열을 위치별 키로 XOR 하여 원래 문자열로 복원한다.</p> */
	private static String decode(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
