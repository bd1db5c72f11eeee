/*
 * Classifies items with single-letter constants. Each constant overrides only the predicates that
 * hold for it, and the base methods answer false, so M is the only infinite type and S and R are
 * the only limited ones.
 */
package com.telnorio.t3series.fp.model;

public enum ItemType
{
	W {	public boolean isWip()						{ return true; } },
	X,
	D,
	T,
	L {	public boolean isMaterial()					{ return true; } },
	M {	public boolean isMaterial() 				{ return true; } 
		public boolean isInfinite()					{ return true; } },
	E {	public boolean isMaterial() 				{ return true; } 
		public boolean isExpired()					{ return true; } },
	S {	public boolean isMaterial() 				{ return true; } 
		public boolean isLimited()					{ return true; } },
	R {	public boolean isMaterial() 				{ return true; }
		public boolean isLimited()					{ return true; } },
	P {	public boolean isProduct()					{ return true; }};	
 
	public boolean isMaterial()						{ return false; }
	public boolean isWip()							{ return false; }
	public boolean isProduct()						{ return false; }
	public boolean isExpired()						{ return false; }
	public boolean isLimited()						{ return false; }
	public boolean isInfinite()						{ return false; }
	
	/**
	 * Matches case-insensitively by upper-casing first; an unknown name falls back to W, and a
	 * null name throws.
	 */
	public static ItemType of(String name) {
		name = name.toUpperCase();
		for(ItemType itemType : values()) {
			if(itemType.name().equals(name)) return itemType;
		}
		return W;
	}
	
	/**
	 * Case-sensitive, unlike of: "m" does not equal M, though of("m") returns M.
	 */
	public static boolean equals(String name, ItemType itemType) {
		if(name == null) return false;
		return name.equals(itemType.name());
	}
}
