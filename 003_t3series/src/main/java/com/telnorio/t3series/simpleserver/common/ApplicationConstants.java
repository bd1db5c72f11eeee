/*
 * Holds fixed server and license file names and builds the home and config paths from system
 * properties once, at class initialization. Static fields are set in source order, so PATH_CONFIG
 * can use the separator, home and folder values declared above it.
 */
package com.telnorio.t3series.simpleserver.common;

import java.io.File;

public class ApplicationConstants {
    public static final String SERVER_REGISTRY = "REGISTRY";
    public static final String SERVER_LICENSE = "LicenseServer";
    public static final String MISSING_CONFIGURATION = "MISSING_CONFIGURATION";

    public static final String FILE_LICENSE_XML = "license.xml";
    public static final String FILE_LICENSE_BIN = "license.bin";

    public static final String FILE_SEPARATOR = System.getProperty("file.separator", "/");
    public static final String PATH_HOME = getHomePath();
    public static final String FOLDER_CONFIG = System.getProperty("cfgdir", "config");
    /**
     * Example: user.home "/home/u", cfgdir unset and separator "/" give "/home/u/config/", always
     * ending with a separator.
     */
    public static final String PATH_CONFIG = PATH_HOME + FILE_SEPARATOR + FOLDER_CONFIG + FILE_SEPARATOR;

    private ApplicationConstants(){throw new IllegalStateException("Utility class");}

    /**
     * Falls back to ".." when user.home is unset; the path is made absolute only if it exists on
     * disk, otherwise the raw string is returned.
     */
    static protected String getHomePath() {
        String path = System.getProperty("user.home", "..");
        File file = new File(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return path;
        }
    }

    public static String getConfigPath() {
        return PATH_CONFIG;
    }
}
