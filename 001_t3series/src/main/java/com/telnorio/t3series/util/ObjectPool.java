/*
 * Synchronized pool of reusable objects of one class, held through SoftReferences so the garbage
 * collector may reclaim idle ones. borrowObject takes the most recently returned entry first. When
 * the pool is empty, it builds a new instance with the no-arg constructor, or throws
 * NoSuchElementException when no type was given. returnObject wraps the object and pushes it back.
 */
package com.telnorio.t3series.util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ObjectPool {
    private List<Object> pool = new ArrayList<Object>();
    private Class<?> type;

    public ObjectPool(Class<?> type) {
    	this.type = type;
    }
    
    public synchronized Object borrowObject() throws InstantiationException, IllegalAccessException {
        Object object = null;
        while (object == null) {
             if (pool.isEmpty()) {
                if(type != null)
                	object = type.newInstance();
                else
                	throw new NoSuchElementException();
             } else {
                // A reference the collector has cleared yields null, so the loop discards it and
                // tries the next entry or creates a new instance.
                object = ((SoftReference<?>)pool.remove(pool.size() - 1)).get();
             }
        }
        return object;
     }

     public synchronized void returnObject(Object object) {
        pool.add(new SoftReference<Object>(object));
        notifyAll();
     }
}
