package com.telnorio.t3series.framework;

/**
 * 설정을 나타내는 XML 정보를 반환해야 하는 경우 이 인터페이스를 구현(implements)한다.
 *
 */
public interface Statable {
    /**
     * 객체의 설정 정보를 담은 XML를 반환한다.
     * @return 설정 정보를 담은 XML String
     */
    public String getStatus();
}
