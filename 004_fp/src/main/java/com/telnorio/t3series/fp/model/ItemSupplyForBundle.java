/*
 * Supply calculator for an activity whose route is bound to other routes by line constraints. On
 * the first query it builds one sub-supply for each group of parent route, child route and usable
 * parent resources. It hands each group the usable effectors whose stock fits that group and
 * composes each sub-supply. Sub-supplies that share a parent route code are merged by union, and
 * those results are combined by intersection into myItemSupply, to which every query is delegated.
 * The class itself refuses union, intersection and outside composition.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.io.Serial;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/* SUMMARY OF THE CLASS
 * This is the class of the supply calculating means for Stock related to the activities in a bundle.
 */
public class ItemSupplyForBundle extends ItemSupplyAbstract<ItemSupplyForBundle> {
	@Serial
	private static final long serialVersionUID = 4438546815300032442L;
	
	/**
	 * Built lazily by compose; stays null until the first query, and also when no group keeps any
	 * effectors.
	 */
	private ItemSupplyAbstract<?> myItemSupply;

	public ItemSupplyForBundle(final Inventory inventory, final ItemConsumer itemConsumer) {
		super(inventory.getCode() + "_ForBundle", inventory, itemConsumer);
	}

	public ItemSupplyForBundle(final Inventory inventory, final ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {
		super(inventory.getCode() + "_ForBundle", inventory, itemConsumer, extraEffectors);
	}

	/**
	 * Runs compose only while myItemSupply is null, so a null result makes each later query
	 * compose again.
	 */
	private void initMyItemSupply() {
		if (myItemSupply != null) {
			return;
		}
		
		compose();
	}

	/**
	 * Step 1 unions the supplies that share a group key, and step 2 intersects those unions.
	 * Example: groups g1 and g2 on parent route P and g3 on Q give union(g1, g2) intersected with
	 * g3. A key with a single group passes its supply through unchanged, and an empty input map
	 * returns null.
	 */
	private ItemSupplyAbstract<?> composeMyItemSupply(final Map<ItemSupplyGroup, ItemSupplyAbstract<?>> itemySupplies) {
		Map<String, Set<ItemSupplyGroup>> groupsByKey = getGroupsByKey(itemySupplies.keySet());
		
		// list of union(step1) results
		List<ItemSupplyAbstract<?>> unionResultItemSupplies = new ArrayList<>();

		// step1
		for (Set<ItemSupplyGroup> supports : groupsByKey.values()) {
			List<ItemSupplyAbstract<?>> itemSuppliesByKey = new ArrayList<>();
			for (ItemSupplyGroup eachSupporter : supports) {
				itemSuppliesByKey.add(itemySupplies.get(eachSupporter));
			}
			if (!itemSuppliesByKey.isEmpty()) {
				// The first supply in the list becomes the receiver, and the rest are passed to
				// its union; hash iteration order decides which supply that is.
				ItemSupplyAbstract<?> mainItemSupply = itemSuppliesByKey.remove(0);
				if (itemSuppliesByKey.isEmpty()) {
					unionResultItemSupplies.add(mainItemSupply);
					continue;
				}
				unionResultItemSupplies.add(mainItemSupply.union(itemSuppliesByKey));
			}
		}

		// step2
		if (!unionResultItemSupplies.isEmpty()) {
			ItemSupplyAbstract<?> mainItemSupply = unionResultItemSupplies.remove(0);
			if (unionResultItemSupplies.isEmpty()) {
				return mainItemSupply;
			}
			return mainItemSupply.intersection(unionResultItemSupplies);
		}

		return null;
	}

	/**
	 * The cast assumes the consumer is an Activity, which createItemSupply has confirmed through
	 * hasLineConstraint. For each constraint and each child-route resource, it collects the
	 * parent-route resources that child can work with, and it adds a group unless an existing
	 * group already holds all of them. Example: c1 allowing {p1,p2} then c2 allowing {p1} gives
	 * one group; in the reverse order {p1} is stored first and {p1,p2} adds a second group. Null
	 * constraint information yields an empty set.
	 */
	static Set<ItemSupplyGroup> getItemSupplyGroups(final ItemConsumer itemConsumer) {
		Set<ItemSupplyGroup> itemSupplyGroups = new HashSet<>();
		
		Activity activity = (Activity)itemConsumer;
		Set<Route.LineConstraintInformation> validLineConstraintInformations = activity.getRoute().getValidLineConstraintinformationSet(activity);

		if (validLineConstraintInformations == null) {
			return itemSupplyGroups;
		}

		for (Route.LineConstraintInformation lineConstraintInformation : validLineConstraintInformations) {
			Route childRoute = lineConstraintInformation.getChildRoute();	
			Route parentRoute = lineConstraintInformation.getParentRoute();
			
			for (ResourceInterface childRes : childRoute.getResourceInterfaces(activity.getWorkOrder())) {
				Set<ResourceInterface> usableRes = new HashSet<>();
				for (ResourceInterface parentRes : parentRoute.getResourceInterfaces(activity.getWorkOrder())) {
					if (childRoute.canWorkOnByLineConstraint(childRes, parentRoute, parentRes, itemConsumer.getWorkOrder())) {
						usableRes.add(parentRes);
					}
				}

				// Every group contains an empty usable set, so an empty set creates a group only
				// when none exists yet.
				boolean alreadyExistGroup = false;
				// check if a group already exists that includes all of the usable resources
				if (!itemSupplyGroups.isEmpty()) {
					for (ItemSupplyGroup eachSupporter : itemSupplyGroups) {
						if (eachSupporter.containsAllUsableResourceInterface(usableRes)) {
							alreadyExistGroup = true;
							break;
						}
					}
				}
				
				if (!alreadyExistGroup) {
					itemSupplyGroups.add(new ItemSupplyGroup(parentRoute, childRoute, usableRes));
				}
			}
		}

		return itemSupplyGroups;
	}
	
	/**
	 * Keys are parent route codes, so all groups under one parent route land in the same set.
	 */
	private Map<String, Set<ItemSupplyGroup>> getGroupsByKey(final Set<ItemSupplyGroup> itemSupplySupporters) {
		Map<String, Set<ItemSupplyGroup>> groupsByKey = new HashMap<>();
		
		for (ItemSupplyGroup eachGroup : itemSupplySupporters) {
			String groupKey = eachGroup.getKey();
			
			Set<ItemSupplyGroup> keyGroups = groupsByKey.computeIfAbsent(groupKey, k -> new HashSet<>());
			keyGroups.add(eachGroup);
		}

		return groupsByKey;
	}

	/**
	 * The steps must run in this order. Collect the usable effectors, with extra quantities
	 * already applied. Create one sub-supply per group. Assign each effector to every group that
	 * accepts its stock, so one effector can go to several groups. Compose each sub-supply with
	 * effectors sorted by its own comparator. Drop groups that received no effectors. Merge the
	 * rest.
	 */
	private void compose() {
		Map<ItemSupplyEffector, EffectorValues> effectors = getUsableEffectors(getItemConsumer());
		Map<ItemSupplyGroup, ItemSupplyAbstract<?>> itemSupplies = makeItemSuppliesByGroup();

		Map<ItemSupplyGroup, Map<ItemSupplyEffector, EffectorValues>> effectorsForItemSupply = new HashMap<>();
		for (ItemSupplyEffector effector : effectors.keySet()) {
			Stock effectorStock = effector.getStock();
			if (effectorStock == null) {
				continue;
			}

			EffectorValues effectorValues = effectors.get(effector);
			for (ItemSupplyGroup eachGroup : itemSupplies.keySet()) {
				if (eachGroup.isAppliable(effectorStock)) {
					Map<ItemSupplyEffector, EffectorValues> map = effectorsForItemSupply.computeIfAbsent(eachGroup, k -> new HashMap<>());
					map.put(effector, effectorValues);
				}
			}
		}

		Set<ItemSupplyGroup> unusableGroups = new HashSet<>();

		for (ItemSupplyGroup group : itemSupplies.keySet()) {
			ItemSupplyAbstract<?> supply = itemSupplies.get(group);
			if (supply == null) {
				unusableGroups.add(group);
				continue;
			}

			Map<ItemSupplyEffector, EffectorValues> validEffectors = effectorsForItemSupply.get(group);
			if (validEffectors == null) {
				unusableGroups.add(group);
				continue;
			}

			Map<ItemSupplyEffector, EffectorValues> sortedEffectors = supply.getSortedEffectors(validEffectors);
			supply.compose(sortedEffectors);
		}

		// Removal happens after the loop because removing from the map while iterating its keySet
		// would break the iteration.
		for (ItemSupplyGroup eachGroup : unusableGroups) {
			itemSupplies.remove(eachGroup);
		}

		myItemSupply = composeMyItemSupply(itemSupplies);
	}

	/**
	 * Each group gets a fresh expired or general supply, chosen by whether the storage is expired,
	 * and built without extra effectors.
	 */
	private Map<ItemSupplyGroup, ItemSupplyAbstract<?>> makeItemSuppliesByGroup() {
		Map<ItemSupplyGroup, ItemSupplyAbstract<?>> itemSupplies = new HashMap<>();

		for (ItemSupplyGroup eachSupporter : getItemSupplyGroups(itemConsumer)) {
			ItemSupplyAbstract<?> itemSupplyExpired;
			if (inventory.getInventoryStorage().isExpired()) {
				itemSupplyExpired = new ItemSupplyExpired(inventory, itemConsumer);
			} else {
				itemSupplyExpired = new ItemSupplyGeneral(inventory, itemConsumer);
			}

			itemSupplies.put(eachSupporter, itemSupplyExpired);
		}

		return itemSupplies;
	}

	@Override
	public TimeSectionLists getTimeSections(final double quantity) {
		// Demand of zero or less is met at any time, so the universal set is returned without
		// composing.
		if (quantity <= 0) {
			return TimeSectionLists.makeUniversalSet();
		}

		initMyItemSupply();
		// With no composed supply, an empty TimeSectionLists is returned.
		return (myItemSupply == null) ? new TimeSectionLists() : myItemSupply.getTimeSections(quantity);
	}

	@Override
	public SortedMap<LocalDateTime, Number> getProfiles(final double adjustor) {
		initMyItemSupply();
		
		// Empty profile when no group kept any effectors; the peg and unpeg variants below behave
		// the same way.
		if (myItemSupply == null)
			return new TreeMap<>();
		
		return myItemSupply.getProfiles(adjustor);
	}

	@Override
	public SortedMap<LocalDateTime, Number> getPegProfiles(final double adjustor) {
		initMyItemSupply();
		
		if (myItemSupply == null)
			return new TreeMap<>();
		
		return myItemSupply.getPegProfiles(adjustor);
	}

	@Override
	public SortedMap<LocalDateTime, Number> getUnPegProfiles(final double adjustor) {
		initMyItemSupply();
		
		if (myItemSupply == null)
			return new TreeMap<>();
		
		return myItemSupply.getUnPegProfiles(adjustor);
	}

	@Override
	public Double[] getItemUsingQuantity(final ItemUsingTrace tracer) {
		initMyItemSupply();
		
		// Two zeros when nothing was composed, the same shape as the delegated result.
		if(myItemSupply == null)
			return new Double[] { 0.0, 0.0 };
		
		return myItemSupply.getItemUsingQuantity(tracer);
	}

	/**
	 * This override, intersection and compose all throw, so this class must not be passed to them
	 * as an inner supply.
	 */
	@Override
	ItemSupplyAbstract<?> union(final List<ItemSupplyAbstract<?>> itemySupplies) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	ItemSupplyAbstract<?> intersection(final List<ItemSupplyAbstract<?>> itemySupplies) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	void compose(final Map<ItemSupplyEffector, EffectorValues> validEffectors) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	/**
	 * Identifies one supply partition: a parent route, a child route and the parent-route
	 * resources usable with it. equals and hashCode cover all three fields, so identical groups
	 * collapse to one entry in sets and maps.
	 */
	static class ItemSupplyGroup {
		private final Route parentRoute;
		private final Route childRoute;
		private final Set<ResourceInterface> usableResourceInterfaces;

		public ItemSupplyGroup(Route parentRoute, Route childRoute, Set<ResourceInterface> usableResourceInterfaces) {
			this.parentRoute = parentRoute;
			this.childRoute = childRoute;
			this.usableResourceInterfaces = usableResourceInterfaces;
		}

		/**
		 * Accepts a stock when the group is unconstrained, when the stock is not in-process, or
		 * when the stock's previous activities have no line-sync parent on the child route.
		 * Otherwise at least one such parent must run on this group's parent route, on one of the
		 * usable resources.
		 */
		boolean isAppliable(Stock stock) {
			if (childRoute == null && parentRoute == null && usableResourceInterfaces.isEmpty()) {
				return true;
			}

			if (!stock.isInProcessStock()) {
				return true;
			}

			Set<Activity> previousActivities = ((InProcessStock) stock).prevActivities();

			assert childRoute != null;
			Collection<Activity> lineSyncParentActivities = childRoute.getLineSyncParentActivities(previousActivities);
			if (lineSyncParentActivities.isEmpty()) {
				return true;
			}

			for (Activity eachActivity : lineSyncParentActivities) {
				if (eachActivity.getRoute().equals(parentRoute) && usableResourceInterfaces.contains(eachActivity.getResourceInterface())) {
					return true;
				}
			}

			return false;
		}

		@Override
		public String toString() {
			return "[P - " + parentRoute + " : C - " + childRoute + "] " + usableResourceInterfaces.toString();
		}

		/**
		 * False when the group's set is null; any non-null set contains an empty usableRes.
		 */
		public boolean containsAllUsableResourceInterface(final Set<ResourceInterface> usableRes) {
			return usableResourceInterfaces != null && usableResourceInterfaces.containsAll(usableRes);
		}

		/**
		 * Key used for the union step in composeMyItemSupply; needs a non-null parent route.
		 */
		public String getKey() {
			return parentRoute.getCode();
		}

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((childRoute == null) ? 0 : childRoute.hashCode());
            result = prime * result + ((parentRoute == null) ? 0 : parentRoute.hashCode());
            result = prime * result + ((usableResourceInterfaces == null) ? 0 : usableResourceInterfaces.hashCode());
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
            ItemSupplyGroup other = (ItemSupplyGroup) obj;
            if (childRoute == null) {
                if (other.childRoute != null)
                    return false;
            } else if (!childRoute.equals(other.childRoute))
                return false;
            if (parentRoute == null) {
                if (other.parentRoute != null)
                    return false;
            } else if (!parentRoute.equals(other.parentRoute))
                return false;
            if (usableResourceInterfaces == null) {
                return other.usableResourceInterfaces == null;
            } else
                return usableResourceInterfaces.equals(other.usableResourceInterfaces);
        }
	}

	@Override
	protected Comparator<ItemSupplyEffector> getEffectorComparator() {
		return null;
	}
}
