package com.telnorio.t3series.platform.registry;

public interface RegistryEntry {

    enum EntryType {
        External
    }

    /**
     * If this engine is same server mode
     */
    boolean isInternal();

    /**
     * Get the registration name of this entry.
     */
    String getName();

    /**
     * Check if this registration code matches this server
     */
    boolean match(final String registrationCode);

    /**
     * Import the information of the given entry into this one
     */
    boolean importEntryInformation(final RegistryEntry sourceEntry);

    /**
     * Tells whether newEntry can be merged into this one with importEntryInformation instead of
     * replacing it.
     */
    boolean isTypeOf(final RegistryEntry newEntry);

}
