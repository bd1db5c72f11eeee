package com.telnorio.t3series.framework;

import com.telnorio.t3series.framework.configuration.Configuration;

/**
 *
 * 객체 설정 인터페이스
 *
 */
public interface Configurable {

    /**
     * this method is called by the container after the component has been
     * created, if the component implements the interface.
     *
     *
     * @param configuration
     *
     * @throws ConfigurationException
     */
    void configure(Configuration configuration) throws ConfigurationException;
}
