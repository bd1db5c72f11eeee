/*
 * Synchronous client contract: sends a message map and returns a result map.
 */
package com.telnorio.t3series.platform;

import java.util.Map;

public interface SyncClientInterface {
    Map<String, Object> doService(Map<String, Object> message);
}
