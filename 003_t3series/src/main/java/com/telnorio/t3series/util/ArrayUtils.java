package com.telnorio.t3series.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 배열 관련 유틸리티
 */
public abstract class ArrayUtils {

    /**
     * Array를 새로운 길이로 복사한다.
     * @param original 오리지널 배열
     * @param newLength 새로운 배열 길이
     * @return 복사된 배열
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyOf(T[] original, int newLength) {
        // Taking the runtime class of original keeps the copy's array type, so a String[] stays
        // String[]; the Object[] branch avoids reflection for the plain case.
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[newLength] : (T[])(Array.newInstance(newType.getComponentType(),newLength));
        // Growing leaves the tail null, shrinking truncates: length 3 to 5 gives
        // [a,b,c,null,null].
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        return copy;
    }

    /**
     * Array의 from부터 to 전까지를 복사한다.
     * @param original 오리지널 배열
     * @param from 시작 index
     * @param to 끝 index (포함하지 않음)
     * @return 복사된 배열
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyOfRange(T[] original, int from, int to) {
        // to may run past original.length; from 1, to 5 on [a,b,c] gives [b,c,null,null].
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + " > " + to);
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[newLength] : (T[])(Array.newInstance(newType.getComponentType(),newLength));
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }

    /**
     * 배열의 두번째 인자를 첫번째 배열 맨 마지막에 Append한다.
     * @param  original 첫번째 배열
     * @param  obj 두번째 인자
     * @return 첫번째 배열의 복사본
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] appendOf(T[] original, T obj) {
        // A null obj returns the same instance, not a copy, so callers must not assume a fresh
        // array.
        if(original==null) return null;
        if(obj==null) return original;
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[original.length+1] : (T[])(Array.newInstance(newType.getComponentType(),original.length+1));
        System.arraycopy(original, 0, copy, 0, original.length);
        copy[original.length] = obj;
        return copy;
    }

    /**
     * 배열의 idx 위치에 두번째 인자를 삽입한다.
     * @param original 첫번째 배열
     * @param obj 두번째 인자
     * @param idx 삽입할 인덱스
     * @return 첫번째 배열의 복사본
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] appendOf(T[] original, T obj, int idx) {
        // idx equal to original.length is allowed and appends at the end.
        if( idx > original.length ) {
            throw new IllegalArgumentException(idx + " > " + original.length );
        }
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[original.length+1] : (T[])(Array.newInstance(newType.getComponentType(),original.length+1));
        // The guards skip zero-length copies at either end; [a,b,c] with x at idx 1 gives
        // [a,x,b,c].
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        copy[idx] = obj;
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+1, original.length-idx);
        }
        return copy;
    }

    /**
     * 첫번째 배열의 idx 위치에 두번째 인자를 num만큼 복제하여 삽입한다.
     * @param original 첫번째 배열
     * @param obj 두번째 인자
     * @param idx 삽입할 index
     * @param num 삽입할 개수
     * @return 첫번째 배열의 복사본
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] appendOf(T[] original, T obj, int idx, int num) {
        // Inserts num references to the same object: [a,b], x, idx 1, num 2 gives [a,x,x,b].
        if( idx > original.length ) {
            throw new IllegalArgumentException(idx + " > " + original.length );
        }
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[original.length+num] : (T[])(Array.newInstance(newType.getComponentType(),original.length+num));
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        for ( int i = 0; i < num; i++ ) {
            copy[idx+i] = obj;
        }
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+num, original.length-idx);
        }
        return copy;
    }

    /**
     * 첫번째 배열의 idx 위치에 두번째 배열을 삽입한다.
     * @param original 첫번째 배열
     * @param obj 두번째 배열
     * @param idx 삽입할 index
     * @return 첫번째 배열의 복사본
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] appendOf(T[] original, T[] obj, int idx) {
        // The result takes original's array type, so obj elements must fit it or an
        // ArrayStoreException is thrown; [a,b] with [x,y] at idx 1 gives [a,x,y,b].
        if( idx > original.length ) {
            throw new IllegalArgumentException(idx + " > " + original.length );
        }
        Class<? extends T[]> newType = (Class<? extends T[]>) original.getClass();
        T[] copy = ((Class<?>) newType == Object[].class) ?
                (T[]) new Object[original.length+obj.length] : (T[])(Array.newInstance(newType.getComponentType(),original.length+obj.length));
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        for( int i = idx,j = 0; i < obj.length + idx; i++, j++ ) {
            copy[i] = obj[j];
        }
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+obj.length, original.length-idx);
        }
        return copy;
    }

    /**
     * 배열의 맨 마지막에 두번째 인자를 Append한다.
     * @param  original 첫번째 배열
     * @param  obj 두번째 인자
     * @return 첫번째 배열의 복사본
     */
    public static int[] appendOf(int[] original, int obj) {
        int[] copy = new int[original.length+1];
        System.arraycopy(original, 0, copy, 0, original.length);
        copy[original.length] = obj;
        return copy;
    }

