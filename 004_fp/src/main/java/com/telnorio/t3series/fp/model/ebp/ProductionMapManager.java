package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.RouteInventoryLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Production Map Tool
 *
 */
public class ProductionMapManager {
	/**
	 * PMT내부 클래스
	 *
	 */
	private static class GradeChange {
		/**
		 * Hop count from the start to the goal, or Integer.MAX_VALUE when there is no path.
		 */
		private final int delta;
		/**
		 * Inventories after the start up to and including the goal; empty when there is no path.
		 */
		private final List<Inventory> trace;

		public GradeChange(int delta, List<Inventory> trace) {
			this.delta = delta;
			this.trace = trace;
		}

		/**
		 * Delta
		 *
		 * @return the delta
		 */
		public int getDelta() {
			return delta;
		}

		/**
		 * Trace
		 *
		 * @return the trace
		 */
		public List<Inventory> getTrace() {
			return trace;
		}

		@Override
		public String toString() {
			return "(" + delta + ") " + trace.toString();
		}
	}

	/**
	 * PMT내부 클래스
	 *
	 */
	private static class InventoryWrapper {
		private final Inventory inventory;
		private InventoryWrapper parent;

		public InventoryWrapper(Inventory inventory) {
			this.inventory = inventory;
		}

		/**
		 * Parent
		 *
		 * @return the parent
		 */
		public InventoryWrapper getParent() {
			return parent;
		}

		/**
		 * Parent
		 *
		 * @param parent
		 *            the parent to set
		 */
		public void setParent(InventoryWrapper parent) {
			this.parent = parent;
		}

		/**
		 * Inventory
		 *
		 * @return the inventory
		 */
		public Inventory getInventory() {
			return inventory;
		}

		/**
		 * Equality and hash follow the inventory only and ignore parent. Parent is search state
		 * and may change while the wrapper sits in hash sets.
		 */
		@Override
		public int hashCode() {
			return this.inventory.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			InventoryWrapper other = (InventoryWrapper) obj;
			if (inventory == null) {
				if (other.inventory != null)
					return false;
			} else if (!inventory.equals(other.inventory))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return inventory.toString();
		}
	}

	/**
	 * PMT내부 클래스
	 *
	 */
	private static class GradeChangeRelation {
		/**
		 * An ordered pair: (A, B) and (B, A) are different keys.
		 */
		private final Inventory parent;
		private final Inventory child;

		public GradeChangeRelation(Inventory parent, Inventory child) {
			this.parent = parent;
			this.child = child;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((child == null) ? 0 : child.hashCode());
			result = prime * result + ((parent == null) ? 0 : parent.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			GradeChangeRelation other = (GradeChangeRelation) obj;
			if (child == null) {
				if (other.child != null)
					return false;
			} else if (!child.equals(other.child))
				return false;
			if (parent == null) {
				if (other.parent != null)
					return false;
			} else if (!parent.equals(other.parent))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return parent.getCode() + " - " + child.getCode();
		}
	}

	/**
	 * 인스턴스 생성 동기화용 잠금 객체
	 */
	private final static Object lock = new Object();

	/**
	 * PMT 인스턴스 집합
	 */
	private final static Map<String, ProductionMapManager> productionMapManagers = new HashMap<String, ProductionMapManager>();

	/**
	 * PMT인스턴스를 생성 또는 얻어온다.
	 *
	 * @param key
	 * @return
	 */
	public static synchronized ProductionMapManager getInstance(String key) {
		ProductionMapManager productionMapManager = productionMapManagers.get(key);
		if (productionMapManager == null) {
			synchronized (lock) {
				productionMapManager = productionMapManagers.get(key);
				if (productionMapManager == null) {
					productionMapManager = new ProductionMapManager();
					productionMapManagers.put(key, productionMapManager);
				}
			}
		}

		return productionMapManager;
	}

	/**
	 * 생성자
	 */
	private ProductionMapManager() {
	};

