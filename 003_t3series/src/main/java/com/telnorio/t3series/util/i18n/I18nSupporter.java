/*
 * Loads language property files into one Properties object whose put resolves each value as it is
 * stored. A trailing semicolon is dropped, a value that names an already loaded key becomes that
 * key's value, and '+' expressions are assembled from quoted literals and earlier keys. The
 * constructors call initialize, which converts each existing file with Native2Ascii and loads it
 * into the same Properties. Later entries therefore replace earlier keys, and can refer to keys
 * from files already loaded. getValue strips quotes through splitValue and can substitute %name%
 * tokens from a map.
 */
package com.telnorio.t3series.util.i18n;

import com.telnorio.t3series.util.FileUtils;
import com.telnorio.t3series.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18nSupporter implements Serializable {

	private static final long serialVersionUID = 1932211827996850874L;

	private final transient Logger logger = LoggerFactory.getLogger(I18nSupporter.class);

	private static final String OPERAND_STRING_CONCATENATION = "+";
	private static final String OPERAND_STRING_CONCATENATION_REGEX = "\\+";
	private static final String DELIMITER = ",";

	/**
	 * Becomes true once any file loads. While it is false, getValue runs initialize again.
	 */
	private boolean initialized = false;
	private final Collection<File> languageSources;
	private String encoding = null;

	private final Properties properties = new Properties() {

		private static final long serialVersionUID = 4932443193801719461L;

		@Override
		public synchronized Object put(Object key, Object value) {
			// Properties.load calls put for every entry, so all loaded values pass through this
			// resolution.
			String valueString = value.toString().trim();
			if (valueString.endsWith(";")) {
				valueString = valueString.substring(0, valueString.length() - 1);
			}

			// Only keys loaded earlier resolve this way, so a reference to a key further down
			// stays literal text.
			if (containsKey(valueString)) {
				valueString = getProperty(valueString);
			}

			if ((valueString != null) && valueString.contains(OPERAND_STRING_CONCATENATION)) {
				// A piece holding exactly one quote opens or closes a literal that contained '+',
				// so that '+' is put back. For "a+b" the pieces "a and b" are rejoined unchanged.
				// Pieces outside a literal are looked up as keys, so "Hi " + name keeps the quoted
				// text and replaces name with its loaded value.
				String[] splits = valueString.split(OPERAND_STRING_CONCATENATION_REGEX);
				StringBuilder result = new StringBuilder();
				boolean onConcat = false;
				for (String split : splits) {
					split = split.trim();
					if (StringUtils.count(split, "\"") == 1) {
						result.append(split);
						if (!onConcat) {
							onConcat = true;
							result.append(OPERAND_STRING_CONCATENATION);
						} else {
							onConcat = false;
						}
					} else {
						if (onConcat) {
							result.append(split);
							result.append(OPERAND_STRING_CONCATENATION);
						} else {
							// When no key matches, the piece itself is used.
							result.append(splitValue(getProperty(split, split)));
						}
					}
				}
				valueString = result.toString();
			}
			return super.put(key, valueString);
		}
	};

	public I18nSupporter(Collection<File> languageSources) {
		this.languageSources = languageSources;
		initialize();
	}

	public I18nSupporter(Collection<File> languageSources, String encoding) {
		this.languageSources = languageSources;
		this.encoding = encoding;
		initialize();
	}

	public I18nSupporter(File dir, FileFilter filter) {
		this(FileUtils.listFiles(dir, Integer.MAX_VALUE, filter));
	}

	public void initialize() {
		for (File languageScriptFile : languageSources) {
			// Missing paths and directories are skipped silently. An IOException is logged, and
			// the loop goes on to the next file.
			if ((languageScriptFile != null) && (languageScriptFile.exists()) && (languageScriptFile.isFile())) {
				try {
					String contents = Native2Ascii.nativeToAscii(languageScriptFile, encoding);
					properties.load(new ByteArrayInputStream(contents.getBytes()));
					initialized = true;
				} catch (IOException e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
			}
		}
	}

	public char getCharacter(String key) {
		// The key must exist with a non-empty value, or this throws.
		return properties.getProperty(key).charAt(0);
	}

	public String getString(String key) {
		// Falls back to the key itself when it is missing.
		return properties.getProperty(key, key);
	}

	public String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * The key must exist. Parts are split on commas and not trimmed.
	 */
	public String[] getStringArray(String key) {
		String value = properties.getProperty(key);
		return value.split(DELIMITER);
	}

	public String getValue(String key) {
		return getValue(key, key);
	}

	public String getValue(String key, String defaultValue) {
		if (!initialized) {
			initialize();
		}
		String value = properties.getProperty(key, defaultValue);
		return splitValue(value);
	}

	public String getValue(String key, Map<String, String> args) {
		return getReorganizedProperty(getValue(key), args);
	}

	public String getValue(String key, String defaultValue, Map<String, String> args) {
		return getReorganizedProperty(getValue(key, defaultValue), args);
	}

	/**
	 * Each %name% token is replaced by its map value, so "Hello %user%" with user=Bob becomes
	 * "Hello Bob". Entries apply in the map's iteration order.
	 */
	private String getReorganizedProperty(String value, Map<String, String> args) {
		String newValue = value;
		for (Map.Entry<String, String> arg : args.entrySet()) {
			String token = "%" + arg.getKey() + "%";
			newValue = newValue.replace(token, arg.getValue());
		}
		return newValue;
	}

	private String splitValue(String value) {
		// A value made of just two quote characters stands for the empty string. A null value also
		// yields the empty string.
		if ("\"\"".equals(value)) {
			return "";
		}

		if (value != null) {
			String splitter = "\"";
			if (value.contains(splitter)) {
				// The pieces between quote characters are handed to StringUtils.concat.
				String[] values = value.split(splitter);
				return StringUtils.concat(values);
			} else {
				return value;
			}
		}

		return "";
	}

	public String getEncoded(String string) {
		return Native2Ascii.nativeToAscii(string);
	}

	/**
	 * Checks the loaded keys only, without retrying initialize.
	 */
	public boolean hasLanguageKey(String key) {
		return properties.containsKey(key);
	}

}
