/*
 * Compares a stock's producing item attributes against a work order's required attributes. Each
 * required value is tested against every producing value by RelationChecker. The result is 0 as
 * soon as any pair compares equal, and 3 when no pair does.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemAttributeEntry;
import com.telnorio.t3series.fp.model.ProducingItemAttributeHolder;
import com.telnorio.t3series.fp.model.RequiredItemAttributeHolder;

import java.util.Collection;
import java.util.List;

public class AttributeChecker {
	private final RelationChecker relationChecker = new RelationChecker();
	
	public int checkAttribute(final ProducingItemAttributeHolder used, final RequiredItemAttributeHolder using) {
		List<ItemAttributeEntry> producingAttributes = used.getProducingItemAttributes("ALL");
		Collection<ItemAttributeEntry> requiredAttributes = using.getRequiredItemAttributes("ALL");
		// A missing or empty list on either side gives 0 without any comparison.
		if (producingAttributes==null || requiredAttributes==null) return 0;
		if (producingAttributes.isEmpty() || requiredAttributes.isEmpty()) return 0;

		requiredAttributes: for (ItemAttributeEntry eachRequiredAttributeEntry : requiredAttributes) {
			Comparable<Object> requiredValue = eachRequiredAttributeEntry.getValue();
			// The producing list is fetched again for each required entry instead of reusing
			// producingAttributes.
			List<ItemAttributeEntry> producingAttributeEntries = used.getProducingItemAttributes("ALL");			
			if(producingAttributeEntries==null) continue requiredAttributes;	// 이론적으로 발생할 수 없음

			// 하나라도 일치하는 속성이 있으면 사용 가능
			for(ItemAttributeEntry eachProducingAttributeEntry : producingAttributeEntries) {
				int usability = relationChecker.checkUsable(eachProducingAttributeEntry.getValue(), requiredValue);
				// For example, with required [A] and producing [B, A], A against B gives 3 and the
				// loop continues, while A against A gives 0 and the method returns 0.
				if(usability==0) return 0;
			}
		}

		// Reached only when every required and producing pair compared unequal or was null.
		return 3;
	}
}
