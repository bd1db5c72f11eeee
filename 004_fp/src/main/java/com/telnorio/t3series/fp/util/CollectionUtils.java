/*
 * Computes the multiset intersection of two lists: each distinct element appears min(count in
 * list1, count in list2) times. For example, [a,a,b] and [a,b,b,c] give one a and one b. Elements
 * are matched by equals and hashCode, and result order follows HashSet iteration, not the input
 * order.
 */
package com.telnorio.t3series.fp.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionUtils {
  public static <T> List<T> intersect(final List<T> list1, final List<T> list2) {
    final Map<Object, Integer> map1 = getCardinalityMap(list1);
    final Map<Object, Integer> map2 = getCardinalityMap(list2);
    final Set<T> elements = new HashSet<>(list1);
    elements.addAll(list2);
    final List<T> resultList = new ArrayList<>();
    for (final T element : elements) {
      final int m = Math.min(getFreq(element, map1), getFreq(element, map2));
      for (int i = 0; i < m; i++) {
        resultList.add(element);
      }
    }
    return resultList;
  }

  private static int getFreq(final Object obj, final Map<Object, Integer> freqMap) {
    final Integer count = freqMap.get(obj);

    // An element missing from one list counts 0, so it adds nothing.
    if (count != null) return count.intValue();
    return 0;
  }

  private static <T> Map<Object, Integer> getCardinalityMap(final Collection<T> coll) {
    final Map<Object, Integer> cardinalityMap = new HashMap<>();
    for (final T obj : coll) {
      cardinalityMap.merge(obj, 1, Integer::sum);
    }
    return cardinalityMap;
  }
}
