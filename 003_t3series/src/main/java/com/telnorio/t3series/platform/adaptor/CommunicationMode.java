/*
 * Two communication modes, a null-tolerant exact-name check used before valueOf, and INDIRECT as
 * the default.
 */
package com.telnorio.t3series.platform.adaptor;

enum CommunicationMode {
    DIRECT,
    INDIRECT;
    public static boolean isValid(String communicationMode) {
        if (communicationMode == null) return false;
        return communicationMode.equals(DIRECT.toString()) || communicationMode.equals(INDIRECT.toString());
    }
    public static CommunicationMode getDefault() { return INDIRECT; }
}
