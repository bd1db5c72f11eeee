/*
 * Removes from the given work sections the time taken by related activities of paired work orders.
 * For each resource of the resource interface, it looks at activities lying between the sections'
 * start and end. For each in-process stock such an activity uses, whose provider's projection item
 * equals the activity's inventory code, it cuts out the span of every activity in the provider's
 * work order that has a source provider of the stock's inventory. The given list is changed
 * through minus and returned.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivitySet;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.List;
import java.util.SortedSet;

public class TimeSectionInformerPairProduce extends TimeSectionInformerAbstract {

	private static final long serialVersionUID = -1643068908014127992L;

	public TimeSectionInformerPairProduce() { super(); }
	
	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		
		// The work order parameter is only checked for presence; the paired order comes from each
		// stock's provider.
		if (resourceInterfaceObject != null && workOrderObject != null) {
			ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
			for (Resource resource : resourceInterface.getResources()) {
				ActivitySet activities = resource.getActivitySet();
				if(activities.getActivities().isEmpty()) {
					continue;
				}
				SortedSet<Activity> subActivities = activities.findBetweenActivities(timeSections.getStartDateTime(),
						timeSections.getEndDateTime());
				Activity[] subActivityArray = new Activity[subActivities.size()];
				subActivityArray = subActivities.toArray(subActivityArray);
				for (Activity activity : subActivityArray) {
					List<Stock> usingStocks = activity.getUsingStocks();
					for(Stock stock : usingStocks) {
						if(!stock.isInProcessStock())continue;
						
						ItemProvider itemProvider = ((InProcessStock)stock).getRelatedItemProvider();
						WorkOrder pairProduceWorkOrder = itemProvider.getWorkOrder();
						String projectionItem = pairProduceWorkOrder.getProjectionItem((Activity)itemProvider);
						
						// Only providers projecting the same item code count, e.g. an activity of
						// item A with provider projection A passes, while projection B is skipped.
						if(!activity.getInventory().getCode().equals(projectionItem))continue;
						
						Inventory stockItem = stock.getInventory();
						List<Activity> relatedActivities = pairProduceWorkOrder.getActivities();
						
						for(Activity relatedActivity : relatedActivities) {
							List<? extends ItemProvider> itemProviders = relatedActivity.getSourceItemProviders();
							for(ItemProvider ip : itemProviders) {
								// Each match cuts that related activity's start-to-end span after
								// the VALID-step modification. A related activity with several
								// matching providers is cut once per match.
								if(ip.getInventory().equals(stockItem)) {
									TimeSection timeSection = new TimeSection(relatedActivity.getStartDateTime(),
											relatedActivity.getEndDateTime());
									timeSection = modifyTimeSection(timeSection,
											timeSectionDecisionParameter, TimeSectionInformerStep.VALID, false);
									timeSections.minus(timeSection);
								}
							}
						}
					}
				}
			}
		} else {
			return timeSections;
		}
		
		return timeSections;
	}
}
