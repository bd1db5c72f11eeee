/*
 * Static string helpers for regex-based splitting, replacing and matching, and for turning a
 * wildcard-like pattern into a regex. Others search and count substrings, trim chosen characters,
 * and convert between camel-case and underscore names.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	private StringUtil() {
		
	}
	
	public static String removeSpace(String value) {
		// Deletes every match of the regex held in strings[2]; the pattern is compiled again on
		// each call.
		return Pattern.compile(strings[2]).matcher(value).replaceAll("");
	}
	
	public static Set<String> split(String data, String separator) {
		Set<String> result = new HashSet<String>();
		
			// The separator is a regex and String.split drops trailing empty pieces; the HashSet
			// then merges duplicates and loses order, so "a, b, a" split on "," gives {"a", "b"}.
			String[] arr = data.split(separator);
			for (String item : arr) {
				if(item != null){
						result.add(item.trim());
				}else{
					result.add(item);
				}
			}
		return result;
	}
	
	public static List<String> split2List(String data, String separator) {
		List<String> result = new ArrayList<String>();
		
			String[] arr = data.split(separator);
			for (String item : arr) {
				if(item != null){
						result.add(item.trim());
				}else{
					result.add(item);
				}
			}
		return result;
	}
	
	public static String[] split2Array(String data, String separator) {
		// Null or blank input returns an empty array instead of an array holding one blank
		// element.
		if (data == null  || "".equals(data.trim()))
			return new String[0];
		
			String[] result = data.split(separator);
			for (int i = 0, n = result.length; i<n; i++) {
						result[i] = (result[i] != null) ? result[i].trim() : null;
			}
		return result;
	}
	
	public static String convertRegularExpression(String pattern) {
		// Each pass puts a prefix before every occurrence of one character. '?' and '*' become
		// ".?" and ".*", so "file?.txt" turns into "file.?.txt". '(' and ')' also get a '.', and
		// '[', ']' and '+' get a backslash. No later pass targets an inserted '.' or '\', so
		// nothing is prefixed twice.
		pattern = addRegularExpression(pattern, '?', '.');//앞에 .을 붙임. -> .?
		pattern = addRegularExpression(pattern, '*', '.');//앞에 .을 붙임. -> .* 
		
		pattern = addRegularExpression(pattern, ')', '.');
		pattern = addRegularExpression(pattern, '(', '.');
		
		pattern = addRegularExpression(pattern, ']', '\\');//]는 \]이 됨
		pattern = addRegularExpression(pattern, '[', '\\');//[는 \[이 됨
		pattern = addRegularExpression(pattern, '+', '\\');//+는 \+
		return pattern;
	}

	private static String addRegularExpression(String instance, char ca, char c1) {
		boolean exists = false;
		StringBuffer sb = new StringBuffer(instance.length()+1);
		int ipos = 0, pos = 0;
		while ((pos = instance.indexOf(ca, ipos)) != -1) {
			exists = true;//like pattern(s), exist pattern
			sb.append(instance.substring(ipos, pos));
			sb.append(c1).append(ca);
			ipos = pos+1;// move next
		}
		
		// When ca never occurs, the original instance is returned as it is.
		if (exists) {
			sb.append(instance.substring(ipos, instance.length()));
			instance = sb.toString();
		}
		return instance;
	}
	
	public static int find(String data, String... findTerms) {
		for (String term : findTerms) {
			// Terms are tried in argument order and the first one present wins, reported at its
			// last position: find("a.b/c", "/", ".") gives 3 even though '.' occurs earlier.
			int index = data.lastIndexOf(term);
			if (index > -1)
				return index;
		}
		return -1;
	}
	
	public static int count(String src, String term) {
		int i=0, idx=0;
		while ((idx = src.indexOf(term, idx)) != -1) {
			// Moving on by one rather than by the term's length counts overlapping hits, so
			// count("aaa", "aa") is 2.
			idx++;
			i++;
		}
		return i;
	}

	public static String replace(String data, String pattern, String change) {
		return data.replaceAll(pattern, change);
	}
	
	public static boolean matches(String pattern, String instance) {
		// Pattern.matches requires the whole instance to match, unlike find below, which collects
		// every match in order.
		return Pattern.matches(pattern, instance);
	}
	
	public static String[] find(String pattern, String instance) {
		Matcher extension = Pattern.compile(pattern).matcher(instance);
		List<String> find = new ArrayList<String>();
		while (extension.find())
			find.add(extension.group());

		return find.toArray(new String[0]);
	}
	
	public static String concatenate(String... item) {
		StringBuilder sb = new StringBuilder();
		for (String i : item) {
			// A null item is appended as the text "null".
			sb.append(i);
		}
		return sb.toString();
	}
	
	public static String trim(String instance, char... trimChar) {
		int spos = 0;
		int epos = instance.length();
		while (spos < epos && ArrayUtil.contains(trimChar, instance.charAt(spos)))
			spos++;
		
		while (spos < epos && ArrayUtil.contains(trimChar, instance.charAt(epos-1)))
			epos--;
		// Both loops stop at spos == epos, so a string made only of trim characters gives "", and
		// trim("--a-", '-') gives "a"; if nothing is stripped, the same instance is returned.
		return (spos > 0 || epos < instance.length()) ? instance.substring(spos, epos) : instance;
	}
	
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	private static char[] toChars(String i) {
		char[] a = i.toCharArray();
		if (a.length<2) 
			a[0] ^= 'K';
		return a;
	}

	private static String decode(char a[]) {
		for (int i=0, n=a.length; i<n; i++) {
			switch (i%5) {
				case 0: a[i] ^= 'g'; break;
				case 1: a[i] ^= '\35'; break;
				case 2: a[i] ^= 'T'; break;
				case 3: a[i] ^= '2'; break;
				default: a[i] ^= 'K';
			}
		}
		return new String(a).intern();
	}

	public static String toUnderscore(String instance) {
		// Replaces matches of strings[0] with strings[1], then lower-cases the whole result.
		return instance.replaceAll(strings[0], strings[1]).toLowerCase();
	}
	
	public static String toCamel(String instance) {
		StringBuilder sb = new StringBuilder();
		String chars[] = instance.split("_");
		// "user_name_id" becomes "userNameId": the first piece is kept as is, and each later piece
		// gets a title-cased first letter. Two underscores in a row give an empty piece, and
		// charAt(0) on it throws StringIndexOutOfBoundsException.
		for (int i=0, n=chars.length; i<n; i++) {
			if (i == 0) {
				sb.append(chars[i]);
			} else {
				sb.append(Character.toTitleCase(chars[i].charAt(0)));
				if (chars[i].length() > 1) {
					sb.append(chars[i].substring(1));
				}
			}
		}
		return sb.toString();
	}

}
