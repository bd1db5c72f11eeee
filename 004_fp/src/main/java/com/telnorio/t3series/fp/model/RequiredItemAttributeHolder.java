/*
 * Declares a store of ItemAttributeEntry data grouped by required item code, with lookup, single
 * and bulk adds, and removal or clearing. Unlike the producing-side holder, it returns attributes
 * as a Collection rather than a List and exposes no Inventory.
 */
package com.telnorio.t3series.fp.model;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface RequiredItemAttributeHolder {
	
	Set<String> getRequiredItemCodes();
	
	boolean isExistRequiredItemAttribute(String requiredItemCode);
	
	Collection<ItemAttributeEntry> getRequiredItemAttributes(String requiredItemCode);
	
	ItemAttributeEntry getRequiredItemAttribute(String requiredItemCode, String attributeCode);
	
	void addRequiredItemAttributes(String requiredItemCode, List<ItemAttributeEntry> requiredItemAttributes);
	
	void addRequiredItemAttribute(String requiredItemCode, ItemAttributeEntry requiredItemAttribute);
	
	void addAllRequiredItemAttributes(List<ItemAttributeEntry> requiredItemAttributes);
	
	void removeRequiredItemAttributes(String requiredItemCode);
	
	void removeRequiredItemAttribute(String requiredItemCode, String attributeCode);
	
	void clearAllRequiredItemAttribute();
	
	void clearRequiredItemAttributes(String requiredItemCode);
	
}