	/**
	 * 전체 재공에 대한 빵 소스
	 */
	private final Map<InventoryWrapper, Set<InventoryWrapper>> map = new HashMap<ProductionMapManager.InventoryWrapper, Set<InventoryWrapper>>();
	/**
	 * 전체 재공에 대한 빵 셋업 값 소스
	 */
	private final Map<GradeChangeRelation, Long> setupTimes = new HashMap<GradeChangeRelation, Long>();
	/**
	 * Resource Level 셋업 값 소스
	 */
	private final Map<Resource, Map<GradeChangeRelation, Long>> setupTimesByResource = new HashMap<Resource, Map<GradeChangeRelation, Long>>();
	/**
	 * Resource Level 빵 소스
	 */
	private final Map<Resource, Map<InventoryWrapper, Set<InventoryWrapper>>> mapByEachResource = new HashMap<Resource, Map<InventoryWrapper, Set<InventoryWrapper>>>();
	/**
	 * Resource Level Group 빵 소스
	 */
	private final Map<Resource, Map<InventoryWrapper, Set<InventoryWrapper>>> mapByResource = new HashMap<Resource, Map<InventoryWrapper, Set<InventoryWrapper>>>();
	/**
	 * Resource Level Group Grade Change 결과
	 */
	private final Map<Resource, Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>>> gradeChangeByResource = new HashMap<Resource, Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>>>();

	/**
	 * 모든 inventory들에 대한 전체 집합
	 */
	private final Set<InventoryWrapper> allInventories = new HashSet<ProductionMapManager.InventoryWrapper>();
	/**
	 * 모든 resource들에 대한 전체 집합
	 */
	private final Set<Resource> allResources = new HashSet<Resource>();
	/**
	 * 모든 resource group들에 대한 전체 집합
	 */
	private final Set<String> allResourceGroup = new HashSet<String>();
	/**
	 * 특정 resource group에 대한 제품 집합
	 */
	private final Map<Resource, Set<InventoryWrapper>> allItemsByResource = new HashMap<Resource, Set<InventoryWrapper>>();
	/**
	 * Inventory별 Workable한 resource 집합
	 */
	private final Map<InventoryWrapper, Set<Resource>> workableMap = new HashMap<InventoryWrapper, Set<Resource>>();

	/**
	 * Parent Inventory, Child Inventory에 해당하는 Link를 PMT에 등록한다.<br>
	 * 본 함수는 Resource Level을 알 수 없는 함수이므로, 큰 변동량을 갖지 않는 Resource Level임을 뜻한다. 따라서 GradeChange
	 * 계산 시에는 전체 재공 차원에서 GradeChange Matrix가 연산이 되어 등록된다. (직접 Resource에 Mapping되지 않는다.)
	 * Setup 값은 0으로 등록한다.
	 *
	 * @param parentInventory
	 * @param childInventory
	 */
	public void addGradeChangeInformation(Inventory parentInventory, Inventory childInventory) {
		addGradeChangeInformation(parentInventory, childInventory, 0);
	}

