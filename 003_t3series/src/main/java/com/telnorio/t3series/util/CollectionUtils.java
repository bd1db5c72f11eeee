/*
 * Static helpers for in-memory tables held as lists or arrays of Object[] rows, and for multi-key
 * maps. Both groupBy overloads first sort the rows in place through orderBy so that rows with
 * equal keys sit next to each other. They then fold each run of equal keys into the run's first
 * row. The orderBy overloads share one comparison rule: columns are checked in the given order,
 * nulls sort last, and Comparable values use their natural order. The int-size forms expand a
 * width into column indexes 0..n-1. targetIndexedKeySetIn filters the map's keys, copied by
 * keySet, on one key element. The remaining helpers wrap configuration values for iteration, join
 * collections, count shared elements and binary-search a sorted list.
 */
package com.telnorio.t3series.util;

import com.telnorio.t3series.util.time.TimeStamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CollectionUtils {
	private static final Logger logger = LoggerFactory.getLogger(CollectionUtils.class);

	/**
	 * The first columnSize columns are the grouping key and every later column is aggregated. The
	 * input list is re-sorted, and its row arrays are written into, so the result shares arrays
	 * with the input. Example: rows ["A", 2], ["A", 3], ["B", 1] with columnSize 1 give ["A", 5],
	 * ["B", 1], and the first "A" array now holds 5.
	 */
	public static List<Object[]> groupBy(List<Object[]> sourceData, int columnSize) {
		List<Object[]> targetData = new ArrayList<>();
		orderBy(sourceData, columnSize);
		
        Object[] beforeRow = null;
        for (Object[] sourceRow : sourceData) {
            boolean groupable = true;
            if (beforeRow != null) {
                for (int i = 0; i < columnSize; i++) {
                    if (!beforeRow[i].equals(sourceRow[i])) {
                    	groupable = false;
                    	break;
                    }
                }
            } else {
            	// With no earlier row, the first row always opens a new group.
            	groupable = false;
            }
            
            if (groupable) {
            	// 그룹 바이 실행
            	for (int i = columnSize; i < sourceRow.length; i++) {
            		Object column1 = beforeRow[i];
            		Object column2 = sourceRow[i];
            		if (column1 instanceof String) {
            			int compare = ((String) column1).compareTo((String) column2);
            			if (compare > 0) {
            				// max
            				beforeRow[i] = column1;
            			} else {
            				beforeRow[i] = column2;
            			}
            		} else if (column1 instanceof Double) {
            			// Numbers are summed, for example 1.5 and 2.0 become 3.5.
            			beforeRow[i] = ((Double) column1) + ((Double) column2);
            		} else if (column1 instanceof Integer) {
            			beforeRow[i] = ((Integer) column1) + ((Integer) column2);
            		} else if (column1 instanceof TimeStamp) {
            			int compare = ((TimeStamp) column1).compareTo((TimeStamp) column2);
            			if (compare > 0) {
            				// max
            				beforeRow[i] = column1;
            			} else {
            				beforeRow[i] = column2;
            			}
            		} else if (column1 instanceof Date) {
            			int compare = ((Date) column1).compareTo((Date) column2);
            			if (compare > 0) {
            				// max
            				beforeRow[i] = column1;
            			} else {
            				beforeRow[i] = column2;
            			}
            		} else if (column1 instanceof Boolean) {
            			int compare = ((Boolean) column1).compareTo((Boolean) column2);
            			if (compare > 0) {
            				// max
            				beforeRow[i] = column1;
            			} else {
            				beforeRow[i] = column2;
            			}
            		} else {
            			// Values of other types, including a null in the group row, keep the group
            			// row's value.
            			logger.warn("Undefined column type! [GROUP BY, COLUMN INDEX: {}]", i);
            			beforeRow[i] = column1;
            		}
            	}
            } else {
            	// The row array itself becomes the group's accumulator, so later merges in this
            	// run write into it.
            	beforeRow = sourceRow;
            	targetData.add(beforeRow);
            }
        }
        
        return targetData;
	}
	
	/**
	 * Only the key indexes decide grouping and only the listed columns are aggregated. Any other
	 * column keeps the value from the first row of its group.
	 */
	public static List<Object[]> groupBy(List<Object[]> sourceData, final int[] keys, final int[] columns) {
		List<Object[]> targetData = new ArrayList<>();
		orderBy(sourceData, keys);
		
		Object[] beforeRow = null;
		for (Object[] sourceRow : sourceData) {
			boolean groupable = true;
			if (beforeRow != null) {
				for (int i : keys) {
					if (!beforeRow[i].equals(sourceRow[i])) {
						groupable = false;
						break;
					}
				}
			} else {
				groupable = false;
			}
			
			if (groupable) {
				// 그룹 바이 실행
				for (int i : columns) {
					Object column1 = beforeRow[i];
					Object column2 = sourceRow[i];
					if (column1 instanceof String) {
						int compare = ((String) column1).compareTo((String) column2);
						if (compare > 0) {
							// max
							beforeRow[i] = column1;
						} else {
							beforeRow[i] = column2;
						}
					} else if (column1 instanceof Double) {
						beforeRow[i] = ((Double) column1) + ((Double) column2);
					} else if (column1 instanceof Integer) {
						beforeRow[i] = ((Integer) column1) + ((Integer) column2);
					} else if (column1 instanceof TimeStamp) {
						int compare = ((TimeStamp) column1).compareTo((TimeStamp) column2);
						if (compare > 0) {
							// max
							beforeRow[i] = column1;
						} else {
							beforeRow[i] = column2;
						}
					} else if (column1 instanceof Date) {
						int compare = ((Date) column1).compareTo((Date) column2);
						if (compare > 0) {
							// max
							beforeRow[i] = column1;
						} else {
							beforeRow[i] = column2;
						}
					} else if (column1 instanceof Boolean) {
						int compare = ((Boolean) column1).compareTo((Boolean) column2);
						if (compare > 0) {
							// max
							beforeRow[i] = column1;
						} else {
							beforeRow[i] = column2;
						}
					} else {
						logger.warn("Undefined column type! [GROUP BY, COLUMN INDEX: {}]", i);
						beforeRow[i] = column1;
					}
				}
			} else {
				beforeRow = sourceRow;
				targetData.add(beforeRow);
			}
		}
		
		return targetData;
	}
	
	/**
	 * Sorts on every column, with the width taken from the first row.
	 */
	public static List<Object[]> orderBy(List<Object[]> sourceData) {
		return orderBy(sourceData, -1);
	}
	
	public static List<Object[]> orderBy(List<Object[]> sourceData, final int columnSize) {
		if (sourceData != null && !sourceData.isEmpty() && sourceData.get(0) != null) {
			int allCount = sourceData.get(0).length;
			// A negative size means all columns, and a larger size is clamped, so 5 on 3-wide rows
			// gives indexes 0, 1, 2.
			int count = columnSize < 0 ? allCount : Math.min(columnSize, allCount);
			
			int[] columns = new int[count];
			for (int i = 0; i < count; i++) {
				columns[i] = i;
			}
			
			return orderBy(sourceData, columns);
		}
		
		// A null list, an empty list or a null first row is returned unsorted.
		return sourceData;
	}
	
	public static List<Object[]> orderBy(List<Object[]> sourceData, final int[] columns) {
		// Columns are compared in the order given, with nulls last. A non-Comparable value in the
		// first row is logged and treated as equal for that column.
		sourceData.sort((Object[] row1, Object[] row2) -> {
			for (int i : columns) {
        		Object data1 = row1[i];
        		Object data2 = row2[i];
        		if (data1 == null || data2 == null) {
        			// If exactly one side is null, the null side sorts after the other. If both
        			// are null, the next column decides.
        			if (data1 != data2) return data1 == null ? 1 : -1;
        		} else if (data1 instanceof Comparable) {
        			@SuppressWarnings("unchecked")
					int compare = ((Comparable<Object>) data1).compareTo(data2);
        			if (compare != 0) {
        				return compare;
        			}
        		} else {
        			logger.warn("Undefined column type! [ORDER BY, COLUMN INDEX: {}]", i);
        		}
        	}
        	
        	return 0;
        });
		
		return sourceData;
	}
	
	public static Object[][] orderBy(Object[][] sourceData) {
		return orderBy(sourceData, -1);
	}
	
	public static Object[][] orderBy(Object[][] sourceData, final int columnSize) {
		if (sourceData != null && sourceData.length != 0 && sourceData[0] != null) {
			int allCount = sourceData[0].length;
			int count = columnSize < 0 ? allCount : Math.min(columnSize, allCount);
			
			int[] columns = new int[count];
			for (int i = 0; i < count; i++) {
				columns[i] = i;
			}
			
			return orderBy(sourceData, columns);
		}
		
		return sourceData;
	}
	
	public static Object[][] orderBy(Object[][] sourceData, final int[] columns) {
		// Same comparison rule as the list overload. Arrays.sort on objects is stable, so rows
		// that compare equal keep their relative order.
		Arrays.sort(sourceData, (Object[] row1, Object[] row2) -> {
			for (int i : columns) {
        		Object column1 = row1[i];
        		Object column2 = row2[i];
        		if (column1 == null || column2 == null) {
        			if (column1 != column2) return column1 == null ? 1 : -1;
        		} else if (column1 instanceof Comparable) {
        			@SuppressWarnings("unchecked")
					int compare = ((Comparable<Object>) column1).compareTo(column2);
        			if (compare != 0) {
        				return compare;
        			}
        		} else {
        			logger.warn("Undefined column type! [ORDER BY, COLUMN INDEX: {}]", i);
        		}
        	}
			return 0;
        });
		
		return sourceData;
	}
	
	/**
	 * A comparator registered for a column index overrides the default rule for that column and
	 * also receives null values. Columns 0..columnSize-1 are compared without clamping to the row
	 * width.
	 */
	public static Object[][] orderBy(Object[][] sourceData, final int columnSize, final Map<Integer, Comparator<Object>> columnComparators) {
		Arrays.sort(sourceData, (Object[] row1, Object[] row2) -> {
			for (int i = 0; i < columnSize; i++) {
        		Object column1 = row1[i];
        		Object column2 = row2[i];
        		if (columnComparators.containsKey(i)) {
        			int compare = columnComparators.get(i).compare(column1, column2);
        			if (compare != 0) {
        				return compare;
        			}
        		} else if (column1 == null || column2 == null) {
        			if (column1 != column2) return column1 == null ? 1 : -1;
        		} else if (column1 instanceof Comparable) {
        			@SuppressWarnings("unchecked")
					int compare = ((Comparable<Object>) column1).compareTo(column2);
        			if (compare != 0) {
        				return compare;
        			}
        		} else {
        			logger.warn("Undefined column type! [ORDER BY, COLUMN INDEX: {}]", i);
        		}
        	}
			return 0;
        });
		
		return sourceData;
	}

	// 맵의 각 멀티키를 MultiKey<K>로 복사하여 그 집합을 반환한다.
	private static <K, V> Set<MultiKey<K>> keySet(MultiKeyMap<K, V> map) {
		Set<MultiKey<K>> result = new HashSet<MultiKey<K>>();
		Set<MultiKey<? extends K>> keySet = map.keySet();
		for (MultiKey<? extends K> key : keySet) {
			@SuppressWarnings("unchecked")
			MultiKey<K> multiKey = new MultiKey<K>(key.getKeys());
			result.add(multiKey);
		}
		return result;
	}

	/**
	 * 멀티키 집합의 각각의 멀티키에 대해, 원소가 전달된 멀티키 인덱스 번호에 해당하는 대상 인덱스 번호의 키 원소를 추출하여 그 집합을 반환한다.
	 *
	 * @param map 멀티키 맵 객체 (Map<MultiKey<K>, V>)
	 * @param keyIndex 멀티키 집합에서 각각의 멀티키에 대해 대상 키 하나를 나타내는 인덱스 번호
	 * @return 멀티키 맵 객체에서 키 인덱스 번호에 해당하는 키 원소들의 집합 (Set<K>)
	 */
	public static <K, V> Set<K> targetIndexedKeySetIn(MultiKeyMap<K, V> map, int keyIndex) {
		return targetIndexedKeySetIn(map, keyIndex, -1, null);
	}

	/**
	 * 멀티키 집합 중에서 멀티키 원소값이 전달된 레퍼런스 키의 원소와 같은 멀티키 집합들을 추출하고,
	 * 추출된 멀티키 집합 중 원소가 전달된 멀티키 인덱스 번호에 해당하는 대상 인덱스 번호의 키 원소를 추출하여 그 집합을 반환한다.
	 * 쉽게 이야기 하면 재료 리스트의 조건 리스트가 주어지면 조건을 만족된 재료 리스트의 년도 리스트를 추출하는 기능을 제공한다.
	 *
	 * @param map 멀티키 맵 객체 (MultiKeyMap<K, V>)
	 * @param targetIndex 멀티키 집합에서 추출하고자 하는 키 값들이 구성된 인덱스 번호 (ex. 년도 리스트를 추출하고자 할 경우 '년도' 키의 인덱스 번호)
	 * @param baseIndex 멀티키 맵 객체과 멀티키 집합의 레퍼런스 키 값이 구성된 인덱스 번호 (ex. 조건 리스트를 인자로 하기 때문에 '조건' 키의 인덱스 번호)
	 * @param baseKey 멀티키 집합의 레퍼런스 키 값
	 * @return targetIndex 멀티키 인덱스 번호에 속하는 원소 중에서, 멀티키 원소값이 baseKey와 같은 멀티키 집합을 구성하는 targetIndex 인덱스에 해당하는 목표 키들의 집합 (Set<K>)
	 */
	public static <K, V> Set<K> targetIndexedKeySetIn(MultiKeyMap<K, V> map, int targetIndex, int baseIndex, K baseKey) {
		Set<K> result = new HashSet<K>();
		Set<MultiKey<K>> multiKeys = keySet(map);
		for (MultiKey<K> multiKey : multiKeys) {
			// With baseKey null and a negative baseIndex, every key passes, because any size
			// exceeds a negative index. With a non-null baseKey, the element at baseIndex must
			// equal it. Example: keys (2020, "X") and (2021, "Y") with targetIndex 0, baseIndex 1
			// and baseKey "X" give {2020}.
			if (multiKey.size() > baseIndex && ((baseKey == null && baseIndex < 0) || (baseKey != null && (baseKey.equals(multiKey.getKey(baseIndex)))))) {
				result.add(multiKey.getKey(targetIndex));
			}
		}
		
		return result;
	}
	
	// List는 그대로 반환하고, Map은 그 하나만 반복하는 Iterable로 감싼다.
	@SuppressWarnings("unchecked")
	public static Iterable<Map<String, Object>> getIterations(final Object config) {
		if (config instanceof List) {
			return (List<Map<String, Object>>) config;
		} else if (config instanceof Map) {
			// Each iterator() call builds a fresh iterator with its own flag, so the wrapper can
			// be looped over repeatedly and yields the map once each time.
			return new Iterable() {
				@Override
				public Iterator<Map<String, Object>> iterator() {
					return new Iterator<Map<String, Object>>() {
						boolean meetEnd = false;

						@Override
						public boolean hasNext() {
							return !meetEnd;
						}

						@Override
						public Map<String, Object> next() {
							meetEnd = true;

							return (Map<String, Object>) config;
						}

						@Override
						public void remove() {
							throw new UnsupportedOperationException();
						}
					};
				}
			};
		} else {
			// Any other value, including null, yields an empty iteration.
			return Collections.emptyList();
		}
	}
	
	/**
	 * Joins the elements' toString values with delim between them, so ["a", "b", "c"] with ","
	 * gives "a,b,c". Null elements contribute no text of their own but still advance the position
	 * counter.
	 */
	public static String toString(Collection<?> data, String delim) {
		StringBuilder builder = new StringBuilder();
		
		int idx = 0;
		int size = data.size();
		for (Object datum : data) {
			idx++;
			
			if (datum == null) {
				continue;
			}
			
			builder.append(datum);
			
			if (idx < size) {
				builder.append(delim);
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * Matching calls equals on each list element, not on target, and returns the first matching
	 * position, or -1 if none matches.
	 */
	public static int indexOf(List<?> data, Object target) {
		int index = 0;
		for (Object each : data) {
			if (each.equals(target)) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	/**
	 * Loops over the smaller collection and probes the larger one with contains. Duplicates in the
	 * looped side are counted each time they appear. Example: [1, 1, 2] and {1, 3} loop over {1,
	 * 3} and give 1.
	 */
	public static int intersectCount(Collection<?> set1, Collection<?> set2) {
		Collection<?> a, b;
		if (set1.size() <= set2.size()) {
			a = set1;
			b = set2;
		} else {
			a = set2;
			b = set1;
		}
		
		int count = 0;
		for (Object e : a) {
			if (b.contains(e)) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * The list must already be sorted by the same comparator. On a miss the result is -(insertion
	 * point + 1). Example: [10, 20, 30] searched for 25 narrows low to 2 and returns -3.
	 */
	public static <T> int binarySearch(List<? extends T> list, T target, Comparator<? super T> comparator) {
		int lowIdx = 0;
        int highIdx = list.size() - 1;
        while (lowIdx <= highIdx) {
            // The unsigned shift halves the sum correctly even when lowIdx + highIdx overflows
            // int.
            int midIdx = (lowIdx + highIdx) >>> 1;
            T midVal = list.get(midIdx);
            int cmp = comparator.compare(midVal, target);

            if (cmp < 0) {
            	lowIdx = midIdx + 1;
            } else if (cmp > 0) {
            	highIdx = midIdx - 1;
            } else {
                return midIdx;
            }
        }
        return -(lowIdx + 1);
	}
	
}
