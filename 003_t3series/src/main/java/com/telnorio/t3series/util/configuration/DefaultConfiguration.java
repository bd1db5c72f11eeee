/*
 * Wraps one JDOM Element and answers every Configuration query by reading that element live. Child
 * queries wrap the existing child elements rather than copying them, so the mutating methods
 * change the same tree that every wrapper sees. A null element is replaced by a per-instance
 * placeholder, which is how missing children and empty configurations are represented. toMap turns
 * the tree into nested maps and lists, and the static merge folds one element tree into another
 * for ConfigurationBuilder.
 */
package com.telnorio.t3series.util.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;
import org.jdom2.IllegalAddException;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Default implementation 
 */
public class DefaultConfiguration implements MutableConfiguration, Serializable {
	
	private static final long serialVersionUID = -1110752889906852624L;
	
	private final Element element;
	/**
	 * Each instance has its own placeholder and isEmpty compares by identity, so only a wrapper
	 * constructed with null is empty. A real element named NULL, or a clone of an empty
	 * configuration, is not empty.
	 */
	private final Element EMPTY_ELEMENT = new Element("NULL");
	
	public DefaultConfiguration(Element element) {
		if(element==null) {
			this.element = EMPTY_ELEMENT;
		}
		else
			this.element = element;
	}

	@Override
	public boolean hasChild(String child) {
		return element != null && element.getChild(child, element.getNamespace()) != null;
	} 
	
	@Override
	public boolean hasAttribute(String attr) {
		return element != null && element.getAttribute(attr) != null;
	} 

	@Override
	public String[] getChildrenNames() {
		final List<Element> elementList = element.getChildren();	
		final String[] elementArray = new String[elementList.size()];	
		final int j = elementList.size();
		for( int i = 0; i < j ; i++) {
			elementArray[i] = elementList.get(i).getName();
		}		
		return elementArray;
	}
	
	@Override
	public Configuration getChild(String child) {
		// A missing child yields an empty configuration rather than null, so
		// getChild("a").getChild("b").getAttribute("x", "d") returns "d" without null checks.
		return new DefaultConfiguration(element.getChild(child, element.getNamespace()));
	}
	
	@Override
	public Configuration[] getChildren() {	
		final List<Element> elementList = element.getChildren();	
		final Configuration[] elementArray = new Configuration[elementList.size()];	
		final int j = elementList.size();
		for( int i = 0; i < j ; i++) {
			elementArray[i] = new DefaultConfiguration(elementList.get(i));
		}		
		return elementArray;
	}
	
	@Override
	public Configuration[] getChildren(String name) {
		// Unlike getChild and hasChild, which look in this element's namespace, this uses the
		// one-argument JDOM lookup, which matches only children in no namespace.
		final List<Element> elementList = element.getChildren(name);
		final Configuration[] elementArray = new Configuration[elementList.size()];	
		int j = elementList.size();
		for( int i = 0; i < j ; i++) {
			elementArray[i] = new DefaultConfiguration(elementList.get(i));
		}		
		return elementArray;
	}
	
	@Override
	public Configuration[] find(String name) {
		final List<Configuration> jar = new ArrayList<>();
		collect( element, name, jar );
		return jar.toArray( new Configuration[0]);
	}
	
	private static void collect(Element parent, String name, List<Configuration> jar) {
		// The search is depth first in document order and does not descend into a match: for
		// <a><x><x/></x></a>, find("x") on a returns only the outer x.
		final List<Element> elementList = parent.getChildren();
		for( Element ele : elementList ) {
			if( name.equals(ele.getName()) ) {
				jar.add( new DefaultConfiguration(ele) );
			}
			else {
				collect(ele, name, jar);
			}
		}
	}
 	
	@Override
	public String getName() {
		return element.getName();
	}
	
	private String getValue() {
		// getText returns only this element's direct text, unlike the Element.getValue used by the
		// typed getters below.
		return element==null? null : element.getText().trim();
	}
	
