/*
 * Keeps named objects in a HashMap so that workers can share them, such as the "LICENSE_VALUES"
 * object or "SCRIPT_VALUES" maps. Adding under an existing key replaces the object, and removing a
 * missing key does nothing.
 */
package com.telnorio.t3series.simpleserver.worker;

import java.util.HashMap;
import java.util.Map;

public class SingleInformationContainer {

	public static final String INFORMATION_CONTAINER = "INFORMATION_CONTAINER";
	
	private final Map<String, Object> information = new HashMap<>();

	public void addInformation(String key, Object info) {
		this.information.put(key, info);
	}

	public Object getInformation(String key) {
		return this.information.get(key);
	}
	
	public boolean contains(String key) {
		return this.information.containsKey(key);
	}
	
	public void removeInformation(String key) {
		if (this.contains(key)) {
			this.information.remove(key);
		}
	}
}
