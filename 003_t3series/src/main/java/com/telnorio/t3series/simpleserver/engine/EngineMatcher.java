/*
 * Strategy that picks, from the container's engines, those suited to a request's message contents.
 */
package com.telnorio.t3series.simpleserver.engine;

import java.util.Map;
import java.util.Set;

public interface EngineMatcher {

	Set<AbstractEngine> match(EngineContainer engineContainer, Map<Object, Object> contents);
}
