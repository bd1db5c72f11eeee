package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

/**
 * <p>생산 능력의 시간 변화를 나타내는 Resource Dynamic 값을 표현하는 추상 클래스로 선형, 이차 함수와 구간 단위의 값을 
 * 구현하는 {@link DynamicLinearValue}, {@link DynamicQuadraticValue}, {@link DynamicArrayValue} 클래스가 상속한다.</p>
 *
 *
 */
public abstract class DynamicValue {
	
	/**
	 * <p>{@link #getValue(long)}의 반환값으로 기준 시간 이전이나 이후에 발행되는 값.</p>
	 */
	protected double baseValue = 1.0;
	public static int b;
	
	
	/**
	 * <p><code>type</code> 인자에 해당하는 유형의 동적 값 객체를 생성한다.</p>
	 */
	public static DynamicValue createValue(String type) {
		DynamicValueType resultType = DynamicValueType.parseType(type);
		if(resultType == DynamicValueType.LINEAR) {
			return new DynamicLinearValue();
		} else if(resultType == DynamicValueType.QUADRATIC) {
			return new DynamicQuadraticValue();
		} else {
			return new DynamicArrayValue();
		}
	}
	
	/**
	 * <p>객체에 대응되는 유형 정보를 반환한다.</p>
	 */
	public abstract DynamicValueType getType();

	/**
	 * <p>{@link #init(TimeRange[], double[])}를 수행하기 위한 값을 double type으로 변환한 뒤,<br/>
	 * {@link #init(double, TimeRange[], double[])}를 수행한다.</p>
	 */
	public void init(double baseValue, TimeRange[] ranges, Double[] values) {
		init(baseValue, ranges, convert(values));
	}

	public void init(double baseValue, TimeRange[] ranges, double[] values) {
		this.baseValue = baseValue;
		init(ranges, values);
	}

	/**
	 * <p>{@link #init(TimeRange[], double[])}를 수행하기 위한 값을 double type으로 변환한 뒤,<br/>
	 * {@link #init(TimeRange[], double[])}를 수행한다.</p>
	 */
	public void init(TimeRange[] ranges, Double[] values) {
		
		init(ranges, convert(values));
		
	}
	
	/**
	 * <p>객체의 데이터를 초기화한다.</p>
	 */
	public abstract void init(TimeRange[] ranges, double[] values);
	
	/**
	 * <p>기준 시간 이전이나 이후에 발행되는 값을 반환한다.</p>
	 */
	public double getBaseValue() {
		return baseValue;
	}
	
	/**
	 * <p>기준 시간 이전이나 이후에 발행되는 값을 설정한다.</p>
	 */
	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}
	
	/**
	 * <p><code>time</code> 인자에 해당하는 값을 반환한다.</p>
	 */
	public abstract double getValue(TimeStamp time);
	
	/**
	 * <p><code>time</code> 인자에 해당하는 값을 반환한다.</p>
	 */
	public abstract double getValue(long time);
	
	/**
	 * @param values {@link #init(TimeRange[], double[])}를 수행하기 위한 값
	 * @return {@link #init(TimeRange[], double[])}에서 사용될 double type으로 변환한 배열값
	 */
	private double[] convert(Double[] values) {
		double[] result = new double[values.length];
		for(int i = 0; i < values.length; i++) {
			result[i] = values[i];
		}
		
		return result;
	}
}
