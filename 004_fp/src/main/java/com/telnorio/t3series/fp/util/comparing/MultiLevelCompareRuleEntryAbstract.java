/*
 * Base for one level of a multi-level comparison. Subclasses supply the raw three-argument
 * compare, and this class flips its sign according to a direction. The direction defaults to
 * ascending and is changed by asc or desc, which return the entry so calls can be chained.
 */
package com.telnorio.t3series.fp.util.comparing;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class MultiLevelCompareRuleEntryAbstract<T> implements Comparator<T>, Serializable {

	private static final long serialVersionUID = -8594942972336813599L;
	public static final int ASC = 1;
	public static final int DESC = -1;

	private int direction = ASC; // 1, -1

	public MultiLevelCompareRuleEntryAbstract<T> asc() {
		direction = ASC;
		return this;
	}

	public MultiLevelCompareRuleEntryAbstract<T> desc() {
		direction = DESC;
		return this;
	}

	public boolean isAscending() {
		return 1 == getDirection();
	}

	protected int getDirection() {
		return direction;
	}

	protected void setDescending() {
		direction = DESC;
	}

	protected void setAscending() {
		direction = ASC;
	}

	@Override
	public int compare(T t1, T t2) {
		// When used as a plain Comparator, the entry reports level 0 and gets an empty parameter
		// map.
		return this.compareEntry(0, t1, t2, new HashMap<>());
	}

	public int compareEntry(int index, T t1, T t2, Map<String, Object> parameters) {
		int compare = compare(index, t1, t2, parameters);
		// For example, a raw result of 3 becomes -3 when the direction is DESC.
		return compare * getDirection();
	}

	public int compare(int index, T t1, T t2, Map<String, Object> parameters) {
		return compare(t1, t2, parameters);
	}

	public abstract int compare(T t1, T t2, Map<String, Object> parameters);

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof MultiLevelCompareRuleEntryAbstract)) {
			return false;
		}

		// Equality rests only on the simple class name, so direction is ignored and any two
		// entries of the same class are equal.
		return this.getClass().getSimpleName().equals(obj.getClass().getSimpleName());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + (isAscending() ? "ASC" : "DESC") + "]";
	}
}
