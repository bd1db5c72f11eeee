package com.telnorio.t3series.framework;

import com.telnorio.t3series.framework.configuration.Configuration;

/**
 * 설정 정보에 문제가 있을 때 발생시키는 Exception 클래스
 * </p><p>
 * Configuration 에서 오류가 발생했을 때 Configuration 의 정보가 포함되어 전달될 수 있도록 구현한 클래스
 */
public class ConfigurationException extends Exception {
	private static final long serialVersionUID = -8003109153415280251L;
	private final Configuration config;
	
	/**
	 * Configuration 만으로 생성
	 * @param config Configuration 객체
	 */
	public ConfigurationException(Configuration config) {
		// config must not be null here, since its toString() is called before delegating.
		this("Bad configuration: " + config.toString(), config);
	}
	
	/**
	 * Message 만으로 생성
	 * @param message 메시지
	 */
	public ConfigurationException(String message) {
		// The cast selects the (String, Configuration) constructor, because a bare null would
		// match both two-argument constructors.
		this(message, (Configuration) null);
	}
	
	/**
	 * Message, 더해질 Throwable
	 * @param message 메시지
	 * @param throwable 더해질 Throwable 객체
	 */
	public ConfigurationException(String message, Throwable throwable) {
		this(message, null, throwable);
	}
	
	/**
	 * Message, Configuration
	 * @param message 메시지
	 * @param config Configuration 객체
	 */
	public ConfigurationException(String message, Configuration config) {
		this(message, config, null);
	}
	
	/**
	 * Message, Configuration, 더해질 Throwable
	 * 
	 * @param message 메시지
	 * @param config Configuration 객체
	 * @param throwable 더해질 Throwable 객체
	 */
	public ConfigurationException(String message, Configuration config, Throwable throwable) {
		super(message, throwable);
		this.config = config;
	}
	
	/**
	 * <p>Message 와, Configuration 이 있으면 그 이름을 '@' 뒤에 붙여 return 한다.</p>
	 * <p>ex> 'Bad configuration@SecurityConfiguration'</p>
	 */
	@Override
	public String getMessage() {
		// When a config is attached, its name is appended after '@', e.g. "Bad
		// configuration@SecurityConfiguration".
		StringBuffer msg = new StringBuffer(super.getMessage()) ;
		if (null != this.config) {
			msg.append("@");
			msg.append(this.config.getName()) ;
		}
		return msg.toString() ;
	}
}
