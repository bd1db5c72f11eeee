/*
 * Default lookup strategy: hands back the entry the Registry already resolved, unchanged, ignoring
 * the registration code.
 */
package com.telnorio.t3series.platform.registry;

class DefaultLookupSupporter extends LookupSupporter {

    public DefaultLookupSupporter(Registry registry) {
        super(registry);
    }

    @Override
    public RegistryEntry lookup(final RegistryEntry engineEntry, final String registrationCode) {
        return engineEntry;
    }

}
