/*
 * Keeps one process-wide view configuration tree, built by init from a views directory, and turns
 * it into a filtered menu tree for a user. init must run before the read methods, because they
 * dereference the tree and fail while it is null. compose walks the tree depth first, keeps groups
 * and accepted views, and drops groups left empty. The ViewItem nodes then serialize themselves
 * recursively to JSON.
 */
package com.telnorio.t3series.web;

import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom2.JDOMException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds the view configuration of WEB-INF/views: every xml file there, merged. A <code>&lt;view id&gt;</code>
 * is a published view, a <code>&lt;group id&gt;</code> holds views or groups; both may give order, icon,
 * expanded and url. Operations of a view are <code>&lt;operation operation-type&gt;</code> children.
 */
public class ConfigurationManager {
	/**
	 * Created eagerly at class load, so every caller shares this one instance and its tree.
	 */
	private static final ConfigurationManager configurationManager = new ConfigurationManager();
	private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");
	/**
	 * Volatile, so a tree assigned by init on one thread is seen by readers on other threads.
	 */
	private volatile Configuration config;

	public static ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	public boolean isInit() {
		return config != null;
	}

	/**
	 * On a parse or I/O error the error is logged, and the previous tree stays in place, or null
	 * before the first success.
	 */
	public synchronized void init(String viewsPath) {
		try {
			config = new ConfigurationBuilder().buildDir(viewsPath);
		} catch (JDOMException | IOException | ConfigurationException e) {
			e.printStackTrace();
			logger.warning(e.getMessage());
		}
	}

	public Configuration getConfig() {
		return config;
	}

	public Collection<String> getAllPublishedViews() {
		List<String> views = new ArrayList<String>();
		for (Configuration view : config.find("view")) {
			views.add(view.getAttribute("id"));
		}
		return views;
	}

	/**
	 * The menu tree of the accepted views; a group shows only when it holds one. A view is marked
	 * (isbookmarked) when marked maps it to true.
	 */
	public ViewItem getPublishedViewComposition(Map<String, Boolean> accepted, Map<String, Boolean> marked) {
		ViewItem root = new ViewItem(config.getName(), 0, "", true, true, false, "");
		compose(config, root, accepted, marked);
		return root;
	}

	private void compose(Configuration parent, ViewItem parentItem, Map<String, Boolean> accepted, Map<String, Boolean> marked) {
		for (Configuration child : parent.getChildren()) {
			String id = child.getAttribute("id");
			boolean isGroup = child.getName().equals("group");
			// A view is kept only when accepted maps its id to TRUE; a missing or false entry
			// drops it. Children named neither group nor view, such as operations, are skipped.
			// accepted must not be null, while marked may be.
			if (isGroup || (child.getName().equals("view") && Boolean.TRUE.equals(accepted.get(id)))) {
				// Missing attributes default to order 0, icon "default", expanded false and an
				// empty url.
				ViewItem item = new ViewItem(id, child.getAttributeAsInteger("order", 0), child.getAttribute("icon", "default"), isGroup,
						child.getAttributeAsBoolean("expanded", false), marked != null && Boolean.TRUE.equals(marked.get(id)), child.getAttribute("url", ""));
				compose(child, item, accepted, marked);
				// Groups are pruned from the bottom up. A group holding only a group with no
				// accepted views first loses the inner group, is then empty itself, and is
				// dropped.
				if (!isGroup || !item.items.isEmpty()) {
					parentItem.addChild(item);
				}
			}
		}
	}

	public static class ViewItem {
		private final String id;
		private final int order;
		private final String icon;
		private final boolean isGroup;
		private final boolean expanded;
		private final boolean isBookmarked;
		private final String url;
		private final List<ViewItem> items = new ArrayList<ViewItem>();

		public ViewItem(String id, int order, String icon, boolean isGroup, boolean expanded, boolean isBookmarked, String url) {
			this.id = id;
			this.order = order;
			this.icon = icon;
			this.isGroup = isGroup;
			this.expanded = expanded;
			this.isBookmarked = isBookmarked;
			this.url = url;
		}

		public void addChild(ViewItem child) {
			items.add(child);
		}

		public String toJsonString() {
			return toJson().toJSONString();
		}

		/**
		 * Children appear in the order they were added, not sorted by order, and a leaf still gets
		 * an empty items array.
		 */
		@SuppressWarnings("unchecked")
		private JSONObject toJson() {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("order", order);
			json.put("icon", icon);
			json.put("isgroup", isGroup);
			json.put("expanded", expanded);
			json.put("isbookmarked", isBookmarked);
			json.put("url", url);
			JSONArray children = new JSONArray();
			for (ViewItem item : items) {
				children.add(item.toJson());
			}
			json.put("items", children);
			return json;
		}
	}
}
