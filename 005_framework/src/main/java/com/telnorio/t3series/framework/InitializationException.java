package com.telnorio.t3series.framework;

/**
 * 프레임워크의 각 모듈 초기화 실패 시 사용되는 Exception 클래스
 * </p>
 * 초기화 시 설정정보에 문제가 있거나 기타 초기화에 이상이 있을 경우 Framework 에 전달하기 위한 클래스
 */
public class InitializationException extends Exception {
	private static final long serialVersionUID = 6928998159674385478L;
	
	/**
	 * message 로  Exception 생성
	 * @param message  메시지
	 */
	public InitializationException(String message) {
		super(message);
	}	
	
	/**
	 * Throwable 로  Exception 생성
	 * @param cause  Throwable 의 subclass 객체
	 */
	public InitializationException(Throwable cause) {
		// The message becomes the cause's toString(), and the cause stays available through
		// getCause().
		super(cause);
	}

}
