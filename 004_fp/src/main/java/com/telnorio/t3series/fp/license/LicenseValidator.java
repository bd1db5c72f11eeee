/*
 * Holds one process-wide LicenseEvaluation behind a lazily created singleton and forwards each
 * query to it. getInstance is synchronized so only one instance is built, and the directory path
 * from the first call is the only one used; later paths are ignored.
 */
package com.telnorio.t3series.fp.license;

import java.time.LocalDateTime;

public final class LicenseValidator {
    private static LicenseValidator licenseValidator;

    private final LicenseEvaluation licenseEvaluation;

    public synchronized static LicenseValidator getInstance(String licenseDirPath) {
        if(licenseValidator == null) {
            licenseValidator = new LicenseValidator(licenseDirPath);
        }

        return licenseValidator;
    }

    private LicenseValidator(String licenseDirPath) {
        this.licenseEvaluation = new LicenseEvaluation(licenseDirPath);
    }

    private LicenseEvaluation getLicenseEvaluation() {
        return licenseEvaluation;
    }

    public Object[] getLicenseError() {
       return getLicenseEvaluation().getLicenseError();
    }

    /**
     * Returns the stored result, false until evaluateLicense has run and succeeded.
     */
    public boolean isValidLicense() {
       return getLicenseEvaluation().isValidLicense();
    }


    public boolean evaluateLicense() {
       return getLicenseEvaluation().evaluateLicense();
    }

    public boolean isExpirationWarningCondition() {
        return getLicenseEvaluation().isExpirationWarningCondition();
    }

    public LocalDateTime expiredDateTime() {
        return getLicenseEvaluation().expiredDateTime();
    }
}
