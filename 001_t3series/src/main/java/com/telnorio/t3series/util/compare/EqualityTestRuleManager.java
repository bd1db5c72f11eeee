/*
 * Keeps a registry of named equality rules, named groups of rule keys, and "must come before"
 * links between keys, and builds EqualityTester instances from them. Groups and links store only
 * keys; they are turned into rule objects when a tester is created. At that point each key is
 * expanded depth-first so that its recorded predecessors are placed ahead of it, and keys with no
 * registered rule are dropped. The nested rule classes each accept a pair of values by type,
 * compare them (collection rules call back into the tester for elements), and marshall a value
 * into a delimited string using the separator constants.
 */
package com.telnorio.t3series.util.compare;

import com.telnorio.t3series.util.CollectionUtils;
import com.telnorio.t3series.util.NumberUtil;
import com.telnorio.t3series.util.compare.EqualityTestResult.TestResult;
import com.telnorio.t3series.util.time.TimeStamp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EqualityTestRuleManager {

	/**
	 * Each scalar rule ends its marshalled value with this separator, and a null target marshals
	 * to the separator alone.
	 */
	public static final String MARSHALL_KEY_SEPERATOR_OBJECT = "###";
	/**
	 * List, array and map rules append this after all their marshalled elements, marking where the
	 * container ends.
	 */
	public static final String MARSHALL_KEY_SEPERATOR_NEWLINE = "$$$NEWLINE$$$";
	/**
	 * The map rule puts this between a marshalled key and its marshalled value.
	 */
	public static final String MARSHALL_KEY_SEPERATOR_KEY_OF_MAP = "%%%KEY%%%";
	
	/**
	 * The two predefined groups differ only in their list and array rules: simple compares
	 * position by position, detail looks for a matching element anywhere. Neither group includes
	 * the boolean, timestamp or matrix rules, so those are used only if added to a group or named
	 * directly.
	 */
	public static final String TEST_TYPE_SIMPLE = "TEST_TYPE_SIMPLE";
	public static final String TEST_TYPE_DETAIL = "TEST_TYPE_DETAIL";
	
		
	/**
	 * Rule key to rule object; registering an existing key replaces its rule.
	 */
	private final Map<String, EqualityTestRule> allEqualityCheckRules = new HashMap<String, EqualityTestRule>();
	/**
	 * Group key to rule keys; the LinkedHashSet keeps insertion order and ignores repeated keys.
	 */
	private final Map<String, Set<String>> rulesByGroup = new HashMap<String, Set<String>>();
	/**
	 * Keyed by the later rule; the value holds every key that must be placed before it. It is a
	 * HashSet, so the order among several predecessors of one key is not fixed.
	 */
	private final Map<String, Set<String>> previousRules = new HashMap<String, Set<String>>();
	
	
	/**
	 * Groups hold only keys that are resolved when a tester is built, so a group may name a key
	 * that is registered or replaced later.
	 */
	public EqualityTestRuleManager() {
		//register new rule
		initializeRules();
		
		//define predefined groups
		addRule2Group(TEST_TYPE_SIMPLE,
				RULE_NULL, RULE_STRING, RULE_DATE, RULE_NUMBER, RULE_LIST, RULE_ARRAY, RULE_MAP);
		addRule2Group(TEST_TYPE_DETAIL,
				RULE_NULL, RULE_STRING, RULE_DATE, RULE_NUMBER, RULE_LIST_DETAIL, RULE_ARRAY_DETAIL, RULE_MAP);
	}
	
	/**
	 * Returns null for an unknown or unregistered key; getRulesWithFamily depends on that to skip
	 * such keys.
	 */
	public EqualityTestRule getRule(String ruleKey) {
		return allEqualityCheckRules.get(ruleKey);
	}

	
	public static final String RULE_NULL = "RULE_NULL";
	public static final String RULE_STRING = "RULE_STRING";
	public static final String RULE_BOOLEAN = "RULE_BOOLEAN";
	public static final String RULE_NUMBER = "RULE_NUMBER";
	public static final String RULE_DATE = "RULE_DATE";
	public static final String RULE_TIMESTAMP = "RULE_TIMESTAMP";
	
	public static final String RULE_LIST = "RULE_LIST";
	public static final String RULE_ARRAY = "RULE_ARRAY";
	public static final String RULE_MAP = "RULE_MAP";
	public static final String RULE_LIST_DETAIL = "RULE_LIST_DETAIL";
	public static final String RULE_ARRAY_DETAIL = "RULE_ARRAY_DETAIL";
	/**
	 * The stored key text differs from this constant's name, so lookups must go through the
	 * constant.
	 */
	public static final String RULE_MATRIX_DETAIL = "RULE_OBJECT_ARRAY_LIST_DETAIL";
	
	

	private void initializeRules() {
		registerRule(RULE_NULL, new EqualityNullTestRule());
		registerRule(RULE_STRING, new EqualityStringTestRule());
		registerRule(RULE_BOOLEAN, new EqualityBooleanTestRule());
		registerRule(RULE_NUMBER, new EqualityNumberTestRule());
		registerRule(RULE_DATE, new EqualityDateTestRule());
		registerRule(RULE_TIMESTAMP, new EqualityTimeStampTestRule());
		
		registerRule(RULE_LIST, new EqualityListSimpleTestRule());
		registerRule(RULE_ARRAY, new EqualityArraySimpleTestRule());
		registerRule(RULE_MAP, new EqualityMapTestRule());
		
		registerRule(RULE_LIST_DETAIL, new EqualityListDetailTestRule());
		registerRule(RULE_ARRAY_DETAIL, new EqualityArrayDetailTestRule());
		registerRule(RULE_MATRIX_DETAIL, new EqualityMatrixDataDetailTestRule());
	}
	
	/**
	 * A replaced rule is picked up by every group or sequence naming the key, but only for testers
	 * created afterwards.
	 */
	public void registerRule(String key, EqualityTestRule rule) {
		allEqualityCheckRules.put(key, rule);
	}
	
	/**
	 * The key stays in groups and sequences; it is simply skipped when a tester is built because
	 * getRule returns null.
	 */
	public void unregisterRule(String key) {
		allEqualityCheckRules.remove(key);
	}
	
	/**
	 * New keys go to the end of the group's order, repeated keys keep their first position, and
	 * calling with no keys still creates an empty group.
	 */
	public void addRule2Group(String groupKey, String... ruleKeys) {
		Set<String> rules = rulesByGroup.computeIfAbsent(groupKey, k -> new LinkedHashSet<>());
		rules.addAll(Arrays.asList(ruleKeys));
	}
	
	/**
	 * An unknown group is left alone; a group emptied this way remains registered.
	 */
	public void removeRule2Group(String groupKey, String... ruleKeys) {
		Set<String> rules = rulesByGroup.get(groupKey);
		if (rules != null) {
			rules.removeAll(Arrays.asList(ruleKeys));
		}
	}

	public void removeGroup(String groupKey) {
		rulesByGroup.remove(groupKey);
	}
	
	/**
	 * For example, addRuleSequence("A", "B", "C") stores {B: {A}, C: {A}}, so whenever B or C is
	 * expanded, A is placed ahead of it.
	 */
	public void addRuleSequence(String previousKey, String... nextKeys) {
		for (String nextKey : nextKeys) {
			Set<String> rules = previousRules.computeIfAbsent(nextKey, k -> new HashSet<>());
			rules.add(previousKey);
		}
	}

	/**
	 * Removes only the given link; the possibly empty set stays in the map, which getRuleFamily
	 * treats like having no predecessors.
	 */
	public void removeRuleSequence(String previousKey, String... nextKeys) {
		for (String nextKey : nextKeys) {
			Set<String> rules = previousRules.get(nextKey);
			if (rules != null) {
				rules.remove(previousKey);
			}
		}
	}
	
	/**
	 * An unknown group yields a tester with an empty rule list.
	 */
	public EqualityTester createEqualityTester(String groupKey) {
		return new EqualityTester(getRules(groupKey));
	}
	
	/**
	 * Each named key is expanded with its predecessors, so the tester can receive more rules than
	 * were named.
	 */
	public EqualityTester createEqualityTesterWith(String... ruleKeys) {
		return new EqualityTester(getRulesWithFamily(ruleKeys));
	}
	
	/**
	 * These rules bypass the registry and the sequence links entirely and are passed in the given
	 * order.
	 */
	public EqualityTester createEqualityTesterWith(EqualityTestRule... rules) {
		return new EqualityTester(Arrays.asList(rules));
	}
	

	
	
	/**
	 * toArray keeps the LinkedHashSet order, so the group's insertion order is what gets expanded.
	 */
	private List<EqualityTestRule> getRules(String groupKey) {
		Set<String> rules = rulesByGroup.get(groupKey);
		if (rules == null) {
			return Collections.emptyList();
		}
		
		return getRulesWithFamily(rules.toArray(new String[0]));
	}
	
	/**
	 * Example: keys {X, Y} with previousRules {Y: {A}} give [X] after X, then A is expanded and
	 * added before Y, giving [X, A, Y]; each key is then resolved, and unregistered ones are
	 * dropped.
	 */
	private List<EqualityTestRule> getRulesWithFamily(String... rules) {
		List<EqualityTestRule> result = new ArrayList<EqualityTestRule>();

		List<String> ruleKeys = new ArrayList<String>();
		for (String eachRule : rules) {
			// getRuleFamily returns a new list rather than editing its argument, so the
			// reassignment is what carries the keys forward.
			ruleKeys = getRuleFamily(eachRule, ruleKeys);
		}
		
		for (String eachRule : ruleKeys) {
			EqualityTestRule equalityCheckRule = getRule(eachRule);
			if (equalityCheckRule != null) {
				result.add(equalityCheckRule);
			}
		}
			
		return result;
	}
	
	/**
	 * Depth-first: each predecessor not yet in the list is expanded first, so its own predecessors
	 * land before it, and eachRule comes last.
	 */
	private List<String> getRuleFamily(String eachRule, List<String> captured) {
		// Copying leaves the caller's list untouched; the caller uses only the returned list.
		List<String> result = new ArrayList<String>(captured);
		
		Set<String> previous = previousRules.get(eachRule);
		if (previous != null) {
			for (String preRule : previous) {
				if (result.contains(preRule)) continue;
				result = getRuleFamily(preRule, result);
			}
		}

		// A key already added earlier, for example as another rule's predecessor, keeps that
		// earlier position and is not added twice.
		if (!result.contains(eachRule))
			result.add(eachRule);
		
		return result;
	}

	
	
	////////////////////////////////////////////////////////////
	//Default Equality test rule sets
	////////////////////////////////////////////////////////////
	
	@SuppressWarnings("unused")
	static public class EqualityStringTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			// Only one side needs to be a String, so a String paired with another type is also
			// handled here.
			return object1 instanceof String || object2 instanceof String;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2,
						"one of input data is null");
			}
			
			// Comparison is by toString, so the String "5" and the Integer 5 count as equal.
			boolean result = object1.toString().equals(object2.toString());
			return (result)
					? TestResult.getEqualsTestTrueResult()
					: new TestResult(result, object1, object2, "different element found");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			return target.toString() + MARSHALL_KEY_SEPERATOR_OBJECT;
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityBooleanTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof Boolean || object2 instanceof Boolean;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2,
						"one of input data is null");
			}
			
			// This compares references, so two Boolean objects are equal only when they are the
			// same instance, as the boxed TRUE and FALSE constants are.
			boolean result = object1 == object2;
			return (result)
					? TestResult.getEqualsTestTrueResult()
					: new TestResult(result, object1, object2, "different element found");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			return target.toString() + MARSHALL_KEY_SEPERATOR_OBJECT;
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityNumberTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof Number || object2 instanceof Number;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2,	EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2,
						"one of input data is null");
			}
			
			// Both operands are cast, so a Number paired with a value that is not a Number ends in
			// a ClassCastException here.
			Number number1 = (Number)object1;
			Number number2 = (Number)object2;

			// Each value goes through doubleValue and NumberUtil.round(..., 5) before
			// BigDecimal.valueOf, so Integer 1 and Long 1 both become 1.0 and compare equal
			// despite their different types.
			BigDecimal bigDecimal1 = BigDecimal.valueOf(NumberUtil.round(number1.doubleValue(), 5));
			BigDecimal bigDecimal2 = BigDecimal.valueOf(NumberUtil.round(number2.doubleValue(), 5));
			boolean result = bigDecimal1.equals(bigDecimal2);
			
			return (result)
					? TestResult.getEqualsTestTrueResult()
					: new TestResult(result, object1, object2, "different element found");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			return target.toString() + MARSHALL_KEY_SEPERATOR_OBJECT;
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityDateTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof Date || object2 instanceof Date;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2,
						"one of input data is null");
			}
			
			// accept needs only one Date, so a pair with a non-Date value is reported as different
			// rather than cast.
			if (!(object1 instanceof Date) || !(object2 instanceof Date)) {
				return new TestResult(false, object1, object2, "different element found");
			}
			Date date1 = (Date)object1;
			Date date2 = (Date)object2;
			boolean result = date1.equals(date2);
			if (result == false) {
				long diff = date1.getTime() - date2.getTime();
				// Dates less than one second apart count as equal: 1500 ms against 2400 ms gives
				// |−900| < 1000, which passes, while 1000 ms against 2000 ms gives 1000, which
				// fails.
				if (Math.abs(diff) < 1000) {
					result = true;
				}
			}
			return (result)
					? TestResult.getEqualsTestTrueResult()
					: new TestResult(result, object1, object2, "different element found");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			return target.toString() + MARSHALL_KEY_SEPERATOR_OBJECT;
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityTimeStampTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof TimeStamp || object2 instanceof TimeStamp;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2,
						"one of input data is null");
			}
			
			TimeStamp date1 = (TimeStamp)object1;
			TimeStamp date2 = (TimeStamp)object2;
			boolean result = date1.equals(date2);
			if (result == false) {
				// Same one-second rule as the Date rule, applied to getTimeInMillis.
				long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
				if (Math.abs(diff) < 1000) {
					result = true;
				}
			}
			return (result)
					? TestResult.getEqualsTestTrueResult()
					: new TestResult(result, object1, object2, "different element found");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			return ((TimeStamp)target).toString() + MARSHALL_KEY_SEPERATOR_OBJECT;
		}
	}
	
	
	@SuppressWarnings("unused")
	static public class EqualityListDetailTestRule extends EqualityListSimpleTestRule {
		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}

			if (!(object1 instanceof List) || !(object2 instanceof List)) {
				return new TestResult(false, object1, object2, "different element found");
			}
			List<?> list1 = (List<?>) object1;
			List<?> list2 = (List<?>) object2;
			
			if (list1.size() != list2.size()) {
				return new TestResult(false, object1, object2, "different data size found" + " - " + list1.size() + ":" + list2.size());
			}

			// Each element of list1 only needs some equal element in list2, and one list2 element
			// may match several, so [a, a, b] and [a, b, b] pass because the sizes match and every
			// left element is found.
			for (Object each1 : list1) {
				boolean found = false;
				for (Object each2 : list2) {
					// Element comparisons get null params, so the caller's params do not reach
					// nested values.
					EqualityTestResult testEquality = checker.testEquality(each1, each2, null);
					if (testEquality.isEquals()) {
						found = true;
						break;
					}
				}
				if (!found) {
					return new TestResult(false, object1, object2, "can not find same object");
				}
			}
			
			return TestResult.getEqualsTestTrueResult();
		}
	}

	public static class EqualityNullTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			// Chosen whenever either side is null, so the other rules' own null checks apply only
			// if the tester offers them the pair.
			return (object1 == null || object2 == null);
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			// Both null counts as equal; exactly one null does not.
			boolean result = (object1 == object2);
			return new TestResult(result, object1, object2, 
					(result)?"both objects are null!":"only one object is null");
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			// Throws for every target, null included.
			throw new UnsupportedOperationException();
		}
		
	}
	
	@SuppressWarnings("unused")
	static public class EqualityListSimpleTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof List || object2 instanceof List;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}

			if (!(object1 instanceof List) || !(object2 instanceof List)) {
				return new TestResult(false, object1, object2, "different element found");
			}
			List<?> list1 = (List<?>) object1;
			List<?> list2 = (List<?>) object2;
			
			if (list1.size() != list2.size()) {
				return new TestResult(false, object1, object2, "different data size found" + " - " + list1.size() + ":" + list2.size());
			}

			// Elements are paired by position; the first failing nested result is returned as is,
			// so the caller sees the element-level objects and message.
			int index = 0;
			for (Object each1 : list1) {
				Object each2 = list2.get(index);
				EqualityTestResult testEquality = checker.testEquality(each1, each2, null);
				if (testEquality.isEquals() == false) {
					return testEquality;
				}
				index++;
			}
			
			return TestResult.getEqualsTestTrueResult();
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			StringBuilder result = new StringBuilder();
			// Example: if the tester marshals 1 and "a" with the number and string rules, [1, "a"]
			// becomes "1###a###$$$NEWLINE$$$".
			for (Object each : (Iterable<?>)target) {
				result.append(checker.marshall(each, null));
			}
			return result.append(MARSHALL_KEY_SEPERATOR_NEWLINE).toString();
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityArrayDetailTestRule extends EqualityArraySimpleTestRule {
		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}

			// accept needs only one Object[], so both operands are cast here as arrays.
			Object[] array1 = (Object[]) object1;
			Object[] array2 = (Object[]) object2;
			
			if (array1.length != array2.length) {
				return new TestResult(false, object1, object2, "different data size found" + " - " + array1.length+ ":" + array2.length);
			}

			// Like the list detail rule, each element only needs some match in the other array, so
			// repeated values are not counted.
			for (Object each1 : array1) {
				boolean found = false;
				for (Object each2 : array2) {
					EqualityTestResult testEquality = checker.testEquality(each1, each2, null);
					if (testEquality.isEquals()) {
						found = true;
						break;
					}
				}
				if (!found) {
					return new TestResult(false, object1, object2, "can not find same object");
				}
			}
			
			return TestResult.getEqualsTestTrueResult();
		}
	}
	
	@SuppressWarnings("unused")
	static public class EqualityArraySimpleTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof Object[] || object2 instanceof Object[];
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}

			Object[] array1 = (Object[]) object1;
			Object[] array2 = (Object[]) object2;
			
			if (array1.length != array2.length) {
				// Unlike the list rules, this size message does not include the two lengths.
				return new TestResult(false, object1, object2, "different data size found");
			}

			int index = 0;
			for (Object each1 : array1) {
				Object each2 = array2[index];
				
				// Unlike the list and map rules, this passes the caller's params on to element
				// comparisons.
				EqualityTestResult testEquality = checker.testEquality(each1, each2, params);
				if (testEquality.isEquals() == false) {
					return testEquality;
				}
				index++;
			}
			
			return TestResult.getEqualsTestTrueResult();
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			StringBuilder result = new StringBuilder();
			for (Object each : (Object[])target) {
				result.append(checker.marshall(each, null));
			}
			return result.append(MARSHALL_KEY_SEPERATOR_NEWLINE).toString();
		}
	}
	
	public static class EqualityMapTestRule implements EqualityTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			return object1 instanceof Map || object2 instanceof Map;
		}

		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}

			Map<?, ?> map1 = (Map<?, ?>)object1;
			Map<?, ?> map2 = (Map<?, ?>)object2;
			
			if (map1.size() != map2.size()) {
				return new TestResult(false, object1, object2, "different data size found");
			}

			for (Object key : map1.keySet()) {
				// Keys are matched with map2.containsKey, so keys use the map's own equality; only
				// the values go through the tester.
				if (!map2.containsKey(key)) {
					return new TestResult(false, object1, object2, "can not find same key");
				}
				Object value1 = map1.get(key);
				Object value2 = map2.get(key);
				EqualityTestResult testEquality = checker.testEquality(value1, value2, null);
				if (testEquality.isEquals() == false) {
					return testEquality;
				}
			}
			
			return TestResult.getEqualsTestTrueResult();
		}

		@Override
		public String marshall(Object target, EqualityTester checker, Map<String, Object> params) {
			if (target == null) {
				return MARSHALL_KEY_SEPERATOR_OBJECT;
			}
			StringBuilder result = new StringBuilder();
			// Output follows the target's keySet iteration order; example {k: v} becomes
			// marshall(k) + "%%%KEY%%%" + marshall(v) + "$$$NEWLINE$$$".
			for (Object each : ((Map<?, ?>)target).keySet()) {
				result.append(checker.marshall(each, null)).append(MARSHALL_KEY_SEPERATOR_KEY_OF_MAP);
				result.append(checker.marshall(((Map<?, ?>)target).get(each), null));
			}
			return result.append(MARSHALL_KEY_SEPERATOR_NEWLINE).toString();
		}
	}

	
	@SuppressWarnings("unused")
	public static class EqualityMatrixDataDetailTestRule extends EqualityListSimpleTestRule {
		@Override
		public boolean accept(Object object1, Object object2, Map<String, Object> params) {
			// Accepts only two lists of equal size whose elements are all Object[] rows sharing
			// one length across both lists; for example [[1,2],[3,4]] and [[3,4],[1,2]] pass, but
			// [[1,2]] and [[1,2,3]] do not. Two empty lists are also accepted.
			if ((object1 instanceof List && object2 instanceof List) == false) {
				return false;
			}
			assert object1 instanceof List;

			List<?> list1 = (List<?>) object1;
			List<?> list2 = (List<?>) object2;
			if (list1 == null || list2 == null) {
				return false;
			} else if (list1.size() != list2.size()){
				return false;
			}
			// The value −1 marks that no row length has been seen yet; the first row's length then
			// fixes it for both loops.
			int size = -1;
			for (Object each : list1) {
				if ((each instanceof Object[] )== false) {
					return false;
				}
				
				int myLength = ((Object[]) each).length;
				if (size < 0) {
					size = myLength;
				} else if (size != myLength) {
					return false;
				}
			} 
			
			for (Object each : list2) {
				if ((each instanceof Object[]) == false) {
					return false;
				}
				
				int myLength = ((Object[]) each).length;
				if (size < 0) {
					size = myLength;
				} else if (size != myLength) {
					return false;
				}
			}
		
			return true;
		}

		@SuppressWarnings("unchecked")
		@Override
		public EqualityTestResult testEquals(Object object1, Object object2, EqualityTester checker,
				Map<String, Object> params) {
			if (object1 == null || object2 == null) {
				return new TestResult(false, object1, object2, "one of input data is null");
			}
			
			List<Object[]> list1 = (List<Object[]>) object1;
			List<Object[]> list2 = (List<Object[]>) object2;
			
			if (list1.size() != list2.size()) {
				return new TestResult(false, object1, object2, "different data size found");
			} else if (list1.size() == 0) {
				return new TestResult(true, object1, object2, "both data size is zero");
			}
			
			// The column count is taken from the first row, which accept has checked to match
			// every other row.
			Object[] objects = list1.get(0);
			// Both lists are replaced by the results of CollectionUtils.orderBy on the same
			// columns, so rows given in different orders can be compared position by position
			// below.
			list1 = CollectionUtils.orderBy((List)list1, getSortColumns(objects.length, params));
			list2 = CollectionUtils.orderBy((List)list2, getSortColumns(objects.length, params));
			
			int index = 0;
			for (Object each : list1) {
				Object other = list2.get(index);
				// Each row is an Object[], so it is compared by whichever array rule the tester
				// holds, and params are passed on.
				EqualityTestResult testEquality = checker.testEquality(each, other, params);
				if (testEquality.isEquals() == false) {
					return testEquality;
				}
				index++;
			}
			
			return TestResult.getEqualsTestTrueResult();
		}
		
		/**
		 * Returns every column index in order, for example {0, 1, 2} for size 3; params are unused
		 * here, and subclasses can override this to sort on other columns.
		 */
		protected int[] getSortColumns(int size, Map<String, Object> params) {
			int[] columns = new int[size];
			for (int i = 0; i < size; i++) {
				columns[i] = i;
			}
			return columns;
		}

	}
}
