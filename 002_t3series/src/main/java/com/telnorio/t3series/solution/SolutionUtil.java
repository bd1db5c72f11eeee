/*
 * Detects the installed solution by probing for marker classes on the classpath. Probes run in the
 * map's insertion order, and the first class that loads decides the SolutionType. A classpath
 * holding several products therefore reports the highest-priority one.
 */
package com.telnorio.t3series.solution;

import java.util.LinkedHashMap;
import java.util.Map;

public class SolutionUtil {

	/**
	 * LinkedHashMap keeps registration order during iteration; the field is package-private so
	 * SolutionLicenseUtil walks the same order.
	 */
	static Map<String,SolutionType> MAGICKEYS4SOLUTION = new LinkedHashMap<String,SolutionType>();
	static {
		/*
		 * The order of registration is important. Write in order of priority.
		 */
		MAGICKEYS4SOLUTION.put("com.telnorio.t3schedule.engine.license.T3SmartFPExpectedValue"      ,SolutionType.T3SMARTFP);		          
		MAGICKEYS4SOLUTION.put("com.telnorio.t3schedule.resultview.T3ScheduleResultViewer"          ,SolutionType.T3SCHEDULE_RESULT_VIEWER);		          
		MAGICKEYS4SOLUTION.put("com.telnorio.monitor.controller.MonitoringServiceController"      ,SolutionType.T3SERVICE_GATEWAY);		 
		MAGICKEYS4SOLUTION.put("com.telnorio.t3mrp.engine.model.ScheduleManager"                   ,SolutionType.T3MRP);	
		MAGICKEYS4SOLUTION.put("com.telnorio.scheduleserver.ScheduleEngine"                        ,SolutionType.SCHEDULE_SERVER);	
		MAGICKEYS4SOLUTION.put("com.telnorio.t3schedule.engine.model.ScheduleManager"              ,SolutionType.T3SCHEDULE);		          
	}
	
	/**
	 * Returns false when nothing is detected, because null equals none of the four types.
	 */
	public static boolean isPlanningSolution() {
		SolutionType solutionType = getSolutionType();
		return solutionType == SolutionType.T3SMARTFP
				|| solutionType == SolutionType.T3MRP
				|| solutionType == SolutionType.T3SCHEDULE
				|| solutionType == SolutionType.SCHEDULE_SERVER;
	}
	
	/**
	 * Returns null if no probe class loads.
	 */
	public static SolutionType getSolutionType() {
		for (Map.Entry<String,SolutionType> entry : MAGICKEYS4SOLUTION.entrySet()) {
			String classname = entry.getKey();
			boolean result = testClassExistence(classname);
			if(result)
				return entry.getValue();
		}
		return null;
	}

	static boolean testClassExistence(String classname) {
		Class<?> classInstance = getClassInstance(classname);
		return classInstance != null && classInstance.getName().equals(classname);
	}

	/**
	 * Class.forName loads and initialises the probed class, so its static initialisers run during
	 * detection.
	 */
	protected static Class<?> getClassInstance(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static void main(String[] args) {
	}

}
