/*
 * Item master data: group, class, unit, lot-size rules, life window, base lead time and display
 * settings, plus the production limit groups that bound when and how much of it can be produced.
 * Constructors chain from the shortest, which registers the item in its group and turns the class
 * string into an ItemClass. The production limit methods fan out to every registered limit group:
 * one intersects the groups' available time sections, and addProduction and removeProduction pass
 * a booked quantity to each group.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashSet;

public class Item extends NamedModel<Item> {

    private static final long serialVersionUID = -8371628541425142085L;

    private ItemLevel itemLevel;
    private ItemGroup itemGroup;
    private ItemClass itemClass;
    private String itemUom;
    /**
     * Default used when the constructor given no inputPriority is called.
     */
    private int inputPriority = 128;
    private String displayColor = "1";
    /**
     * Lot-size defaults for the shorter constructors: minimum 1, maximum 1, multiple 0.
     */
    private double minLotSize = 1.0;
    private double maxLotSize = 1.0;
    private double multipleLotSize = 0.0;
    private LocalDateTime startOfLife;
    private LocalDateTime endOfLife;
    private long baseLt = 1L;
    /**
     * Integer.MAX_VALUE when no display sequence is supplied.
     */
    private int displaySeq = Integer.MAX_VALUE;

    /**
     * Null until the first addProductionLimitGroup; a HashSet, so adding the same group twice
     * keeps one.
     */
    private Collection<ProductionLimitGroupAbstract<?>> productionLimitGroups;

    /**
     * ItemClass.of upper-cases the class string, so it must not be null, and any unknown value
     * becomes I; a non-null group gets this item added to its list.
     */
    public Item(String itemCode, String itemName, String itemDescription,
                ItemGroup itemGroup, String itemClass, String itemUom) {
        super(itemCode, itemName, itemDescription);

        this.itemGroup = itemGroup;
        if (this.itemGroup != null)
            this.itemGroup.addItem(this);

        this.itemClass = ItemClass.of(itemClass);
        this.itemUom = itemUom;
    }

    public Item(String itemCode, String itemName, String itemDescription,
                ItemGroup itemGroup, String itemClass, String itemUom,
                int inputPriority, String displayColor) {
        this(itemCode, itemName, itemDescription, itemGroup, itemClass, itemUom);

        this.inputPriority = inputPriority;
        this.displayColor = displayColor;
    }

    public Item(String itemCode, String itemName, String itemDescription,
                ItemGroup itemGroup, String itemClass, String itemUom,
                int inputPriority, String displayColor,
                double minLotSize, double maxLotSize, double multipleLotSize) {
        this(itemCode, itemName, itemDescription, itemGroup, itemClass, itemUom, inputPriority, displayColor);

        this.minLotSize = minLotSize;
        this.maxLotSize = maxLotSize;
        this.multipleLotSize = multipleLotSize;
    }

    public Item(String itemCode, String itemName, String itemDescription,
                ItemGroup itemGroup, String itemClass, String itemUom,
                int inputPriority, String displayColor,
                double minLotSize, double maxLotSize, double multipleLotSize,
                LocalDateTime startOfLife, LocalDateTime endOfLife, int displaySeq) {
        this(itemCode, itemName, itemDescription, itemGroup, itemClass, itemUom, inputPriority, displayColor, minLotSize,
                maxLotSize, multipleLotSize);
        this.startOfLife = startOfLife;
        this.endOfLife = endOfLife;
        this.displaySeq = displaySeq;
    }

    /**
     * The only constructor that sets itemLevel; it does not call ItemLevel.addItem, so the level's
     * item list is not updated here.
     */
    public Item(String itemCode, String itemName, String itemDescription,
                   ItemLevel itemLevel,
                   ItemGroup itemGroup, String itemClass, String itemUom,
                   int inputPriority, String displayColor,
                   double minLotSize, double maxLotSize, double multipleLotSize,
                   LocalDateTime startOfLife, LocalDateTime endOfLife, int displaySeq) {
        this(itemCode, itemName, itemDescription, itemGroup, itemClass, itemUom, inputPriority, displayColor, minLotSize,
                   maxLotSize, multipleLotSize);
        this.startOfLife = startOfLife;
        this.endOfLife = endOfLife;
        this.displaySeq = displaySeq;
        this.itemLevel = itemLevel;
    }

    /**
     * Keeps group membership on both sides: removes the item from the old group, then adds it to
     * the new one; null is allowed for either.
     */
    public void setItemGroup(ItemGroup itemGroup) {
        if (this.itemGroup != null)
            this.itemGroup.removeItem(this);

        this.itemGroup = itemGroup;
        if (this.itemGroup != null)
            this.itemGroup.addItem(this);
    }

    public void setItemUom(String itemUom) {
        this.itemUom = itemUom;
    }

    public void setInputPriority(int inputPriority) {
        this.inputPriority = inputPriority;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setMinLotSize(double minLotSize) {
        this.minLotSize = minLotSize;
    }

    public void setMaxLotSize(double maxLotSize) {
        this.maxLotSize = maxLotSize;
    }

    public void setMultipleLotSize(double multipleLotSize) {
        this.multipleLotSize = multipleLotSize;
    }
    
    public void setStartOfLife(LocalDateTime startOfLife) {
        this.startOfLife = startOfLife;
    }

    public void setEndOfLife(LocalDateTime endOfLife) {
        this.endOfLife = endOfLife;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public void setBaseLt(long baseLt) {
    	this.baseLt = baseLt;
    }
    
    /**
     * A null bor falls back to the check for any group; otherwise true only if a group applies to
     * bor and is a quantity-resource or lot-count-resource group, so other group types are
     * ignored.
     */
    public boolean hasProductLimit(Bor bor) {
    	if(bor == null) return hasProductLimit();
    	if(productionLimitGroups == null) return false;
    	for(ProductionLimitGroupAbstract<?> productionLimitGroup : productionLimitGroups) {
    		if(productionLimitGroup.isAppliable(bor) && (productionLimitGroup instanceof ProductionLimitGroupQuantityResource || productionLimitGroup instanceof ProductionLimitGroupLotCountResource)) {
    			return true;
    		}
    	}
    	return false;
    }
    
	/**
	 * True when at least one limit group of any type is registered.
	 */
	public boolean hasProductLimit() {
		return productionLimitGroups != null && !productionLimitGroups.isEmpty();
	}
	
    void addProductionLimitGroup(ProductionLimitGroupAbstract<?> limitGroup) {
    	if(productionLimitGroups == null) productionLimitGroups = new HashSet<>();
    	productionLimitGroups.add(limitGroup);
    }
    
    /**
     * Starts from the universal set and narrows it by each group's sections for bor and qty; a
     * group answering the universal set places no limit and is skipped. Example: groups giving
     * [1,5], universal and [3,8] leave [3,5]. An empty result returns at once, and with no groups
     * the universal set is returned.
     */
    public TimeSectionLists getAvailableTimeSectionsByLimitedProduction(Bor bor, double qty){
    	TimeSectionLists resultTimeSectionLists = TimeSectionLists.makeUniversalSet();
    	if(productionLimitGroups != null) {
	    	for(ProductionLimitGroupAbstract<?> productionLimitGroup : productionLimitGroups) {
	    		TimeSectionLists tempTimeSectionLists = productionLimitGroup.getAvailableTimeSections(bor, qty);
	    		if(TimeSectionLists.isUniversalSet(tempTimeSectionLists)) continue;
	    		
	    		resultTimeSectionLists.intersection(tempTimeSectionLists);
	
	    		if(resultTimeSectionLists.isEmpty()) return resultTimeSectionLists;
	    	}
    	}
    	return resultTimeSectionLists;
    }

	/**
	 * Every group receives the booking; each group is left to decide whether bor concerns it.
	 * removeProduction mirrors this.
	 */
	void addProduction(Bor bor, TimeSection timeSection, double qty) {
    	if(productionLimitGroups != null) {
	    	for(ProductionLimitGroupAbstract<?> productionLimitGroup : productionLimitGroups) {
	    		productionLimitGroup.addProduction(bor, timeSection, qty);
	    	}
    	}
	}

	void removeProduction(Bor bor, TimeSection timeSection, double qty) {
    	if(productionLimitGroups == null) return;
    	for(ProductionLimitGroupAbstract<?> productionLimitGroup : productionLimitGroups) {
    		productionLimitGroup.removeProduction(bor, timeSection, qty);
    	}
	}
    
    public ItemLevel getItemLevel() {
    	return itemLevel;
    }
    
    public ItemGroup getItemGroup() {
        return itemGroup;
    }

    public ItemClass getItemClass() {
        return itemClass;
    }

    public void setItemClass(final ItemClass itemClass) {
        this.itemClass = itemClass;
    }

    public String getItemUom() {
        return itemUom;
    }

    public int getInputPriority() {
        return inputPriority;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public double getMinLotSize() {
        return minLotSize;
    }

    public double getMaxLotSize() {
        return maxLotSize;
    }

    public double getMultipleLotSize() {
        return multipleLotSize;
    }

    public LocalDateTime getStartOfLife() {
        return startOfLife;
    }

    public LocalDateTime getEndOfLife() {
        return endOfLife;
    }

    public long getBaseLt() {
    	return baseLt;
    }

    public int getDisplaySeq() {
        return displaySeq;
    }
}
