/*
 * Builds a platform Registry from a configuration tree, then sends messages through sync or async
 * clients that factories create over that registry. configure() loads the file or directory named
 * by getConfigFilePath and passes it to configureClient, which builds the Registry, the server
 * aliases and the reserved-server map. Every send first stamps the registration code and rewrites
 * aliased destinations. registerMe polls the REGISTRY server until it returns a registration code,
 * which later sends carry. Async jobs are queued per owner object and dispatched together, and a
 * Future waits on the owner's monitor until every job's handler has run.
 */
package com.telnorio.t3series.platform.adaptor;

import com.telnorio.t3series.platform.AsyncClientFactoryInterface;
import com.telnorio.t3series.platform.AsyncClientInterface;
import com.telnorio.t3series.platform.ClientHandlerInterface;
import com.telnorio.t3series.platform.ServerHandlerInterface;
import com.telnorio.t3series.platform.SyncClientFactoryInterface;
import com.telnorio.t3series.platform.SyncClientInterface;
import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.platform.registry.IndirectModeLookupSupporter;
import com.telnorio.t3series.platform.registry.Registry;
import com.telnorio.t3series.platform.registry.RegistryEntry;
import com.telnorio.t3series.simpleserver.T3ClientAsync;
import com.telnorio.t3series.simpleserver.T3ClientSync;
import com.telnorio.t3series.simpleserver.T3SimpleServerAbstract;
import com.telnorio.t3series.util.NetworkUtils;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PlatformAdaptorAbstract {
    protected final Logger logger = LoggerFactory.getLogger(PlatformAdaptorAbstract.class);
    /**
     * Sender id for outgoing messages and the server name in the registration info; subclasses set
     * it through setId.
     */
    private String id;
    private int port;
    /**
     * Both factories default to the simpleserver client constructors. configureClient sets them to
     * null when it fails, which keeps isClientConfigured false from then on.
     */
    private AsyncClientFactoryInterface asyncClientFactory = T3ClientAsync::new;
    private SyncClientFactoryInterface syncClientFactory = T3ClientSync::new;
    /**
     * Null until configuration succeeds; every send checks it through isClientConfigured.
     */
    private Registry registry;
    /**
     * Issued by the REGISTRY server in registerMe. While it is null, outgoing messages are not
     * stamped and registerMe keeps retrying.
     */
    private String registrationCode;
    /**
     * Destination renames from the server-aliases section, applied one level deep to KEY_TO on
     * every send.
     */
    private final Map<String, String> serverAliases = new HashMap<>();
    /**
     * Pending async jobs keyed by owner identity, so owners that are equal() but distinct objects
     * keep separate queues. Access is guarded by synchronizing on the map itself.
     */
    private final Map<Object, List<AsyncJob>> asyncJobs = new IdentityHashMap<>();
    /**
     * Attribute map of the connections element, read by getTargetServerBy; null before
     * configuration.
     */
    private Map<String, String> reservedServers;

    /**
     * Never throws, because configureClient swallows its own failures and returns null. A bad or
     * absent client section therefore ends here as a warning, with registry set to null.
     */
    public void configure(Configuration configuration) {
        try {
            registry = configureClient(configuration);
            if (!isClientConfigured()) {
                logger.warn("cannot find registry");
            }
        } catch (Exception e) {
            logger.warn("configure fails : {}", e.getMessage());
        }
    }

    protected void setId(String id) { this.id = id; }
    protected void setPort(int port) { this.port = port; }

    protected Registry getRegistry() {
        return this.registry;
    }

    public boolean isClientConfigured() {
        return registry != null && syncClientFactory != null && asyncClientFactory != null;
    }

    public boolean isConfigured() {
        return isClientConfigured();
    }

    protected void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    /**
     * Returns true only when both codes are non-null and equal, so an adaptor that has not
     * registered yet matches nothing.
     */
    public boolean match(String registrationCode) {
        if (this.registrationCode != null && registrationCode != null) {
            return this.registrationCode.equals(registrationCode);
        }
        return false;
    }

    /**
     * Copies only the registration code; the other adaptor's id, port, registry and aliases are
     * not taken.
     */
    public void importProperties(PlatformAdaptorAbstract adaptor) {
        registrationCode = adaptor.getRegistrationCode();
    }

    public abstract ClientHandlerInterface getClientHandler(PlatformAdaptorAbstract adaptor);
    public abstract ServerHandlerInterface getServiceHandler(PlatformAdaptorAbstract adaptor);
    public abstract String getConfigFilePath();

    /**
     * Reads client/communication-mode, client/connections with its connection children, and the
     * optional client/server-aliases. Example: platform="p1" with a connection id="p1" whose
     * children are host and port yields the same map under p1, REGISTRY and LicenseServer. That
     * map holds the host and port values plus type External, the attribute name list and
     * server=p1.
     */
    private Registry configureClient(Configuration configuration) {
        try {
            if (!configuration.hasChild("client")) return null;
            Configuration client = configuration.getChild("client");
            Configuration mode = client.getChild("communication-mode");
            // The default INDIRECT name is passed as getValue's fallback. A value that is not
            // exactly DIRECT or INDIRECT is warned about here and later replaced by INDIRECT, so
            // valueOf never sees it.
            String communicationModeString = mode.getValue(CommunicationMode.getDefault().toString());
            if (!CommunicationMode.isValid(communicationModeString)) {
                logger.warn("{} is not a valid communication mode", communicationModeString);
            }
            CommunicationMode communicationMode = CommunicationMode.isValid(communicationModeString) ? CommunicationMode.valueOf(communicationModeString) : CommunicationMode.getDefault();
            Map<String, Object> registerInfo = new HashMap<>();
            Configuration engines = client.getChild("connections");
            // All attributes of the connections element, including platform itself, are kept as
            // the reserved-server map.
            this.reservedServers = engines.getAttributes();
            String platformKey = engines.getAttribute("platform");
            Configuration[] children = engines.getChildren("connection");
            for (Configuration engine : children) {
                String engineId = engine.getAttribute("id");
                Configuration[] properties = engine.getChildren();
                Map<String, Object> engineMap = new HashMap<>();
                // Each child element becomes a name-to-text entry, with an empty string for
                // missing text. The later keys type, attributes and server overwrite any children
                // with the same names.
                for (Configuration property : properties) {
                    String name = property.getName();
                    String value = property.getValue("");
                    engineMap.put(name, value);
                }
                engineMap.put("type", RegistryEntry.EntryType.External.name());
                engineMap.put("attributes", new String[]{"host", "port", "context-path", "protocol"});
                engineMap.put("server", engineId);
                registerInfo.put(engineId, engineMap);
                // The platform connection is also registered under the fixed names REGISTRY and
                // LicenseServer, which are the destinations registerMe and unregisterMe use.
                if (engineId.equals(platformKey)) {
                    registerInfo.put("REGISTRY", engineMap);
                    registerInfo.put("LicenseServer", engineMap);
                }
            }
            Configuration newServerAliases = client.getChild("server-aliases");
            if (newServerAliases != null) {
                children = newServerAliases.getChildren("alias");
                for (Configuration engine : children) {
                    String from = engine.getAttribute("from");
                    String to = engine.getAttribute("to");
                    // Aliases with a missing or empty from or to are skipped; a repeated from
                    // keeps its last to.
                    if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
                        this.serverAliases.put(from, to);
                    }
                }
            }
            logger.info("platform adapter find communication mode is {}", communicationMode);
            Registry newRegistry = new Registry(registerInfo);
            // This is null when the platform attribute is absent or names no connection.
            Map<String, String> platformInfo = (Map<String, String>) registerInfo.get(platformKey);
            if (platformInfo == null) {
                logger.warn("{} is not exist ", "platform");
                // Without a platform connection, only DIRECT mode keeps the registry. INDIRECT
                // returns null and leaves the adaptor unconfigured.
                return communicationMode == CommunicationMode.DIRECT ? newRegistry : null;
            }
            String platformHost = platformInfo.get("host");
            String platformPortStr = platformInfo.get("port");
            String platformContextPath = platformInfo.get("context-path");
            String platformProtocol = platformInfo.get("protocol");
            // INDIRECT mode hands the platform's host, port, context path and protocol to an
            // IndirectModeLookupSupporter. DIRECT mode instead attaches a RegistryUpdator carrying
            // the id that was set before configuration.
            if (communicationMode == CommunicationMode.INDIRECT) {
                newRegistry.setLookupSupporter(new IndirectModeLookupSupporter(platformHost, NumberUtils.toInteger(platformPortStr), platformContextPath, platformProtocol));
            } else if (communicationMode == CommunicationMode.DIRECT) {
                newRegistry.setRegistryWorker(new RegistryUpdator(newRegistry, this.id, this.syncClientFactory));
            }
            return newRegistry;
        } catch (Exception e) {
            logger.warn(ExceptionUtils.getStackTrace(e));
            // Nulling both factories keeps isClientConfigured false for this adaptor, even if a
            // registry is assigned later.
            syncClientFactory = null;
            asyncClientFactory = null;
            return null;
        }
    }

    /**
     * A directory path is built with buildDir and a single file with build. Only failures before
     * configure(Configuration), such as a build error, reach the catch. In that case a
     * DummyRegistry is installed if no registry exists, so isClientConfigured can become true
     * against a registry whose lookup returns null.
     */
    public void configure() {
        try {
            String configfilePath = getConfigFilePath();
            File file = new File(configfilePath);
            ConfigurationBuilder builder = new ConfigurationBuilder();
            Configuration configuration;
            if (file.isDirectory()) {
                configuration = builder.buildDir(configfilePath);
            } else {
                configuration = builder.build(configfilePath);
            }
            configure(configuration);
        } catch (Exception e) {
            logger.warn("[PlatformAdaptor configure fails ] : {}", e.getMessage());
            logger.warn(ExceptionUtils.getStackTrace(e));
            if (registry == null) registry = new DummyRegistry();
        }
    }

    /**
     * Describes this server for the Register request: type External, its local address, its id and
     * its port. The port is sent as a decimal string, so port 8080 becomes "8080".
     */
    public Map<String, Object> getRegistrationInfo() throws ParseException {
        Map<String, Object> registrationInfo = new HashMap<>();
        registrationInfo.put("type", RegistryEntry.EntryType.External.name());
        registrationInfo.put("attributes", new String[] { "host", "port" });
        registrationInfo.put("host", NetworkUtils.getLocalhostAddress());
        registrationInfo.put("server", this.id);
        registrationInfo.put("port", String.valueOf(this.port));
        return registrationInfo;
    }

    /**
     * Blocks the calling thread until a registration code arrives. Each round sends a Register
     * request to REGISTRY synchronously. A standard success whose map holds
     * SERVER_REGISTRATION_CODE stores the code, runs the server's runInitServices2 and ends the
     * loop. Any other outcome, including an exception, is logged and retried after 5 seconds.
     * Interruption restores the interrupt flag and returns without a code.
     */
    public void registerMe(T3SimpleServerAbstract server) {
        String[] to;
        String service;
        Map<String, Object> contents;
        String description;
        Map<String, Object> message = null;
        try {
            to = new String[]{ "REGISTRY" };
            service = "Register";
            contents = getRegistrationInfo();
            description = "";
            // The message is built once and resent each round; applyRegistrationCode leaves it
            // unstamped because the code is still null.
            message = MessageOperator.makeMessage(MessageOperator.MessageType.request.toString(), id, to, service, description, contents);
            while(registrationCode == null) {
                try {
                    Map<String, Object> result = doSyncService(message);
                    Object resultContents = MessageOperator.getContents(result);
                    if (ServiceResultContentOperator.hasInfo(resultContents)) {
                        if (ServiceResultContentOperator.isStandardServiceSuccess(resultContents)) {
                            if (ServiceResultContentOperator.hasMap(resultContents)) {
                                Map<String, Object> mapData = ServiceResultContentOperator.getMapData(resultContents);
                                Object object = mapData.get("SERVER_REGISTRATION_CODE");
                                if(object != null) {
                                    setRegistrationCode(object.toString());
                                    server.runInitServices2();
                                }
                            }
                        }
                    }
                    // Logged on every attempt, whether or not a code came back.
                    logger.info("register server[{}] to {} with {}", id, "REGISTRY", contents);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                if(registrationCode == null) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logger.warn(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Sends Unregister with contents {server: id} to REGISTRY through the subclass's client
     * handler and returns without waiting; failures are only logged.
     */
    public void unregisterMe() {
        String[] to;
        String service;
        Map<String, String> contents;
        String description;
        Map<String, Object> message = null;
        try {
            to = new String[]{ "REGISTRY" };
            service = "Unregister";
            contents = new HashMap<>();
            contents.put("server", id);
            description = "";
            message = MessageOperator.makeMessage(MessageOperator.MessageType.request.toString(), id, to, service, description, contents);
            doAsyncService(message, getClientHandler(this));
        } catch (Exception e) {
            logger.warn(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Returns the connections-element attribute with that name, or null before configuration or
     * when the attribute is absent.
     */
    public String getTargetServerBy(String targetServer) {
        return reservedServers == null ? null : reservedServers.get(targetServer);
    }

    /**
     * Queues the job without sending it; it goes out only when doAsyncService(owner) is called
     * with the same owner object. The given handler is wrapped so that its completion can be
     * detected.
     */
    public void addAsyncServiceJob(Object owner, Map<String, Object> message, ClientHandlerInterface clientHandler) {
        synchronized (asyncJobs) {
            asyncJobs.computeIfAbsent(owner, k -> new ArrayList<>())
                    .add(new AsyncJob(owner, message, clientHandler));
        }
    }

    public void addAsyncServiceJob(Object owner, Map<String, Object> message) {
        addAsyncServiceJob(owner, message, getClientHandler(this));
    }

    /**
     * Removes the owner's whole queue under the map lock, so each job is dispatched once. A second
     * call for the same owner returns an already-done future over an empty list. Each AsyncJob is
     * passed as its own client handler, so a reply sets its handled flag and wakes waiters on the
     * owner. Example: two queued jobs give a future that is done only after both replies are
     * handled.
     */
    public Future<Boolean> doAsyncService(Object owner) {
        synchronized (asyncJobs) {
            List<AsyncJob> list = asyncJobs.remove(owner);
            if (list == null || list.isEmpty()) {
                return new AsyncJobsFuture(owner, Collections.emptyList());
            }
            for (AsyncJob handler : list) {
                doAsyncService(handler.message, handler);
            }
            return new AsyncJobsFuture(owner, list);
        }
    }

    /**
     * Registry installed when configuration fails outright. Its lookup returns null, register
     * reports success without storing anything, unregister reports failure, and registry works and
     * collect do nothing.
     */
    private static final class DummyRegistry extends Registry {
        public DummyRegistry() { super(); }
        @Override public boolean register(RegistryEntry entry) { return true; }
        @Override public boolean unregister(String engine) { return false; }
        @Override public void doRegistryWorks(Map<String, Object> message) {}

        @Override
        public <T> void collect(RegistryEntryCollector<T> collector) {

        }

        @Override
        public RegistryEntry lookup(String to) {
            return null;
        }
    }

    /**
     * Stamps the registration code into KEY_CONTENTS in place, only when a code exists and the
     * contents are a Map; a code already present in the contents is kept.
     */
    protected Map<String, Object> applyRegistrationCode(Map<String, Object> message) {
       if(registrationCode != null){
            Object object = message.get("KEY_CONTENTS");
            if(object instanceof Map) { // can be string!
                Map map = (Map)object;
                if(!map.containsKey("SERVER_REGISTRATION_CODE")) {
                    map.put("SERVER_REGISTRATION_CODE", registrationCode);
                }
            }
        }
        return message;
    }

    /**
     * Future over one owner's dispatched jobs. Completion is read from the jobs' handled flags,
     * and cancellation is not supported.
     */
    private static class AsyncJobsFuture implements Future<Boolean> {
        private final Logger logger = LoggerFactory.getLogger(AsyncJobsFuture.class);
        private final Object owner;
        private final List<AsyncJob> jobs;
        public AsyncJobsFuture(Object owner, List<AsyncJob> jobs) {
            this.owner = owner;
            this.jobs =  jobs;
        }
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            throw new UnsupportedOperationException("cannot cancel this future");
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            // True when every job has been handled, and true at once for an empty job list.
            for (AsyncJob handler : jobs) {
                if (!handler.handled()) return false;
            }
            return true;
        }

        @Override
        public Boolean get() throws InterruptedException, ExecutionException {
            // Passing -1 gives no deadline, so the timed get waits on the owner until all jobs are
            // done.
            try {
                return get(-1, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                logger.warn("[AsyncJobsFuture.get exception caught] : {}", e.getMessage());
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            return true;
        }

        @Override
        public Boolean get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            logger.debug("AsyncJobsFuture get called..");
            long timeoutLocal = unit.toMillis(timeout);
            long time = System.currentTimeMillis();
            boolean finish;
            // wait requires holding the owner's monitor. Holding it from the isDone check until
            // wait means a notifyAll issued in between cannot be missed.
            synchronized(owner) {
                while(true) {
                    finish = isDone();
                    logger.debug("check finish...");
                    if(finish) break;
                    long remaining = 0;
                    if(timeoutLocal > 0) {
                        remaining = timeoutLocal - (System.currentTimeMillis() - time);
                        if (remaining <= 0) {
                            break;
                        }
                    }
                    owner.wait(remaining);
                }
            }
            return finish;
        }
    }

    /**
     * Wraps a caller's handler and records that a reply arrived, so AsyncJobsFuture can see
     * completion.
     */
    private static class AsyncJob implements ClientHandlerInterface {
        private final Logger logger = LoggerFactory.getLogger(AsyncJob.class);
        private final Object owner;
        private final Map<String, Object> message;
        private final ClientHandlerInterface handler;
        private boolean finish;
        public AsyncJob(Object owner, Map<String, Object> message, ClientHandlerInterface handler) {
            this.owner = owner;
            this.message = message;
            this.handler = handler;
        }

        @Override
        public void handle(Map<String, Object> message) {
            // Set before delegating, so the job counts as done even if the wrapped handler throws;
            // the finally block still wakes every thread waiting on the owner.
            finish = true;
            try {
                handler.handle(message);
            } finally {
                synchronized(owner) {
                    logger.debug("{} AsyncJob finish and call notifyAll...", message.get("KEY_SERVICE"));
                    owner.notifyAll();
                }
            }
        }

        @Override
        public boolean handled() {
            return finish;
        }
    }

    /**
     * When unconfigured, this logs a warning and returns, so the handler is never called from
     * here. Otherwise the registration code and aliases are applied before registry works run, so
     * the registry and the client both see the final destination. A fresh client is built per call
     * and gets the handler before sending.
     */
    protected void doAsyncService(Map<String, Object> message, ClientHandlerInterface clientHandler) {
        if (!isClientConfigured()) {
            logger.warn("Async Client Factory not found");
            return;
        }
        applyRegistrationCode(message);
        applyDestinationAlias(message);
        AsyncClientInterface asyncClient = asyncClientFactory.create(this.registry);
        asyncClient.setHandler(clientHandler);
        registry.doRegistryWorks(message);
        asyncClient.doService(message);
    }

    /**
     * Returns null when unconfigured. Registry works run once, before the first send only. A
     * result is resent only if it is a standard non-success carrying RESULT_CODE_CONNECTION_FAIL
     * and the message's repeat count is positive. Resending stops at the first standard success or
     * after repeatCount + 1 resends; a repeat count of 2 allows 3 resends, 4 sends in all. The
     * last result is returned either way.
     */
    public Map<String, Object> doSyncService(Map<String, Object> message) {
        if (!isClientConfigured()) {
            logger.warn("Sync Client Factory not found");
            return null;
        }

        applyRegistrationCode(message);
        applyDestinationAlias(message);
        SyncClientInterface syncClient = syncClientFactory.create(this.registry);
        registry.doRegistryWorks(message);
        Map<String, Object> result = syncClient.doService(message);
        Object contents = MessageOperator.getContents(result);
        try {
            if(ServiceResultContentOperator.isStandardServiceResult(contents)){
                if (!ServiceResultContentOperator.isStandardServiceSuccess(contents)) {
                    if("RESULT_CODE_CONNECTION_FAIL".equals(ServiceResultContentOperator.getResultCode(contents))){
                        int repeatCount = MessageOperator.getRepeatCount(message);
                        if (repeatCount > 0) {
                            int count = 0;
                            do {
                                result = syncClient.doService(message);
                                contents = MessageOperator.getContents(result);
                                if(ServiceResultContentOperator.isStandardServiceResult(contents)){
                                    if(ServiceResultContentOperator.isStandardServiceSuccess(contents)){
                                        break;
                                    }
                                }
                                count++;
                            } while (count <= repeatCount);
                        }
                    }
                }
            }
        } catch (ServiceResultContentException e) {
            // Result-inspection failures are logged, and the latest result is returned unchanged.
            logger.warn(ExceptionUtils.getStackTrace(e));
        }
        return result;
    }

    /**
     * Rewrites KEY_TO in place, one lookup deep. With aliases {A to B, B to C}, ["A", "D"] becomes
     * ["B", "D"], not C. KEY_TO values of any other type are left untouched.
     */
    private Map<String, Object> applyDestinationAlias(Map<String, Object> message) {
        Object object = message.get("KEY_TO");
        if(object instanceof String) {
            String to = (String)object;
            String alias = serverAliases.get(to);
            if (alias != null) {
                message.put("KEY_TO", alias);
            }
        }
        else if(object instanceof String[]) {
            String[] tos = (String[]) object;
            for(int i = 0 ; i < tos.length ; i++) {
                String to = tos[i];
                String alias = serverAliases.get(to);
                if (alias != null) {
                    tos[i] = alias;
                }
            }
        }
        return message;
    }

    public String getId() {
        return this.id;
    }
    public String getRegistrationCode() { return this.registrationCode; }
}
