/*
 * Holds one sort level's key, display name and direction, with the direction defaulting to 1. asc
 * and desc set the direction to 1 or -1 and return this, so calls can be chained.
 * WorkOrderComparatorEntryAbstract reads 1 as ascending and any other value as descending.
 */
package com.telnorio.t3series.fp.model.comparing;

import java.io.Serializable;

public class WorkOrderComparatorInfo implements Serializable{
	private static final long serialVersionUID = -4833898597247963628L;
	
	private final String name;
	private final String key;
	private int direction = 1;
	
	public WorkOrderComparatorInfo(String key, String name) {
		this.key = key;
		this.name = name;
	}
	
	public WorkOrderComparatorInfo(String key, String name, int direction) {
		this.key = key;
		this.name = name;
		this.direction = direction;
	}

	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int asc) {
		this.direction = asc;
	}

	public WorkOrderComparatorInfo asc() {
		this.direction = 1;
		return this;
	}
	
	public WorkOrderComparatorInfo desc() {
		this.direction = -1;
		return this;
	}

	@Override
	public String toString() {
		return "Name:" + name + " key:" + key +  " direction:" + direction;
	}
}
