/*
 * Declares read access to one element of a configuration tree: its name, text value, attributes
 * and child elements. Typed getters fall back to a caller-supplied default, and the tree can be
 * exported as XML text or as nested maps. ConfigurationMapUtil walks those maps, where an entry
 * may be a single value or a list.
 */
package com.telnorio.t3series.framework.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * XML 에 정의 된 설정값을 읽어오는 인터페이스
 */
public interface Configuration {
	boolean hasChild(String child);

	boolean hasAttribute(String attr);

	boolean isEmpty();

	Configuration cloneConfiguration();


	String[] getChildrenNames();

	Map<String, String> getAttributes();

	Configuration[] getChildren();

	Configuration getChild(String child);

	Configuration[] getChildren(String name);

	Configuration[] find(String name);

	String getName();

	String getValue(String defaultValue);

	int getValueAsInteger(int defaultValue);

	double getValueAsDouble(double defaultValue);

	boolean getValueAsBoolean(boolean defaultValue);

	String[] getAttributeNames();

	String getAttribute(String attname);

	String getAttribute(String attname, String defaultValue);

	int getAttributeAsInteger(String attname, int defaultValue);

	double getAttributeAsDouble(String attname, double defaultValue);

	boolean getAttributeAsBoolean(String attname, boolean defaultValue);

	public String toXMLString();

	Map<String, Object> toMap();



	/**
	 * Helpers for reading values out of the map produced by {@link Configuration#toMap()}
	 */
	class ConfigurationMapUtil {
		@SuppressWarnings("unchecked")
		public static List<Object> children(Object parent, String childkey) {
			if (parent instanceof Map) {
				final Object child = ((Map<String, Object>) parent).get(childkey);
				if (child == null)
					return new ArrayList<Object>();
				if (child instanceof List)
					return (List<Object>) child;
				return new ArrayList<Object>() {
					{
						add(child);
					}
				};
			} else {
				return new ArrayList<Object>();
			}
		}

		public static Object firstChild(Object parent, String childkey) {
			final List<Object> children = children(parent, childkey);
			return children.isEmpty() ? null : children.get(0);
		}

		/**
		 * Returns "" when no such child exists. Otherwise it reads the child entry under the same
		 * key, matching how toMap stores an element's text under its own name: for {b={b=v}} and
		 * key b the result is v.
		 */
		public static String firstChildValue(Object parent, String childKey) {
			final Object element = firstChild(parent, childKey);
			if (element == null)
				return "";
			return value(element, childKey);
		}

		@SuppressWarnings("unchecked")
		public static String attribute(Object element, String... attrKeys) {
			if (element == null)
				return "";
			if (element instanceof Map) {
				for (String attrKey : attrKeys) {
					Object child = ((Map<String, Object>) element).get(attrKey);
					if (child != null)
						return child.toString();
				}
				return "";
			} else {
				return element.toString();
			}
		}

		public static String value(Object element, String elementKey) {
			return attribute(element, elementKey);
		}
	}

}
