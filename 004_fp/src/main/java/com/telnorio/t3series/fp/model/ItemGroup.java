/*
 * Named group of items. Item keeps membership in step through the package-private addItem and
 * removeItem, and getItems hands out a read-only view. NULL is one shared group with empty code,
 * name and description.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemGroup extends NamedModel<ItemGroup> {

	private static final long serialVersionUID = 6097942253846797336L;

	public static final ItemGroup NULL = new ItemGroup("", "", "");

	private final List<Item> items = new ArrayList<>();
	private String productionLimitId;
	
	public ItemGroup(String code, String name, String description) {
		super(code, name, description);
	}

	public List<Item> getItems() {
		return Collections.unmodifiableList(items);
	}

	void addItem(Item item) {
		items.add(item);
	}

	void removeItem(Item item) {
		items.remove(item);
	}

	public void setProductionLimitId(String productionLimitId) {
		this.productionLimitId = productionLimitId;
	}
	
	public String getProductionLimitId() {
		return productionLimitId;
	}
	
}
