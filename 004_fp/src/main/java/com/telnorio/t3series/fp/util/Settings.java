package com.telnorio.t3series.fp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * General settings of a plan run by code. A missing code reads as a wrapped null.
 */
public class Settings {
	private final Map<String, Object> settings = new HashMap<>();

	public void addSettings(String code, Object object) {
		this.settings.put(code, object);
	}

	public ValueWrapper removeSettings(String code) {
		return new ValueWrapper(this.settings.remove(code));
	}

	public boolean hasSettings(String code) {
		return this.settings.containsKey(code);
	}

	public ValueWrapper settings(String code) {
		return new ValueWrapper(this.settings.get(code));
	}

	public ValueWrapper settings(String code, Object def) {
		return new ValueWrapper(this.settings.containsKey(code) ? this.settings.get(code) : def);
	}

	public void clear() {
		this.settings.clear();
	}
}
