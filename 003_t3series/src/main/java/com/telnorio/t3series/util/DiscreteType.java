/*
 * Turns a list of decimals into whole numbers while keeping the total's whole part.
 * getFractionValue adds up the fractional parts and truncates the sum, and each constant gives
 * that amount back to different elements. With [1.5, 2.5, 3.2] the fractions sum to 1.2, so 1 is
 * redistributed. NONE and the default method return the input list itself.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.List;

public enum DiscreteType {

	NONE {
		public boolean isNone() {
			return true;
		}
	},
	MAX {
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);
			int maxIndex = 0;
			List<Double> newData = new ArrayList<>();
			for (int i = 0; i < data.size(); i++) {
				// The comparison is strict, so on ties the first maximum keeps the extra amount;
				// [1.5, 2.5, 3.2] becomes [1, 2, 4].
				if (data.get(i) > data.get(maxIndex))
					maxIndex = i;

				// 정수로 변환 넣어준다.
				newData.add(Math.floor(data.get(i)));
			}
			// 소숫점 처리용
			newData.add(maxIndex, newData.get(maxIndex) + fractionValue);
			newData.remove(maxIndex + 1);

			return newData;
		}
	},
	FIRST {
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);
			List<Double> newData = new ArrayList<>();
			for (int i = 0; i < data.size(); i++) {
				double value = Math.floor(data.get(i));
				if (i == 0) {
					newData.add(value + fractionValue);
				} else {
					newData.add(value);
				}
			}
			return newData;
		}
	},
	LAST {
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);
			List<Double> newData = new ArrayList<>();
			for (int i = 0; i < data.size(); i++) {
				double value = Math.floor(data.get(i));
				if (i == (data.size() - 1)) {
					newData.add(value + fractionValue);
				} else {
					newData.add(value);
				}
			}
			return newData;
		}
	},
	CEIL {
		public List<Double> getDiscreteData(List<Double> dblData) {
			// 소수부분 합계만큼 앞에서부터 올림 처리하고 나머지는 내림 처리한다.
			int fractionValue = getFractionValue(dblData);
			List<Double> newData = new ArrayList<>();
			for (int i = 0; i < dblData.size(); i++) {
				double value = dblData.get(i);
				// [1.5, 2.5, 3.2] becomes [2, 2, 3]; a whole number is unchanged by ceil, so it
				// does not use up the count.
				if (fractionValue > 0) {

					newData.add(Math.ceil(value));
					if (newData.get(i) > value) {
						fractionValue--;
					}
				} else {
					newData.add(Math.floor(value));
				}
			}
			return newData;
		}
	};

	public boolean isNone() {
		return false;
	}

	public List<Double> getDiscreteData(List<Double> data) {
		return data;
	}

	public int getFractionValue(List<Double> data) {
		double totalValue = 0.0;
		double totalWholeValue = 0;
		for (Double value : data) {
			totalValue = NumberUtils.add(totalValue, value);

			totalWholeValue = NumberUtils.add(totalWholeValue, Math.floor(value));
		}
		// The cast drops the remainder, so 1.2 becomes 1.
		return (int) (NumberUtils.subtract(totalValue, totalWholeValue));
	}

}