	@Override
	public String getValue(String defaultValue) {
		String value = getValue();
		return value == null ? defaultValue : value;
	}
	
	@Override
	public int getValueAsInteger(int defaultValue) {
		try {
			// Element.getValue includes descendant text; it is trimmed before parsing, so " 5 "
			// gives 5.
			return Integer.parseInt(element.getValue().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	@Override
	public double getValueAsDouble(double defaultValue) {
		try {
			// The text is parsed without trimming; Double.parseDouble itself ignores leading and
			// trailing whitespace.
			return Double.parseDouble(element.getValue());
		} catch (Exception e) {
			return defaultValue;
		}
    }
	
	@Override
	public boolean getValueAsBoolean(boolean defaultValue) {
		try {
			// The accepted words are compared case-insensitively after trimming. Text matching
			// none of them, empty text included, returns false; the default is returned only when
			// reading or trimming throws.
			String valueTrim = element.getValue().trim();
			if (valueTrim.equalsIgnoreCase("true") || valueTrim.equalsIgnoreCase("on") || valueTrim.equalsIgnoreCase("1") || valueTrim.equalsIgnoreCase("yes")) {
				return true;
			} else if (valueTrim.equalsIgnoreCase("false") || valueTrim.equalsIgnoreCase("off") || valueTrim.equalsIgnoreCase("0") || valueTrim.equalsIgnoreCase("no")) {
				return false;
			}
		} catch (Exception e) {
			return defaultValue;
		}
		return false;
	}

	@Override
	public String[] getAttributeNames() {
		final List<Attribute> attributes = element.getAttributes();
		final String[] attrNames = new String[attributes.size()];
		final int s = attributes.size();
		for (int i = 0; i < s; i++) {
			attrNames[i] = attributes.get(i).getName();
		}
		return attrNames;
	}

	@Override
	public String getAttribute(String attname) {
		if (element != null) {
			Attribute att = element.getAttribute(attname); 
			if (att != null) {
				return att.getValue();
			}
		}
		return null;
	}
	
	@Override
	public boolean setAttribute(String attname, String value) {
		if (this.element != null) {
			element.setAttribute(attname, value);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeAttribute(String attname) {
		if (element != null) {
			return element.removeAttribute(attname); 
		}
		return false;
	}
	
	@Override
	public String getAttribute(String attname, String defaultValue) {
		if ( element != null ) {
			final Attribute att = element.getAttribute(attname); 
			if ( att != null )
				return att.getValue();
		}
		return defaultValue;		
	}

	@Override
	public int getAttributeAsInteger(String attname, int defaultValue) {
		if ( element != null ) {
			// An attribute that is present but cannot be converted falls back to the default, just
			// as an absent one does; the double and boolean getters below follow the same rule.
			Attribute att = element.getAttribute(attname); 
			if ( att != null )
				try {
					return att.getIntValue();
				} catch (DataConversionException e) {
					return defaultValue;
				}
		}
		return defaultValue;
	}

	@Override
	public double getAttributeAsDouble(String attname, double defaultValue) {
		if ( element != null ) {
			Attribute att = element.getAttribute(attname); 
			if ( att != null )
				try {
					return att.getDoubleValue();
				} catch (DataConversionException e) {
					return defaultValue;
				}
		}
		return defaultValue;
	}

	@Override
	public boolean getAttributeAsBoolean(String attname, boolean defaultValue) {
		if ( element != null ) {
			final Attribute att = element.getAttribute(attname); 
			if ( att != null )
				try {
					return att.getBooleanValue();
				} catch (DataConversionException e) {
					return defaultValue;
				}
		}
		return defaultValue;
	}
	
	@Override
	public boolean isEmpty() {
		return EMPTY_ELEMENT == element;
	}
	
	@Override
	public boolean equals(Object other) {
		// Wrappers from separate getChild calls on the same child compare equal, because they hold
		// the same Element object; hashCode follows the element for the same reason.
		return other instanceof DefaultConfiguration && element.equals(((DefaultConfiguration) other).element);		
	}
	
	@Override
	public int hashCode() {
		return element.hashCode();
	}
	
	@Override
	public String toString() {
		return element.toString();
	}
	
	@Override
	public String toXMLString() {
		return toXMLString(true);
	}
	
	public String toXMLString(boolean pretty) {
		XMLOutputter xmlOutputter = new XMLOutputter();
		if(pretty) {
			xmlOutputter.setFormat(Format.getPrettyFormat());
		}
		return xmlOutputter.outputString(element);
	}
	
	@Override
	public Map<String,Object> toMap() {
		final Map<String,Object> model = new HashMap<>();
		// The element's own non-empty text is stored under the element's own name, the form that
		// ConfigurationMapUtils.value reads back by child key. Attributes come next, and an
		// attribute with the same name replaces that text.
		String elValue = this.getValue();
		if(elValue!=null && !elValue.isEmpty()) {
			model.put(this.getName(), elValue);
		}
		for(String attrName : this.getAttributeNames()) {
			String attribute = this.getAttribute(attrName);
			if(attribute != null) {
				model.put(attrName, attribute);
			}
		}
		for(Configuration child : this.getChildren()) {
			String childName = child.getName();
			Map<String,Object> translate = child.toMap();
			// A second child with the same name turns the entry into a list: <db
			// host="h"><pool>5</pool><pool>6</pool></db> gives {host=h, pool=[{pool=5},
			// {pool=6}]}, and any further pool children are appended to that list.
			if( model.containsKey(childName) ) {
				Object object = model.get(childName);
				if(object instanceof List ) {
					((List<Object>)object).add(translate);
				}
				else if( object instanceof Map ){
					List<Map<String,Object>> children = new ArrayList<>();
					model.put(childName,children);
					children.add((Map<String,Object>)object);
					children.add(translate);
				}
			}
			else {
				model.put(childName, translate);
			}
		}
		return model;
	}

	@Override
	public Configuration cloneConfiguration() {
		// Element.clone gives a deep, detached copy, so the clone can be changed or passed to
		// addChild without touching this tree.
		return new DefaultConfiguration( element.clone() );
	}
	
	@Override
	public boolean addChild(Configuration child) {
		if(child instanceof DefaultConfiguration) {
			try {
				// JDOM throws IllegalAddException when the element already has a parent, and this
				// method reports that as false; a cloneConfiguration copy can be added instead.
				return element.addContent(((DefaultConfiguration) child).element) != null;
			} catch(IllegalAddException e) {
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean removeChildren(String elem) {
		return element.removeChildren( elem, element.getNamespace() );
	}

	@Override
	public Map<String, String> getAttributes() {
		Map<String,String> attributes = new HashMap<>();
		String[] attributeNames = this.getAttributeNames();
		for(String attributeName : attributeNames) {
			if(attributeName==null || attributeName.isEmpty()) {
				continue;
			}
			attributes.put(attributeName, this.getAttribute(attributeName) );
		}
		return attributes;
	}
	
	void append(DefaultConfiguration addition) {
		// Merges the addition into this tree in place; the addition's root name and attributes are
		// not copied.
		merge(element, addition.element);	
	}
	
	static void merge(Element master, Element addition) {
		for(Element child : addition.getChildren()) {
			// A child without attributes that either has children or has blank text is treated as
			// a section. It is merged into the first same-named child of master, or cloned in if
			// master has none. Any other child is appended as a clone, even when a same-named
			// child exists. Example: merging <r><db><pool>9</pool></db></r> into
			// <r><db><pool>5</pool></db></r> merges the two db sections and leaves db holding pool
			// 5 and pool 9.
			if(child.getAttributes().isEmpty()
					&& ((!child.getChildren().isEmpty())
					|| (child.getValue()==null || child.getValue().trim().isEmpty()))) {
				Element masterChild = master.getChild(child.getName());
				if(masterChild==null) {
					master.addContent(child.clone());
				}
				else {
					merge(masterChild,child);
				}
			}
			else {
				master.addContent(child.clone());
			}
		}
	}
	

	
}
