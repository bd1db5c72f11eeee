/*
 * Turns a list of doubles into whole numbers while keeping the integer part of their sum. Each
 * converting constant floors every value, then restores the truncated total of dropped fractions
 * in one place. getFractionValue computes that carry for these constants, and NONE returns its
 * input unchanged.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.List;

public enum DiscreteType {
	/**
	 * 離散化なし<br>
	 * これが離散化を行うかどうかの基準なので、残りの判断基準をここで書く必要は無い
	 * 
	 */
	NONE {

		@Override
		public boolean isNone() {
			return true;
		}
	},
	/**
	 * 分割されたデータで最大値を選択する
	 * 
	 */
	MAX {
		@Override
		public List<Double> getDiscreteData(List<Double> data) {
			// With [1.5, 2.5, 3.0] the carry is 1, floors give [1, 2, 3], and the largest value at
			// index 2 becomes 4.
			int fractionValue = getFractionValue(data);	// 小数点以下の値
			int maxIndex = 0;	// 最大値のインデックス
			List<Double> newData = new ArrayList<Double>();

			// 総和はそのままで、小数点は切り捨てる
			for (int i = 0; i < data.size(); i++) {
				// Strict comparison keeps the earliest index when values tie.
				if (data.get(i) > data.get(maxIndex)) {
					maxIndex = i;
				}

				newData.add(Math.floor(data.get(i)));
			}

			// 小数点のある値を最大値の箇所に加算
			newData.add(maxIndex,
					newData.get(maxIndex) + fractionValue);

			// 次に小数点の無い値が残るので削除
			newData.remove(maxIndex + 1);

			// The add at maxIndex followed by removal of the next index replaces that element; an
			// empty list throws at newData.get(0).
			return newData;
		}

	},
	/**
	 * 最初の項目に小数点を含むようにする
	 * 
	 */
	FIRST {
		@Override
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);	// 小数点以下の値
			List<Double> newData = new ArrayList<Double>();

			for (int i = 0; i < data.size(); i++) {
				double value = Math.floor(data.get(i)); 

				if (i == 0) {
					// 先頭に小数点分をオフセット
					newData.add(value + fractionValue);
				} else {
					newData.add(value);
				}
			}

			return newData;
		}

	},
	/**
	 * 最後の項目に小数点を含ませる
	 * 
	 */
	LAST {
		@Override
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);	// 小数点以下の値
			List<Double> newData = new ArrayList<Double>();

			for (int i = 0; i < data.size(); i++) {
				double value = Math.floor(data.get(i));
				// The carry goes on the final element; an empty list returns empty.
				if (i == data.size() - 1) {
					// 末尾に小数点分をオフセット
					newData.add(value + fractionValue);
				} else {
					newData.add(value);
				}
			}

			return newData;
		}

	},
	/**
	 * 繰り上げ処理をする
	 * 
	 */
	CEIL {
		@Override
		public List<Double> getDiscreteData(List<Double> data) {
			int fractionValue = getFractionValue(data);	// 小数点以下の値
			List<Double> newData = new ArrayList<Double>();

			for (int i = 0; i < data.size(); i++) {
				double value = data.get(i);

				// Only as many non-integer values as the carry are rounded up, in list order, and
				// whole values pass through ceil without spending it: [1.5, 2.5, 3.0] with carry 1
				// gives [2, 2, 3].
				if (fractionValue > 0) {
					// 端数分の切り上げ処理を実行
					newData.add(Math.ceil(value));
					if (newData.get(i) > value) {
						fractionValue--;	// 端数を減らす
					}
				} else {
					// 端数がない場合はそのまま追加
					newData.add(Math.floor(value));
				}
			}

			return newData;
		}

	};

	/**
	 * 離散化しない場合を判別するために利用
	 * @return Noneの場合はtrue、その以外はfalse
	 */
	public boolean isNone() {
		return false;
	}

	/**
	 * 実際の離散化処理はここに書く
	 * @param data 元のデータ
	 * @return 離散化されたデータ
	 */
	public List<Double> getDiscreteData(List<Double> data) {
		// Returns the same list object, which is what NONE uses.
		return data;
	}

	/**
	 * 元データの小数点以下の値を取得する
	 * @param data 元のデータ
	 * @return 小数点以下の値
	 */
	public int getFractionValue(List<Double> data) {
		// Casting the difference to int drops any leftover below 1: [1.3, 1.3] gives 2.6 - 2.0 =
		// 0.6, so 0.
		double totalValue = 0.0;	// 元の総和
		double totalWholeValue = 0.0;	// 整数部分の総和

		for (double value : data) {
			totalValue = NumberUtil.add(totalValue, value);
			totalWholeValue = NumberUtil.add(totalWholeValue, Math.floor(value));
		}

		// 小数点以下の端数
		return (int) NumberUtil.subtract(totalValue, totalWholeValue);
	}

}
