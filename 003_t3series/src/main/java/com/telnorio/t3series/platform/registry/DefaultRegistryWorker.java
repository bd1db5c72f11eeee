/*
 * Default worker for Registry.doRegistryWorks: accepts each incoming message and takes no action
 * on it.
 */
package com.telnorio.t3series.platform.registry;

import java.util.Map;

class DefaultRegistryWorker extends RegistryWorker {

    public DefaultRegistryWorker(Registry registry) {
        super(registry);
    }

    @Override
    public void work(Map<String, Object> message) {
        // Do Nothing
    }
}
