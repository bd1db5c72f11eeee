/*
 * Chooses engines from the message contents in three steps. It first looks for an exact ENGINE_ID
 * match and returns only that engine. Failing that, it returns every engine whose group equals
 * ENGINE_GROUP_ID. Failing both, it falls back to the first engine the container's set iterates,
 * or an empty set when none are registered.
 */
package com.telnorio.t3series.simpleserver.engine;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleEngineWrapperMatcher implements EngineMatcher {
	
	private static final Logger logger = LoggerFactory.getLogger(SimpleEngineWrapperMatcher.class);

	@Override
	public Set<AbstractEngine> match(EngineContainer engineContainer, Map<Object, Object> contents) {
		Set<AbstractEngine> foundEngines = new HashSet<>();
		Set<AbstractEngine> engines = engineContainer.getEngines();
		if (contents != null) {
			if (contents.containsKey("ENGINE_ID")) {
				// The value is cast to String, so a non-String value throws ClassCastException.
				String engineId = (String) contents.get("ENGINE_ID");
				for (AbstractEngine engineWrapper : engines) {
					if (engineWrapper.getId().equals(engineId)) {
						foundEngines.add(engineWrapper);
						return foundEngines;
					}
				}
			}
			// This step is reached when ENGINE_ID is absent or matched nothing. For example, with
			// ENGINE_ID "e9" unregistered and ENGINE_GROUP_ID "g1" shared by two engines, both
			// engines are returned.
			if (contents.containsKey("ENGINE_GROUP_ID")) {
				String engineGrpId = (String) contents.get("ENGINE_GROUP_ID");
				for (AbstractEngine engineWrapper : engines) {
					if (engineWrapper.getGroupId().equals(engineGrpId)) {
						foundEngines.add(engineWrapper);
					}
				}
				if (!foundEngines.isEmpty()) {
					return foundEngines;
				}
			}
		} else {
			logger.warn("Message contents do not have any engine information.");
		}

		// Null contents, or keys that match nothing, end up here.
		if (!engines.isEmpty()) {
			foundEngines.add(engines.iterator().next());
		}

		return foundEngines;
	}
}
