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
import java.util.logging.Logger;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;

public class CollectionUtil {
	private static final String warningFormat = unscramble(seed(""));
	private static Logger logger = Logger.getLogger(unscramble(seed("")));
	
	/**
	 *  Rows in which the values of specified key column index are duplicated is merged into single row.
	 *  The merge operation are specifically processed by the value type.
	 * 
	 * @param valueList
	 * @param keyLength
	 * @return merged result
	 */
	@SuppressWarnings("serial")
	public static List<Object[]> groupBy(List<Object[]> valueList, int keyLength) {
		List<Object[]> resultList = new ArrayList<Object[]>();
		
		orderBy(valueList, keyLength);
		
		Object[] prevValues = null;
		Object[] currValues = null;
		for(Iterator<Object[]> iter = valueList.iterator(); iter.hasNext();) {
			currValues = iter.next();
			
			/**
			 * Checks whether current key-list and previous key-list are same or not.
			 */
			boolean isSameKeys = (prevValues != null) ? true : false;
			for(int i=0; isSameKeys && i<keyLength; i++) {
				if(!prevValues[i].equals(currValues[i])) {
					isSameKeys = false;
					break;
				}
			}
			
			if(isSameKeys) {
				for(int j=keyLength; j<currValues.length; j++) {
					Object prevObj = prevValues[j];
					Object currObj = currValues[j];
					
					if(prevObj instanceof String) {
						String prev = (String) prevObj;
						String curr = (String) currObj;
						if(prev.compareTo(curr) > 0) {
							prevValues[j] = prev;
						} else {
							prevValues[j] = curr;
						}
					} else if(prevObj instanceof Double) {
						Double prev = (Double) prevObj;
						Double curr = (Double) currObj;
						prevValues[j] = prev + curr;
					} else if(prevObj instanceof Integer) {
						Integer prev = (Integer) prevObj;
						Integer curr = (Integer) currObj;
						prevValues[j] = prev + curr;
					} else if(prevObj instanceof TimeStamp) {
						TimeStamp prev = (TimeStamp) prevObj;
						TimeStamp curr = (TimeStamp) currObj;
						if(prev.compareTo(curr) > 0) {
							prevValues[j] = prev;
						} else {
							prevValues[j] = curr;
						}
					} else if(prevObj instanceof Date) {
						Date prev = (Date) prevObj;
						Date curr = (Date) currObj;
						if(prev.compareTo(curr) > 0) {
							prevValues[j] = prev;
						} else {
							prevValues[j] = curr;
						}
					} else if(prevObj instanceof Boolean) {
						Boolean prev = (Boolean) prevObj;
						Boolean curr = (Boolean) currObj;
						if(prev.compareTo(curr) > 0) {
							prevValues[j] = prev;
						} else {
							prevValues[j] = curr;
						}
					} else {
						logger.warning(String.format(warningFormat, j));
						prevValues[j] = prevObj;
					}
				}
			} else {
				prevValues = currValues;
				resultList.add(prevValues);
			}
		}
		
		return resultList;
	}
	
	public static List<Object[]> orderBy(List<Object[]> list) {
		return orderBy(list, -1);
	}
	
	public static List<Object[]> orderBy(List<Object[]> list, int size) {
		if(list == null || list.size() == 0 || list.get(0) == null)	return list;
		int maxColumnSize = list.get(0).length;
		
		if(size < 0) {
			size = maxColumnSize;
		} else if(maxColumnSize <= size) {
			size = maxColumnSize;
		}
		
		int[] columns = new int[size];
		for(int i=0; i<columns.length; i++) {
			columns[i] = i;
		}
		
		return orderBy(list, columns);
	}
	
	public static List<Object[]> orderBy(List<Object[]> list, final int[] columns) {
		Collections.sort(list, new Comparator<Object[]>() {
			private static final String warningFormat = unscramble(seed(""));
			public int compare(Object[] v1, Object[] v2) {
				for(int column : columns) {
					Object obj1 = v1[column];
					Object obj2 = v2[column];
					
					// nulls sort last
					if(obj1 == null || obj2 == null) {
						if(obj1 != obj2) return obj1 == null ? 1 : -1;
					} else if(obj1 instanceof Comparable) {
						int result = ((Comparable) obj1).compareTo((Comparable) obj2);
						if(result != 0) {
							return result;
						}
					} else {
						logger.warning(String.format(warningFormat, column));
					}
				}
				
				return 0;
			}

			private static char[] seed(String s) {
				char[] cs = s.toCharArray();
				if(cs.length < 2) cs[0] ^= 0x60;
				return cs;
			}

			private static String unscramble(char[] cs) {
				for(int i = 0, l = cs.length; l > i; i++) {
					cs[i] ^= (i % 5 == 0) ? 11 
							: (i % 5 == 1) ? 108 
							: (i % 5 == 2) ? 17 
							: (i % 5 == 3) ? 73 
							: 96; 
				}
				
				return new String(cs).intern();
			}
		});
		
		return list;
	}
	
