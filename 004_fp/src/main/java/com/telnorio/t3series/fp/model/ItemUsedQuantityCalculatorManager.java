/*
 * Computes a minimum and maximum used quantity for an ItemUsingTrace from the hosts whose traces
 * relate to it, through a swappable strategy held by one shared manager instance. Both strategies
 * first narrow the hosts with getRelatedLogs. The simple strategy sums each related log with the
 * logs it relates to. The detail strategy folds friend logs into representatives, recursively
 * builds compositions of mutually related representatives, then scores each composition plus its
 * members' friends, keeping state in fields between calls on the same instance.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ItemUsingTrace.ItemUsingLogComposition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemUsedQuantityCalculatorManager {

	/**
	 * Starts with the simple strategy; a setter call changes it for every caller of getManager,
	 * since the manager is one static instance.
	 */
	private ItemUsedQuantityCalculator itemUsedQuantityCalculatorInterface = new ItemUsedQuantitySimpleCalculator();
	private final static ItemUsedQuantityCalculatorManager itemUsedQuantityCalculatorTub = new ItemUsedQuantityCalculatorManager();
	
	private ItemUsedQuantityCalculatorManager() {
		
	}

	/**
	 * For each related log, the max group adds every other related log it relates to, and the min
	 * group adds only those whose traces hold all considerable trace items of it. Example: A (qty
	 * 5) relates to B (qty 3) but not to C (qty 2), so A's max group is 8 and A is not returned
	 * early.
	 */
	public static class ItemUsedQuantitySimpleCalculator implements ItemUsedQuantityCalculator {

		@Override
		public Double[] getMinMaxUsingQuantity(
				Collection<? extends ItemUsingTraceHost> itemUsingTraceHosts,
				ItemUsingTrace itemUsingTrace) {
			//추천자 이력 합으로서 마지막부터 처음까지 교집합으로 더하면, 최소도 최대도 될 수 있는 상황은 추천자별 본인 소요량은 무조건 마지막에만 참가한다는 것과, 교집합에 본인이 참가하면 모두 더하고, 그렇지 않으면 본인만 제외하면 된다.
			
			Collection<? extends ItemUsingTraceHost> relatedLogs = getRelatedLogs(itemUsingTraceHosts, itemUsingTrace);
			double maximumUsingQuantity = 0;
			// Starting at MAX_VALUE lets the first group set the minimum.
			double minimumUsingQuantity = Double.MAX_VALUE;
			for(ItemUsingTraceHost log : relatedLogs) {
				double usingMaxQuantityGroup = log.getQty();
				double usingMinQuantityGroup = log.getQty();
				boolean hasExclusive = false;
				for(ItemUsingTraceHost log2 : relatedLogs) {
					if(log == log2) continue;
					// The relation is checked from this log's trace toward log2's.
					if(!log.getItemUsingTrace().isRelatedTo(log2.getItemUsingTrace())) { 
						hasExclusive = true; 
					} else {
						usingMaxQuantityGroup += log2.getQty();
						usingMinQuantityGroup += getMinQtyFrom(log2, log);
					}
					//max calc-현재 log이외에 공유하지 않으면 Max조합에서 제외       -> max Qty
					//min calc-recommeder중에서 본인의 모든 specA,B를 포함하면 min-> total = qty, 아니면 total = 0;           -> min Qty
				}

				// A log related to every other related log already covers the whole group, so its
				// sums are returned at once without scanning the remaining logs.
				if(!hasExclusive) return new Double[] { usingMinQuantityGroup, usingMaxQuantityGroup };
				
				if(maximumUsingQuantity < usingMaxQuantityGroup)
					maximumUsingQuantity = usingMaxQuantityGroup;				
				if(minimumUsingQuantity > usingMinQuantityGroup) 
					minimumUsingQuantity = usingMinQuantityGroup;	
			}
			
			// An empty related set gives {0.0, 0.0}: the maximum never leaves 0, and the unused
			// MAX_VALUE minimum is replaced.
			return new Double[] { relatedLogs.isEmpty() ? 0.0 : minimumUsingQuantity, maximumUsingQuantity };
		}

		/**
		 * The other log's quantity counts toward the master's minimum only when its trace has all
		 * considerable trace items of the master's trace; otherwise it adds 0.
		 */
		private double getMinQtyFrom(ItemUsingTraceHost log, ItemUsingTraceHost masterLog) {
			if( log.getItemUsingTrace().hasAllConsiderableTraceItemsTo(
					masterLog.getItemUsingTrace()) ) 
				return log.getQty();
			return 0.0;
		}
	}

	/**
	 * Keeps hosts whose trace is a different instance from the given one and relates to it;
	 * identity, not equals, excludes the trace's own host. A null trace gives an empty list, so
	 * both strategies then return {0.0, 0.0}.
	 */
	private static Collection<? extends ItemUsingTraceHost> getRelatedLogs(Collection<? extends ItemUsingTraceHost> itemUsingTraceHosts, ItemUsingTrace itemUsingTrace) {
		if(itemUsingTrace == null) return Collections.emptyList();
		List<ItemUsingTraceHost> relatedItemUsingLog = new ArrayList<>();
		for(ItemUsingTraceHost itemUsingTraceHost : itemUsingTraceHosts) {
			if(itemUsingTrace == itemUsingTraceHost.getItemUsingTrace()) continue;
			if(!itemUsingTraceHost.getItemUsingTrace().isRelatedTo(itemUsingTrace)) continue;
			relatedItemUsingLog.add(itemUsingTraceHost);
		}
		
		return relatedItemUsingLog;
	}


	/**
	 * Keeps results in collectedUsingLogs and related lists in cache, both fields, so calls on one
	 * instance share that state.
	 */
	public static class ItemUsedQuantityDetailCalculator implements ItemUsedQuantityCalculator {
		
		private Collection<ItemUsingLogComposition> collectedUsingLogs = new ArrayList<ItemUsingLogComposition>();

		@Override
		public Double[] getMinMaxUsingQuantity(Collection<? extends ItemUsingTraceHost> itemUsingTraceHosts, ItemUsingTrace itemUsingTrace) {
			Collection<? extends ItemUsingTraceHost> considerableLogs = getRelatedLogs(itemUsingTraceHosts, itemUsingTrace);
			if(considerableLogs.isEmpty()) return new Double[] { 0.0, 0.0 };
			// Representatives and friend groups come back in a two-slot array, read by index with
			// the unchecked casts below.
			Object[] organizedRepresentatives = getOrganizedRepresentatives(considerableLogs);

			@SuppressWarnings("unchecked")
			Collection<ItemUsingTraceHost> representatives = (Collection<ItemUsingTraceHost>) organizedRepresentatives[0];
			@SuppressWarnings("unchecked")
			Map<ItemUsingTraceHost, Collection<ItemUsingTraceHost>> friendGroups = (Map<ItemUsingTraceHost, Collection<ItemUsingTraceHost>>) organizedRepresentatives[1];
			
			// Reset so that compositions from an earlier call are not scored again.
			collectedUsingLogs = new ArrayList<ItemUsingLogComposition>();
			// Each representative seeds a recursion with an empty composition; friends never enter
			// compositions and are added back only when scoring.
			for(ItemUsingTraceHost subjectLog : representatives) {
				ItemUsingLogComposition passedLogs = new ItemUsingLogComposition();
				composeUsingComposition(subjectLog, representatives, passedLogs);
			}
			return getMinMaxUsingQuantity(collectedUsingLogs, friendGroups);
		}
		
		private boolean contains(Collection<ItemUsingLogComposition> collection, ItemUsingLogComposition item) {
			for(ItemUsingLogComposition each : collection) {
				if(each.logEquals(item)) return true;
			}
			return false;
		}

		// returns { representatives, friendGroups }
		private Object[] getOrganizedRepresentatives(Collection<? extends ItemUsingTraceHost> considerableLogs) {
			// Groups greedily in iteration order: the first unchecked log claims every unchecked
			// log it is a friend of and then becomes a representative, so each log ends up either
			// a representative or in exactly one friend group. Example: in order A, B, C, with A a
			// friend of B only, the representatives are A and C, and A's group is [B].
			List<ItemUsingTraceHost> checked = new ArrayList<ItemUsingTraceHost>();
			Map<ItemUsingTraceHost, Collection<ItemUsingTraceHost>> friendGroups = new HashMap<ItemUsingTraceHost, Collection<ItemUsingTraceHost>>();
			Collection<ItemUsingTraceHost> representatives = new ArrayList<ItemUsingTraceHost>();
			for(ItemUsingTraceHost subjectLog1 : considerableLogs) {
				if(checked.contains(subjectLog1)) continue;
				for(ItemUsingTraceHost subjectLog2 : considerableLogs) {
					if(subjectLog1 == subjectLog2) continue;
					if(checked.contains(subjectLog2)) continue;
					if(!subjectLog1.getItemUsingTrace().isFriend(subjectLog2.getItemUsingTrace())) continue;
					checked.add(subjectLog2);
					Collection<ItemUsingTraceHost> friends = friendGroups.computeIfAbsent(subjectLog1, k->new ArrayList<ItemUsingTraceHost>());
					friends.add(subjectLog2);
				}
				
				checked.add(subjectLog1);
				representatives.add(subjectLog1);
			}
			return new Object[] { representatives, friendGroups };
		}

		/**
		 * Drops the logs the composition already contains.
		 */
		private Collection<? extends ItemUsingTraceHost> filterPassedLogs(Collection<? extends ItemUsingTraceHost> allLogs, ItemUsingLogComposition passedLogs) {
			Collection<ItemUsingTraceHost> result = new ArrayList<ItemUsingTraceHost>();

			for(ItemUsingTraceHost log : allLogs) {
				if(!passedLogs.contains(log))
					result.add(log);
			}
			return result;
		}

		/**
		 * Scores each composition as its quantity plus the qty of friends grouped under its
		 * members; the minimum starts at MAX_VALUE so that the first composition sets it.
		 */
		private Double[] getMinMaxUsingQuantity(Collection<ItemUsingLogComposition> collectedUsingLogs, Map<ItemUsingTraceHost, Collection<ItemUsingTraceHost>> friendGroups) {
			double maxUsedQty = 0;
			double minUsedQty = Double.MAX_VALUE;
			for(ItemUsingLogComposition aLogList : collectedUsingLogs) {
				double eachQty = aLogList.getQuantity();
				eachQty += getAdditions(aLogList.getItemUsingTraceHost(), friendGroups);
				
				if(eachQty > maxUsedQty) maxUsedQty = eachQty;
				if(eachQty < minUsedQty) minUsedQty = eachQty;
			}
			
			return new Double[] { minUsedQty, maxUsedQty };
		}

		/**
		 * Friends are stored only under their representative, so a member without a group adds
		 * nothing; a null map adds 0.
		 */
		private double getAdditions(List<ItemUsingTraceHost> itemUsingTraceHosts, Map<ItemUsingTraceHost, Collection<ItemUsingTraceHost>> friendGroups) {
			if(friendGroups == null) return 0f;

			double sumQty = 0;
			for(ItemUsingTraceHost host : itemUsingTraceHosts) {
				Collection<ItemUsingTraceHost> friends = friendGroups.get(host);
				if(friends == null) continue;
				for(ItemUsingTraceHost log : friends) {
					sumQty += log.getQty();
				}
			}
			return sumQty;
		}

		/**
		 * Depth-first: adds this log to a copy of the composition, then extends it with each
		 * related log that every member relates to; when none is left, the composition cannot grow
		 * and is registered. Example: if A and B relate each way and C relates to neither, A
		 * yields [A,B] and C yields [C].
		 */
		private void composeUsingComposition(ItemUsingTraceHost itemUsingTraceHost, Collection<? extends ItemUsingTraceHost> allLogs, ItemUsingLogComposition passedLogs) {
			ItemUsingLogComposition passedLogsIncludeMe = makeUsingComposition(itemUsingTraceHost, passedLogs); 
			// Candidates are the logs related to this log's trace, taken from the cache and minus
			// the composition.
			Collection<? extends ItemUsingTraceHost> considerableCandidates = getRelatedLogsA(allLogs, itemUsingTraceHost.getItemUsingTrace(), passedLogsIncludeMe);
			// A candidate is kept only if every member's trace relates to it, so each member
			// relates to each later member.
			Collection<ItemUsingTraceHost> considerableLogs = filter(considerableCandidates, passedLogsIncludeMe);
			if(considerableLogs.isEmpty()) {
				registerComposition(passedLogsIncludeMe);
				return;
			}

			for(ItemUsingTraceHost considerableLog : considerableLogs) {
				composeUsingComposition(considerableLog, allLogs, passedLogsIncludeMe);
			}
		}

		/**
		 * Entries persist for the life of this calculator. A trace's list is built once from the
		 * collection passed on its first lookup, reused afterwards, and filtered on each call by
		 * the current composition.
		 */
		private final Map<ItemUsingTrace, Collection<ItemUsingTraceHost>> cache = new HashMap<ItemUsingTrace, Collection<ItemUsingTraceHost>>();
		private Collection<? extends ItemUsingTraceHost> getRelatedLogsA(Collection<? extends ItemUsingTraceHost> itemUsingTraceHosts, ItemUsingTrace itemUsingTrace, ItemUsingLogComposition passedLogs) {
			if(itemUsingTrace == null) return Collections.emptyList();
			Collection<ItemUsingTraceHost> cacheInfos = cache.get(itemUsingTrace);
			if(cacheInfos == null) {
				cacheInfos = new ArrayList<ItemUsingTraceHost>();
				for(ItemUsingTraceHost itemUsingTraceHost : itemUsingTraceHosts) {
					if(itemUsingTrace == itemUsingTraceHost.getItemUsingTrace()) continue;
					if(!itemUsingTraceHost.getItemUsingTrace().isRelatedTo(itemUsingTrace)) continue;
					cacheInfos.add(itemUsingTraceHost);
				}
				cache.put(itemUsingTrace, cacheInfos);
			}
			return filterPassedLogs(cacheInfos, passedLogs);
		}

		/**
		 * Skips a composition for which logEquals holds against one already collected, so reaching
		 * it along another path does not score it twice.
		 */
		private void registerComposition(ItemUsingLogComposition itemUsingLog) {
			if(!contains(collectedUsingLogs, itemUsingLog)) {
				collectedUsingLogs.add(itemUsingLog);
			}
		}

		/**
		 * Builds a new composition each time, so the caller's composition stays unchanged for its
		 * other branches.
		 */
		private ItemUsingLogComposition makeUsingComposition(ItemUsingTraceHost log, ItemUsingLogComposition passedLogs) {
			ItemUsingLogComposition composition = new ItemUsingLogComposition();
			composition.addAll(passedLogs);
			composition.add(log);
			return composition;
		}
		
		private Collection<ItemUsingTraceHost> filter(Collection<? extends ItemUsingTraceHost> considerableCandidates, ItemUsingLogComposition passedLogs) {
			List<ItemUsingTraceHost> filteredLogs = new ArrayList<ItemUsingTraceHost>();
			for(ItemUsingTraceHost log : considerableCandidates) {
				if(passedLogs.contains(log)) continue;
				boolean toAdd = true;
				for(ItemUsingTraceHost passedLog : passedLogs) {
					if(!passedLog.getItemUsingTrace().isRelatedTo(log.getItemUsingTrace())) {
						toAdd = false;
						break;
					}
				}
				if(toAdd) 
					filteredLogs.add(log);
			}
			return filteredLogs;
		}
	}
	
	/**
	 * Returns the one static instance; synchronized covers only this read, not the setters.
	 */
	public static synchronized ItemUsedQuantityCalculatorManager getManager() {
		return itemUsedQuantityCalculatorTub;
	}

	public void setItemUsedQuantityCalculator(ItemUsedQuantityCalculator calculator) {
		this.itemUsedQuantityCalculatorInterface = calculator;
	}

	ItemUsedQuantityCalculator getItemUsedQuantityCalculator() {
		return itemUsedQuantityCalculatorInterface;
	}

	/**
	 * Each call creates a fresh instance.
	 */
	public void setUseSimpleCalculator() {
		itemUsedQuantityCalculatorInterface = new ItemUsedQuantitySimpleCalculator();
	}

	/**
	 * A fresh instance starts with an empty cache and no collected compositions.
	 */
	public void setUseDetailCalculator() {
		itemUsedQuantityCalculatorInterface = new ItemUsedQuantityDetailCalculator();
	}
}