	/**
	 * Resource Level의 GradeChange정보를 관리한다. 큰 변동량을 갖는 Resource Level여야 한다.<br>
	 * 따라서 GradeChange Map는 Resource Level context에서 생성되도록 등록한다.
	 *
	 * @param resource
	 * @param parentInventory
	 * @param childInventory
	 * @param setupTime
	 */
	public void addGradeChangeInformation(Resource resource, Inventory parentInventory, Inventory childInventory, long setupTime) {
		// A null resource registers the link in the global map instead.
		if (resource == null) {
			addGradeChangeInformation(parentInventory, childInventory, setupTime);
			return;
		}

		// Per-resource links go only into the resource's own setup and link maps. They do not
		// touch allInventories, workableMap or allResources, and their child sets have no fixed
		// order.
		Map<GradeChangeRelation, Long> setupTimes = this.setupTimesByResource.get(resource);
		if (setupTimes == null) {
			setupTimes = new HashMap<ProductionMapManager.GradeChangeRelation, Long>();
			this.setupTimesByResource.put(resource, setupTimes);
		}
		setupTimes.put(new GradeChangeRelation(parentInventory, childInventory), setupTime);

		Map<InventoryWrapper, Set<InventoryWrapper>> map = this.mapByEachResource.get(resource);
		if (map == null) {
			map = new HashMap<ProductionMapManager.InventoryWrapper, Set<InventoryWrapper>>();
			this.mapByEachResource.put(resource, map);
		}

		InventoryWrapper parentItemWrapper = new InventoryWrapper(parentInventory);
		Set<InventoryWrapper> childItemWrappers = map.get(parentItemWrapper);
		if (childItemWrappers == null) {
			childItemWrappers = new HashSet<InventoryWrapper>();
			map.put(parentItemWrapper, childItemWrappers);
		}

		childItemWrappers.add(new InventoryWrapper(childInventory));
	}

	/**
	 * Parent Inventory, Child Inventory에 해당하는 Link를 PMT에 등록한다.
	 *
	 * @param parentInventory
	 * @param childInventory
	 * @param setupTime
	 */
	public void addGradeChangeInformation(Inventory parentInventory, Inventory childInventory, long setupTime) {
		InventoryWrapper parent = new InventoryWrapper(parentInventory);
		InventoryWrapper child = new InventoryWrapper(childInventory);

		this.allInventories.add(parent);
		this.allInventories.add(child);

		Set<Resource> workableResourcesOnParent = getWorkableResource(parent);
		Set<Resource> workableResourcesOnChild = getWorkableResource(child);

		this.allResources.addAll(workableResourcesOnParent);
		this.allResources.addAll(workableResourcesOnChild);

		Set<InventoryWrapper> children = this.map.get(parent);
		if (children == null) {
			// Children are kept in order of inventory code, so two inventories with the same code
			// count as one child here. This order also fixes which of several equally short paths
			// the search keeps.
			children = new TreeSet<InventoryWrapper>(new Comparator<InventoryWrapper>() {
				@Override
				public int compare(InventoryWrapper o1, InventoryWrapper o2) {
					return o1.getInventory().getCode().compareTo(o2.getInventory().getCode());
				}
			});

			this.map.put(parent, children);
		}
		children.add(child);
		// A repeated parent and child pair keeps the latest setup time; the child set ignores the
		// duplicate.
		this.setupTimes.put(new GradeChangeRelation(parentInventory, childInventory), setupTime);
	}

	/**
	 * Parent, Child Inventory에 해당하는 Setup값을 Setup Time Map에서 조회한다.<br>
	 * Setup 값이 Register된 적이 없는 경우 MAX Value를 반환한다. (Infinity를 뜻함)
	 *
	 * @param setupTimes
	 * @param parentInventory
	 * @param childInventory
	 * @return
	 */
	private long getSetupTime(Map<GradeChangeRelation, Long> setupTimes, Inventory parentInventory, Inventory childInventory) {
		Long setupTime = setupTimes.get(new GradeChangeRelation(parentInventory, childInventory));

		// Long.MAX_VALUE stands for an unregistered pair, meaning infinite setup.
		if (setupTime == null) {
			return Long.MAX_VALUE;
		}

		return setupTime;
	}

	/**
	 * Parent, Child Inventory에 해당하는 (Production Map Manager상의) Setup 값을 Time 단위로 반환한다.<br>
	 * ※ Setup값은 Time value로 반환한다.
	 *
	 * @param parentInventory
	 * @param childInventory
	 * @return
	 */
	public long getSetupTime(Inventory parentInventory, Inventory childInventory) {
		return getSetupTime(this.setupTimes, parentInventory, childInventory);
	}

