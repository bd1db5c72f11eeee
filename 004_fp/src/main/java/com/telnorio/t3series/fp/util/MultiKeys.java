/*
 * Collects the key parts found at one position across all composite keys of a MultiKeyMap,
 * optionally only from keys whose part at another position equals a given value. The short form
 * switches that filter off by passing index -1 and a null base.
 */
package com.telnorio.t3series.fp.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;

public abstract class MultiKeys {
    public static <K, V> Set<K> targetIndexedKeySetIn(final MultiKeyMap<K, V> map, final int keyIndex) {
        return targetIndexedKeySetIn(map, keyIndex, -1, null);
    }

    public static <K, V> Set<K> targetIndexedKeySetIn(final MultiKeyMap<K, V> map, final int targetIndex, final int baseIndex, final K baseKey) {
        final Set<K> result = new HashSet<>();
        final Set<MultiKey<K>> multiKeys = keySet(map);

        for (final MultiKey<K> multiKey : multiKeys) {
            if (multiKey.size() <= baseIndex) {
                continue;
            }

            // A null base key together with a real base index skips every key, which gives an
            // empty set.
            if ((baseKey == null && baseIndex >= 0) || (baseKey != null && !baseKey.equals(multiKey.getKey(baseIndex)))) {
                continue;
            }

            result.add(multiKey.getKey(targetIndex));
        }

        return result;
    }

    private static <K, V> Set<MultiKey<K>> keySet(final MultiKeyMap<K, V> map) {
        final Set<MultiKey<K>> result = new HashSet<>();
        final Set<MultiKey<? extends K>> keySet = map.keySet();

        for (final MultiKey<? extends K> key : keySet) {
            // Copies each key into a MultiKey<K> so that the wildcard-typed key set can be
            // returned with a single element type.
            @SuppressWarnings("unchecked")
            MultiKey<K> multiKey = new MultiKey<K>((K[]) key.getKeys());
            result.add(multiKey);
        }

        return result;
    }
}
