/*
 * Checked exception that skips stack-trace capture, since fillInStackTrace returns itself.
 */
package com.telnorio.t3series.fp.license;

public final class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
