/*
 * Base for strategies that let Registry.lookup pass through or replace the entry it found for a
 * registration code.
 */
package com.telnorio.t3series.platform.registry;

public abstract class LookupSupporter {

    protected final Registry registry;

    public LookupSupporter(final Registry registry) {
        this.registry = registry;
    }

    public abstract RegistryEntry lookup(final RegistryEntry engineEntry, final String registrationCode);

}
