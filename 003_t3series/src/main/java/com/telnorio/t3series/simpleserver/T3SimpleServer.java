/*
 * Concrete simple server that fills in the hooks of its abstract base: it delegates extra
 * configuration to the T3SimpleServerConfig singleton, publishes the license value into an
 * information container during initialization, and uses an Undefined license locally.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.simpleserver.license.ServerLicenseValue;
import com.telnorio.t3series.simpleserver.service.ServiceManager;
import com.telnorio.t3series.simpleserver.worker.SingleInformationContainer;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.Map;

public class T3SimpleServer extends T3SimpleServerAbstract {
	
	public static final String PLATFORM_ADAPTER = "PLATFORM_ADAPTER";
	public static final String LICENSE_VALUES = "LICENSE_VALUES";
	
	public static enum ReservedService {
		InitializeLicense,
		GetLicenseValues,
        InitDatasource,
	}
	
	private static final String UNDEFINED_SERVER = "Undefined";
    /**
     * Port given at construction and exposed by getPort; it is only stored here.
     */
    private final int serverPort;

	public T3SimpleServer(String configPath, Map<String, Object> configParams, String serverId, int serverPort) {
		super(configPath, configParams, serverId);
        this.serverPort = serverPort;
	}

    public int getPort() {
        return this.serverPort;
    }

	@Override
	protected void configureOther(Configuration configuration) {
		T3SimpleServerConfig.getInstance().configureSimpleServer(getServiceManager(), configuration);
	}
	
	@Override
	protected void initializeOther(Map<String, Object> configParameter, Map<String, Object> workParameter) {
		// The container is optional; without it initialization adds nothing, and without a license
		// value it only logs a warning.
		SingleInformationContainer informationContainer = (SingleInformationContainer) configParameter.get("INFORMATION_CONTAINER");
		
		if(informationContainer == null) {
			return;
		}
		
		ServerLicenseValue licenseValue = getLicenseValue();
		if(licenseValue == null) {
			logger.warn("Cannot find license value");
			return;
		}
		informationContainer.addInformation(LICENSE_VALUES, licenseValue);
	}

	@Override
	protected ServerLicenseValue createLocalLicenseValue() {
		// The local license uses Undefined for both constructor arguments.
		return new ServerLicenseValue(UNDEFINED_SERVER, UNDEFINED_SERVER);
	}

    /**
     * Final and empty, so this server and any subclass register no hidden services.
     */
    @Override
	protected final void registerHiddenServices(ServiceManager manager) {}
}
