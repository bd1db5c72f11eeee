package com.telnorio.t3series.fp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Attribute entries per item code, keyed by attribute id. The code "ALL" holds entries that
 * getItemAttributes returns for items without their own map.
 */
public class ItemAttribute implements Serializable {
	private static final long serialVersionUID = 1593749459689224529L;
	private Map<String, Map<String, ItemAttributeEntry>> itemAttribute;

	public Set<String> getItemCodes() {
		return itemAttribute == null ? Collections.emptySet() : itemAttribute.keySet();
	}
	
	/**
	 * check item has a item attributes
	 * this method doesn't consider attributes of item-'ALL'
	 * @param itemCode itemCode
	 * @return if item has attributes, return true.
	 */
	public boolean isExistItemAttribute(String itemCode) {
		return itemAttribute == null ? false : itemAttribute.containsKey(itemCode);
	}

	/**
	 * 요청한 item attribute key에 대응하는 Map<String, ItemAttributeEntry> 을 전달한다. 없다면 empty Map 을 돌려준다.
	 * @param itemCode : 요청할 Item의 code. 이 code에 해당하는 attribute set을 전달한다.
	 */
	private Map<String, ItemAttributeEntry> getItemAttributeMap(String itemCode) {
		// A missing code yields a new detached map, so writes to it are lost unless it is put
		// back.
		if (itemAttribute == null || itemAttribute.get(itemCode) == null)
			return new HashMap<>();
		return itemAttribute.get(itemCode);
	}
	
	public List<ItemAttributeEntry> getItemAttributes(String itemCode) {
		if (itemAttribute == null) return Collections.emptyList();
		
		List<ItemAttributeEntry> itemAttributesPerItem = new ArrayList<>();
		// Falls back to "ALL" only when the item has no map at all. An item whose map was cleared
		// gets an empty list.
		if(itemAttribute.get(itemCode) == null){
			if(itemAttribute.get("ALL") != null)
				itemAttributesPerItem.addAll(itemAttribute.get("ALL").values());
		}
		else itemAttributesPerItem.addAll(itemAttribute.get(itemCode).values());
			
		return  itemAttributesPerItem;
	}
	
	/**
	 * 아이템, 항목id를 통해 아이템 속성값에 접근한다.
	 * 아이템 속성값이 없는 경우 null을 반환한다.
	 * 
	 * @param itemCode 아이템 코드
	 * @param attributeId 속성항목 id
	 * @return 아이템 속성값
	 */
	public ItemAttributeEntry getItemAttribute(String itemCode, String attributeId) {
		// No "ALL" fallback here; a missing item or attribute gives null.
		return itemAttribute == null ? null : getItemAttributeMap(itemCode).get(attributeId);
	}
	
	public void addItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {
		if (itemAttribute == null) itemAttribute = new HashMap<>();

		Map<String, ItemAttributeEntry> itemAttributeEntries = itemAttribute.computeIfAbsent(itemCode, k -> new HashMap<>());

		// Null entries are skipped, and a later entry with the same attribute id replaces the
		// earlier one.
		for(ItemAttributeEntry entry : valueList){
			if (entry != null)
				itemAttributeEntries.put(entry.getAttributeId(), entry);
		}
	}
	
	/**
	 * Replaces the whole "ALL" map. Null entries are not skipped here.
	 */
	public void addAllItemAttributes(List<ItemAttributeEntry> valueList) {
		if (itemAttribute == null) itemAttribute = new HashMap<>();
		
		Map<String, ItemAttributeEntry> itemAttributePerItem = new HashMap<>();
		for(ItemAttributeEntry entry : valueList) {
			itemAttributePerItem.put(entry.getAttributeId(), entry);			
		}
		
		itemAttribute.put("ALL", itemAttributePerItem);	
	}
	
	/**
	 * 해당 itemCode에 value의 속성 id를 key로 하는 항목을 등록한다.
	 * 
	 * @param itemCode : attribute를 설정할 Item의 code
	 * @param value : 아이템 속성 항목에 대응하는 Entry
	 */
	public void addItemAttribute(String itemCode, ItemAttributeEntry value) {
		if(itemAttribute == null) itemAttribute = new HashMap<>();
		
		Map<String, ItemAttributeEntry> itemAttributePerItem = getItemAttributeMap(itemCode);
		itemAttribute.put(itemCode, itemAttributePerItem);
		
		itemAttributePerItem.put(value.getAttributeId(), value);
	}
	
	/**
	 * 아이템 속성 정보를 모두 삭제한다.
	 */
	public void clearItemAttribute() {
		itemAttribute = null;
	}

	/**
	 * 특정 아이템에 해당하는 속성을 삭제한다.
	 * @param itemCode : 삭제할 Item의 code
	 */
	public void clearItemAttribute(String itemCode) {
		// Clears in place and keeps the code key, so isExistItemAttribute stays true and the "ALL"
		// fallback stays off.
		if(itemAttribute == null) return;
		Map<String, ItemAttributeEntry> requiredItemAttributePerItem = getItemAttributeMap(itemCode);
		requiredItemAttributePerItem.clear();
	}

	/**
	 * 아이템 attribute에서 itemCode 에 해당하는 속성 목록을 삭제한다.
	 * @param itemCode : 제거할 아이템의 코드
	 */
	public void removeItemAttributes(String itemCode) {
		if (itemAttribute == null) return;
		itemAttribute.remove(itemCode);
	}
	
	/**
	 * 아이템 속성에서 itemCode아이템에 attributeId 속성을 제거한다.
	 */
	public void removeItemAttribute(String itemCode, String attributeId) {
		if(itemAttribute == null) return;
		Map<String, ItemAttributeEntry> requiredItemAttributePerItem = getItemAttributeMap(itemCode);
		requiredItemAttributePerItem.remove(attributeId);
	}
	
	@Override
	public String toString() {
		return itemAttribute == null ? "" : itemAttribute.toString();
	}
	
	public boolean hasItemAttributeSetting() {
		return this.itemAttribute == null ? false : !itemAttribute.isEmpty();
	}
}
