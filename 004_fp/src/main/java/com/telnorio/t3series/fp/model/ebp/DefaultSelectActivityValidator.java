package com.telnorio.t3series.fp.model.ebp;

public class DefaultSelectActivityValidator {
	public DefaultSelectActivityValidator() {
	}

	/**
	 * Accepts every candidate.
	 */
	public boolean checkValidation(SelectData childSelectData) {
		return true;
	}

	/**
	 * SelectData에 주요 속성들을 wrapping 하기 위함.
	 * 
	 * @param selectData
	 */
	public void wrapSelectActivityData(SelectData selectData) {
	}

	/**
	 * 선정된 SelectData를 validation 한다.
	 * 
	 * @param isValid
	 * @param childSelectData
	 */
	public SelectData doPostValidation(boolean isValid, SelectData childSelectData) {
		// Returns the candidate unchanged, whatever isValid says.
		return childSelectData;
	}
}
