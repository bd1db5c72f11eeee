/*
 * Read-only view of an engine's identity, version, liveness, attributes and underlying engine
 * object.
 */
package com.telnorio.t3series.simpleserver.engine;

public interface EngineHolder {
	String getId();
	String getVersionId();
	String getGroupId();
	boolean hasVersionId();
	boolean isAlive();
	Attributes getAttributes();
	Object getEngine();
}
