package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.util.configuration.Configurable;

import java.util.Map;

/**
 * 서비스 영역에서 Worker가 결과 시리얼화 한 Map 구조체를 서비스 결과 메시지로 변환하기 위한 인터페이스
 *
 */
public interface ServiceResultProviderInterface extends Configurable {
	/**
	 * 결과 변환이 가능한지 되묻는 API 
	 */
	boolean appliable(Map<String, Object> result, boolean success);
	
	/**
	 * Builds the service result message. The shown implementations return a fail result rather
	 * than throwing when settings are missing.
	 */
	Map<String, Object> getServiceResult(Map<String, Object> result, boolean success, String resultCode, String resultMessage);
}
