/*
 * Registers worker factories, result-provider factories and service definitions on a
 * ServiceManager in two stages. configureDefault adds the built-in workers and providers plus the
 * ReadConfiguration, InitializeLicense and GetLicenseValues services. configureSimpleServer adds
 * the database workers plus the InitDatasource and RunProcedure services. Each service names its
 * workers and providers by the same string key used when their factory was registered, so a key
 * changed on one side must change on the other. The single instance holds no state, so every call
 * only adds entries to the ServiceManager it is given.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.simpleserver.common.ConfigurationConstants;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeIMProvider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeIMTC1Provider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeITC1Provider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeITC1SProvider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeITC1toITC1CrosstabDataProvider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeITC1toITC2CrosstabDataProvider;
import com.telnorio.t3series.simpleserver.resultprovider.ResultTypeITC1toITC2toITC1CrosstabDataProvider;
import com.telnorio.t3series.simpleserver.service.ServiceInfo;
import com.telnorio.t3series.simpleserver.service.ServiceManager;
import com.telnorio.t3series.simpleserver.service.ServiceWorkerEntry;
import com.telnorio.t3series.simpleserver.worker.CommandExecutorWorker;
import com.telnorio.t3series.simpleserver.worker.CommandRuntimeWorker;
import com.telnorio.t3series.simpleserver.worker.DBMergenceWorker;
import com.telnorio.t3series.simpleserver.worker.DBProcedureWorker;
import com.telnorio.t3series.simpleserver.worker.DBSelectionWorker;
import com.telnorio.t3series.simpleserver.worker.DatasourceInitializerWorker;
import com.telnorio.t3series.simpleserver.worker.ExternalServiceRunWorker;
import com.telnorio.t3series.simpleserver.worker.ExternalSingleServiceRunWorker;
import com.telnorio.t3series.simpleserver.worker.InternalServiceRunWorker;
import com.telnorio.t3series.simpleserver.worker.LicenseValueWorker;
import com.telnorio.t3series.simpleserver.worker.RunStatusWorker;
import com.telnorio.t3series.simpleserver.worker.ScriptExecutorWorker;
import com.telnorio.t3series.simpleserver.worker.ServerRestartWorker;
import com.telnorio.t3series.simpleserver.worker.SimpleDBProcedureWorker;
import com.telnorio.t3series.simpleserver.worker.TC1IntersectWorker;
import com.telnorio.t3series.simpleserver.worker.TC1MergenceWorker;
import com.telnorio.t3series.simpleserver.worker.TC1MinusWorker;
import com.telnorio.t3series.simpleserver.worker.TC1UnionWorker;
import com.telnorio.t3series.simpleserver.worker.ValueExtractorWorker;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

public class T3SimpleServerConfig {
    /**
     * Created eagerly when the class loads; with the private constructor below, getInstance is the
     * only way to reach an object of this class.
     */
    private static final T3SimpleServerConfig instance = new T3SimpleServerConfig();
    private T3SimpleServerConfig(){}

    /**
     * The server is needed here, not just its ServiceManager, because two of the workers are inner
     * classes created with server.new and so stay bound to that server object.
     */
    public void configureDefault(final T3SimpleServerAbstract server){
        var sm = server.getServiceManager();

        // ConfigurationWorker : 설정 내용 읽어오기
        sm.registerWorkerFactory("ConfigurationWorker", server.new T3SimpleServerConfigurationWorker());

        // The key comes from getSimpleName, giving "LicenseInitializerWorker";
        // registerInitializeLicenseService uses the same expression, so renaming the class keeps
        // both sides in step.
        sm.registerWorkerFactory(T3SimpleServerAbstract.LicenseInitializerWorker.class.getSimpleName(), server.new LicenseInitializerWorker());
        sm.registerWorkerFactory(LicenseValueWorker.class.getSimpleName(), LicenseValueWorker::new);

        // External Script Service
        sm.registerWorkerFactory("JythonExecutor", ScriptExecutorWorker::new);
        // Internal Service Runner
        sm.registerWorkerFactory("InternalServiceRunner", InternalServiceRunWorker::new);
        // External Service Runner
        sm.registerWorkerFactory("ExternalServiceRunner", ExternalServiceRunWorker::new);
        // External Service Runner (단일 엔진만 사용)
        sm.registerWorkerFactory("ExternalSingleServiceRunner", ExternalSingleServiceRunWorker::new);
        // 전달받은 Result에서 원하는 자료구조의 데이타를 추출
        sm.registerWorkerFactory("ValueExtractor", ValueExtractorWorker::new);

        // TC1 Merge
        sm.registerWorkerFactory(TC1MergenceWorker.class.getSimpleName(), TC1MergenceWorker::new);
        // TC1 Minus
        sm.registerWorkerFactory(TC1MinusWorker.class.getSimpleName(), TC1MinusWorker::new);
        // TC1 교집합
        sm.registerWorkerFactory(TC1IntersectWorker.class.getSimpleName(), TC1IntersectWorker::new);
        // TC1 합집합
        sm.registerWorkerFactory(TC1UnionWorker.class.getSimpleName(), TC1UnionWorker::new);

        // Server restart
        sm.registerWorkerFactory(ServerRestartWorker.class.getSimpleName(), ServerRestartWorker::new);

        // Command Runtime Worker
        sm.registerWorkerFactory(CommandRuntimeWorker.class.getSimpleName(), CommandRuntimeWorker::new);

        // This key is a literal that matches the class's simple name today; renaming
        // CommandExecutorWorker would not change it.
        sm.registerWorkerFactory("CommandExecutorWorker", CommandExecutorWorker::new);

        sm.registerWorkerFactory(RunStatusWorker.class.getSimpleName(), RunStatusWorker::new);

        // Provider keys are literals; GetLicenseValues refers to
        // ResultTypeIMProvider.class.getSimpleName(), which yields "ResultTypeIMProvider" and so
        // matches the key registered three lines below.
        sm.registerServiceResultProviderFactory("ResultTypeIMTC1Provider", ResultTypeIMTC1Provider::new);
        sm.registerServiceResultProviderFactory("ResultTypeITC1Provider", ResultTypeITC1Provider::new);
        sm.registerServiceResultProviderFactory("ResultTypeITC1SProvider", ResultTypeITC1SProvider::new);
        sm.registerServiceResultProviderFactory("ResultTypeIMProvider", ResultTypeIMProvider::new);
        sm.registerServiceResultProviderFactory("ResultTypeITC1toITC1CrosstabDataProvider", ResultTypeITC1toITC1CrosstabDataProvider::new);
        sm.registerServiceResultProviderFactory("ResultTypeITC1toITC2CrosstabDataProvider", ResultTypeITC1toITC2CrosstabDataProvider::new);
        sm.registerServiceResultProviderFactory("ResultTypeITC1toITC2toITC1CrosstabDataProvider", ResultTypeITC1toITC2toITC1CrosstabDataProvider::new);

        // These services refer to the ConfigurationWorker, LicenseInitializerWorker,
        // LicenseValueWorker and ResultTypeIMProvider keys registered above.
        registerReadConfigurationService(sm);
        registerInitializeLicenseService(sm);
        registerGetLicenseValuesService(sm);
    }

    /**
     * Needs only the ServiceManager, not the server; configuration must not be null because
     * registerInitDatasourceService calls toMap on it.
     */
    public void configureSimpleServer(final ServiceManager sm, Configuration configuration) {
        sm.registerWorkerFactory("DatasourceInitializer", DatasourceInitializerWorker::new);
        sm.registerWorkerFactory("DBSelectionWorker", DBSelectionWorker::new);
        sm.registerWorkerFactory("DBMergenceWorker", DBMergenceWorker::new);
        sm.registerWorkerFactory("DBProcedureWorker", DBProcedureWorker::new);
        sm.registerWorkerFactory("SimpleDBProcedureWorker", SimpleDBProcedureWorker::new);

        registerInitDatasourceService(sm, configuration);
        registerRunProcedureService(sm);
    }

    /**
     * A single step running ConfigurationWorker with entry value 1, the same value used by the two
     * license services; RunProcedure and InitDatasource use 0.
     */
    private void registerReadConfigurationService(ServiceManager sm){
        sm.registerService(ServiceInfo.builder().setId("ReadConfiguration")
                .addWorkerEntryInfo(new ServiceWorkerEntry("ConfigurationWorker", 1))
                .build());
    }

    private void registerInitializeLicenseService(ServiceManager sm){
        sm.registerService(ServiceInfo.builder().setId("InitializeLicense")
                .addWorkerEntryInfo(new ServiceWorkerEntry(T3SimpleServerAbstract.LicenseInitializerWorker.class.getSimpleName(), 1))
                .build());
    }

    /**
     * Builds the nested provider config {parameters: {parameter: {step: "1", map-key: "MAPDATA"}}}
     * and attaches it to the ResultTypeIMProvider entry, not to the worker entry; step is stored
     * as the string "1", not a number.
     */
    private void registerGetLicenseValuesService(ServiceManager sm){
        var parameter = new HashMap<String, Object>();
        parameter.put("step", "1"); // query step
        parameter.put("map-key", "MAPDATA"); // alias

        var parameters = new HashMap<String, Object>();
        parameters.put("parameter", parameter);

        var config = new HashMap<String, Object>();
        config.put("parameters", parameters);

        sm.registerService(ServiceInfo.builder().setId("GetLicenseValues")
                .addWorkerEntryInfo(new ServiceWorkerEntry(LicenseValueWorker.class.getSimpleName(), 1))
                .addResultProviderInfo(new ServiceWorkerEntry(ResultTypeIMProvider.class.getSimpleName(), 1), config)
                .build());
    }

    /**
     * One SimpleDBProcedureWorker step with no worker config, unlike InitDatasource, which
     * receives a config map.
     */
    private void registerRunProcedureService(ServiceManager sm) {

        sm.registerService(ServiceInfo.builder().setId("RunProcedure")
                .addWorkerEntryInfo(new ServiceWorkerEntry(SimpleDBProcedureWorker.class.getSimpleName(), 0))
                .build());
    }

    /**
     * Only the top-level data-sources and queries entries of the configuration map are copied into
     * the worker config; a missing entry is left out rather than stored as null, so with neither
     * present the DatasourceInitializer gets an empty map.
     */
    private void registerInitDatasourceService(ServiceManager sm, Configuration configuration) {
        Map<String, Object> configMap = configuration.toMap();

        Map<String, Object> workConfig = new HashMap<>();

        Object dataSources = configMap.get(ConfigurationConstants.ELEMENT_DATA_SOURCES);
        if(dataSources != null) {
            workConfig.put(ConfigurationConstants.ELEMENT_DATA_SOURCES, dataSources);
        }

        Object queries = configMap.get(ConfigurationConstants.ELEMENT_QUERIES);
        if(queries != null) {
            workConfig.put(ConfigurationConstants.ELEMENT_QUERIES, queries);
        }

        // The service is built with the init-steps array {10}, a single element; no other service
        // registered here sets init steps.
        sm.registerService(ServiceInfo.builder().setId("InitDatasource")
                .addWorkerEntryInfo(new ServiceWorkerEntry("DatasourceInitializer", 0), workConfig)
                .setInitSteps(new int[]{10})
                .build());
    }

    public static T3SimpleServerConfig getInstance(){
        return instance;
    }
}