	/**
	 * Sorts matrix-elements by all column values in ascending orders.
	 * 
	 * @param matrix
	 * @return sorted result
	 */
	public static Object[][] orderBy(Object[][] matrix) {
		return orderBy(matrix, -1);
	}
	
	/**
	 * Sorts matrix-elements by [size]-columns values in ascending orders.
	 * 
	 * @param matrix
	 * @param size
	 * @return sorted result
	 */
	public static Object[][] orderBy(Object[][] matrix, int size) {
		if(matrix == null || matrix.length == 0 || matrix[0] == null)	return matrix;
		int maxColumnSize = matrix[0].length;
		
		if(size < 0) {
			size = maxColumnSize;
		} else if(maxColumnSize <= size) {
			size = maxColumnSize;
		}
		
		int[] columns = new int[size];
		for(int i=0; i<columns.length; i++) {
			columns[i] = i;
		}
		
		return orderBy(matrix, columns);
	}
	
	public static Object[][] orderBy(Object[][] matrix, final int[] columns) {
		Arrays.sort(matrix, new Comparator<Object[]>() {
			private final static String warningFormat = unscramble(seed(""));
			public int compare(Object[] v1, Object[] v2) {
				for(int column : columns) {
					Object obj1 = v1[column];
					Object obj2 = v2[column];
					
					// nulls sort last
					if(obj1 == null || obj2 == null) {
						if(obj1 != obj2) return obj1 == null ? 1 : -1;
					} else if(obj1 instanceof Comparable) {
						int result = ((Comparable) obj1).compareTo((Comparable) obj2);
						if(result != 0) {
							return result;
						}
					} else {
						logger.warning(String.format(warningFormat, column));
					}
				}
				
				return 0;
			}

			private static char[] seed(String s) {
				char[] cs = s.toCharArray();
				if(cs.length < 2) cs[0] ^= 0x16;
				return cs;
			}

			private static String unscramble(char[] cs) {
				for(int i = 0, l = cs.length; l > i; i++) {
					cs[i] ^= (i % 5 == 0) ? 50 
							: (i % 5 == 1) ? 55 
							: (i % 5 == 2) ? 49 
							: (i % 5 == 3) ? 79 
							: 22; 
				}
				
				return new String(cs).intern();
			}
		});
		
		return matrix;
	}
	
	/**
	 * Sorts matrix-elements by the first [size] columns in ascending orders,
	 * using the given comparator for a column where one is present.
	 * 
	 * @param matrix
	 * @param size
	 * @param comparators
	 * @return sorted result
	 */
	public static Object[][] orderBy(Object[][] matrix, final int size, final Map<Integer,Comparator<Object>> comparators) {
		Arrays.sort(matrix, new Comparator<Object[]>() {
			private final static String warningFormat = unscramble(seed(""));
			public int compare(Object[] v1, Object[] v2) {
				for(int i=0; i<size; i++) {
					Object obj1 = v1[i];
					Object obj2 = v2[i];
					
					if(comparators.containsKey(i)) {
						Comparator<Object> comparator = comparators.get(i);
						int result = comparator.compare(obj1, obj2);
						
						if(result != 0) {
							return result;
						}
					} else {
						// nulls sort last
						if(obj1 == null || obj2 == null) {
							if(obj1 != obj2) return obj1 == null ? 1 : -1;
						} else if(obj1 instanceof Comparable) {
							int result = ((Comparable) obj1).compareTo((Comparable) obj2);
							if(result != 0) {
								return result;
							}
						} else {
							logger.warning(String.format(warningFormat, i));
						}
					}
				}
				
				return 0;
			}

			private static char[] seed(String s) {
				char[] cs = s.toCharArray();
				if(cs.length < 2) cs[0] ^= 0x38;
				return cs;
			}

			private static String unscramble(char[] cs) {
				for(int i = 0, l = cs.length; l > i; i++) {
					cs[i] ^= (i % 5 == 0) ? 2 
							: (i % 5 == 1) ? 118 
							: (i % 5 == 2) ? 18 
							: (i % 5 == 3) ? 21 
							: 56; 
				}
				
				return new String(cs).intern();
			}
		});
		
		return matrix;
	}
	
