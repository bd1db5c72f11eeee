/*
 * Adds editing to a Configuration: adding children, removing children by name, and setting or
 * removing attributes.
 */
package com.telnorio.t3series.framework.configuration;

public interface MutableConfiguration extends Configuration
{
	boolean addChild(Configuration child);
	boolean removeChildren(String name);
	boolean setAttribute(String name, String value);
	boolean removeAttribute(String name);
}
