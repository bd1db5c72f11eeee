package com.telnorio.t3series.util.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * represent all configuration information of a extension
 */
public interface Configuration {
	
	public String getName();
	
	public boolean hasChild(String child);
	
	public boolean hasAttribute(String attr);
	
	public boolean isEmpty();
	
	/**
	 * Return all children elements names
	 * @return
	 */
	public String[] getChildrenNames();
	
	/**
	 * Return the configuration of the child with the given name
	 * @param child designate the name of the child element
	 * @return configuration
	 */
	public Configuration getChild(String child);
	
	/**
	 * Return all children configurations
	 * @return all children configurations
	 */
	public Configuration[] getChildren();
	
	/**
	 * Return all children configurations of given name
	 * @param name
	 * @return
	 */
	public Configuration[] getChildren(String name);
	
	/**
	 * find from all children/grand children
	 * @param name
	 * @return
	 */
	public Configuration[] find(String name);
	
	/**
	 * Get the value of the element used to specify this configuration object.
	 * @param defaultValue The value to return if no element value was found.
	 * @return The element's value.
	 */
	public String getValue(String defaultValue);
	
	/**
	 * Get the value of the element used to specify this configuration object.
	 * @param defaultValue The value to return if no element value was found.
	 * @return The element's value.
	 */
	public int getValueAsInteger(int defaultValue);
	
	/**
	 * Get the value of the element used to specify this configuration object.
	 * @param defaultValue The value to return if no element value was found.
	 * @return The element's value.
	 */
	public double getValueAsDouble(double defaultValue);
	
	/**
	 * Get the value of the element used to specify this configuration object.
	 * @param defaultValue The value to return if no element value was found.
	 * @return The element's value.
	 */
	public boolean getValueAsBoolean(boolean defaultValue);
	
	/**
	 * Get all the attribute names of this configuration.
	 * @return the attribute names of this configuration.
	 */
	public String[] getAttributeNames();
	
	/**
	 * Get all attributes
	 * @return attribute values by attribute name
	 */
	public Map<String, String> getAttributes();

	/**
	 * Get an attribute value
	 * @param attName Name of the attribute.
	 * @return Null if the attribute doesn't exist.
	 */
	public String getAttribute(String attName);

	/**
	 * @see #getAttribute(String)
	 * @param attName Name of the attribute.
	 * @param defaultValue Value to use if the attribute doesn't exist.
	 * @return attribute value
	 */
	public String getAttribute(String attName, String defaultValue);
	
	/**
	 * @param attName Name of the attribute.
	 * @param defaultValue Value to use if the attribute doesn't exist.
	 * @return attribute value
	 */
	public int getAttributeAsInteger(String attName, int defaultValue);
	
	/**
	 * @param attName Name of the attribute.
	 * @param defaultValue Value to use if the attribute doesn't exist.
	 * @return attribute value
	 */
	public double getAttributeAsDouble(String attName, double defaultValue);

	/**
	 * @param attName Name of the attribute.
	 * @param defaultValue Value to use if the attribute doesn't exist.
	 * @return attribute value
	 */
	public boolean getAttributeAsBoolean(String attName, boolean defaultValue);
	
	public String toXMLString();	
	
	public Configuration cloneConfiguration();
	
	/**
	 * Text is stored under the element's own name, attributes as entries, and a repeated child as
	 * a List.
	 */
	public Map<String, Object> toMap();
	
	/**
	 * These are helpers for walking the nested map form from toMap, where one child is a Map and a
	 * repeated child is a List.
	 */
	@SuppressWarnings("serial")
	static class ConfigurationMapUtils {
		
		/**
		 * Never returns null. A missing key or a non-map parent gives a new empty list. A List
		 * value comes back as is, so changes to it reach the parent map. A single value is wrapped
		 * in a new one-element list.
		 */
		public static List<Object> children(Object parent, String childKey){
			if(parent instanceof Map) {
				Object child = ((Map<?, ?>) parent).get(childKey);
				if(child==null) {
					return new ArrayList<>();
				}
				else if(child instanceof List) {
					return (List<Object>)child;
				}
				else {
					// The anonymous ArrayList subclass is what the serial warning suppression
					// covers.
					return new ArrayList<Object>() {{add(child);}};
				}
			}				
			return new ArrayList<>();
		}
		
		public static Object firstChild(Object parent, String childKey){
			final List<Object> children = children(parent,childKey);
			return children.isEmpty() ? null : children.get(0);
		}
		
		/**
		 * A missing child gives "" rather than null. Otherwise the child is read under childKey
		 * again, because toMap stores an element's text under its own name.
		 */
		public static String firstChildValue(Object parent, String childKey){
			final Object element = firstChild(parent, childKey);
			if(element==null) {
				return "";
			}
			return value(element, childKey);
		}
		
		/**
		 * Keys are tried in order and the first non-null entry wins. A non-map element, such as a
		 * plain String, is returned as its toString whatever the keys. Null gives "".
		 */
		public static String attribute( Object element, String ... attrKeys ) {
			if( element == null ) {
				return "";
			}
			else if( element instanceof Map ){
				for( String attrKey : attrKeys ) {
					Object child = ((Map<?, ?>) element).get(attrKey);
					if(child!=null) {
						return child.toString();
					}
				}
				return "";
			}
			else {
				return element.toString();
			}
		}
		
		public static String value( Object element, String elementKey ) {
			return attribute(element,elementKey);
		}
	}
}
