/*
 * Factory building an asynchronous client bound to a given Registry.
 */
package com.telnorio.t3series.platform;

import com.telnorio.t3series.platform.registry.Registry;

@FunctionalInterface
public interface AsyncClientFactoryInterface {
        AsyncClientInterface create(Registry registry);
}