	/**
	 * 특정 resource에서 Parent, Child Inventory에 해당하는 (Production Map Manager상의) Setup 값을 Time
	 * 단위로 반환한다.<br>
	 * ※ Setup값은 Time value로 반환한다.
	 *
	 * @param resource
	 * @param parentInventory
	 * @param childInventory
	 * @return
	 */
	public long getSetupTime(Resource resource, Inventory parentInventory, Inventory childInventory) {

		// Falls back to the global setup time when this resource has no map or no entry for the
		// pair. Long.MAX_VALUE means no value is registered anywhere.
		Map<GradeChangeRelation, Long> setupTimes = this.setupTimesByResource.get(resource);

		if (setupTimes == null) {
			return getSetupTime(parentInventory, childInventory);
		}

		long setupTime = getSetupTime(setupTimes, parentInventory, childInventory);
		if (setupTime == Long.MAX_VALUE) {

			return getSetupTime(parentInventory, childInventory);
		} else {
			return setupTime;
		}
	}

	/**
	 * 특정 Inventory가 Resource에 대해서 Workable한 조건인지 체크한다. Workable하면 true, 아니면 false
	 *
	 * @param inventory
	 * @param resource
	 * @return
	 */
	private boolean isWorkableOn(Inventory inventory, Resource resource) {
		InventoryWrapper itemWrapper = new InventoryWrapper(inventory);
		Set<Resource> resources = this.workableMap.get(itemWrapper);
		if (resources == null) {
			return false;
		}

		return resources.contains(resource);
	}

	/**
	 * 모든 Inventory에 대해서 각각 Workable한 Resource 집합을 추출하고, 전체 Workable한 Resource Set이 갖추어진다.
	 *
	 * @param inventroyWrapper
	 * @return
	 */
	private Set<Resource> getWorkableResource(InventoryWrapper inventroyWrapper) {
		Inventory inventory = inventroyWrapper.getInventory();
		Set<Resource> resources = new HashSet<Resource>();
		List<RouteInventoryLink> pLinks = inventory.getProducingLinks();
		for (RouteInventoryLink pLink : pLinks) {
			Route route = pLink.getRoute();
			Collection<Bor> bors = route.getBors();
			for (Bor bor : bors) {
				resources.addAll(bor.getResourceInterface().getResources());
			}

			// 하나의 InventoryWrapper에 대한 Workable한 Resource를 찾아서 Set
			// 생성
			Set<Resource> myResources = this.workableMap.get(inventroyWrapper);
			if (myResources == null) {
				myResources = new HashSet<Resource>();
				this.workableMap.put(inventroyWrapper, myResources);
			}
			// This inventory's entry receives only the resources gathered up to this point.
			// Resources found upstream in this pass reach it only on a later producing link.
			myResources.addAll(resources);

			// Resource별 아이템 집합 추가 작업 (ResourceGroup 내의 Ares에 대한 Production Map
			// 추출을 위해 필요함)
			for (Resource myResource : resources) {
				Set<InventoryWrapper> items = this.allItemsByResource.get(myResource);
				if (items == null) {
					items = new HashSet<InventoryWrapper>();
					this.allItemsByResource.put(myResource, items);
				}

				items.add(inventroyWrapper);
			}
			List<RouteInventoryLink> sLinks = route.getSourceLinks();

			for (RouteInventoryLink sLink : sLinks) {
				Inventory sInventory = sLink.getInventory();
				resources.addAll(getWorkableResource(new InventoryWrapper(sInventory)));
			}
		}

		return resources;
	}

	/**
	 * 모든 정보를 초기화한다.
	 */
	public void clear() {
		this.map.clear();
		this.setupTimes.clear();
		this.setupTimesByResource.clear();
		this.mapByEachResource.clear();
		this.mapByResource.clear();
		this.gradeChangeByResource.clear();

		this.allInventories.clear();
		this.allResources.clear();
		this.allResourceGroup.clear();
		this.allItemsByResource.clear();
		this.workableMap.clear();
	}

