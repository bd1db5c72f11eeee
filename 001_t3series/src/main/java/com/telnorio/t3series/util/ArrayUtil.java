/*
 * Helpers that build new arrays from old ones by copying, resizing or inserting elements, for
 * object, int and double arrays, plus linear lookups, string joining, delimiter splitting and
 * conversions between lists of arrays and lists of lists. The methods share no state except the
 * messages array, which is built once when the class loads and supplies the text of the
 * range-check exceptions in copyOfRange and the generic appendOf overloads. Every method is
 * static. splitFinely relies on nextIndex to push a delimiter position past quoted or
 * parenthesised sections, so a delimiter inside 'x,y' or (1,2) does not split the token.
 */
package com.telnorio.t3series.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 배열 조작을 위한 유틸리티 클래스.
 */
public class ArrayUtil {
	/**
	 * Encoded fragments used in exception messages
	 */
	private static final String[] messages = {unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars("")), unscramble(toChars(""))};
	
	/**
	 * 주어진 배열의 값을 복사해서 새로운 배열을 생성하여 반환한다.
	 * 
	 * @param original 복사 대상 배열
	 * @param newLength 복사 후 생성될 배열의 길이
	 * @return 주어진 배열의 값이 복사된 새로운 배열
	 */
	public static <T> T[] copyOf(T[] original, int newLength) {
		// The copy is created with the runtime component type, so a String[] yields a String[]. A
		// longer newLength pads with null, and a shorter one truncates: length 3 with newLength 5
		// copies 3 values and leaves 2 nulls.
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), newLength);
		System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
		
		return copy;
	}

	/**
	 * 주어진 배열의 특정 범위의 값을 복사해서 새로운 배열을 생성하여 반환한다.
	 * 
	 * @param original 복사 대상 배열
	 * @param from 복사 시작 위치
	 * @param to 복사 중단 위치
	 * @return 주어진 배열의 값이 복사된 새로운 배열
	 */
	public static <T> T[] copyOfRange(T[] original, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + messages[3] + to);
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), newLength);
		// Only the elements that exist are copied, so a range past the end pads with null: length
		// 5, from 3, to 6 gives newLength 3, copies 2 values, and the last slot is null.
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
		
		return copy;
	}
	
	/**
	 * 주어진 배열의 값을 복사해서 새로운 배열을 생성하여 반환하고, 주어진 원소를 새로 생성된 배열의 마지막에 붙여준다.
	 * 
	 * @param original 복사 대상 배열
	 * @param element 새로 생성될 배열의 마지막에 붙은 원소
	 * @return 주어진 배열의 값이 복사된 새로운 배열
	 */
	public static <T> T[] appendOf(T[] original, T element) {
		// A null element returns the same array rather than a copy, so callers must not assume
		// they get a fresh array.
		if (original == null) return null;
		if (element == null) return original;
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), original.length + 1);
		System.arraycopy(original, 0, copy, 0, original.length);
		copy[original.length] = element;
		
		return copy;
	}
	
	/**
	 * 주어진 배열의 값을 복사해서 새로운 배열을 생성하여 반환하고,
	 * 주어진 원소를 새로 생성된 배열의 지정된 위치에 붙여준다.
	 * 
	 * @param original 복사 대상 배열
	 * @param element 새로 생성될 배열의 지정된 위치에 붙은 원소
	 * @param index 새로 생성될 배열 상에서의 지정된 위치
	 * @return 주어진 배열의 값이 복사된 새로운 배열
	 */
	public static <T> T[] appendOf(T[] original, T element, int index) {
		// An index equal to the length is allowed and appends at the end; a negative index fails
		// at copy[index] with ArrayIndexOutOfBoundsException.
		if (index > original.length)
			throw new IllegalArgumentException(index + messages[1] + original.length);
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), original.length + 1);
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		copy[index] = element;
		// The tail shifts right by one: [a,b,c] with index 1 becomes [a,e,b,c].
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + 1, original.length - index);
		
		return copy;
	}

	public static <T> T[] appendOf(T[] original, T element, int index, int prob) {
		if (index > original.length)
			throw new IllegalArgumentException(index + messages[2] + original.length);
		
		// Inserts prob copies of element at index: [a,b], index 1, prob 2 gives [a,e,e,b]; prob 0
		// returns a plain copy.
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), original.length + prob);
		
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		
		for (int i = 0; i < prob; i++)
			copy[index + i] = element;
		
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + prob, original.length - index);
		return copy;
	}
	
	public static <T> T[] appendOf(T[] original, T[] element, int index) {
		if (index > original.length)
			throw new IllegalArgumentException(index + messages[0] + original.length);
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), original.length + element.length);
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		// Copies the whole element array into the gap: [a,b] with [x,y] at index 1 gives
		// [a,x,y,b].
		for (int i = index, idx = 0; i < index + element.length; i++, idx++)
			copy[i] = element[idx];
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + element.length, original.length - index);
		
		return copy;
	}
	
	/**
	 * The int and double overloads do no range check; an index past the length fails inside
	 * System.arraycopy with IndexOutOfBoundsException.
	 */
	public static int[] appendOf(int[] original, int element) {
		int[] copy = new int[original.length + 1];
		System.arraycopy(original, 0, copy, 0, original.length);
		copy[original.length] = element;
		
		return copy;
	}
	
	public static int[] appendOf(int[] original, int element, int index) {
		int[] copy = new int[original.length + 1];
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		copy[index] = element;
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + 1, original.length - index);
		
		return copy;
	}
	
	public static int[] appendOf(int[] original, int[] element, int index) {
		int[] copy = new int[original.length + element.length];
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		for (int i = index, idx = 0; i < index + element.length; i++, idx++)
			copy[i] = element[idx];
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + element.length, original.length - index);
		
		return copy;
	}
	
	public static double[] appendOf(double[] original, double element) {
		double[] copy = new double[original.length + 1];
		System.arraycopy(original, 0, copy, 0, original.length);
		copy[original.length] = element;
		
		return copy;
	}

	public static double[] appendOf(double[] original, double element, int index) {
		double[] copy = new double[original.length + 1];
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		copy[index] = element;
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + 1, original.length - index);
		
		return copy;
	}
	
	public static double[] appendOf(double[] original, double[] element, int index) {
		double[] copy = new double[original.length + element.length];
		if (index > 0)
		    System.arraycopy(original, 0, copy, 0, index);
		for (int i = index, idx = 0; i < index + element.length; i++, idx++)
			copy[i] = element[idx];
		if (index < original.length)
		    System.arraycopy(original, index, copy, index + element.length, original.length - index);
		
		return copy;
	}

	/**
	 * 주어진 원소를 원소로 가진 배열이 있을 경우 그 배열의 인덱스를 반환한다.
	 * 
	 * @param original 검색 대상이 되는 배열
	 * @param element 배열에서 검색되는 원소
	 * @return 배열에서 검색된 원소의 인덱스
	 */
	public static <T> int indexOf(T[] original, T element) {
		for (int i = 0; i < original.length; i++)
		    if (original[i].equals(element))
		    	return i;
		
		return -1;
	}
	
	public static <T> int indexOf(T[] original, String element) {
		for (int i = 0; i < original.length; i++)
		    if (original[i].toString().equals(element))
		    	return i;
		
		return -1;
	}

	public static int sum(int[] values) {
		int sum = 0;
		for (int value : values)
		    sum += value;
		
		return sum;
	}
	
	public static String join(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values)
		    sb.append(value);
		
		return sb.toString();
	}
	
	public static String join(String[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
		    sb.append(values[i]);
		    // The separator goes only between elements, and a null separator gives plain
		    // concatenation: {"a","b","c"} with "," gives "a,b,c".
		    if (separator != null && i < values.length - 1)
		    	sb.append(separator);
		}
		
		return sb.toString();
	}
	
	public static String join(String value, int count, String separator) {
		StringBuilder sb = new StringBuilder();
		// A count of zero or less gives an empty string; "?", 3, ", " gives "?, ?, ?".
		for (int i = 0; i < count; i++) {
	    	sb.append(value);
		    if (separator != null && i < count - 1)
		    	sb.append(separator);
		}
		
		return sb.toString();
	}

	public static String join(String[] values, String separator, int startIndex) {
		StringBuilder sb = new StringBuilder();
		// A startIndex at or past the length gives an empty string.
		for (int i = startIndex; i < values.length; i++) {
		    sb.append(values[i]);
		    if (separator != null && i < values.length - 1)
		    	sb.append(separator);
		}
		
		return sb.toString();
	}
	
	public static String join(String[] values, String separator, String open, String close) {
		StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Each value is wrapped: {"a","b"}, ",", "[", "]" gives "[a],[b]".
            sb.append(open).append(value).append(close);
			if (separator != null && i < values.length - 1)
		    	sb.append(separator);
        }
		return sb.toString();
	}

	/**
	 * Repeats the given prefix once per array element, separated by the separator.
	 */
	public static String join(Object[] values, String separator, String prefix) {
		StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The element values are never read, only their count: three values, ",", "?" gives
            // "?,?,?".
            sb.append(prefix);
			if (separator != null && i < values.length - 1)
		    	sb.append(separator);
        }
		return sb.toString();
	}

	public static String join(Object[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
		    // A null element throws NullPointerException here.
		    sb.append(values[i].toString());
		    if (separator != null && i < values.length - 1)
		    	sb.append(separator);
		}
		
		return sb.toString();
	}

	public static String[] split(String source, String delim) {
        List<String> result = new ArrayList<String>();
        int i = 0;
        int j = source.indexOf(delim, i);
        while (true) {
            if (j < 0) {
                result.add(source.substring(i).trim());
                break;
            } else {
				String temp = source.substring(i, j).trim();
				// Empty tokens between delimiters are dropped, but the final token is always
				// added: "a, ,b," with "," gives ["a","b",""].
				if (temp.length() > 0)
			        result.add(temp);
                i = j + delim.length();
                j = source.indexOf(delim, i);
            }
        }
        
  		return result.toArray(new String[0]);
	}
	
	public static String[] splitFinely(String source, String delim) {
        List<String> result = new ArrayList<String>();
        int i = 0;
        int j = source.indexOf(delim, i);
        char[][] pair = new char[][]{{'\'', '\''}, {'(', ')'}};
        while (true) {
            // This also covers j == -1, meaning no delimiter remains.
            if (j < i) {
                // After a trailing delimiter i equals the length, so an empty final token is
                // added; unlike split, empty tokens are kept.
                if (i <= source.length())
                    result.add(source.substring(i).trim());
                break;
            } else {
            	// skip leading whitespace before looking for quoted or bracketed sections
            	int start = i;
            	char c = source.charAt(start);
            	while (start < source.length() - 1 && (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f'))
            		c = source.charAt(++start);
            	// Example: "a, 'x,y', b" with ",". The first token ends at 1 and gives "a". For
            	// the second, the quote at 3 closes at 7, so j moves from 5 to the comma at 8 and
            	// the token is "'x,y'". The rest, "b", is taken when no delimiter remains.
            	j = nextIndex(source, delim, start, j, pair);
				String token = source.substring(i, j).trim();
                result.add(token);
                i = j + delim.length();
                j = source.indexOf(delim, i);
            }
        }
        
  		return result.toArray(new String[0]);
	}

	/**
	 * Moves the delimiter position past any enclosed section (quotes, parentheses) that starts before it.
	 */
	public static int nextIndex(String source, String delim, int i, int j, char[][] pair) {
		for (char[] p : pair) {
       		int k = source.indexOf(p[0], i);
       		// Only openers at or before the current delimiter matter; a section starting after it
       		// belongs to a later token.
       		if (k > j) continue;
       		while (k >= 0) {
       			int l = source.indexOf(p[1], k+1);
       			// An unclosed opener leaves j unchanged for this pair.
       			if (l == -1) break;
       			int m = source.indexOf(delim, l+1);
       			// With no delimiter after the closer, the rest of the source becomes one token.
       			if (m == -1) m = source.length();
       			if (m > j) j = m;
       			k = source.indexOf(p[0], l+1);
       			// Because j may have grown, openers up to the extended j are still chained, and
       			// the quote pass runs before the parenthesis pass with its widened j.
       			if (k > j) break;
       		}
       	}
        
  		return j;
	}

	public static boolean contains(char actual[], char find) {
		for (char a : actual)
			if (a == find)
				return true;
		
		return false;
	}

	/**
	 * Calls equals on each stored element, so a null entry before a match throws
	 * NullPointerException; the offset overload starts scanning at offset.
	 */
	public static <T> boolean contains(T actual[], T find) {
		for (T a : actual)
			if (a.equals(find))
				return true;
		
		return false;
	}

	public static <T> boolean contains(T actual[], T find, int offset) {
		for (int i = offset; i < actual.length; i++)
			if (actual[i].equals(find))
				return true;
		
		return false;
	}

	public static List<List<Object>> asListOfList(List<Object[]> original) {
		List<List<Object>> result = new ArrayList<List<Object>>();
		
		for (Object[] array : original)
			result.add(new ArrayList<Object>(Arrays.asList(array)));
				
		return result;
	}

	public static List<Object[]> toArrayOfList(List<List<Object>> original) {
		List<Object[]> result = new ArrayList<Object[]>();
		
		for (List<Object> list : original)
			result.add(list.toArray());
				
		return result;
	}
	
	/**
	 * Conversion to char array
	 */
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2)
			chars[0] = (char)(chars[0] ^ '[');
		return chars;
	}
	
	/**
	 * Obfuscated string constant decoder
	 */
	private static String unscramble(char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++i) {
			char ch = chars[i];
			char mask;
			// Each character is XORed with one of five mask characters chosen by its position
			// modulo 5, changing the array in place.
			switch (i % 5) {
			case 0: mask = '_'; break;
			case 1: mask = '!'; break;
			case 2: mask = '\u001a'; break;
			case 3: mask = 'G'; break;
			default: mask = '['; break;
			}
			chars[i] = (char)(ch ^ mask);
		}
		// The result is interned, so equal results share one String instance.
		return new String(chars).intern();
	}
}
