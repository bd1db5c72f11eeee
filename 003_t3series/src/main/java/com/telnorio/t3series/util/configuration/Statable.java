package com.telnorio.t3series.util.configuration;

/**
 * 현재 상태를 해당 메소드로 정의
 * <p>
 * 이 메소드는 주로 해당 컴퍼넌트의 수행 여부를 외부에서 확인
 */
public interface Statable {
	/**
	 * The status is free text. This interface defines no fixed states.
	 */
	public String getStatus();
}
