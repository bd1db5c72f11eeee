/*
 * Prohibits in-process stock when the consuming activity cannot work, under line constraints, with
 * the activities that produced the stock.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;

import java.util.List;
import java.util.Set;

public class ProhibitionForUnmatchedStockByLineConstraint extends ProhibitionForStockAbstract {

	private static final long serialVersionUID = 4947156552059718659L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		// Only an Activity consuming in-process stock is checked; any other pairing gives 0.
		if(itemConsumer instanceof Activity == false || stock.isInProcessStock() == false) return 0;
		Activity activity = (Activity)itemConsumer;
		
		ResourceInterface resourceInterface = activity.getResourceInterface();
		Route route = activity.getRoute();
		
		InProcessStock inprocessStock = (InProcessStock)stock;
		Set<Activity> previousActivities = inprocessStock.prevActivities();
		// The activities that produced the stock are narrowed, relative to the parent route, to
		// those the consumer's route constrains.
		List<Activity> constrainedActivities = route.getConstrainedActivities(route.getParentRoute(), previousActivities);
		
		// The first constrained activity that fails canWorkOnByLineConstraint with the consumer's
		// resource and work order gives 3. If none fails, or there are none, the result is 0.
		for (Activity eachActivity : constrainedActivities) {
			if (route.canWorkOnByLineConstraint(resourceInterface, eachActivity.getRoute(), eachActivity.getResourceInterface(), itemConsumer.getWorkOrder()) == false)
				return 3;
		}
		return 0;
		
	}
}