	/**
	 * (Resource 집합바탕) 전체 Inventory 집합 중에 Resource단위 가능 아이템 집합을 찾아서 Map을 새로 Mapping한다.
	 */
	private void composeMapByResource() {

		for (Resource resource : this.allResources) {
			for (Map.Entry<InventoryWrapper, Set<InventoryWrapper>> entry : this.map.entrySet()) {
				Inventory inventory = entry.getKey().getInventory();
				Set<InventoryWrapper> inventoryWrappers = entry.getValue();
				// A parent is kept only if it is workable on the resource, and so is each of its
				// children. A parent left with no children is dropped. Entries from earlier calls
				// are not removed first.
				if (!isWorkableOn(inventory, resource)) {
					continue;
				}

				Set<InventoryWrapper> newInventoryWrappers = new TreeSet<InventoryWrapper>(new Comparator<InventoryWrapper>() {
					@Override
					public int compare(InventoryWrapper o1, InventoryWrapper o2) {
						return o1.getInventory().getCode().compareTo(o2.getInventory().getCode());
					}
				});

				Map<InventoryWrapper, Set<InventoryWrapper>> newMap = this.mapByResource.get(resource);
				if (newMap == null) {
					newMap = new HashMap<ProductionMapManager.InventoryWrapper, Set<InventoryWrapper>>();
					this.mapByResource.put(resource, newMap);
				}

				for (InventoryWrapper inventoryWrapper : inventoryWrappers) {
					if (!isWorkableOn(inventoryWrapper.getInventory(), resource)) {
						continue;
					}
					newInventoryWrappers.add(inventoryWrapper);
				}

				if (!newInventoryWrappers.isEmpty()) {
					newMap.put(entry.getKey(), newInventoryWrappers);
				}
			}
		}
	}

	/**
	 * (Resource 집합바탕) 전체 아이템 집합에 다른 Production Map Information을 추출하여 기존 GradeChangeMap에
	 * Merge한다.<br>
	 * 만일 경로가 없는 경우는 거리를 Infinity로 등록한다.
	 */
	private void composeGradeChangeByEachResource() {
		for (Resource eachResource : this.mapByEachResource.keySet()) {

			Map<InventoryWrapper, Set<InventoryWrapper>> map = this.mapByEachResource.get(eachResource);
			if (map == null) {
				continue;
			}

			// The matrix covers both the parents and the children that appear in this resource's
			// own links.
			Set<InventoryWrapper> inventoryWrappers = new HashSet<ProductionMapManager.InventoryWrapper>(map.keySet());
			for (Set<InventoryWrapper> values : map.values()) {
				inventoryWrappers.addAll(values);
			}

			Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> composeGradeChangeMap = composeGradeChangeMap(map, inventoryWrappers);

			if (this.gradeChangeByResource.containsKey(eachResource)) { // 특정 Resource에
																		// 이미
																		// GradeChangeMap이
																		// 있는 경우
																		// 기존꺼에
																		// 추가식으로
																		// merge한다.
				Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> map2 = this.gradeChangeByResource.get(eachResource);
				for (InventoryWrapper eachInventoryWrapper : composeGradeChangeMap.keySet()) {
					map2.put(eachInventoryWrapper, composeGradeChangeMap.get(eachInventoryWrapper));
				}
			} else { // 기존에 GradeChange Map이 없는 경우
				this.gradeChangeByResource.put(eachResource, composeGradeChangeMap);
			}
		}

	}

