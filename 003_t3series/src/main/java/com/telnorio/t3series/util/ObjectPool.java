/*
 * Hands out pooled objects, reusing the most recently returned one first and creating a new
 * instance through the no-argument constructor of type when nothing is left. Returned objects are
 * held only through soft references, so the garbage collector may clear them under memory
 * pressure. Both methods lock the pool instance.
 */
package com.telnorio.t3series.util;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ObjectPool {

	private final List<Object> pool = new ArrayList<>();

	private final Class<?> type;

	public ObjectPool(Class<?> type) {
		this.type = type;
	}

	public synchronized Object borrowObject() throws InstantiationException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Object obj = null;

		// pooled references already cleared by the garbage collector are skipped
		while (null == obj) {
			if (pool.isEmpty()) {
				// A pool built with a null type can only recycle returned objects; once it runs
				// dry, borrowing throws instead of creating one.
				if (null == type) {
					throw new NoSuchElementException();
				}

				obj = type.getDeclaredConstructor().newInstance();
			} else {
				// Taking the last element makes the pool LIFO; a cleared reference yields null and
				// the loop tries again.
				SoftReference<?> ref = (SoftReference<?>) pool.remove(pool.size() - 1);
				obj = ref.get();
			}
		}

		return obj;
	}

	public synchronized void returnObject(Object o) {
		pool.add(new SoftReference<>(o));
		notifyAll();
	}
}
