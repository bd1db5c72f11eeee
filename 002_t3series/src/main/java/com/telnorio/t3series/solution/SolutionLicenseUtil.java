/*
 * Chooses the license expected-value object for whichever solution is installed. It walks
 * SolutionUtil's priority-ordered probe classes and maps the first loadable one's SolutionType to
 * a license class name, which it instantiates by reflection. Types with no mapping get a shared
 * PublicValidLicense that has no fixed license items.
 */
package com.telnorio.t3series.solution;

import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.LicenseItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolutionLicenseUtil {
	
	/**
	 * Only three solution types have a license class here; any other detected type gets
	 * PublicValidLicense.
	 */
	private static Map<SolutionType, String> MAGICKEYS4LICENSE = new HashMap<SolutionType,String>();
	static {
		MAGICKEYS4LICENSE.put(SolutionType.T3MRP, "com.telnorio.t3mrp.engine.license.T3MRPExpectedValue");
		MAGICKEYS4LICENSE.put(SolutionType.T3SCHEDULE, "com.telnorio.t3schedule.engine.license.T3ScheduleiExpectedValue");
		MAGICKEYS4LICENSE.put(SolutionType.T3SMARTFP, "com.telnorio.t3schedule.engine.license.T3SmartFPExpectedValue");
	}
	
	public static final class PublicValidLicense extends ExpectedValueAbstract {
		
		/**
		 * Created once, when the class is initialised; getLicense returns this same instance each
		 * time.
		 */
		private static PublicValidLicense license = new PublicValidLicense();
		
		private PublicValidLicense() {
		}
		
		public static PublicValidLicense getLicense() {
			return license;
		}

		@Override
		protected List<LicenseItem> getFixedLicenseItemValues() {			
			return Collections.emptyList();
		}
	}
	
	/**
	 * If a detected solution's license class can't be loaded or created, the loop goes on to the
	 * next lower-priority detected solution. With only MonitoringServiceController present, for
	 * example, T3SERVICE_GATEWAY has no entry, so PublicValidLicense is returned.
	 */
	public static ExpectedValueAbstract getLicenseExpectedValuesBySolution() {
		String classname;
		SolutionType solutionType;
		for (Map.Entry<String,SolutionType> entry : SolutionUtil.MAGICKEYS4SOLUTION.entrySet()) {
			classname = entry.getKey();
			boolean result = SolutionUtil.testClassExistence(classname) ;
			if(result) {
				solutionType = entry.getValue();
				classname = MAGICKEYS4LICENSE.get(solutionType);
				if(classname == null)
					return PublicValidLicense.getLicense();
				ExpectedValueAbstract newInstance = makeNewInstance(classname);
				if( newInstance != null)
					return newInstance;
			}
		}
		return null;
	}

	/**
	 * Needs an accessible no-argument constructor; failures to load or instantiate become null.
	 */
	private static ExpectedValueAbstract makeNewInstance(String classname) {
		if(classname == null)
			return null;
		try {
			Class<?> clazz = Class.forName(classname);
			return (ExpectedValueAbstract)clazz.newInstance();
		} catch (ClassNotFoundException | InstantiationException	| IllegalAccessException e) {
			return null;
		}
	}
	

}
