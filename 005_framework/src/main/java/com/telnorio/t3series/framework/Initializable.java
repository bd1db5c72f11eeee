package com.telnorio.t3series.framework;

/**
 *
 * 강제로 초기화시키는 인터페이스
 *
 */
public interface Initializable {

    /**
     * 강제 초기화 수행 (Initialization Methods)
     *
     * @throws InitializationException
     */
    void initialize() throws InitializationException;
}
