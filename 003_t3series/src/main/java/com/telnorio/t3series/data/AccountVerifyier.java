/*
 * Declares one contract that supplies account information as a map from string keys to values.
 */
package com.telnorio.t3series.data;

import java.util.Map;

public interface AccountVerifyier {
	
	public abstract Map<String, Object> getAccountInformation();
	
}
