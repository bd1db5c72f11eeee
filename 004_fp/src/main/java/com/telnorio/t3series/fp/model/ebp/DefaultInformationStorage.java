package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Default InformationStorage 구현체
 */
public class DefaultInformationStorage {

	/**
	 * The per-model and global maps are separate, so the same key can hold different values in
	 * each.
	 */
	private final Map<Model<?>, Map<String, Object>> cacheByModel = new HashMap<>();
	private final Map<String, Object> cache = new HashMap<>();

	public void register(Model<?> model, String key, Object value) {
		// A model's map is created on its first register.
		Map<String, Object> cache = cacheByModel.computeIfAbsent(model, k -> new HashMap<>());
		cache.put(key, value);
	}

	public void register(String key, Object value) {
		cache.put(key, value);
	}

	/**
	 * 단순 key값을 기준으로 등록된 데이터 반환
	 * 
	 * @param key 정보 키
	 * @return 데이터가 없는 경우 null을 반환
	 */
	public Object getInformation(String key) {
		return cache.get(key);
	}

	/**
	 * Model-key값에 따라 등록된 데이터 반환
	 * 
	 * @param model 대상 모델
	 * @param key 정보 키
	 * @return 데이터가 없는 경우 null을 반환
	 */
	public Object getInformation(Model<?> model, String key) {
		// An unknown model, a missing key and a stored null all return null.
		Map<String, Object> cache = cacheByModel.get(model);
		if (cache == null) {
			return null;
		}
		return cache.get(key);
	}

	/**
	 * Model-key값에 따라 등록된 데이터 삭제
	 * 
	 * @param model 대상 모델
	 * @param key 정보 키
	 */
	public void remove(Model<?> model, String key) {
		Map<String, Object> cache = cacheByModel.get(model);
		if (cache != null) {
			cache.remove(key);
		}
	}

	/**
	 * key값에 따라 등록된 데이터 삭제
	 * @param key 정보 키
	 */
	public void remove(String key) {
		cache.remove(key);
	}

	/**
	 * Checks only the global map, not per-model entries.
	 */
	public boolean exist(String key) {
		return cache.containsKey(key);
	}

	public void clear() {
		cache.clear();
		cacheByModel.clear();
	}
}
