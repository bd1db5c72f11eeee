package com.telnorio.t3series.framework;

/**
 *
 * 리소스 해제를 위한 인터페이스
 *
 */
public interface Disposable {
    /**
     * 객체의 리소스를 release한다.
     */
    public void dispose();
}
