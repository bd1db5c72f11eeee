/*
 * Holds a Stage's inventories and resources within a Plant, and registers itself with that plant
 * when constructed.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Stage extends NamedModel<Stage>{

	private static final long serialVersionUID = -3283700961120375246L;

	/**
	 * Sentinel built on Plant.NULL whose add methods ignore their arguments, so its lists stay
	 * empty.
	 */
	public static final Stage NULL = new Stage("", Plant.NULL, "", "") {
		private static final long serialVersionUID = -1687316078344482428L;

		@Override
		void addInventory(Inventory inventory) {}
		@Override
		void addResource(Resource resource) {}
		
	};
	
	private final Plant plant;
	private final List<Inventory> inventories = new ArrayList<>();
	private final List<Resource> resources = new ArrayList<>();

	public Stage(String code, Plant plant, String name, String addInfoString) {
		super(code, name, addInfoString);	 
		this.plant = plant;
		
		// A null plant skips registration; otherwise the plant learns of this stage during
		// construction, before the constructor returns.
		if(this.plant != null) {
			this.plant.addStage(this);
		}
	}

	public List<Inventory> getInventories() {
		return Collections.unmodifiableList(inventories);
	}
	
	/**
	 * Package-only add, whereas removal is public.
	 */
	void addInventory(Inventory inventory) {
		inventories.add(inventory);
	}

	public void removeInventory(Inventory inventory) {
		inventories.remove(inventory);
	}
	

	public void removeResource(Resource resource) {
		resources.remove(resource);
	}
	

	void addResource(Resource resource) {
		resources.add(resource);
	}
	
	public Plant getPlant() {
		return this.plant;
	}
	
	public List<Resource> getResources() {
		// Unlike getInventories, this returns the backing list itself, so changes made by callers
		// alter the stage.
		return this.resources;
	}

}
