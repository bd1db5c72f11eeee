/*
 * Callback that receives a result map and reports whether one has been handled.
 */
package com.telnorio.t3series.platform;

import java.util.Map;

public interface ClientHandlerInterface {    
    void handle(Map<String, Object> map);
    boolean handled();
}
