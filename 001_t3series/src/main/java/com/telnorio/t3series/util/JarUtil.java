/*
 * Reads main-manifest attributes from jar files. Each public getter finds the jar that holds a
 * given class, or JarUtil itself when the class is null, by opening the class's resource URL as a
 * JarURLConnection. It then returns one named attribute, optionally passed through a Parser. main
 * applies the same lookup to every file in a directory whose name matches a regex and prints each
 * requested attribute. Attribute names and printed texts come from the strings table, which decode
 * fills when the class loads.
 */
package com.telnorio.t3series.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

public class JarUtil {

	private static final String BUILD_ON = decode(toChars(""));
	private static final String APPLICATION = decode(toChars(""));
	private static final String VERSION = decode(toChars(""));
	
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * Returns null when the resource cannot be found, when the connection cannot be opened, or
	 * when the URL does not point into a jar, for example a class loaded from a plain directory.
	 */
	private static JarFile getContainingJarFile(Class<?> clazz) {
		URL classfileURL = getClassfileURL(clazz);
		if (classfileURL == null) return null;
		URLConnection urlc;
		try {
			urlc = classfileURL.openConnection();
		} catch (IOException e) {
			return null;
		}
		if (!(urlc instanceof JarURLConnection)) return null;
		try {
			return ((JarURLConnection)urlc).getJarFile();
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * A null class falls back to JarUtil's own class file; the resource name is the simple name
	 * plus a fixed suffix taken from strings.
	 */
	private static URL getClassfileURL(Class<?> clazz) {
		  if (clazz == null)
			  return JarUtil.class.getResource(JarUtil.class.getSimpleName() + strings[9]);
		  return clazz.getResource(clazz.getSimpleName() + strings[10]);
	}
	
	/**
	 * The first main attribute whose key text equals name wins. A null manifest, a missing
	 * attribute or a null value all yield "", and otherwise the parser, if given, rewrites the
	 * value.
	 */
	private static String getValue(Manifest manifest, String name, Parser parser) {
		if (manifest == null) return "";
		for (Map.Entry<Object, Object> e : manifest.getMainAttributes().entrySet()) {
			if(e.getKey() != null && e.getKey().toString().equals(name))
				return e.getValue() == null ? "" : parser != null ? parser.parse(e.getValue().toString()) : e.getValue().toString();
		}
		return "";
	}
	
	/**
	 * Three outcomes reach callers: null when the class is not inside a jar, "" when the manifest
	 * cannot be read or lacks the attribute, and otherwise the value.
	 */
	private static String getValue(String name, Parser parser, Class<?> clazz) {
		JarFile jarFile = getContainingJarFile(clazz);
		if (jarFile == null) return null;
		try {
			Manifest mf = jarFile.getManifest();
			return getValue(mf, name, parser);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}

	public static String getApplication() {
		return getApplication(null);
	}
	
	public static String getApplication(Class<?> clazz) {
		return getValue(strings[7], null, clazz);
	}
	
	public static String getVersion() {
		return getVersion(null);
	}
	
	public static String getVersion(Class<?> clazz) {
		return getValue(strings[6], null, clazz);
	}
	
	public static String getBuildID() {
		return getBuildID(null);
	}

	public static String getBuildID(Class<?> clazz) {
		// Keeps only the first ten characters of the attribute value.
		Parser longPressParser = new Parser() {
			String parse(String src) {
				return src.substring(0, 10).replace("", "");
			}
		};
		
		return getValue(strings[8], longPressParser, clazz);
	}
	
	/**
	 * Arguments are a directory, a regex that must match a whole file name, and then any number of
	 * attribute names. With fewer than two arguments it prints two usage lines and stops.
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println(strings[0]);
			System.out.println(strings[1]);
			return;
		}
		
		final String fileDir = args[0];
		final String filter = args[1];
		
		File fd = new File(fileDir);
		if (!fd.exists() || !fd.isDirectory()) {
			System.out.println(strings[5] + fd.getAbsolutePath() + strings[4]);
			return;
		}
		
		File[] jars = fd.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File arg0) {
				return Pattern.matches(filter, arg0.getName());
			}
		});
		
		for (File f : jars) {
			// Try-with-resources closes each jar after its attributes are printed; a file that
			// cannot be read prints a stack trace, and the loop moves on.
			try(JarFile jf = new JarFile(f.getAbsolutePath())) {
				Manifest mf = jf.getManifest();

				for (int i = 2, length = args.length; i < length; i++) {
					String param = args[i];
					System.out.println(f.getName() + strings[2] + param + strings[3] + getValue(mf, param, null));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hook for reshaping a raw attribute value before it is returned.
	 */
	private static abstract class Parser {
		abstract String parse(String text);
	}

	
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 122;
        };
        return chars;
    }

    /**
     * Each character is XORed with one of five keys, chosen by its index mod 5, so the keys repeat
     * every five characters; the result is interned.
     */
    private static String decode(char[] chars) {
        int i = 0, l = chars.length;
        while (i < l){
            switch(i % 5){
                case 1: chars[i] ^= 70; break;
                case 2: chars[i] ^= 104; break;
                case 3: chars[i] ^= 100; break;
                case 0: chars[i] ^= 48; break;
                default: chars[i] ^= 122; break;
            }; i++;
        }; return new String(chars).intern();
    }


}
