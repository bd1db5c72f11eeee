/*
 * Wraps a String-keyed map of arbitrary values and recreates it whenever the field is found null.
 * setProperty refuses null keys and values, getProperty treats them as absent, and the getters
 * hand out read-only views rather than the map itself.
 */
package com.telnorio.t3series.util;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Properties implements Serializable {

	private static final long serialVersionUID = 6385432985516493797L;

	public static int b;

	private Map<String, Object> properties = new HashMap<String, Object>();
	
	private void validateProperties() {
		if (this.properties == null) {
			this.initProperties();
		}
	}
	
	private void initProperties() {
		this.properties = new HashMap<String, Object>(0);
	}
	
	public Object setProperty(String key, Object value) {
		if (key == null || value == null) {
			return null;
		}
		validateProperties();
		return properties.put(key, value);
	}
	
	public Object removeProperty(String key) {
		if (properties != null && key != null) { 
			return properties.remove(key);
		}
		return null;
	}
	
	public Object getProperty(String key, Object defaultValue) {
		if (properties == null || key == null) {
			return defaultValue;
		}
		Object value = properties.get(key);
		if (value == null) {
			// A stored null, which appendProperties can insert through putAll, also falls back to
			// defaultValue.
			return defaultValue;
		} else {
			return value;
		}
	}
	
	public Set<String> getPropertyKeys() {
		if (properties == null) {
			return Collections.emptySet();
		}
		return Collections.unmodifiableSet(properties.keySet());
	}
	
	public Map<String, Object> getProperties() {
		if (properties == null) {
			return Collections.emptyMap();
		}
		// The view tracks later puts, but setProperties installs a new map, after which views
		// taken earlier still show the old contents.
		return Collections.unmodifiableMap(properties);
	}
	
	public void setProperties(Map<String, Object> properties) {
		// An empty or null map leaves the current properties untouched instead of clearing them.
		if (properties == null || properties.isEmpty()) {
			return;
		}
		initProperties();
		appendProperties(properties);
	}
	
	public void appendProperties(Map<String, Object> properties) {
		if (properties == null || properties.isEmpty()) {
			return;
		}
		validateProperties();
		this.properties.putAll(properties);
	}
}
