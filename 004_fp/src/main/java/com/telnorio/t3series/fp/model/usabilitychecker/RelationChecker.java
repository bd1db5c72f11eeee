package com.telnorio.t3series.fp.model.usabilitychecker;

import java.io.Serializable;

/**
 * Compares two attribute values and returns 0 when they are equal under compareTo, and 3 when they
 * differ or either value is null.
 */
class RelationChecker implements Serializable {
	
	private static final long serialVersionUID = 5464657553788547871L;

	public int checkUsable(Comparable<Object> attribute1, Comparable<Object> attribute2) {
		if(attribute1==null || attribute2==null) return 0;

		int compareResult = compare(attribute1, attribute2);
		
		if(compareResult==0) return 0;
		return 3;
	}
	
	/**
	 * 속성별 compare
	 *
	 */
	private int compare(Object attribute1, Object attribute2) {
		// 문자형 속성과 숫자형 속성 비교시 문자형 속성을 숫자형으로 변환한다.
		if(attribute1 instanceof Long && attribute2 instanceof String) {
			attribute2 = Long.parseLong((String)attribute2);
		}else if(attribute1 instanceof Double && attribute2 instanceof String) {
			attribute2 = Double.parseDouble((String)attribute2);
		}else if(attribute1 instanceof Float && attribute2 instanceof String) {
			attribute2 = Float.parseFloat((String)attribute2);
		}else if(attribute1 instanceof Integer && attribute2 instanceof String) {
			attribute2 = Integer.parseInt((String)attribute2);
		}
			
		return ((Comparable<Object>)attribute1).compareTo(attribute2);
	}
	
}
