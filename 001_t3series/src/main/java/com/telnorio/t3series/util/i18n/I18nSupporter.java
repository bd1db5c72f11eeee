/*
 * Loads key/value language files into one shared Properties table and serves lookups from it,
 * optionally filling in %name% placeholders. Each file is converted with Native2Ascii and then
 * loaded, and every entry passes through an overridden put that resolves references to earlier
 * keys and "+" concatenations before storing. Keys a value refers to must already be in the table
 * when that value is stored, so file order and line order matter. getValue strips double quotes
 * from stored values, while getString and getStringArray return them raw.
 */
package com.telnorio.t3series.util.i18n;

import com.telnorio.t3series.util.FileUtil;
import com.telnorio.t3series.util.StringUtil;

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

	private transient Logger logger = LoggerFactory.getLogger(I18nSupporter.class);

	private static final String OPERAND_STRING_CONCATENATION = "+";

	private static final String OPERAND_STRING_CONCATENATION_REGEX = "\\+";

	private static final String DELIMITER = ",";

	private boolean initialized = false;

	private final Collection<File> languageSources;

	private String encoding = null;

	/**
	 * Properties.load stores each entry through put, so every value is rewritten here as it is
	 * read.
	 */
	private Properties properties = new Properties() {

		private static final long serialVersionUID = 4932443193801719461L;

		@Override
		public synchronized Object put(Object key, Object value) {
			String valueString = value.toString().trim();

			if (valueString.endsWith(";")) {
				valueString = valueString.substring(0, valueString.length() - 1);
			}

			// A value that names an already-loaded key takes that key's value instead.
			if (containsKey(valueString)) {
				valueString = (String) getProperty(valueString);
			}

			// string concatenation
			if (valueString != null && valueString.indexOf(OPERAND_STRING_CONCATENATION) > -1) {
				String[] splits = valueString.split(OPERAND_STRING_CONCATENATION_REGEX);
				StringBuilder result = new StringBuilder();

				boolean onConcat = false;
				for (String split : splits) {
					split = split.trim();

					// A piece with exactly one quote opens or closes a quoted literal that held a
					// "+", so the "+" lost by split is put back; for "a+b" the pieces "a and b"
					// rebuild "a+b".
					if (StringUtil.count(split, "\"") == 1) {
						result.append(split);

						if (onConcat == false) {
							onConcat = true;
							result.append(OPERAND_STRING_CONCATENATION);
						} else {
							onConcat = false;
						}
					} else {
						if (onConcat == true) {
							result.append(split);
							result.append(OPERAND_STRING_CONCATENATION);
						} else {
							// Outside a literal a piece is looked up as a key, falling back to
							// itself; a whole literal such as "x" (two quotes) is not a key, so it
							// falls back to itself and is passed through splitValue.
							result.append(splitValue((String) getProperty(split, split)));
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
		this(FileUtil.listFiles(dir, Integer.MAX_VALUE, filter));
	}

	/**
	 * Skips null, missing and non-regular files and logs an IOException per file, so one bad file
	 * does not stop the rest; initialized turns true once any file loads.
	 */
	public void initialize() {
		for (File languageScriptFile: languageSources) {
			if (languageScriptFile == null
					|| !languageScriptFile.exists()
					|| !languageScriptFile.isFile()) {
				continue;
			}

			try {
				String contents = Native2Ascii.nativeToAscii(languageScriptFile, encoding);
				properties.load(new ByteArrayInputStream(contents.getBytes()));
				initialized = true;
			}
			catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	public char getCharacter(String key) {
		// The key must exist with a non-empty value.
		return properties.getProperty(key).charAt(0);
	}

	public String getString(String key) {
		// Returns the stored value with its quotes; a missing key returns the key itself.
		return properties.getProperty(key, key);
	}

	public String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String[] getStringArray(String key) {
		String value = properties.getProperty(key);
		// The key must exist; the value is split on every comma with no trimming.
		return value.split(DELIMITER);
	}

	public String getValue(String key) {
		return getValue(key, key);
	}

	public String getValue(String key, String defaultValue) {
		// If no file has loaded yet, all sources are read again on each call.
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
	 * @param value
	 * @param args
	 * @return Reorganized property to replace macro with the value of parameter
	 */
	private String getReorganizedProperty(String value, Map<String, String> args) {
		String newValue = value;
		for (Map.Entry<String, String> arg : args.entrySet()) {
			String token = "%" + arg.getKey() + "%";
			newValue = newValue.replace(token, arg.getValue());
		}
		return newValue;
	}

	/**
	 * A value of two quotes alone gives "", as does null; otherwise the value is split on each
	 * quote and the pieces are joined with StringUtil.concatenate.
	 */
	private String splitValue(String value) {
		if ("\"\"".equals(value)) {
			return "";
		} else if (value != null) {
			String splitter = "\"";

			if (value.indexOf(splitter) != -1) {
				String[] values = value.split(splitter);

				return StringUtil.concatenate(values);
			} else {
				return value;
			}
		}

		return "";
	}

	public String getEncoded(String string) {
		return Native2Ascii.nativeToAscii(string);
	}

	public boolean hasLanguageKey(String key) {
		return properties.containsKey(key);
	}
}
