/*
 * Per-engine key/value storage for arbitrary objects, keyed by string.
 */
package com.telnorio.t3series.simpleserver.engine;

public interface Attributes {
	void setAttribute(String key, Object attr);

	Object getAttribute(String key);

	boolean hasAttribute(String key);

	void removeAttribute(String key);
}
