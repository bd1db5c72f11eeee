package com.telnorio.t3series.simpleserver.engine;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Binds requests to engines by VERSION_ID. First an engine already on that version, then an
 * unversioned engine, which takes the version. Last, the engine whose version was set longest ago,
 * which is switched to it.
 */
public class VersionEngineWrapperMatcher implements EngineMatcher {

	private static final String VERSION_ID = "VERSION_ID";

	@Override
	public Set<AbstractEngine> match(EngineContainer engineContainer, Map<Object, Object> contents) {
		Set<AbstractEngine> foundEngines = new HashSet<>();
		Set<AbstractEngine> engines = engineContainer.getEngines();
		

		// 1. 요청 정보가 있으면 버전을 기준으로 엔진 래퍼를 찾는다.
		if (contents != null) {
			// 1) 요청 정보에 VERSION_ID 가 들어있는지 확인한다.
			boolean hasRequestVersionId = contents.containsKey(VERSION_ID);
			// Stays empty without a VERSION_ID; steps 3 and 4 then hand out an engine without
			// touching its version.
			String versionId = "";
			if (hasRequestVersionId) {
				versionId = (String) contents.get(VERSION_ID);
			}
			// 2) VERSION_ID를 이미 가진 엔진을 찾는다.
			if (hasRequestVersionId) {
				for (AbstractEngine engineWrapper : engines) {
					if (engineWrapper.hasVersionId() && engineWrapper.getVersionId().equals(versionId)) {
						foundEngines.add(engineWrapper);
						return foundEngines;
					}
				}
			}

			// 3) 버전이 없는 엔진에 버전을 지정하고 추가한다.
			if (foundEngines.isEmpty()) {
				for (AbstractEngine engineWrapper : engines) {
					if (!engineWrapper.hasVersionId()) {
						if (hasRequestVersionId) {
							engineWrapper.setVersionId(versionId);
						}
						foundEngines.add(engineWrapper);
						return foundEngines;
					}
				}
			}

			// 4) 단순히 버전 중 제일 오래된 엔진 찾아 추가
			if (foundEngines.isEmpty()) {
				AbstractEngine oldestEngineWrapper = null;
				for (AbstractEngine engineWrapper : engines) {
					long versionTime = engineWrapper.getVersionTimeInMillis();
					// Engines with time 0 never had a version set and are skipped.
					if ((versionTime > 0) && (oldestEngineWrapper == null || engineWrapper.getVersionTimeInMillis() < oldestEngineWrapper.getVersionTimeInMillis())) {
						oldestEngineWrapper = engineWrapper;
					}
				}
				if (oldestEngineWrapper != null) {
					if (hasRequestVersionId) {
						oldestEngineWrapper.setVersionId(versionId);
					}
					foundEngines.add(oldestEngineWrapper);
					return foundEngines;
				}
			}
		}

		// 2. 찾은 엔진이 없으면 첫 번째 엔진을 foundEngines.add 한다.
		if (!engines.isEmpty()) {
			foundEngines.add(engines.iterator().next());
		}
		return foundEngines;
	}
}