    /**
     * 배열의 idx 위치에 두번째 인자를 삽입한다.
     * @param  original 첫번째 배열
     * @param  obj 두번째 인자
     * @param idx 삽입할 index
     * @return 첫번째 배열의 복사본
     */
    public static int[] appendOf(int[] original, int obj, int idx) {
        // Unlike the generic versions, idx is not range-checked here; a value outside 0..length
        // fails inside arraycopy or the store.
        int[] copy = new int[original.length+1];
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        copy[idx] = obj;
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+1, original.length-idx);
        }
        return copy;
    }

    /**
     * 첫번째 배열의 idx 위치에 두번째 배열을 삽입한다.
     * @param original 첫번째 배열
     * @param obj 두번째 배열
     * @param idx 삽입할 index
     * @return 첫번째 배열의 복사본
     */
    public static int[] appendOf(int[] original, int[] obj, int idx) {
        // Unlike the generic versions, idx is not range-checked here; [1,2] with [7,8] at idx 1
        // gives [1,7,8,2].
        int[] copy = new int[original.length+obj.length];
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        for( int i = idx,j = 0; i < obj.length + idx; i++, j++ ) {
            copy[i] = obj[j];
        }
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+obj.length, original.length-idx);
        }
        return copy;
    }

    /**
     * 배열의 맨 마지막에 두번째 인자를 Append한다.
     * @param  original 첫번째 배열
     * @param  obj 두번째 인자
     * @return 첫번째 배열의 복사본
     */
    public static double[] appendOf(double[] original, double obj) {
        double[] copy = new double[original.length+1];
        System.arraycopy(original, 0, copy, 0, original.length);
        copy[original.length] = obj;
        return copy;
    }

    /**
     * 배열의 idx 위치에 두번째 인자를 삽입한다.
     * @param  original 첫번째 배열
     * @param  obj 두번째 인자
     * @param idx 삽입할 index
     * @return 첫번째 배열의 복사본
     */
    public static double[] appendOf(double[] original, double obj, int idx) {
        // Unlike the generic versions, idx is not range-checked here.
        double[] copy = new double[original.length+1];
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        copy[idx] = obj;
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+1, original.length-idx);
        }
        return copy;
    }

    /**
     * 첫번째 배열의 idx 위치에 두번째 배열을 삽입한다.
     * @param original 첫번째 배열
     * @param obj 두번째 배열
     * @param idx 삽입할 index
     * @return 첫번째 배열의 복사본
     */
    public static double[] appendOf(double[] original, double[] obj, int idx) {
        // Unlike the generic versions, idx is not range-checked here.
        double[] copy = new double[original.length+obj.length];
        if( idx > 0 ) {
            System.arraycopy(original, 0, copy, 0, idx);
        }
        for( int i = idx,j = 0; i < obj.length + idx; i++, j++ ) {
            copy[i] = obj[j];
        }
        if( idx < original.length ) {
            System.arraycopy(original, idx, copy, idx+obj.length, original.length-idx);
        }
        return copy;
    }

    /**
     * array내에 특정 element가 존재하면 index를 반환한다.
     * @param arr 원본 배열
     * @param obj 대상 요소
     * @return 존재하면 index, 존재하지 않으면 -1을 반환
     */
    public static <T> int indexOf(T[] arr, T obj) {
        for ( int i = 0; i < arr.length; i++ ) {
            // equals is called on the array element, so elements must not be null.
            if ( arr[i].equals(obj) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * array내에 요소의 문자열 값이 특정 문자열과 같으면 index를 반환한다.
     * @param arr 원본 배열
     * @param obj 대상 문자열
     * @return 존재하면 index, 존재하지 않으면 -1을 반환
     */
    public static <T> int indexOf(T[] arr, String obj) {
        for ( int i = 0; i < arr.length; i++ ) {
            // Compares each element's toString, so an Integer 5 matches "5".
            if ( arr[i].toString().equals(obj) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * array의 모든 요소를 더한다.
     * @return 더한 값
     */
    public static int sum(int[] arr) {
        // int overflow wraps without error.
        int sum = 0;
        for ( int v : arr ) {
            sum += v;
        }
        return sum;
    }

    /**
     *  문자열 배열을 하나의 문자열로 변환한다.
     * @param arr 문자열 배열
     * @return 하나의 문자열
     */
    public static String join(String... arr) {
        StringBuilder sb = new StringBuilder();
        for ( String s : arr ) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 문자열 배열을 delimiter 를 사용해 하나의 문자열로 변환한다.
     * @param arr 문자열 배열
     * @param delim 문자열 분리자
     * @return 하나의 문자열
     */
    public static String join(String[] arr, String delim) {
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < arr.length; i++ ) {
            String s = arr[i];
            sb.append(s);
            // With a null delim the pieces are simply concatenated; otherwise the delimiter goes
            // only between elements, e.g. "a,b,c".
            if ( delim != null && i < arr.length - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     * 문자열을 count만큼 delimiter 를 사용해 하나의 문자열로 변환한다.
     * @param arr 문자열
     * @param count 반복 횟수
     * @param delim 문자열 분리자
     * @return 하나의 문자열
     */
    public static String join(String arr, int count, String delim) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less yields an empty string.
        for ( int i = 0; i < count; i++ ) {
            sb.append(arr);
            if ( delim != null && i < count - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     * 문자열 배열의 idx 부터를 delimiter 를 사용해 하나의 문자열로 변환한다.
     * @param arr 문자열 배열
     * @param delim 문자열 분리자
     * @param idx 시작 index
     * @return 하나의 문자열
     */
    public static String join(String[] arr, String delim, int idx) {
        StringBuilder sb = new StringBuilder();
        // Starting at idx 1 of {"a","b","c"} with "," gives "b,c".
        for ( int i = idx; i < arr.length; i++ ) {
            String s = arr[i];
            sb.append(s);
            if ( delim != null && i < arr.length - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     *  문자열 배열을 하나의 문자열로 변환한다.
     * @param arr 문자열 배열
     * @param delim 문자열 분리자
     * @param left 추가하려는 문자 앞에 추가할 문자열
     * @param right 추가하려는 문자 뒤에 추가할 문자열
     * @return 하나의 문자열
     */
    public static String join(String[] arr, String delim, String left, String right) {
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < arr.length; i++ ) {
            String s = arr[i];
            // Each element is wrapped before joining: {"a","b"}, ",", "'", "'" gives "'a','b'".
            sb.append(left).append(s).append(right);
            if ( delim != null && i < arr.length - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     * 동일한 문자열을 배열 길이만큼 delimiter를 사용해 하나의 문자열로 변환한다.
     * @param arr 배열
     * @param delim 문자열 분리자
     * @param s 추가하려는 문자열
     * @return 하나의 문자열
     */
    @SuppressWarnings("unused")
    public static String join(Object[] arr, String delim, String s) {
        // Only the length of arr is used: three elements, ",", "?" give "?,?,?".
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < arr.length; i++ ) {
            sb.append(s);
            if ( delim != null && i < arr.length - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     * 객체 배열을 delimiter를 사용해 하나의 문자열로 변환한다.
     * @param arr 객체 배열
     * @param delim 문자열 분리자
     * @return 하나의 문자열
     */
    public static String join(Object[] arr, String delim) {
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < arr.length; i++ ) {
            String s = arr[i].toString();
            sb.append(s);
            if ( delim != null && i < arr.length - 1 )
                sb.append(delim);
        }
        return sb.toString();
    }

    /**
     * 하나의 문자열을 delimiter로 문자열 배열로 변환한다.
     * @param source 하나의 문자열
     * @param delim 문자열
     * @return 문자열 배열
     */
    public static String[] split(String source, String delim) {
        List<String> list = new ArrayList<>();
        int begin = 0;
        // Empty pieces between delimiters are dropped, but the final piece is always added, so
        // "a,,b," gives [a,b,""].
        int end = source.indexOf(delim, begin);
        while ( end >= 0 ) {
            String value = source.substring(begin, end).trim();
            if ( !value.isEmpty() ) list.add(value);
            begin = end + delim.length();
            end = source.indexOf(delim, begin);
        }
        list.add(source.substring(begin).trim());
        return list.toArray(new String[] {});
    }

    /**
     * 하나의 문자열을 delimiter로 문자열 배열로 변환한다.
     * <p>
     * delimiter 사이에 `(`, `)` 문자는 안에 있는 내용은 배제하도록 되어있어
     * 해당 문법을 사용할 경우 유의하여야 한다.
     * </p>
     * @param source 하나의 문자열
     * @param delim 구분 가능한 문자열
     * @return 문자열 배열
     */
    public static String[] splitFinely(String source, String delim) {
        List<String> list = new ArrayList<>();
        int begin = 0;
        int delimIdx = source.indexOf(delim, begin);

        // Delimiters inside quotes or parentheses do not split: "a,(b,c),d" with "," gives
        // [a,(b,c),d].
        char[][] ignoreBrackets = {{'\'', '\''}, {'(', ')'}};
        // indexOf returns -1 once no delimiter is left, which ends the loop.
        while ( delimIdx >= begin ) {
            // 시작 위치의 공백 문자(' ', '\t', '\n', '\r', '\f')는 건너뛴다.
            int begIdx = begin;
            // Skipping leading blanks makes the bracket search start at the piece's first real
            // character.
            char begChar = source.charAt(begIdx);
            while ( begIdx < source.length() - 1
                    && ( begChar == ' ' || begChar == '\t' || begChar == '\n' || begChar == '\r' || begChar == '\f' ) ) {
                begIdx++;
                begChar = source.charAt(begIdx);
            }
            delimIdx = nextIndex(source, delim, begIdx, delimIdx, ignoreBrackets);
            String value = source.substring(begin, delimIdx).trim();
            list.add(value);
            begin = delimIdx + delim.length();
            delimIdx = source.indexOf(delim, begin);
        }
        // If a bracketed piece runs to the end, nextIndex returns source.length() and begin passes
        // it, so no extra piece is added: "(a,b)" gives only ["(a,b)"]. Unlike split, empty pieces
        // are kept: "a,,b" gives [a,"",b].
        if ( begin <= source.length() ) {
            list.add(source.substring(begin).trim());
        }
        return list.toArray(new String[] {});
    }

    /**
     * 다음 delimIdx를 받기 위한 함수
     * 특정 ignoreBrackets 사이에 있는 ', (등은 배제한다.
     * @return 다음 delimIdx
     */
    public static int nextIndex(String source, String delim, int begin, int end, char[][] ignoreBrackets) {
        // For each pair, an opening character at or before the current delimiter pushes the
        // delimiter to the first one after the next closing character, or to source.length() if
        // none follows. Pairs are matched by the next closing character, without depth counting.
        int delimIdx = end;
        for ( char[] br : ignoreBrackets ) {
            int bIdx = source.indexOf(br[0], begin);
            // A missing opening character gives -1, which passes this test but leaves the loop at
            // once.
            if ( bIdx <= delimIdx ) {
                while ( 0 <= bIdx ) {
                    bIdx = source.indexOf(br[1], bIdx + 1);
                    if ( bIdx == -1 )
                        break;
                    end = source.indexOf(delim, bIdx + 1);
                    if ( end == -1 ) end = source.length();
                    if ( end > delimIdx )
                        delimIdx = end;
                    bIdx = source.indexOf(br[0], bIdx + 1);
                    if ( bIdx > delimIdx )
                        break;
                }
            }
        }
        return delimIdx;
    }

    /**
     * 배열 내 요소가 존재하는지 확인한다
     * @param arr_c 배열
     * @param c 요소
     * @return 존재하면 true, 존재하지 않으면 false
     */
    public static boolean contains(char[] arr_c, char c) {
        for ( char o : arr_c ) {
            if ( o == c ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 배열 내 요소가 존재하는지 확인한다
     * @param arr 배열
     * @param obj 요소
     * @return 존재하면 true, 존재하지 않으면 false
     */
    public static <T> boolean contains(T[] arr, T obj) {
        for ( T o : arr ) {
            if ( o.equals(obj) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 배열 내 요소가 존재하는지 확인한다
     * @param arr 배열
     * @param obj 요소
     * @param idx 시작 index
     * @return 존재하면 true, 존재하지 않으면 false
     */
    public static <T> boolean contains(T[] arr, T obj, int idx) {
        for ( int i = idx; i < arr.length; i++ ) {
            if ( arr[i].equals(obj) ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each row is copied into a new ArrayList, so rows can be resized and edits do not write
     * through to the arrays.
     */
    public static List<List<Object>> asListOfList(List<Object[]> list) {
        List<List<Object>> result = new ArrayList<>();
        for ( Object[] arr : list ) {
            result.add(new ArrayList<>(Arrays.asList(arr)));
        }
        return result;
    }

    public static List<Object[]> asArrayOfList(List<List<Object>> list) {
        List<Object[]> result = new ArrayList<>();
        for ( List<Object> arr : list ) {
            result.add(arr.toArray());
        }
        return result;
    }
}