	/**
	 * Returns a set of copies of the keys in the key map.
	 * 
	 * @param map
	 * @return set of copied keys.
	 */
	@SuppressWarnings("serial")
	private static <K,V> Set<MultiKey<K>> keySet(MultiKeyMap<K,V> map) {
		Set<MultiKey<K>> keySet = new HashSet<>();
		for(MultiKey<? extends K> key : map.keySet())	keySet.add(new MultiKey<K>(key.getKeys()));
		return keySet;
	}
	
	/**
	 * Returns set of distinct values which are located in [index] location of keys in key map.
	 * 
	 * @param map
	 * @param index
	 * @return set of values which are located in [index] location of entire keys in key map
	 */
	public static <K,V> Set<K> targetIndexedKeySetIn(MultiKeyMap<K,V> map, int index) {
		return targetIndexedKeySetIn(map, index, -1, null);
	}
	/**
	 * Returns set of distinct values which are located in [targetIndex] of keys whose values located in [filteredIndex] match the [filterKey]-value
	 * 
	 * @param map
	 * @param targetIndex
	 * @param filteredIndex
	 * @param filterKey
	 * @return set of distinct values which are located in [targetIndex]
	 */
	public static <K,V> Set<K> targetIndexedKeySetIn(MultiKeyMap<K,V> map, int targetIndex, int filteredIndex, K filterKey) {
		Set<K> valueSet = new HashSet<K>();
		
		for(MultiKey<K> key : keySet(map)) {
			if((key.size() > filteredIndex) && ((filterKey == null && filteredIndex < 0) || (filterKey != null && filterKey.equals(key.getKey(filteredIndex))))) {
				valueSet.add(key.getKey(targetIndex));
			}
		}
		
		return valueSet;
	}
	
	/**
	 * Returns the maps to iterate over.
	 * <p>
	 * Returned if passed a list: will return the input
	 * Returned if passed a map:  will return an iterable containing that map only
	 * Otherwise: an empty list
	 *
	 * @param config
	 * @return maps to iterate over
	 */
	@SuppressWarnings({"serial", "unchecked"})
	public static Iterable<Map<String,Object>> getIterations(Object config) {
		if (config instanceof List<?>) {	//	input is a list, iterate over its elements
			return (List<Map<String,Object>>)config;
		}
		else if (config instanceof Map<?,?>) {	//	if input is map, return an iterable containing it
			return new Iterable<Map<String,Object>>() {

				@Override
				public Iterator<Map<String,Object>> iterator() {
					return (new Iterator<Map<String,Object>>() {

						boolean consumed = false;	//	to ensure one single iteration


						@Override
						public boolean hasNext() {
							try {
								return !consumed;
							}
							catch(UnsupportedOperationException uoe) {
								throw uoe;
							}
						}

						@Override
						public Map<String,Object> next() {
							consumed = true;
							return ((Map<String,Object>)config);
						}

						@Override
						public void remove() {
							throw new UnsupportedOperationException();
						}
					}
					);
				}

			};
		}
		else
			return Collections.emptyList();
	}
	
	public static String toString(Collection<?> values, String splitter) {
		StringBuilder builder = new StringBuilder();
		
		int i=0;
		int size = values.size();
		for(Object value : values) {
			i++;
			
			if(value != null) {
				builder.append(value.toString());
				if(i < size) {
					builder.append(splitter);
				}
			}
		}
		
		return builder.toString();
	}
	
	public static int indexOf(List<?> collection, Object value) {
		int index = 0;
		for(Iterator<?> iter = collection.iterator(); iter.hasNext(); index++) {
			if(iter.next().equals(value)) {
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns intersection count between two collections. 
	 * 
	 * @param collection1
	 * @param collection2
	 * @return intersection count between two collections.
	 */
	public static int intersectCount(Collection<?> collection1, Collection<?> collection2) {
		int count = 0;
		
		Collection<?> enumeratedCollection, subCollection;
		if(collection1.size() <= collection2.size()) {
			enumeratedCollection = collection1;
			subCollection = collection2;
		} else {
			enumeratedCollection = collection2;
			subCollection = collection1;
		}
		
		for(Iterator<?> iter = enumeratedCollection.iterator(); iter.hasNext();) {
			if(subCollection.contains(iter.next())) {
				count++;
			}
		}
		
		return count;
	}
	
	private static char[] seed(String s) {
		char[] cs = s.toCharArray();
		if(cs.length < 2) cs[0] ^= 0x3a;
		return cs;
	}

	private static String unscramble(char[] cs) {
		for(int i = 0, l = cs.length; l > i; i++) {
			cs[i] ^= (i % 5 == 0) ? 'h' 
					: (i % 5 == 1) ? 'k' 
					: (i % 5 == 2) ? ']' 
					: (i % 5 == 3) ? '9' 
					: ':'; 
		}
		
		return new String(cs).intern();
	}

}
