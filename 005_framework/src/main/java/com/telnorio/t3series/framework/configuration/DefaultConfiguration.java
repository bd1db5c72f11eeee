/*
 * Adapts one JDOM Element to the Configuration and MutableConfiguration methods. Each child or
 * search result is a new wrapper around an element of the same tree, so edits through any wrapper
 * show in all. A null element is replaced by a per-instance placeholder, so missing children come
 * back as empty wrappers instead of null, and isEmpty detects that case by identity. Typed getters
 * return the caller's default on missing or unparsable input, and merge folds another tree into
 * this one for ConfigurationBuilder.
 */
package com.telnorio.t3series.framework.configuration;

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
 * configuration 한개의 파일을 로딩할때 사용,
 * 여러개의 파일을 로딩할때는 {@link ConfigurationBuilder} 를 참조한다.
 */
public class DefaultConfiguration implements MutableConfiguration, Serializable{
	private static final long serialVersionUID = -1110752889906852624L;

	private final Element element;
	/**
	 * Created per instance, so isEmpty compares against this wrapper's own placeholder. Only a
	 * wrapper constructed with null is empty; a clone of an empty wrapper wraps a different
	 * element and is not.
	 */
	private final Element EMPTY_ELEMENT = new Element("NULL");

	public DefaultConfiguration(Element element) {
		super();
		if (element == null) {
			this.element = EMPTY_ELEMENT;
		} else {
			this.element = element;
		}
	}

	@Override
	public boolean hasChild(String child) {
		// Looks the child up in this element's own namespace. getChildren(name), getAttribute and
		// merge look up by name alone, with no namespace.
		return element != null && element.getChild(child, element.getNamespace()) != null;
	}

	@Override
	public boolean hasAttribute(String attr) {
		return null != element && null != element.getAttribute(attr, element.getNamespace());
	}

	@Override
	public String[] getChildrenNames() {
		List<Element> elementList = element.getChildren();
		String[] elementArray = new String[elementList.size()];
		for (int i = 0, j = elementList.size(); i < j; i++) {				
			elementArray[i] = elementList.get(i).getName();
		}
		return elementArray;
	}

	@Override
	public Configuration getChild(String child) {
		// A missing child is wrapped as an empty configuration, so a chain such as
		// getChild("a").getChild("b") never returns null, and isEmpty tells whether it was found.
		return new DefaultConfiguration(element.getChild(child, element.getNamespace())); 
	}

	@Override
	public Configuration[] getChildren() {
		List<Element> elementList = element.getChildren();		
		Configuration[] elementArray = new Configuration[elementList.size()];
		for (int i = 0, j = elementList.size(); i < j; i++) {
			elementArray[i] = (Configuration) new DefaultConfiguration(elementList.get(i));
		}
		return elementArray;
	}

	@Override
	public Configuration[] getChildren(String name) {
		List<Element> elementList = element.getChildren(name);		
		Configuration[] elementArray = new Configuration[elementList.size()];
		for (int i = 0, j = elementList.size(); i < j; i++) {
			elementArray[i] = new DefaultConfiguration(elementList.get(i));
		}
		return elementArray;
	}
	
	@Override
	public Configuration[] find(String name) {
		// Searches descendants depth first in document order, not this element itself. Once an
		// element matches, its subtree is not searched further, so find("x") on <a><x><x/></x></a>
		// returns only the outer x.
		List<Configuration> jar = new ArrayList<>();
		collect(element, name, jar);
		return jar.toArray(new Configuration[jar.size()]);
	}

	private static void collect(Element parent, String name, List<Configuration> jar) {
		List<Element> elementList = parent.getChildren();		
		for(Element ele : elementList){
			if (name.equals(ele.getName())) {
				jar.add(new DefaultConfiguration(ele));
			} else {
				collect(ele, name, jar);
			}
		}
	}

	@Override
	public String getName() {
		return element.getName();
	}

	private String getValue() {
		// getText takes only this element's direct text, not that of child elements; an element
		// without text gives an empty string.
		return element == null ? null : element.getText().trim();
	}

