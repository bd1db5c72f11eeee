/*
 * Hands out one Personalization per key, each backed by a key-named properties file in one
 * directory, and forwards typed reads and writes to it. Every forwarding method goes through
 * getPersonalization, so a key's file is loaded on its first use and the instance is cached
 * afterwards. While personalization is switched off, each lookup returns the shared no-op
 * instance, so writes are dropped and contains answers false, yet the cache is kept for when it is
 * switched back on. The cache is a plain HashMap with no locking.
 */
package com.telnorio.t3series.util.personalization;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalizationManager {
	
	private boolean personalized = true;
	
	private final Map<String, Personalization> personalizationMap = new HashMap<String, Personalization>();
	private final File path;
	
	public PersonalizationManager(String personalizationPath) {
		if (personalizationPath == null) {
			// A null path resolves against the process's working directory.
			personalizationPath = "./config/personalizations";
		}
		
		this.path = new File(personalizationPath);
		
		if(! this.path.exists()) {
			// The result of mkdirs is ignored; if the directory cannot be made, later saves fail
			// and print their errors.
			this.path.mkdirs();
		}
	}
	
	public void usePersonalization(boolean on) {
		personalized = on;
	}
	
	public Personalization getPersonalization(String personalizationKey) {
		// Cached instances are left alone and are served again after personalization is switched
		// back on.
		if(! personalized) {
			return Personalization.nullPersonalization;
		}
		
		Personalization personalization = personalizationMap.get(personalizationKey);
		
		if (personalization == null) {
			// The result is cached even when loading failed, so that key keeps its no-op instance
			// until removePersonalization drops it.
			personalization = Personalization.makePersonalization(path, personalizationKey);
			personalizationMap.put(personalizationKey, personalization);
		}
		
		return personalization;
	}
	
	public void removePersonalization(String personalizationKey) {
		// A key not yet looked up is loaded from its file, so that file is deleted too.
		Personalization personalization = personalizationMap.containsKey(personalizationKey) ? personalizationMap.get(personalizationKey) : Personalization.makePersonalization(path, personalizationKey);
		
		// Deleting the file and dropping the cache entry means the next lookup starts from an
		// empty configuration. This runs whether or not personalization is switched on.
		if(personalization != null) {
			personalization.remove();
			personalizationMap.remove(personalizationKey);
		}
	}
	
	public boolean contains(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).contains(key);
	}
	
	public String read(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).read(key);
	}
	
	public int readInt(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).readInt(key);
	}
	
	public long readLong(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).readLong(key);
	}
	
	public float readFloat(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).readFloat(key);
	}
	
	public double readDouble(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).readDouble(key);
	}
	
	public boolean readBoolean(String personalizationKey, String key) {
		return getPersonalization(personalizationKey).readBoolean(key);
	}
	
	public String read(String personalizationKey, String key, String defaultValue) {
		return getPersonalization(personalizationKey).read(key, defaultValue);
	}
	
	public int readInt(String personalizationKey, String key, int defaultValue) {
		return getPersonalization(personalizationKey).readInt(key, defaultValue);
	}
	
	public long readLong(String personalizationKey, String key, long defaultValue) {
		return getPersonalization(personalizationKey).readLong(key, defaultValue);
	}
	
	public float readFloat(String personalizationKey, String key, float defaultValue) {
		return getPersonalization(personalizationKey).readFloat(key, defaultValue);
	}
	
	public double readDouble(String personalizationKey, String key, double defaultValue) {
		return getPersonalization(personalizationKey).readDouble(key, defaultValue);
	}
	
	public boolean readBoolean(String personalizationKey, String key, boolean defaultValue) {
		return getPersonalization(personalizationKey).readBoolean(key, defaultValue);
	}
	
	public void remove(String personalizationKey, String key) {
		// The removal is written to the key's file immediately.
		getPersonalization(personalizationKey).remove(key);
	}
	
	public void write(String personalizationKey, String key, String value) {
		// Saved at once, with the value kept as one string even if it contains commas.
		getPersonalization(personalizationKey).write(key, value);
	}
	
	public void write(String personalizationKey, String key, String value, boolean isDelimiterParsingDisabled) {
		getPersonalization(personalizationKey).write(key, value, isDelimiterParsingDisabled);
	}
	
	public void writeInt(String personalizationKey, String key, int value) {
		// Numbers are stored as their String.valueOf text: writeDouble with 1.5 stores "1.5",
		// writeFloat with 0.1f stores "0.1".
		writeNumber(personalizationKey, key, Integer.valueOf(value));
	}
	
	public void writeLong(String personalizationKey, String key, long value) {
		writeNumber(personalizationKey, key, Long.valueOf(value));
	}
	
	public void writeFloat(String personalizationKey, String key, float value) {
		writeNumber(personalizationKey, key, Float.valueOf(value));
	}
	
	public void writeDouble(String personalizationKey, String key, double value) {
		writeNumber(personalizationKey, key, Double.valueOf(value));
	}
	
	public void writeBoolean(String personalizationKey, String key, boolean value) {
		// Stored as "true" or "false", readable back through readBoolean.
		getPersonalization(personalizationKey).write(key, String.valueOf(value));
	}
	
	public void writeObject(String personalizationKey, String key, Object value) {
		// A null value is stored as the text "null".
		getPersonalization(personalizationKey).write(key, String.valueOf(value));
	}
	
	private void writeNumber(String personalizationKey, String key, Number value) {
		getPersonalization(personalizationKey).write(key, String.valueOf(value));
	}
}
