package com.telnorio.t3series.simpleserver.common;

/**
 * Request path constants: plural and singular service paths under "/engine".
 */
public interface ServiceUri {
    public static final String T3SERIES_SERVICES = "/engine/services";
    public static final String T3SERIES_SERVICE = "/engine/service";

}
