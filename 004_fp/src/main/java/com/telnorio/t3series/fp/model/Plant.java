/*
 * Models a plant belonging to a site and holding stages in insertion order; building a plant
 * registers it with its site, and stages are added within the package while callers get a
 * read-only list.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Plant extends NamedModel<Plant>{
	private static final long serialVersionUID = 1563049908348271090L;

	/**
	 * Shared placeholder plant whose addStage does nothing, so its stage list stays empty.
	 */
	static final Plant NULL = new Plant("", Site.NULL, "", ""){
		private static final long serialVersionUID = -3481439581612659046L;
		@Override
		void addStage(Stage stage) {
		}
	};

	private final Site site;
	private final List<Stage> stages = new ArrayList<>();

	public Plant(String code, Site site, String name, String description) {
		super(code, name, description);
		this.site = site;
		
		if (this.site != null)
			this.site.addPlant(this);
	}

	public List<Stage> getStages() {
		// A read-only view of the live list, so stages added later still show through it.
		return Collections.unmodifiableList(stages);
	}

	void addStage(Stage stage) {
		this.stages.add(stage);
	}

	public Site getSite() {
		return site;
	}
}
