/*
 * Keeps a registry of remote engine servers keyed by upper-cased module plus plan scope, checks
 * whether they accept connections, and starts plans on them by HTTP POST. addServer must run
 * before the other calls, because every lookup goes through the engineServers map and an unknown
 * key yields a SERVER_NOT_FOUND response with status 500. Each EngineServer holds its own status,
 * message and data; isAlive and runPlan update them, and getStatusMessage turns the last stored
 * state into a response through EngineStatus. EngineModule supplies per-module message keys and
 * the plan endpoint whose path variables runPlan fills.
 */
package com.telnorio.t3series.common.service;

import com.telnorio.t3series.common.util.ResponseEntityUtils;
import com.telnorio.t3series.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Slf4j
@Service("cmEngineService")
public class EngineService {

    /**
     * Used in place of a null plan scope when building keys, so addServer("fp", null, ...)
     * registers under "FP#DEFAULT".
     */
    private static final String DEFAULT_PLAN_SCOPE = "DEFAULT";

    /**
     * Keys have the form MODULE#scope, with the module upper-cased by every public method before
     * lookup.
     */
    private final Map<String, EngineServer> engineServers = new HashMap<>();

    @PostConstruct
    public void init() {

    }

    /**
     * The first registration for a key wins; a later call with the same module and scope is
     * ignored even if its scheme, host or port differ.
     */
    public void addServer(String module, String planScope, String scheme, String host, int port) {
        module = module.toUpperCase();
        // Only null is replaced; an empty scope is kept and produces a key such as "FP#".
        if(planScope == null) {planScope = DEFAULT_PLAN_SCOPE; }
        String key = module + "#" + planScope;
        if(engineServers.containsKey(key)) {return;}
        EngineServer engineServer = new EngineServer(module, planScope, scheme, host, port);
        engineServers.put(key, engineServer);
    }

    /**
     * Passes an empty scope, which makes the overload check every registered scope of the module.
     */
    public boolean isAlive(String module) {
        return isAlive(module, "");
    }

    /**
     * Without a scope, each server of the module is probed in turn and the first failed connection
     * returns false; with a scope, only the exact key is checked and a missing server gives false.
     */
    public boolean isAlive(String module, String planScope) {
        module = module.toUpperCase();
        if(planScope == null || planScope.isEmpty()) {
            for(EngineServer engineServer : engineServers.values()) {
                if(engineServer.getModule().equals(module)) {
                    if(!engineServer.isAlive()) {
                        return false;
                    }
                }
            }
            return true;
        }
        String key = module + "#" + planScope;
        EngineServer engineServer = engineServers.get(key);
        return engineServer != null && engineServer.isAlive();
    }

    /**
     * Delegates with an empty scope, so any scope of the module that is running makes the result
     * true.
     */
    public boolean isRunning(String module) {
        return isRunning(module, "");
    }

    /**
     * Reads only the stored status and does no network check, so it reflects the last runPlan
     * rather than the server's live state.
     */
    public boolean isRunning(String module, String planScope) {
        module = module.toUpperCase();
        if(planScope == null || planScope.isEmpty()) {
            for(EngineServer engineServer : engineServers.values()) {
                if(engineServer.getModule().equals(module)) {
                    if(engineServer.isRunning()) {
                        return true;
                    }
                }
            }
            return false;
        }
        String key = module + "#" + planScope;
        EngineServer engineServer = engineServers.get(key);
        return engineServer != null && engineServer.isRunning();
    }

    /**
     * Looks up the server by MODULE#scope and, if found, posts the plan request synchronously,
     * returning the resulting status as a response.
     */
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> runPlan(String module, String planScope, String... params) {
        module = module.toUpperCase();
        if(planScope == null) { planScope = DEFAULT_PLAN_SCOPE;}
        String key = module + "#" + planScope;
        EngineServer engineServer = engineServers.get(key);
        if(engineServer == null) {
            return EngineServer.getServerNotFoundMessage();
        }
        // The FP plan URL starts with a {plan-scope} variable, so the scope is prepended;
        // runPlan("fp", null, "V1", "s.py", "u") posts to /factoryplan/plan/DEFAULT/V1/s.py/u.
        if(engineServer.getModule().equals("FP")) {
            List<String> paramsList = new ArrayList<>(Arrays.asList(params));
            paramsList.add(0, planScope);
            params = paramsList.toArray(paramsList.toArray(new String[0]));
        }
        return engineServer.runPlan(params);
    }

