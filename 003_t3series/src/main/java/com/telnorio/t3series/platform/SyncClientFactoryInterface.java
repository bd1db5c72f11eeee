/*
 * Factory building a synchronous client bound to a given Registry.
 */
package com.telnorio.t3series.platform;

import com.telnorio.t3series.platform.registry.Registry;

@FunctionalInterface
public interface SyncClientFactoryInterface {
    SyncClientInterface create(Registry registry);
}
