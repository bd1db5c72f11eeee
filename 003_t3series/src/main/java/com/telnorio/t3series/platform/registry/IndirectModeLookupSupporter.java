package com.telnorio.t3series.platform.registry;

/**
 * This LookupSupporter is used for the Gateway structure
 * Gateway always replies the same service information
 * so this class knows the Gateway information in advance and returns that information at the time of lookup
 */
public class IndirectModeLookupSupporter extends LookupSupporter {

    private final RegistryEntry serviceBusEntry;

    public IndirectModeLookupSupporter(final String host, final int port, final String contextPath, final String protocol) {
        // No registry is kept, because lookup never consults one.
        super(null);
        // The External type makes create return a RemoteEntry, so the fixed gateway entry is never
        // null.
        this.serviceBusEntry = RegistryEntryOperator.create(RegistryEntry.EntryType.External.name(), "ANONYMOUS", host, port, contextPath, protocol);
    }

    @Override
    public RegistryEntry lookup(final RegistryEntry engineEntry, final String registrationCode) {
        // Ignores both arguments; every lookup, even for an unknown code, yields the same gateway
        // entry.
        return this.serviceBusEntry;
    }

}
