/*
 * Matches without looking at the message contents. It returns a one-element set holding whichever
 * registered engine the container's HashSet yields first, so the choice does not follow
 * registration order, or an empty set when no engine is registered.
 */
package com.telnorio.t3series.simpleserver.engine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArbitraryEngineWrapperMatcher implements EngineMatcher {

	@Override
	public Set<AbstractEngine> match(EngineContainer engineContainer, Map<Object, Object> contents) {
		Set<AbstractEngine> engines =  engineContainer.getEngines();
		if (!engines.isEmpty()) {
			Set<AbstractEngine> foundEngines = new HashSet<>();			
			foundEngines.add(engines.iterator().next());
			return foundEngines;
		}

		return Collections.emptySet();
	}
}
