/*
 * Points the platform at the web module's adaptor configuration file, found under a fixed path
 * inside the given home directory. It supplies no client or server handler, because both getters
 * return null.
 */
package com.telnorio.t3series.web;

import com.telnorio.t3series.platform.ClientHandlerInterface;
import com.telnorio.t3series.platform.ServerHandlerInterface;
import com.telnorio.t3series.platform.adaptor.PlatformAdaptorAbstract;

public class PlatformAdaptor extends PlatformAdaptorAbstract {
    private String homePath;
    
    public PlatformAdaptor(String homePath) {
        this.homePath = homePath;
    }

    @Override
    public ClientHandlerInterface getClientHandler(PlatformAdaptorAbstract adaptor) {
        return null;
    }

    public String getConfigFilePath() {
        // The path is plain string concatenation. For example, "/srv/app" gives
        // "/srv/app/configs/configuration_adaptor.xml", and a trailing slash on homePath would
        // appear doubled.
        return homePath + "/configs/configuration_adaptor.xml";
    }

    @Override
    public ServerHandlerInterface getServiceHandler(PlatformAdaptorAbstract adaptor) {
        return null;
    }
}
