/*
 * Looks up typed parameters and resolves template files on disk. getParameter accepts either the
 * wanted object itself or a Map holding it under a key. getFile maps a file name to a template
 * name, then tries a directory built from baseDir, a system-property segment and subDir, and falls
 * back to baseDir alone.
 */
package com.telnorio.t3series.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class ParameterUtil {

	@SuppressWarnings("unchecked")
	public static <T> T getParameter(Object value, String key, Class<T> type) {
		// The direct type check comes first, so asking for Map.class with a Map argument returns
		// the map itself, not its entry for key; an entry of the wrong type yields null.
		if (type.isInstance(value)) {
			return type.cast(value);
		} else if (value instanceof Map<?, ?>) {
			Object mapValue = ((Map<String, Object>)value).get(key);
			if (type.isInstance(mapValue)) {
				return type.cast(mapValue);
			}
		}
		return null;
	}
	

	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};

	private static char[] toChars(String i) {
		char[] a = i.toCharArray();
		if (a.length<2) 
			a[0] ^= '	';
		return a;
	}

	private static String decode(char a[]) {
		for (int i=0, n=a.length; i<n; i++) {
			switch (i%5) {
				case 0: a[i] ^= '1'; break;
				case 1: a[i] ^= '\7'; break;
				case 2: a[i] ^= 'u'; break;
				case 3: a[i] ^= '\f'; break;
				default: a[i] ^= '	';
			}
		}
		return new String(a).intern();
	}
	

	public static File getFile(String baseDir, String subDir, Object templates, String fileName) throws FileNotFoundException {
		String templateName = null;
		String definedDirectory = System.getProperty(strings[1], "");
		if (templates instanceof String) {
			templateName = (String)templates;
		} else if (templates instanceof Map<?, ?>) {
			// A non-String value under fileName throws ClassCastException, and a missing one
			// leaves templateName null.
			templateName = (String)((Map<?, ?>)templates).get(fileName);
		}
		if (templateName == null) {
			throw new FileNotFoundException(strings[3] + fileName + strings[0] + templates);
		}
		String directory = baseDir;
		if (subDir != null) {
			if (isAbsolute(subDir)) {
				directory = subDir;
			} else {
				// The parts are joined by plain concatenation, so any separator must come from the
				// property value or the arguments.
				directory = directory + definedDirectory + subDir;
			}
		}
		File file = new File(directory, templateName);
		if (file.exists() && !file.isDirectory()) {
			return file;
		}
		// The fallback ignores subDir, and the exception below reports this second path, not the
		// first one tried.
		file = new File(baseDir + definedDirectory + templateName);
		if (file.exists() && !file.isDirectory()) {
			return file;
		}
		throw new FileNotFoundException(strings[2] + file.getAbsolutePath());
	}
	
	public static boolean isAbsolute(String dir) {
		return !dir.startsWith("");
	}

}
