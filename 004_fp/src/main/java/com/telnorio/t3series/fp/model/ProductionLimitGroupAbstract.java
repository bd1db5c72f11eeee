/*
 * Applies production limits to Bors through one LimitedProfile of per-time-section limits for each
 * plan location id. Every query or booking runs against all profiles together. Subclasses decide
 * which Bors a group governs (isAppliable) and how a quantity converts into limit units
 * (getValue). Limits are loaded with addProductionLimit; getAvailableTimeSections then filters
 * sections, while addProduction and removeProduction book usage.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ProductionLimitGroupAbstract<T extends Model<T>> extends Model<T>{


	private static final long serialVersionUID = -4090068149327120606L;
    /**
     * Keyed by plan location id; addProductionLimit creates each profile lazily on first use of an
     * id.
     */
    private final Map<String, LimitedProfile> usageProfiles = new HashMap<>();
	private final Collection<Item> items = new HashSet<>();
	
	
	public  enum LimitType {Quantity, LotCount;
	
		/**
		 * True exactly when getLimitType recognises the string: "q" gives Quantity and true, while
		 * "X" or null gives null and false.
		 */
		public static boolean isValid(String limitTypeString) {
			LimitType limitType = getLimitType(limitTypeString);
			if (limitType == null) return false;
			
			return (limitType == LimitType.Quantity || limitType == LotCount);
		}
		
		public static LimitType getLimitType(String limitTypeString) {
			if (limitTypeString == null) return null;
			
			if ("Q".equalsIgnoreCase(limitTypeString))
				return LimitType.Quantity;
			else if ("L".equalsIgnoreCase(limitTypeString))
				return LimitType.LotCount;
			
			return null;
		}
		
	};
	
	
	
	public ProductionLimitGroupAbstract(String plGroupCode) {
		super(plGroupCode);
	}

	public void addItem(Item item) {
		items.add(item);
		item.addProductionLimitGroup(this);
	}
	
	/**
	 * Every section in timeSections gets the same limitQty on this location's profile, and a
	 * repeated id reuses its existing profile.
	 */
	public void addProductionLimit(Collection<TimeSection> timeSections, double limitQty, String planLocationId) {
		LimitedProfile limitedProfile = usageProfiles.get(planLocationId);
		if (limitedProfile == null) {
			limitedProfile = new LimitedProfile(true);
			usageProfiles.put(planLocationId, limitedProfile);
		}
		
		for (TimeSection timeSection : timeSections) {
			limitedProfile.setLimitedQuantity(timeSection, limitQty);
		}
	}
	
	public Collection<Item> getItems() {
		return Collections.unmodifiableCollection(items);
	}
	
	
	/**
	 * A Bor outside the group is unconstrained and gets the universal set. Otherwise each
	 * profile's available sections for the converted qty are intersected into the first profile's
	 * result, stopping once it is empty. With no profiles, a freshly constructed TimeSectionLists
	 * is returned.
	 */
	public TimeSectionLists getAvailableTimeSections(Bor bor, double qty) {
		if (!isAppliable(bor)) 
			return TimeSectionLists.makeUniversalSet();
		
		qty = getValue(qty);
		
		TimeSectionLists resultTimeSectionLists = null;
		TimeSectionLists tempTimeSectionLists;
		
		for (LimitedProfile limitedProfile : usageProfiles.values()) {
			if(resultTimeSectionLists == null) {
				resultTimeSectionLists = limitedProfile.getAvailableTimeSections(qty);
				continue;
			}
			
			tempTimeSectionLists = limitedProfile.getAvailableTimeSections(qty);
			resultTimeSectionLists.intersection(tempTimeSectionLists);
			
			if (resultTimeSectionLists.isEmpty()) return resultTimeSectionLists;
		}
		
		if (resultTimeSectionLists == null) return new TimeSectionLists();
		else 	return resultTimeSectionLists;
	}
	
	public void addProduction(Bor bor, TimeSection finishingTimeSection, double qty) {
		if (!isAppliable(bor)) return;
		qty = getValue(qty);
		
		// The converted amount is applied to every location's profile, not just one.
		for (LimitedProfile limitedProfile : usageProfiles.values()) {
			limitedProfile.changeProfile(finishingTimeSection, qty);
		}

	}
	
	public void removeProduction(Bor bor, TimeSection finishingTimeSection, double qty) {
		if (!isAppliable(bor)) return;
		qty = getValue(qty);
		
		for (LimitedProfile limitedProfile : usageProfiles.values()) {
			// Passes the negated converted amount, the mirror of addProduction.
			limitedProfile.changeProfile(finishingTimeSection, -qty);
		}
	}
	
	
	public void reset() {
		for (LimitedProfile limitedProfile : usageProfiles.values()) {
			limitedProfile.reset();
		}
	}
	

	
	public SortedMap<TimeSection, Double> getInitialLimitedProfile() {
		SortedMap<TimeSection, Double> result = new TreeMap<>();
		for (LimitedProfile limitedProfile : usageProfiles.values()) {
			// With putAll, a time section shared by several profiles keeps the value of whichever
			// profile the HashMap yields last.
			result.putAll(limitedProfile.getInitialLimitedProfile());
		}
		return result;
	}
	
	
	/**
	 * 생산제한이 적용되는 Bor인지 확인하는 함수
	 * @param bor
	 * @return
	 */
	abstract boolean isAppliable(Bor bor);
	
	/**
	 * 생산제한 단위 변경 함수 
	 * @param qty
	 * @return
	 */
	abstract double getValue(double qty);
	
	public abstract LimitType getType();

	
}
