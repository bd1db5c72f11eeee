/*
 * Asynchronous client contract: a message map is sent after a result handler is set.
 */
package com.telnorio.t3series.platform;

import java.util.Map;

public interface AsyncClientInterface {
    void doService(Map<String, Object> message);
    void setHandler(ClientHandlerInterface handler);
}