	/**
	 * (Resource 집합바탕) 전체 아이템 집합에 대해서 주어진 Map의 워킹 추적을 통한 Information을 추출하여<br>
	 * GradeChangeMap에 등록한다.<br>
	 * 만일 경로가 없는 경우는 거리를 Infinity로 등록한다.
	 */
	private void composeGradeChangeByResource() {
		for (Resource resource : this.allResources) {
			Map<InventoryWrapper, Set<InventoryWrapper>> map = this.mapByResource.get(resource);
			if (map == null) {
				continue;
			}
			// The item set is every item workable on the resource, so items with no links here
			// still get rows, filled with unreachable entries.
			this.gradeChangeByResource.put(resource, composeGradeChangeMap(map, this.allItemsByResource.get(resource)));
		}
	}

	/**
	 * ★ 가장 중요한 GradeChange Information을 추출해 내는 함수<br>
	 * 쉽게 말해 전체 해당 아이템 집합에 key를 두고 각각의 모든 거리 정보를 갖는 Information이다.
	 *
	 * @param map
	 * @param inventoryWrappers
	 * @return
	 */
	private Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> composeGradeChangeMap(Map<InventoryWrapper, Set<InventoryWrapper>> map,
			Set<InventoryWrapper> inventoryWrappers) {
		Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChangeMap = new HashMap<InventoryWrapper, Map<InventoryWrapper, GradeChange>>();
		if (map == null || inventoryWrappers == null || map.isEmpty() || inventoryWrappers.isEmpty()) {
			return gradeChangeMap;
		}

		// Every item is searched against every item, including itself: n items cost n * n
		// breadth-first searches.
		for (InventoryWrapper wrapper : inventoryWrappers) {
			Map<InventoryWrapper, GradeChange> gradeChaneInfo = gradeChangeMap.get(wrapper);
			if (gradeChaneInfo == null) {
				gradeChaneInfo = new HashMap<ProductionMapManager.InventoryWrapper, ProductionMapManager.GradeChange>();
				gradeChangeMap.put(wrapper, gradeChaneInfo);
			}

			for (InventoryWrapper inventoryWrapper : inventoryWrappers) {
				List<InventoryWrapper> list = search(wrapper, inventoryWrapper, map);
				if (list == null) {
					// Unreachable pairs are still stored, with Integer.MAX_VALUE as delta and an
					// empty trace, so lookups find an entry rather than null.
					GradeChange gradeChange = new GradeChange(Integer.MAX_VALUE, new ArrayList<Inventory>());
					gradeChaneInfo.put(inventoryWrapper, gradeChange);
					continue;
				}

				List<Inventory> inventories = new ArrayList<Inventory>();
				for (InventoryWrapper itemWrapper2 : list) {
					inventories.add(itemWrapper2.getInventory());
				}
				// Delta is the hop count, for example a trace [B, C] from A gives 2. An item
				// paired with itself gets 0 and an empty trace.
				GradeChange gradeChange = new GradeChange(inventories.size(), inventories);
				gradeChaneInfo.put(inventoryWrapper, gradeChange);
			}
		}
		return gradeChangeMap;
	}

	public void compose() {
		composeMapByResource();
		composeGradeChangeByResource();
		// Must run after composeGradeChangeByResource, which replaces each resource's matrix
		// whole. This step then overwrites matching rows with ones from links registered for that
		// exact resource, so explicit per-resource links win over the group-derived rows.
		composeGradeChangeByEachResource();
	}

	/**
	 * Returns Integer.MAX_VALUE when the resource has no matrix or the pair is absent or
	 * unreachable.
	 */
	public int getDepth(Resource resource, Inventory fromInventory, Inventory toInventory) {
		Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChange = this.gradeChangeByResource.get(resource);
		if (gradeChange == null) {
			return Integer.MAX_VALUE;
		}
		GradeChange change = getGradeChange(fromInventory, toInventory, gradeChange);
		if (change == null) {
			return Integer.MAX_VALUE;
		}

		return change.getDelta();
	}

	/**
	 * When present, the stored trace list itself is returned, so changing it changes later
	 * results.
	 */
	public List<Inventory> getTrace(Resource resource, Inventory fromInventory, Inventory toInventory) {
		Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChange = this.gradeChangeByResource.get(resource);
		if (gradeChange == null) {
			return new ArrayList<Inventory>();
		}
		GradeChange change = getGradeChange(fromInventory, toInventory, gradeChange);
		if (change == null) {
			return new ArrayList<Inventory>();
		}
		return change.getTrace();
	}

