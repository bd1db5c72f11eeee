/*
 * Gathers string helpers: regex-based splitting and searching, wildcard escaping, trimming of
 * chosen characters, case-format conversion through Guava's CaseFormat, null-tolerant blank and
 * substring checks, and ":name" placeholder substitution. The methods are independent static
 * functions; only toRegularExpression relies on the private addRegularExpression, and isBlank and
 * the substring helpers build on isEmpty and length.
 */
package com.telnorio.t3series.util;

import com.google.common.base.CaseFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {

	public static String removeSpace(String string) {
		String replaceStr = "";
		Pattern pattern = Pattern.compile("[\\s]+");
		Matcher matcher = pattern.matcher(string);

		return matcher.replaceAll(replaceStr);
	}

	/**
	 * The delimiter is a regular expression, the source must not be null, and pieces that trim to
	 * the same text collapse into one entry; "a, b,a" split on "," gives {"a","b"}.
	 */
	public static Set<String> split(String source, String delimiter) {
		Set<String> parsedSet = new HashSet<>();
		String[] parsedStr = source.split(delimiter);

		for (String str : parsedStr) {
			if (str != null) {
				parsedSet.add(str.trim());
			} else {
				parsedSet.add(str);
			}
		}
		return parsedSet;
	}

	/**
	 * Like split but keeps order and duplicates; String.split drops trailing empty pieces, so
	 * "a,b,," gives ["a","b"].
	 */
	public static List<String> toList(String source, String delimiter) {
		List<String> parsed = new ArrayList<>();
		String[] parsedStr = source.split(delimiter);

		for (String str : parsedStr) {
			if (str != null) {
				parsed.add(str.trim());
			} else {
				parsed.add(str);
			}
		}

		return parsed;
	}

	public static String[] toArray(String value, String delimiter) {
		// Null or blank input yields an empty array instead of [""] from splitting.
		if ((value == null) || value.trim().isEmpty()) {
			return new String[0];
		}

		String[] split = value.split(delimiter);

		for (int i = 0, s = split.length; i < s; i++) {
			split[i] = (split[i] != null) ? split[i].trim() : null;
		}

		return split;
	}

	public static String toRegularExpression(String id) {
		char questionMark = '?';
		char asterisk = '*';
		char rightParenthesis = ')';
		char leftParenthesis = '(';
		char rightSquareBracket = ']';
		char leftSquareBracket = '[';
		char plus = '+';
		char dot = '.';
		char backSlash = '\\';

		// Each pass only inserts '.' or '\', which no later pass searches for, so no character is
		// prefixed twice; "a*b+" becomes "a.*b\+".
		id = addRegularExpression(id, questionMark, dot);
		id = addRegularExpression(id, asterisk, dot);
		id = addRegularExpression(id, rightParenthesis, dot);
		id = addRegularExpression(id, leftParenthesis, dot);
		id = addRegularExpression(id, rightSquareBracket, backSlash);
		id = addRegularExpression(id, leftSquareBracket, backSlash);
		id = addRegularExpression(id, plus, backSlash);

		return id;
	}

	// puts regularChar in front of every occurrence of wildCard
	private static String addRegularExpression(String source, char wildCard, char regularChar) {
		StringBuilder sb = new StringBuilder(source.length() + 1);
		int foundPosition;
		int currentPosition = 0;
		boolean found = false;

		// Scans from just past each hit; for "a?b?" with '?' and '.', the builder receives "a",
		// ".?", "b", ".?".
		while ((foundPosition = source.indexOf(wildCard, currentPosition)) != -1) {
			found = true;
			sb.append(source, currentPosition, foundPosition);
			sb.append(regularChar).append(wildCard);
			currentPosition = foundPosition + 1;
		}

		// When the character never occurs the original instance is returned without copying.
		if (found) {
			sb.append(source.substring(currentPosition));
			source = sb.toString();
		}

		return source;
	}

	/**
	 * Tokens are tried in argument order, and the last index of the first token present wins, so
	 * find("a/b\c", "/", "\") returns 1 even though "\" occurs later.
	 */
	public static int find(String value, String... toFinds) {
		for (String toFind : toFinds) {
			int whereSlash = value.lastIndexOf(toFind);
			if (whereSlash > -1) {
				return whereSlash;
			}
		}

		return -1;
	}

	public static int count(String contained, String containing) {
		int lastIndex = 0;
		int count = 0;

		while (lastIndex != -1) {
			lastIndex = contained.indexOf(containing, lastIndex);

			if (lastIndex != -1) {
				// Advancing by one instead of by the match length counts overlapping matches:
				// count("aaa", "aa") is 2.
				lastIndex++;
				count++;
			}
		}

		return count;
	}

	public static String replace(String sql, String source, String target) {
		// Both arguments follow String.replaceAll rules, so regex metacharacters in source and '$'
		// or '\' in target are interpreted.
		return sql.replaceAll(source, target);
	}

	public static boolean matches(String regex, String input) {
		return Pattern.matches(regex, input);
	}

	/**
	 * Returns every non-overlapping match of regex in input in order, or an empty array when
	 * nothing matches.
	 */
	public static String[] find(String regex, String input) {
		Pattern compile = Pattern.compile(regex);
		Matcher matcher = compile.matcher(input);
		List<String> groups = new ArrayList<>();

		while (matcher.find()) {
			groups.add(matcher.group());
		}

		return groups.toArray(new String[] {});
	}

	public static String concat(String... values) {
		StringBuilder builder = new StringBuilder();

		for (String value : values) {
			builder.append(value);
		}

		return builder.toString();
	}

	public static String trim(String value, char... excludes) {
		int beginIndex = 0;
		int endIndex = value.length();

		// Characters are stripped from each end while they appear in excludes; trim("--a-", '-')
		// gives "a", and a string made only of excluded characters becomes "".
		while ((beginIndex < endIndex) && ArrayUtils.contains(excludes, value.charAt(beginIndex))) {
			beginIndex++;
		}
		while ((beginIndex < endIndex) && ArrayUtils.contains(excludes, value.charAt(endIndex - 1))) {
			endIndex--;
		}

		// Returns the same instance when nothing was stripped.
		return ((beginIndex <= 0) && (endIndex >= value.length())) ? value : value.substring(beginIndex, endIndex);
	}

	public static String camelToHyphen(String camel) {
		return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_HYPHEN, camel);
	}

	public static String camelToUnderscore(String camel) {
		return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, camel);
	}

	public static String underscoreToCamel(String target) {
		return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, target);
	}

	public static String hyphenToCamel(String target) {
		return CaseFormat.LOWER_HYPHEN.to(CaseFormat.LOWER_CAMEL, target);
	}

	public static boolean isBlankOrEmpty(String s) {
		return isBlank(s) || isEmpty(s);
	}

	public static boolean isBlank(final CharSequence cs) {
		// length maps null to 0, so null, "" and whitespace-only text all count as blank.
		final int strLen = length(cs);
		if (strLen != 0) {
			for (int i = 0; i < strLen; i++) {
				if (!Character.isWhitespace(cs.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotBlank(final CharSequence cs) {
		return !isBlank(cs);
	}

	public static boolean isNotEmpty(final CharSequence cs) {
		return !isEmpty(cs);
	}

	public static int length(final CharSequence cs) {
		return cs == null ? 0 : cs.length();
	}

	public static String substringBefore(final String str, final String separator) {
		if (isEmpty(str) || isEmpty(separator)) {
			return str;
		}
		final int pos = str.indexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(0, pos);
	}

	public static String substringBeforeLast(final String str, final String separator) {
		if (isEmpty(str) || isEmpty(separator)) {
			return str;
		}
		final int pos = str.lastIndexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(0, pos);
	}

	public static String substringAfter(final String str, final String separator) {
		if (isEmpty(str)) {
			return str;
		}
		if (separator == null) {
			return str;
		}
		// Unlike the other substring helpers, an empty separator is accepted here; it matches at
		// index 0, so the whole string is returned.
		final int pos = str.indexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(pos + separator.length());
	}

	public static String substringAfterLast(final String str, final String separator) {
		if (isEmpty(str) || isEmpty(separator)) {
			return str;
		}
		final int pos = str.lastIndexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(pos + separator.length());
	}

	public static String replaceVariables(String source, Map<String, Object> variables) {
		StringBuilder builder = new StringBuilder();
		int beginIndex = 0;
		// \w allows letters, digits and underscore, so in ":id," the key is "id" and the comma
		// stays in the output.
		Matcher matcher = Pattern.compile(":\\w+").matcher(source);

		// ":name" placeholders are replaced by their value, unknown ones are dropped
		while (matcher.find()) {
			String variableKey = matcher.group().substring(1);

			if (variables.containsKey(variableKey)) {
				// StringBuilder.append(Object) writes "null" for a key mapped to null; for "x =
				// :id and :y" with {id=5} the result is "x = 5 and ".
				builder.append(source, beginIndex, matcher.start()).append(variables.get(variableKey));
			} else {
				builder.append(source, beginIndex, matcher.start());
			}

			beginIndex = matcher.end();
		}

		// Copies whatever follows the last placeholder, or the whole source when there was none.
		builder.append(source.substring(beginIndex));

		return builder.toString();
	}
}
