/*
 * Kinds of license failure, each carrying the license key it concerns, or an empty key for
 * file-level or unclassified failures.
 */
package com.telnorio.t3series.fp.license;

public enum LicenseErrorType {
    FILE_NOT_FOUND(""),
    EXPIRED_DATE(LicenseConstants.LICENSE_KEY_EXPIRE_DATE),
    NOMATCH_FILES(""),
    NOMATCH_PRODUCT(LicenseConstants.LICENSE_KEY_PRODUCT),
    NOMATCH_VERSION(LicenseConstants.LICENSE_KEY_VERSION),
    NOMATCH_MAC("HWAddr"),
    UNKNOWN("");

    private final String key;

    LicenseErrorType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
