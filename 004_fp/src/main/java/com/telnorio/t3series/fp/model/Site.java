/*
 * Groups Plants under an optional Corporation.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Site extends NamedModel<Site> {

	private static final long serialVersionUID = -7978339904289955815L;

	/**
	 * Package-only sentinel whose addPlant ignores every plant, so its plant list stays empty.
	 */
	static final Site NULL = new Site("", Corporation.NULL, "", "") {
		private static final long serialVersionUID = 7958751594103471450L;

		@Override
		void addPlant(Plant plant) {
		}
	};
	
	private Corporation corporation;
	private final List<Plant> plants = new ArrayList<>();

	/**
	 * This constructor leaves corporation null.
	 */
	public Site(String code, String name, String addInfoString) {
		super(code, name, addInfoString);
	}
	
	public Site(String code, Corporation corporation, String name, String addInfoString) {
		super(code, name, addInfoString);
		
		this.corporation = corporation;
	}

	
	public List<Plant> getPlants() {
		// Read-only view; plants are added only from package code.
		return Collections.unmodifiableList(plants);
	}
	
	void addPlant(Plant plant) {
		plants.add(plant);
	}
	
	public Corporation getCorporation() {
		return this.corporation;
	}
	
}
