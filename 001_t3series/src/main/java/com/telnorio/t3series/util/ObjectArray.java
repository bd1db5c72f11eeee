/*
 * Fixed-length tuple of arbitrary objects that compares and hashes element by element, so it can
 * serve as a composite key in hash-based collections.
 */
package com.telnorio.t3series.util;

import java.io.Serializable;
import java.util.Objects;

public class ObjectArray implements Serializable {
	private static final long serialVersionUID = 3033965647883946449L;

	private final Object[] values;
	
	public ObjectArray(Object...objects) {
		// The caller's array is kept as is, not copied, so later writes to it change equals and
		// hashCode.
		values = objects;
	}
	
	public int size() {
		return values.length;
	}
	
	public Object getObject(int idx) {
		return values[idx];
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		for(Object obj : values) {
			// Same fold as Arrays.hashCode: for (null, "a") it gives 31*(31*1+0)+97 = 1058.
			result = prime * result + ((obj == null) ? 0 : obj.hashCode());
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is never equal to an ObjectArray.
		if (getClass() != obj.getClass())
			return false;
		ObjectArray other = (ObjectArray) obj;
		
		if(other.size() != size()) return false;
		
		for(int i=0; i<size(); i++) {
			if(!Objects.equals(other.getObject(i), this.getObject(i))) return false;
		}
		return true;
	}

	
}
