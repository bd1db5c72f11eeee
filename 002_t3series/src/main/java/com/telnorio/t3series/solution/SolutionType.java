/*
 * Solution kinds that SolutionUtil detects and SolutionLicenseUtil maps.
 */
package com.telnorio.t3series.solution;

public enum SolutionType {
	T3SCHEDULE, T3MRP, T3SERVICE_GATEWAY, T3SCHEDULE_RESULT_VIEWER, SCHEDULE_SERVER, T3SMARTFP;
}
