/*
 * Wraps a list of selected activities together with a group-terminal flag that is false until
 * decideGroupTerminal sets it.
 */
package com.telnorio.t3series.fp.model.ebp;

import java.util.ArrayList;
import java.util.List;

public class SelectActivitiesWrap {
	private final List<SelectActivity> selectedActivities;
	private boolean isGroupTerminal = false;
	
	/**
	 * One shared instance: setting its flag or changing its list affects every user of NULL.
	 */
	public static final SelectActivitiesWrap NULL = new SelectActivitiesWrap(new ArrayList<>());

	/**
	 * 같은 Resource상에서 순서를 결정하기 위해 다음예정된 Activity들의 리스트를 wrap한 객체
	 */
	public SelectActivitiesWrap(List<SelectActivity> selectedActivities) {
		// The list is stored as given, not copied.
		this.selectedActivities = selectedActivities;
	}
	
	public List<SelectActivity> getSelectActivities() {
		return selectedActivities;
	}
	
	public boolean checkGroupTerminal() {
		return isGroupTerminal;
	}

	public void decideGroupTerminal(boolean isGroupTerminal) {
		this.isGroupTerminal = isGroupTerminal;
	}
}
