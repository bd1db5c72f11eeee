/*
 * Orders of type "URGENCY" go first. All other types, including null, tie at 0.
 */
package com.telnorio.t3series.fp.model.ebp;

class DispatchRuleOrderType extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = -8581014664306748896L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		
		String orderType = selectActivity.getActivity().getWorkOrder().getOrderType();
		
		// Calling equals on the literal keeps a null order type from throwing.
		if ("URGENCY".equals(orderType)) {
			return Long.MAX_VALUE;
		} else {
			return 0;
		}
		
	}
	
}
