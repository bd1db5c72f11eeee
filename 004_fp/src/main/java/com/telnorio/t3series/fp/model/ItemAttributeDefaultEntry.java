/*
 * Attribute entry pairing an id with a comparable value. The constructor casts the value to
 * Comparable, so a non-Comparable value fails with ClassCastException at construction, while null
 * passes and is kept.
 */
package com.telnorio.t3series.fp.model;

public class ItemAttributeDefaultEntry implements ItemAttributeEntry {
	private static final long serialVersionUID = 2823411409584875997L;
	private final String key;
    private Comparable<Object> value;

    public ItemAttributeDefaultEntry(String attributeId, Object value){
    	this.key = attributeId;
    	this.value = (Comparable<Object>)value;
    }
    
    @Override
    public String getAttributeId() {
        return key;
    }

    public void setValue(Comparable<Object> value){
        this.value = value;
    }

    @Override
    public String toString() {
        return "key:" + key + " value:" + value;
    }
    
    @Override
    public Comparable<Object> getValue() {
        return value;
    }
}
