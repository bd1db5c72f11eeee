package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;

import java.util.Map;

/**
 * Multi Inventory에 대해서, Inventory별 Actual Quantity가 변동적인 업무 오브젝트
 *
 */
public class QuantityVariableMultiStockProvider extends MultiStockProvider {
	/**
	 * Marks stock providers whose consumed quantity per inventory can change during processing.
	 */
	private static final long serialVersionUID = 115473143344170208L;

	/**
	 * 소비 수량이 변동이 생기기 때문에 처리과정에서 필요한 정보
	 */
	private final ProviderGeneratorAbstract.ItemConsumptionsData itemConsumptionsData;

	/**
	 * 생성된 Processor의 TransitionTime 처리과정에서 동적으로 변화된 소비 수량 정보를 뽑기 위함
	 *
	 * @return
	 */
	public ProviderGeneratorAbstract.ItemConsumptionsData getItemConsumptionInfo() {
		return this.itemConsumptionsData;
	}

	/**
	 * 생성자
	 *
	 * @param inventory
	 * @param ic
	 * @param requiredQuantity
	 * @param holdStockInfo
	 * @param itemConsumptionsData
	 */
	public QuantityVariableMultiStockProvider(Inventory inventory, ItemConsumer ic, double requiredQuantity, Map<Stock, Number> holdStockInfo,
			ProviderGeneratorAbstract.ItemConsumptionsData itemConsumptionsData) {
		super(inventory, ic, requiredQuantity, holdStockInfo);
		this.itemConsumptionsData = itemConsumptionsData;
	}

	@Override
	public boolean isQuantityVariable() {
		return true;
	}
}
