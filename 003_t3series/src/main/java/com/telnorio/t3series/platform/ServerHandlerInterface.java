package com.telnorio.t3series.platform;

/**
 * Server side counterpart of ClientHandlerInterface, given by an adaptor's getServiceHandler.
 */
public interface ServerHandlerInterface {
}
