/*
 * Keeps named values, each wrapped in a ValueWrapper, in a map created on first write; until then
 * readers see an empty store. Both copy methods go through addProp, replacing entries with the
 * same name.
 */
package com.telnorio.t3series.fp.util;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Properties implements Serializable {
	private static final long serialVersionUID = -2153797654847467335L;

	private Map<String, ValueWrapper> props;

	private void init() {
		if (props == null) {
			props = new HashMap<>(0);
		}
	}

	/**
	 * Returns a new unwrapped map, so edits do not reach the store.
	 */
	public Map<String, Object> getProps() {
		if (props == null) {
			return Collections.emptyMap();
		} else {
			Map<String, Object> unwrapProps = new HashMap<>();
			props.forEach((k, v) -> unwrapProps.put(k, v.get()));
			return unwrapProps;
		}
	}

	public void clearProps() {
		if (props != null) {
			props.clear();
		}
	}

	public void copyProps(Map<String, Object> props) {
		if (props == null || props.isEmpty()) {
			return;
		}

		init();

		for (String key : props.keySet()) {
			addProp(key, props.get(key));
		}
	}

	public void copyProps(Properties otherProperties) {
		if (otherProperties == null) {
			return;
		}

		init();

		for (String name : otherProperties.propNames()) {
			addProp(name, otherProperties.prop(name).get());
		}
	}

	public boolean hasProp(String name) {
		return props != null && props.containsKey(name);
	}

	public void addProp(String name, Object value) {
		init();
		props.put(name, new ValueWrapper(value));
	}

	public void removeProp(String name) {
		if (props != null) {
			props.remove(name);
		}
	}

	public String[] propNames() {
		if (props == null) {
			return new String[0];
		}

		return props.keySet().toArray(new String[0]);
	}

	public ValueWrapper prop(String name) {
		return prop(name, null);
	}

	/**
	 * A missing name gives an unstored wrapper of defaultValue; a name stored with null returns
	 * its own wrapper, not the default.
	 */
	public ValueWrapper prop(String name, Object defaultValue) {
		if (props == null) {
			return new ValueWrapper(defaultValue);
		}

		ValueWrapper value = props.get(name);
		if (value == null) {
			return new ValueWrapper(defaultValue);
		} else {
			return value;
		}
	}
}
