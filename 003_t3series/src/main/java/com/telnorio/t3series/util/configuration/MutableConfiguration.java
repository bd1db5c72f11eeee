/*
 * Extends Configuration with in-place edits of children and attributes; DefaultConfiguration
 * applies them directly to its wrapped element.
 */
package com.telnorio.t3series.util.configuration;

/**
 * API for a mutable configuration
 */
public interface MutableConfiguration extends Configuration {
	
	public boolean addChild(Configuration child);
	
	public boolean removeChildren(String child);
	
	public boolean setAttribute(String attname, String value);
	
	public boolean removeAttribute(String attname);

}
