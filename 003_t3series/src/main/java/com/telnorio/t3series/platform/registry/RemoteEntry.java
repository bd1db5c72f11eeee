/*
 * External registry entry describing a remote server by host, port, context path and protocol. The
 * constructor reads these positionally from the attribute array that RegistryEntryOperator builds.
 * When Registry re-registers the same name, importEntryInformation copies them from another
 * RemoteEntry.
 */
package com.telnorio.t3series.platform.registry;

import com.telnorio.t3series.util.ObjectUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteEntry implements RegistryEntry {

    private static final Logger logger = LoggerFactory.getLogger(RemoteEntry.class);

    private String registrationCode;
    private String host;
    private String contextPath;
    private String protocol;
    private int    port;

    private final String name;

    public RemoteEntry(final String name, final Object... params) {
        this.name = name;
        // With fewer than two params every field keeps its default: null strings and port 0.
        // Otherwise port is converted with -1 as the default. Context path is "" when absent and
        // converted with "/" as the default when present. Protocol is "http" when missing or null,
        // so params {"h", p} give contextPath "" and protocol "http".
        if (params == null || params.length < 2) {
            logger.warn("invalid input information to make RemoteEntry: {}", params);
        } else {
            host = (String) params[0];
            port = ObjectUtils.toInteger(params[1], Integer.valueOf(-1));
            if (params.length > 2) {
                contextPath = ObjectUtils.toString(params[2], "/");
            } else {
                contextPath = "";
            }

            if (params.length > 3) {
                protocol = (String) params[3];
                if (params[3] == null) {
                    protocol = "http";
                }
            } else {
                protocol = "http";
            }
        }

    }

    @Override
    public boolean isInternal() {
        return false;
    }

    @Override
    public boolean match(final String registrationCode) {
        // A null on either side never matches.
        if (this.registrationCode == null || registrationCode == null) {
            return false;
        }

        return this.registrationCode.equals(registrationCode);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean importEntryInformation(final RegistryEntry newEntry) {
        if (newEntry == null) {
            return false;
        }

        // The casts require a RemoteEntry; Registry calls this only after isTypeOf has accepted
        // it. All address fields are overwritten, even with nulls, but the registration code is
        // kept when the incoming one is null.
        host = ((RemoteEntry) newEntry).getHost();
        port = ((RemoteEntry) newEntry).getPort();
        contextPath = ((RemoteEntry) newEntry).getContextPath();
        protocol = ((RemoteEntry) newEntry).getProtocol();
        String newRegistrationCode = ((RemoteEntry) newEntry).registrationCode;
        if (newRegistrationCode != null) {
            registrationCode = newRegistrationCode;
        }

        return true;
    }

    @Override
    public boolean isTypeOf(final RegistryEntry newEntry) {
        // Any RemoteEntry, whatever its data, counts as compatible for an in-place update.
        return newEntry instanceof RemoteEntry;
    }

    @Override
    public String toString() {
        return "RemoteEntry [host=" + host + ", port=" + port + ", context-path=" + contextPath + ", protocol=" + protocol + "]";
    }

    public String getHost() {
        return host;
    }

    public String getContextPath() {
        return this.contextPath;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public int getPort() {
        return this.port;
    }
}
