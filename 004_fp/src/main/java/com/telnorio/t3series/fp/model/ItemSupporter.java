/*
 * Builds a supporter model for one Inventory, taking its model manager and the plan start
 * date-time from it when constructed. getTimeSections returns a single list that stays empty
 * unless the inventory's item type is infinite, in which case it holds one section from the plan
 * start to DateTimes.MAX.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

public class ItemSupporter extends Model<ItemSupporter> {
	private static final long serialVersionUID = -4400593611175817004L;

	private final Inventory inventory;
	private final LocalDateTime scheduleStartDate;
	
	public ItemSupporter(String code, Inventory inventory) {
		super(code);
		this.inventory = inventory;
		setModelManager(inventory.getModelManager());
		// The manager must be set on the line above, because the start time is read through it.
		this.scheduleStartDate = getModelManager().getPlanStartDateTime();
	}
	
	public ItemSupporter(Inventory inventory) {
		this(inventory.getCode()+"_SUPPORTER", inventory);
	}

	public TimeSectionLists getTimeSections() {
		TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
		TimeSectionLists timeSectionLists = new TimeSectionLists(timeSectionList);

		if (inventory.getItemType().isInfinite()) {
			timeSectionList.addTimeSection(new TimeSection(scheduleStartDate, DateTimes.MAX));
		}
		return timeSectionLists;
	}
}