	@Override
	public String getValue(String defaultValue) {
		String value = getValue() ;
		return value == null ? defaultValue : value ;
	}

	@Override
	public int getValueAsInteger(int defaultValue) {
		try {
			// element.getValue joins the text of all descendants and is not trimmed, so text like
			// " 42 " fails Integer.parseInt and the default is returned; any exception gives the
			// default.
			return Integer.parseInt(element.getValue()) ;
		}catch(Exception e) {
			return defaultValue ;
		}
	}

	@Override
	public double getValueAsDouble(double defaultValue) {
		try {
			return Double.parseDouble(element.getValue()) ;
		}catch(Exception e) {
			return defaultValue ;
		}
	}

	@Override
	public boolean getValueAsBoolean(boolean defaultValue) {
		try {
			// Matching ignores case, so "YES" or "Off" are accepted; any other text, such as "2",
			// yields the default.
			String valueTrim = element.getValue().trim();
			if (valueTrim.equalsIgnoreCase("true")) {
				return true ;
			} else if (valueTrim.equalsIgnoreCase("on")) {
				return true ;
			} else if (valueTrim.equalsIgnoreCase("1")) {
				return true ;
			} else if (valueTrim.equalsIgnoreCase("yes")) {
				return true ;
			} else if (valueTrim.equalsIgnoreCase("false")) {
				return false ;
			} else if (valueTrim.equalsIgnoreCase("off")) {
				return false ;
			} else if (valueTrim.equalsIgnoreCase("0")) {
				return false ;
			} else if (valueTrim.equalsIgnoreCase("no")) {
				return false ;
			} else {
				return defaultValue ;
			}
		} catch(Exception e) { 
			return defaultValue ;
		}
	}

	@Override
	public String[] getAttributeNames() {	
		List<Attribute> attributes = element.getAttributes();
		String[] attrNames = new String[attributes.size()];
		for(int i = 0, s = attributes.size(); i < s ; i++) {
			attrNames[i] = attributes.get(i).getName();
		}
		return attrNames;
	}

	@Override
	public String getAttribute(String attname) {
		if (null != element) {
			// Looks the attribute up with no namespace, unlike hasAttribute, which uses the
			// element's namespace.
			Attribute att = element.getAttribute(attname);
			if (null != att)
				return att.getValue();
		}
		return null;
	}
	