    /**
     * Returns the last stored state without probing the server, using the same key rules as
     * runPlan.
     */
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> getStatusMessage(String module, String planScope) {
        module = module.toUpperCase();
        if(planScope == null) { planScope = DEFAULT_PLAN_SCOPE;}
        String key = module + "#" + planScope;
        EngineServer engineServer = engineServers.get(key);
        if(engineServer == null) {
            return EngineServer.getServerNotFoundMessage();
        }
        return engineServer.getStatusMessage();
    }

    // servers are identified by module and plan scope
    @EqualsAndHashCode(onlyExplicitlyIncluded = true)
    public static class EngineServer {
        /**
         * Returned as both message and data when no server matches the requested key.
         */
        private static final String SERVER_NOT_FOUND = "SERVER_NOT_FOUND";
        @Getter
        @EqualsAndHashCode.Include
        private final String module;
        @Getter
        @EqualsAndHashCode.Include
        private final String planScope;
        private final String scheme;
        @Getter
        private final String host;
        private final int port;
        /**
         * Built once in the constructor from scheme, host and port with their defaults, and used
         * as the base URL of every POST.
         */
        private final String url;
        private final EngineModule engineModule;
        /**
         * Starting in INIT means getStatusMessage before any check or run yields status 200.
         */
        private EngineStatus engineStatus = EngineStatus.INIT;
        /**
         * Message and data are overwritten by each isAlive and runPlan call and read back by
         * getStatusMessage.
         */
        private String statusMessage;
        private String statusData;

        public EngineServer(String module, String planScope, String scheme, String host, int port) {
            this.module = module;
            this.planScope = planScope;
            this.scheme = scheme;
            this.host = host;
            this.port = port;
            // An unrecognised module name falls back to ENGINE_FP.
            this.engineModule = EngineModule.getEngineModule(module);
            // Must follow the field assignments above, since createUrl reads host, scheme and
            // port.
            this.url = createUrl();
        }

        /**
         * Falls back to "localhost" when the local host name cannot be resolved.
         */
        private String getLocalHostAddress() {
            try {
                return InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException e) {
                return "localhost";
            }
        }

        private String getScheme() {
            return scheme == null ? "http" : scheme;
        }

        private int getPort() {
            if(port > 0) {
                return port;
            } else {
                return  8080;
            }
        }

        private String createUrl() {
            String host = getHost();
            if(host == null) {
                host = getLocalHostAddress();
            }
            return getScheme() + "://" + host + ":" + getPort();
        }

        public boolean isRunning() {
            return engineStatus.equals(EngineStatus.RUNNING);
        }

        /**
         * Every call performs a network connection check and replaces the stored status, so a
         * COMPLETE or FAIL state is lost once it is checked again; statusData is the same
         * connection key in both branches.
         */
        public boolean isAlive() {
            boolean isAlive =  NetworkUtils.checkConnection(getHost(), getPort());
            if(isAlive) {
                engineStatus = EngineStatus.ALIVE;
                statusMessage = engineModule.getAliveMsg();
                statusData = engineModule.getAliveKey();
            } else {
                engineStatus = EngineStatus.NOT_ALIVE;
                statusMessage = engineModule.getNotAliveMsg();
                statusData = engineModule.getAliveKey();
            }
            return isAlive;
        }

        /**
         * A failed connection check returns NOT_ALIVE with status 500 without posting; otherwise
         * the status passes RUNNING, then COMPLETE or FAIL, and the final state is returned.
         */
        public ResponseEntity<ResponseEntityUtils.ResponseMessage> runPlan(String... params) {
            if(!isAlive()) {
                return engineStatus.getResponseMessage(statusMessage, statusData);
            }
            try {
                // Set before the blocking POST so isRunning reports true while the request is in
                // progress; message and data are cleared so a completed run returns null for both.
                engineStatus = EngineStatus.RUNNING;
                statusMessage = null;
                statusData = null;
                postRequest(engineModule.getPlanUrl(), params);
                engineStatus = EngineStatus.COMPLETE;
            } catch (Exception e) {
                // Any exception, including the error built from a 4xx or 5xx response body,
                // records FAIL with the exception's message.
                engineStatus = EngineStatus.FAIL;
                statusMessage = e.getMessage();
            }
            return engineStatus.getResponseMessage(statusMessage, statusData);
        }

