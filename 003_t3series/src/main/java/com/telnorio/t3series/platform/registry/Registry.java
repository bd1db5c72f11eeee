/*
 * Keeps registry entries keyed by name, with an alias map used as a fallback when a code is not
 * itself an entry name. Construction turns each value of the config map into an entry and
 * registers it, so the config maps arbitrary keys to nested attribute maps. Lookups pass through a
 * replaceable LookupSupporter, and incoming messages go to a replaceable RegistryWorker. The
 * defaults return the found entry unchanged and ignore messages.
 */
package com.telnorio.t3series.platform.registry;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Registry {

    private final Logger logger = LoggerFactory.getLogger(Registry.class);

    private final Map<String, RegistryEntry> entries = new HashMap<>();
    /**
     * Maps an alias code to an entry name; lookup reads it only when no entry carries the code as
     * its own name.
     */
    private final Map<String, String>        aliases = new HashMap<>();

    // how to point to registry entry with registration code
    private LookupSupporter lookupSupporter = new DefaultLookupSupporter(this);

    // do something when the registry information arrives.
    private RegistryWorker registryWorker = new DefaultRegistryWorker(this);

    public static final String SERVICE_GETADDRESS = "GetAddress";
    public static final String SERVICE_UNREGISTER = "Unregister";
    public static final String SERVICE_REGISTER   = "Register";

    public Registry() {
        this(new HashMap<String, Object>());
    }

    public Registry(final Map<String, Object> config) {
        configureRegistry(config);
    }

    @SuppressWarnings("unchecked")
    private void configureRegistry(final Map<String, Object> config) {
        // Each value is cast to a map, so a non-map value throws ClassCastException; a value whose
        // type create does not recognize yields null and is skipped with a warning.
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            Map<String, Object> value = (Map<String, Object>) entry.getValue();
            RegistryEntry re = RegistryEntryOperator.create(value);
            if (re == null) {
                logger.warn("skipped registry config entry [{}] with unknown type", entry.getKey());
                continue;
            }
            register(re);
        }
    }

    /**
     * Resolves by name first, then by alias: with alias "a" mapped to "svc", lookup("a") returns
     * the "svc" entry. The result, possibly null, goes to the supporter, which decides what
     * callers get.
     */
    public RegistryEntry lookup(final String registrationCode) {
        RegistryEntry server = getEntry(registrationCode);
        if (server == null) {
            String aliasedName = aliases.get(registrationCode);
            if (aliasedName != null) {
                server = entries.get(aliasedName);
            }
        }
        logger.debug("Registry lookup {} with {}", server, registrationCode);
        return lookupSupporter.lookup(server, registrationCode);
    }

    /**
     * Returns false with a warning for a null or unknown name, and true once the entry is removed;
     * alias mappings to that name stay in place.
     */
    public boolean unregister(final String engine) {
        if (engine == null) {
            logger.warn("invalid information for unregistered engine: [{}]", engine);
            return false;
        }

        RegistryEntry entry = this.entries.remove(engine);
        if (entry == null) {
            logger.warn("invalid information for unregistered engine: [{}]", engine);
            return false;
        }
        logger.info("{}[{}] is unregistered", engine, entry.getClass().getSimpleName());
        return true;
    }

    public void doRegistryWorks(final Map<String, Object> param) {
        this.registryWorker.work(param);
    }

    /**
     * A same-named entry of a compatible type is updated in place, so holders of the old object
     * see the new data; otherwise the old entry is removed and replaced.
     */
    public boolean register(final RegistryEntry entry) {
        if (entries.containsKey(entry.getName())) {
            RegistryEntry oldEntry = getEntry(entry.getName());
            if (oldEntry.isTypeOf(entry)) {
                // If the old engine object can import the new engine information,
                // keep the existing object
                oldEntry.importEntryInformation(entry);
                return true;
            }

            String oldServer = oldEntry.getName();
            unregister(oldServer);
        }
        entries.put(entry.getName(), entry);
        return true;
    }

    /**
     * Visits entries in HashMap iteration order, which is unspecified.
     */
    public <T> void collect(final RegistryEntryCollector<T> collector) {
        for (Map.Entry<String, RegistryEntry> entry: this.entries.entrySet()) {
            collector.collect(entry.getKey(), entry.getValue());
        }
    }

    private RegistryEntry getEntry(final String serverId) {
        return entries.get(serverId);
    }

    public void setLookupSupporter(final LookupSupporter lookupSupporter) {
        this.lookupSupporter = lookupSupporter;
    }

    public void setRegistryWorker(final RegistryWorker registryWorker) {
        this.registryWorker = registryWorker;
    }

    public interface RegistryEntryCollector<T> {
        void collect(String key, RegistryEntry entry);
    }

}