	@Override
	public boolean setAttribute(String attname, String value) {
		if (null != this.element) {
			this.element.setAttribute(attname, value);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean removeAttribute(String attname) {
		if (null != element) {
			return this.element.removeAttribute(attname);
		}
		return false;
	}

	@Override
	public String getAttribute(String attname, String defaultValue) {
		if (null != element) {
			Attribute att = element.getAttribute(attname);
			if (null != att) {
				return att.getValue();
			}
		}
		return defaultValue ;
	}

	@Override
	public int getAttributeAsInteger(String attname, int defaultValue) {
		if (null != element) {
			Attribute att = element.getAttribute(attname);
			if (null != att) {
				try {
					// A value JDOM cannot convert, such as "abc", falls through to the default,
					// the same as a missing attribute.
					return att.getIntValue();
				}catch(DataConversionException e) {
					;
				}
			}
		}
		return defaultValue ;
	}

	@Override
	public double getAttributeAsDouble(String attname, double defaultValue) {
		if (null != element) {
			Attribute att = element.getAttribute(attname);
			if (null != att) {
				try {
					return att.getDoubleValue();
				}catch(DataConversionException e) {
					;
				}
			}
		}
		return defaultValue ;
	}

	@Override
	public boolean getAttributeAsBoolean(String attname, boolean defaultValue) {
		if (null != element) {
			Attribute att = element.getAttribute(attname);
			if (null != att) {
				try {
					return att.getBooleanValue();
				}catch(DataConversionException e) {
					;
				}
			}
		}
		return defaultValue ;			
	}
	
	@Override
	public boolean isEmpty() {
		return (EMPTY_ELEMENT == element);
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof DefaultConfiguration) {
			return this.element.equals(((DefaultConfiguration) other).element);
		}
		return this.element.equals(other);
	}

	@Override
	public int hashCode() {
		return this.element.hashCode();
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
		XMLOutputter outputter = new XMLOutputter();
		if (pretty)
			outputter.setFormat(Format.getPrettyFormat());

		return outputter.outputString(element);
	}

	@Override
	public Map<String, Object> toMap() {
		// Builds the map recursively: non-blank own text goes under the element's own name, then
		// each attribute under its name, then each child's map under the child's name.
		Map<String, Object> model = new HashMap<String, Object>();
		String value = getValue();
		if (value != null && !"".equals(value)) {
			model.put(getName(), value);
		}
		for (String attr : getAttributeNames()) {
			String a = getAttribute(attr);
			if (a != null) {
				model.put(attr, a);
			}
		}
		for (Configuration child : getChildren()) {
			String childName = child.getName();
			Map<String, Object> translate = child.toMap();
			
			// A second child with the same name turns the entry into a list, and later ones are
			// added to it. For <a x="1"><b>v</b><b>w</b></a> the result is {x=1, b=[{b=v},
			// {b=w}]}. If an attribute already holds the child's name, the child's map is not
			// stored.
			if (model.containsKey(childName)) {
				Object object = model.get(childName);
	            if (object instanceof List) {
	                @SuppressWarnings("unchecked")
					List<Object> list = (List<Object>) object;
	                list.add(translate);
	            } else if (object instanceof Map) {
	                List<Map<String, Object>> children = new ArrayList<Map<String,Object>>();
	                model.put(childName, children);
	                children.add((Map<String, Object>) object);
	                children.add(translate);
	            }
	        } else {
	        	model.put(childName, translate);
	        }
		}
		return model;
	}

	@Override
	public Configuration cloneConfiguration() {
		// JDOM clones the element deeply and detached, so the copy can be edited or passed to
		// addChild without touching this tree.
		DefaultConfiguration clone = new DefaultConfiguration(element.clone());
		return clone;
	}

	@Override
	public boolean addChild(Configuration child) {
		if (child instanceof DefaultConfiguration) {
			try {
				// The child's own element is attached, not a copy. JDOM refuses an element that
				// already has a parent, which returns false here, so pass a detached element such
				// as one from cloneConfiguration.
				return element.addContent(((DefaultConfiguration) child).element) != null;
			} catch (IllegalAddException e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean removeChildren(String elem) {
		return this.element.removeChildren(elem, element.getNamespace());
	}

	@Override
	public Map<String, String> getAttributes() {
		Map<String, String> attributes = new HashMap<String, String>();
		for (String attributeName : this.getAttributeNames()) {
			if (attributeName == null || "".equals(attributeName))
				continue;
			
			attributes.put(attributeName, this.getAttribute(attributeName));
		}
		
		return attributes;
	}


	/**
	 * Mutates this wrapper's tree; ConfigurationBuilder.build(Configuration...) uses it to fold
	 * later configurations into the first.
	 */
	void append(DefaultConfiguration addition) {
		merge(this.element, addition.element);
	}

	/**
	 * Folds addition's children into master. Master keeps its own name and attributes; addition's
	 * root attributes are not copied.
	 */
	static void merge(Element master, Element addition) {
		for (Element child : addition.getChildren()) {
			// An element with attributes, or a leaf with non-blank text, is always appended as a
			// clone even if master has one of the same name. So two files each defining <server
			// port="1"/> leave two server elements.
			if (child.getAttributes().size() > 0 ||
			       (child.getChildren().size() == 0 && child.getValue() != null && !child.getValue().trim().isEmpty())) {
				// elements with attributes or text are appended as copies, not merged
			    master.addContent(child.clone());
                continue;
            }
			
			// A plain container is matched by name against master's first child of that name and
			// merged recursively. For example, <db><pool/></db> and <db><cache x="1"/></db> yield
			// one db holding pool and cache.
			Element masterChild = master.getChild(child.getName());
			if (masterChild == null) {
			    // Cloned because a JDOM element can belong to only one parent; this leaves
			    // addition's tree unchanged.
			    master.addContent(child.clone());
                continue;
            }
			
			merge(masterChild, child);
		}
	}



}