	public Set<Inventory> getAllInventories() {
		return getInventories(this.allInventories);
	}

	public Set<Inventory> getAllItemsByResource(Resource resource) {
		Set<InventoryWrapper> inventoryWrapper = this.allItemsByResource.get(resource);
		return (inventoryWrapper == null) ? new HashSet<Inventory>() : getInventories(inventoryWrapper);
	}

	public Set<Inventory> getAdjacencies(Inventory inventory) {
		return getInventories(getAdjacencies(new InventoryWrapper(inventory), this.map));
	}

	public Set<Inventory> getAdjacencies(Resource resource, Inventory inventory) {
		Map<InventoryWrapper, Set<InventoryWrapper>> map = this.mapByResource.get(resource);
		if (map == null) {
			return new HashSet<Inventory>();
		}
		return getInventories(getAdjacencies(new InventoryWrapper(inventory), map));
	}

	private Set<Inventory> getInventories(Collection<InventoryWrapper> inventoryWrappers) {
		Set<Inventory> items = new HashSet<Inventory>();
		for (InventoryWrapper inventoryWrapper : inventoryWrappers) {
			items.add(inventoryWrapper.getInventory());
		}
		return items;
	}

	private GradeChange getGradeChange(Inventory fromInventory, Inventory toInventory,
			Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChange) {
		InventoryWrapper from = new InventoryWrapper(fromInventory);
		InventoryWrapper to = new InventoryWrapper(toInventory);
		return getGradeChange(from, to, gradeChange);
	}

	private GradeChange getGradeChange(InventoryWrapper from, InventoryWrapper to,
			Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChange) {
		Map<InventoryWrapper, GradeChange> dist = gradeChange.get(from);

		if (dist == null) {
			return null;
		}
		return dist.get(to);
	}

	private Set<InventoryWrapper> getAdjacencies(InventoryWrapper inventoryWrapper, Map<InventoryWrapper, Set<InventoryWrapper>> map) {
		Set<InventoryWrapper> adjacencies = map.get(inventoryWrapper);
		return (adjacencies == null) ? new HashSet<InventoryWrapper>() : adjacencies;
	}

	/**
	 * Breadth-first search, so the path found has the fewest hops. Parent links are written onto
	 * the wrapper instances held in the map, so each search overwrites the links of the previous
	 * one; the path is read out before returning. Returns null when the goal cannot be reached.
	 */
	private List<InventoryWrapper> search(InventoryWrapper start, InventoryWrapper goal, Map<InventoryWrapper, Set<InventoryWrapper>> map) {
		LinkedList<InventoryWrapper> closedList = new LinkedList<InventoryWrapper>();
		LinkedList<InventoryWrapper> openList = new LinkedList<InventoryWrapper>();

		openList.add(start);
		start.setParent(null);

		while (!openList.isEmpty()) {
			InventoryWrapper node = openList.removeFirst();
			if (node.equals(goal)) {
				return constructPath(node);
			} else {
				closedList.add(node);
				Set<InventoryWrapper> adjancencies = getAdjacencies(node, map);

				for (InventoryWrapper adjancency : adjancencies) {
					if (!closedList.contains(adjancency) && !openList.contains(adjancency)) {
						adjancency.setParent(node);
						openList.add(adjancency);
					}
				}
			}

		}

		return null;
	}

	/**
	 * Walks parent links back until the start, whose parent is null. The start is left out and the
	 * goal is kept, for example A -> B -> C gives [B, C]. A search from an item to itself gives an
	 * empty list.
	 */
	protected List<InventoryWrapper> constructPath(InventoryWrapper node) {

		LinkedList<InventoryWrapper> path = new LinkedList<InventoryWrapper>();
		while (node.getParent() != null) {
			path.addFirst(node);
			node = node.getParent();
		}
		return path;
	}

