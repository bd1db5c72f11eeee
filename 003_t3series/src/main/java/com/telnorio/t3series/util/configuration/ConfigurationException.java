/*
 * Checked exception for configuration problems that can carry the Configuration involved. Every
 * constructor funnels into the three-argument one, which stores that configuration and passes the
 * message and cause to Exception.
 */
package com.telnorio.t3series.util.configuration;

/**
 * 설정 에러
 * <p>
 * 설정 파일 형식의 오류로 인해서 <code>Component</code>의 초기화가 제대로 수행 되지 않은 경우 반환한다.
 */
public class ConfigurationException extends Exception {
	private static final long serialVersionUID = -8003109153415280251L;

	/**
	 * 에러 발생한 설정 정보
	 */
	private final Configuration config;
	
	public ConfigurationException(final Configuration config) {
		this("Bad configuration: " + config.toString(), config);
	}

	public ConfigurationException(final String message) {
		this(message, (Configuration)null);
	}
	
	public ConfigurationException(final String message, final Throwable throwable) {
		this(message, null, throwable);
	}
	
	public ConfigurationException(final String message, final Configuration config) {
		this(message, config, null);
	}	
	
	public ConfigurationException(final String message, final Configuration config, final Throwable throwable) {
		super(message, throwable);
		this.config = config;
	}
	
	@Override
	public String getMessage() {
		// When a configuration is attached, its name is appended after "@": message "bad value"
		// with a config named "db" reads "bad value@db".
		StringBuilder message = new StringBuilder(super.getMessage());
		if(null != config) {
			message.append("@");
			message.append(config.getName());
		}			
		return message.toString();
	}
}
