/*
 * Reads values from a worker's parameter map, where the nested payload sits under the
 * "init-parameter" key. The typed getters fetch that payload and cast it to a map or a collection,
 * throwing IllegalArgumentException when it has another type. getMessageContentValue looks a key
 * up at the top level first and then inside the payload map.
 */
package com.telnorio.t3series.simpleserver.worker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Worker 실행 중 전달된 파라메터를 관리
 */
public class WorkerParameterUtils {
    /**
     * Returns null when no payload is present, unlike the collection getter, which returns an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    public static Map<Object,Object> getMessageContentsToMap(Map<String,Object> parameter) {
        Object map = getMessageContents(parameter);
        if ( map == null ) {
            return null;
        }
        if ( map instanceof Map ) {
            return (Map<Object,Object>)map;
        }
        throw new IllegalArgumentException("message content is not a type of map");
    }

    @SuppressWarnings("unchecked")
    public static Collection<Object> getMessageContentsToCollection(Map<String,Object> parameter) {
        Object collection = getMessageContents(parameter);
        if ( collection == null ) {
            return Collections.emptyList();
        }
        if ( collection instanceof Collection ) {
            return (Collection<Object>)collection;
        }
        throw new IllegalArgumentException("message content is not a type of collection");
    }

    public static Object getMessageContents(Map<String,Object> parameter) {
        return parameter.get("init-parameter");
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getMessageContents(Map<String,Object> parameter, String key) {
        return (T)parameter.get(key);
    }

    public static boolean hasMessageContents(Map<String,Object> parameter, String key) {
        return parameter.containsKey(key);
    }

    public static Object getMessageContentValue(Map<String,Object> workParams, String key, Object defaultValue) {
        // containsKey is used, so a key that is present but mapped to null returns null rather
        // than defaultValue, at both levels.
        if ( hasMessageContents(workParams, key) ) {
            return getMessageContents(workParams, key);
        }
        // Throws IllegalArgumentException if the top-level key is absent and the payload exists
        // but is not a map.
        Map<Object,Object> contents = getMessageContentsToMap(workParams);
        if ( contents != null ) {
            if ( contents.containsKey(key) ) {
                return contents.get(key);
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<Object,Object>> getChangeMessageContentsToMap(Map<String,Object> parameter) {
        Map<Object,Object> contents = getMessageContentsToMap(parameter);
        // Returns null both when there is no payload and when the payload has no "changes" entry.
        if ( contents != null && contents.containsKey("changes") ) {
            return (List<Map<Object,Object>>)contents.get("changes");
        }
        return null;
    }

    private WorkerParameterUtils() {
        // This class cannot be instantiated
        throw new IllegalStateException("Utility class");
    }
}
