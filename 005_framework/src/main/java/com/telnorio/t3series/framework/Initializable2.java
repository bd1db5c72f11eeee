package com.telnorio.t3series.framework;

import com.telnorio.t3series.util.configuration.InitializationException;

import java.util.Map;

/**
 * Container에서 초기화 과정을 거쳐야 하는 서비스를 구현하는 인터페이스는 이 인터페이스를 구현(implements)한다.
 *
 */
public interface Initializable2 {
    /**
     * 초기화를 수행한다.
     * @param configuration 설정 정보 (String - Object 매핑)
     *
     * @throws InitializationException
     */
    public void initialize(Map<String, ?> configuration) throws InitializationException;
}
