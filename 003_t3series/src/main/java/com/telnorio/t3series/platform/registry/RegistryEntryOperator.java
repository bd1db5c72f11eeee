/*
 * Static factory that builds registry entries either from a type, a server name and positional
 * attributes, or from a config map holding "type", "server" and "attributes". Only the External
 * type is recognized, producing a RemoteEntry; any other type, including null, returns null with a
 * warning. The private constructor throws, so the class cannot be instantiated.
 */
package com.telnorio.t3series.platform.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryEntryOperator {

    private static final Logger logger = LoggerFactory.getLogger(RegistryEntryOperator.class);

    private RegistryEntryOperator() {
        throw new IllegalStateException("Utility class");
    }

    public static RegistryEntry create(final Map<String, ?> info) {
        String type = (String) info.get("type");
        String server = (String) info.get("server");
        return create(type, server, getAttributeValues(info));
    }

    public static RegistryEntry create(final String type, final String server, final Object ... attributes) {
        if (RegistryEntry.EntryType.External.name().equals(type)) {
            logger.info("connections: create entry {}", server);
            return new RemoteEntry(server, attributes);
        }

        logger.warn("invalid information for registration type - [{}] : server - [{}]", type, server);
        return null;
    }

    public static Object[] getAttributeValues(final Map<String, ?> info) {
        if (!info.containsKey("attributes")) {
            return new Object[0];
        }

        Object attributeObj = info.get("attributes");
        if (attributeObj == null) {
            return new Object[0];
        }

        // The "attributes" value lists key names, not values: each named key is looked up in the
        // same map, in order. For example {attributes:["host","port"], host:"h", port:8080} yields
        // ["h", 8080]. A name with no key gives null at that position, and null names are dropped.
        List<Object> arguments = new ArrayList<>();
        for (String each: getArrayFrom(attributeObj)) {
            if (each != null) {
                arguments.add(info.get(each));
            }
        }

        return arguments.toArray(new Object[0]);
    }

    private static String[] getArrayFrom(final Object data) {
        if (data instanceof String[]) {
            return (String[]) data;
        } else if (data instanceof List) {
            @SuppressWarnings("unchecked")
            List<String> toObjectList = (List<String>) data;
            return toObjectList.toArray(new String[0]);
        }

        return new String[0];
    }
}