        /**
         * Builds a WebClient on the server's base URL, expands the URI template with the given
         * variables in order, and blocks until the response completes.
         */
        private boolean postRequest(String uri, Object... uriVariables) {
            try {
                WebClient webClient = WebClient.builder().baseUrl(url).build();
                // For 4xx and 5xx responses the JSON body's "message" field becomes the message of
                // the RuntimeException raised by block.
                webClient.post().uri(uri, uriVariables)
                        .contentType(MediaType.APPLICATION_JSON)
                        .retrieve()
                        .onStatus(HttpStatus::is4xxClientError, response ->
                                response.bodyToMono(Map.class)
                                        .flatMap(body -> Mono.error(new RuntimeException((String) body.get("message"))))
                        )
                        .onStatus(HttpStatus::is5xxServerError, response ->
                                response.bodyToMono(Map.class)
                                        .flatMap(body -> Mono.error(new RuntimeException((String) body.get("message"))))
                        )
                        .bodyToMono(Void.class).block();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so runPlan can record FAIL; without it a failed request would be
                // reported as COMPLETE.
                throw e;
            }
        }

        /**
         * Static so EngineService can answer for a key that has no server object.
         */
        public static ResponseEntity<ResponseEntityUtils.ResponseMessage> getServerNotFoundMessage() {
            return ResponseEntityUtils.getResponseEntity(new ResponseEntityUtils.ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), SERVER_NOT_FOUND, SERVER_NOT_FOUND));
        }

        /**
         * Converts the stored status, message and data into a response without contacting the
         * server.
         */
        public ResponseEntity<ResponseEntityUtils.ResponseMessage> getStatusMessage() {
            return engineStatus.getResponseMessage(statusMessage, statusData);
        }

        /**
         * Maps a module code to its message keys and plan endpoint; only ENGINE_FP has a path with
         * variables.
         */
        private enum EngineModule {
            ENGINE_BF("BF", ""),
            ENGINE_DP("DP", ""),
            ENGINE_MP("MP", ""),
            ENGINE_FP("FP", "/factoryplan/plan/{plan-scope}/{version-cd}/{script-file-name}/{username}");

            /**
             * Combined with the module code, these give message keys such as
             * "FP_MSG_CONNECT_SERVER" and "FP_MSG_NO_CONNECT_SERVER".
             */
            private static final String ALIVE_KEY = "SERVER_CONNECTION";
            private static final String NO_CONNECTED_MSG = "_MSG_NO_CONNECT_SERVER";
            private static final String CONNECTED_MSG = "_MSG_CONNECT_SERVER";
            private static final String SERVER_ID = "T3Series";

            private final String module;
            private final String planUrl;

            EngineModule(String module, String planUrl) {
                this.module = module;
                this.planUrl = planUrl;
            }

            public String getServerId() {
                return SERVER_ID + module;
            }

            public String getAliveKey() {
                return ALIVE_KEY;
            }

            public String getAliveMsg() {
                return module + CONNECTED_MSG;
            }

            public String getNotAliveMsg() {
                return module + NO_CONNECTED_MSG;
            }

            /**
             * Matching is exact and case-sensitive, which is why callers upper-case the module
             * first; any unmatched code returns ENGINE_FP.
             */
            public static EngineModule getEngineModule(String module) {
                for(EngineModule engineModule : EngineModule.values()) {
                    if(module.equals(engineModule.module)) {
                        return engineModule;
                    }
                }
                return ENGINE_FP;
            }

            public String getModule() {
                return module;
            }

            public String getPlanUrl() {
                return planUrl;
            }
        }

        /**
         * Each server keeps its own message and data and passes them to getResponseMessage.
         */
        private enum EngineStatus {
            ALIVE, NOT_ALIVE, INIT, RUNNING, COMPLETE, FAIL;

            public ResponseEntity<ResponseEntityUtils.ResponseMessage> getResponseMessage(String message, String data) {
                // NOT_ALIVE, RUNNING and FAIL give status 500; ALIVE, INIT and COMPLETE give 200,
                // so asking for status during a run reports an error code.
                if(equals(NOT_ALIVE) || equals(RUNNING) || equals(FAIL)) {
                    return ResponseEntityUtils.getResponseEntity(new ResponseEntityUtils.ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), message, data));
                }
                return ResponseEntityUtils.getResponseEntity(new ResponseEntityUtils.ResponseMessage(HttpStatus.OK.value(), message, data));
            }
        }
    }
}
