/*
 * Declares a store of ItemAttributeEntry lists grouped by producing item code. It offers lookup by
 * item code or by item code plus attribute code, single and bulk adds, per-item and whole-store
 * removal or clearing, and access to the Inventory it relates to.
 */
package com.telnorio.t3series.fp.model;

import java.util.List;
import java.util.Set;

public interface ProducingItemAttributeHolder {
	
	Set<String> getProducingItemCodes();
	
	boolean isExistProducingItemAttribute(String producingItemCode);
	
	List<ItemAttributeEntry> getProducingItemAttributes(String producingItemCode);
	
	ItemAttributeEntry getProducingItemAttribute(String producingItemCode, String attributeCode);
	
	void addProducingItemAttributes(String producingItemCode, List<ItemAttributeEntry> producingItemAttributes);
	
	void addProducingItemAttribute(String producingItemCode, ItemAttributeEntry producingItemAttribute);
	
	void addAllProducingItemAttributes(List<ItemAttributeEntry> producingItemAttributes);
	
	void removeProducingItemAttributes(String producingItemCode);
	
	void removeProducingItemAttribute(String producingItemCode, String attributeCode);
	
	void clearAllProducingItemAttribute();
	
	void clearProducingItemAttributes(String producingItemCode);
	
	/**
	 * Actual Inventory객체에서 처리한다. Attribute는 Inventory기준으로 관리한다
	 * @return
	 */
	Inventory getInventory();
	
	
}