	/**
	 * 모든 자원들을 반환한다.
	 *
	 * @return ProductionMapTool을 구성하는 모든 Resource에 대한 List를 반환
	 */
	public Collection<Resource> getResources() {
		Collection<Resource> resources = new HashSet<Resource>();
		resources.addAll(this.allResources);
		resources.addAll(this.mapByEachResource.keySet());
		return resources;
	}

	/**
	 * 해당 자원 그룹에 대한 ProductionMap이 있는지 확인한다.
	 *
	 * @param resGroup
	 *            Resource Group
	 * @return 그룹을 가지고 있으면 true, 아니면 false
	 */
	public boolean hasProductionMap(String resGroup) {
		return this.allResourceGroup.contains(resGroup);
	}

	/**
	 * 자원 그룹에 Production Map이 비어 있는지 체크하는 함수이다.
	 *
	 * @return 자원이 있으면 true, 그렇지 않으면 false
	 */
	public boolean hasProductionMap() {
		return !this.allResources.isEmpty();
	}

	/**
	 * 두 inventory 사이의 이동 거리 값
	 *
	 * @param resource
	 * @param fromInventory
	 * @param toInventory
	 * @return
	 */
	public long getDistance(Resource resource, Inventory fromInventory, Inventory toInventory) {
		return getDepth(resource, fromInventory, toInventory);
	}

	/**
	 * 두 inventory 사이 이동의 value 값
	 *
	 * @param resource
	 * @param fromInventory
	 * @param toInventory
	 * @return
	 */
	public long getProductionValue(Resource resource, Inventory fromInventory, Inventory toInventory) {
		List<Inventory> trace = getTrace(resource, fromInventory, toInventory);
		if (trace == null || trace.isEmpty()) {
			return Long.MAX_VALUE;
		}

		long value = 0;
		Inventory fromInventoryLocal = fromInventory;
		for (Inventory eachInventory : trace) {
			long setupTime = getSetupTime(resource, fromInventoryLocal, eachInventory);
			fromInventoryLocal = eachInventory;
			value += setupTime;
		}
		return value;
	}

	/**
	 * 해당 자원에 대한 모든 Inventory 정보를 Object리스트로 반환받도록 한다. 반환의 내용은 from, to, value를
	 * 의미한다.
	 *
	 * @param resource
	 * @return List<Object[]> Production Map 값
	 */
	public List<Object[]> getProductionMapValues(Resource resource) {
		Map<InventoryWrapper, Map<InventoryWrapper, GradeChange>> gradeChange = this.gradeChangeByResource.get(resource);
		if (gradeChange == null) {
			return Collections.emptyList();
		}

		List<Object[]> result = new ArrayList<>();
		for (InventoryWrapper fromInventoryWrapper : gradeChange.keySet()) {
			Map<InventoryWrapper, GradeChange> values = gradeChange.get(fromInventoryWrapper);
			for (InventoryWrapper toInventoryWrapper : values.keySet()) {
				Inventory fromInventory = fromInventoryWrapper.getInventory();
				Inventory toInventory = toInventoryWrapper.getInventory();
				// Pairs of the same inventory object are skipped; otherwise only reachable pairs
				// are reported, as from, to, value.
				if (fromInventory == toInventory) {
					continue;
				}

				GradeChange change = getGradeChange(fromInventoryWrapper, toInventoryWrapper, gradeChange);
				if (change == null || change.getDelta() == Integer.MAX_VALUE) {
					continue;
				}

				long productionValue = getProductionValue(resource, fromInventory, toInventory);
				if (productionValue == Long.MAX_VALUE) {
					continue;
				}

				result.add(new Object[] { fromInventory, toInventory, productionValue });
			}
		}
		return result;
	}
}
