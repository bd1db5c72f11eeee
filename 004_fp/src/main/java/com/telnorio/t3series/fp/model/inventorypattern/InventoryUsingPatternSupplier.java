package com.telnorio.t3series.fp.model.inventorypattern;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;

/**
 * Work order 소모시 소모 수량을 보급할때, 어떤 품목에 먼저 보급할 지 결정하는 interface
 * 일반적으로 여러대체품에 비중을 나눠서 보급하게 되는데, 이때, 어느 품목의 요청량(Request)을 줄일 지 결정한다.
 */
public interface InventoryUsingPatternSupplier {
	/**
	 * @param onhand Work order가 사용할 수 있는 대체품들의 onhand 데이터
	 * @param receiptMap Invenotry별 receipt 데이터
	 * @param ordersMap Inventory별 order 데이터
	 * @param itemConsumer itemConsumer
	 * @param reminderInNeedQty work order에서 소모하고 남은 필요 소모 수량
	 * @param itemConsumptions 
	 * @return itemConsumer의 reminderInNeedQty를 어떤 아이템에 먼저 수요를 차감할지를 결정한다.이때, 각 대체품 미사용의 가중치를 반환한다.
	 * 	예를 들어, I1=> 1, I2 => 3 이면, reminderInNeedQty를 1번 아이템과 2번아이템의 1:3(divisor=4)으로 reminderInNeedQty를 나누어 도넛 모양으로 수요를 보낸다.
	 */
	public Collection<Map<Inventory, Number>> getItemUsingPatternData
			(Map<Inventory, SortedMap<LocalDateTime, Number>> onhand, Map<Inventory, SortedMap<LocalDateTime, Number>> receiptMap,
             Map<Inventory, SortedMap<LocalDateTime, Number>> ordersMap, ItemConsumer itemConsumer,
			 double reminderInNeedQty, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions);
}
