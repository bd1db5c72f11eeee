package com.telnorio.t3series.framework;

import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

/**
 * Container에서 설정값들을 전달받는 인터페이스는 이 인터페이스를 구현(implements)한다.
 *
 */
public interface Configurable2 {
    /**
     * 컴포넌트가 생성된 후 이 메소드가 호출된다.
     * @param configuration key, value로 매핑된 설정값
     *
     * @throws ConfigurationException
     */
    public void configure(Map<String, ?> configuration) throws ConfigurationException;
}
