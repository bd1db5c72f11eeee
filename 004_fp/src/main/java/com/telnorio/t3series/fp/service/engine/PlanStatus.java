/*
 * Lists the plan stages, each with the status code written to the status row and a flag marking
 * end-of-plan stages. SAVED, OUTBOUND, COMPLETED and FAILED report isEndPlan, while isFinished is
 * true only for COMPLETED and FAILED, which is what PlanService checks after a script.
 */
package com.telnorio.t3series.fp.service.engine;

public enum PlanStatus {
    RUNNING("FP_STATUS_RUNNING", false),
    INBOUND("FP_STATUS_INBOUND", false),
    LOADED("FP_STATUS_LOADING", false),
    PLANNED("FP_STATUS_PLANNING", false),
    SAVED("FP_STATUS_SAVING", true),
    OUTBOUND("FP_STATUS_OUTBOUND", true),
    COMPLETED("FP_STATUS_COMPLETE", true),
    FAILED("FP_STATUS_FAIL", true);

    private final String statusCode;
    private final boolean isEndPlan;
    /**
     * Mutable text attached to the constant itself; since each constant exists once, the last
     * setMessage call applies to every engine using it.
     */
    private String message;

    PlanStatus(String statusCode, boolean isEndPlan) {
        this.statusCode = statusCode;
        this.isEndPlan = isEndPlan;
        this.message = "";
    }

    public boolean isEndPlan() {
        return isEndPlan;
    }

    /**
     * Comparing ordinals here gives the same result as comparing the constants directly.
     */
    public boolean isRunning() {
        return ordinal() == RUNNING.ordinal();
    }

    public boolean isLoaded() {
        return ordinal() == LOADED.ordinal();
    }

    public boolean isPlanned() {
        return ordinal() == PLANNED.ordinal();
    }

    public boolean isSaved() {
        return ordinal() == SAVED.ordinal();
    }

    public boolean isCompleted() {
        return ordinal() == COMPLETED.ordinal();
    }

    public boolean isFailed() {
        return ordinal() == FAILED.ordinal();
    }

    public boolean isFinished() {
        return isCompleted() || isFailed();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
