/*
 * Base for handlers that Registry.doRegistryWorks calls with each incoming registry message map.
 */
package com.telnorio.t3series.platform.registry;

import java.util.Map;

public abstract class RegistryWorker {

    protected final Registry registry;

    public RegistryWorker(Registry registry) {
        this.registry = registry;
    }

    public abstract void work(final Map<String, Object> param);
}
