/*
 * Rebuilds the MRP rows for the current plan scope and version from the quantity changes of
 * material inventories. A first pass nets, for each activity that changes a material inventory,
 * what it takes from stock against what it requires without stock. These amounts are summed in a
 * map keyed on version, plant, stage, inventory, item, main resource, work order and change time.
 * A second pass turns each map entry into an MrpEntity, and the rows are inserted in chunks of
 * maxTransactionSize after the old rows are deleted.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.MrpEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ItemQtyChanger;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MrpSaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(MrpSaveRunner.class);
	
	private final ModelManager mm;
	private final int maxTransactionSize;
	
	public MrpSaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}
	
	@Override
	public void run() {
		
		log.info("Saving {}...", EntityUtils.getTableName(MrpEntity.class));
		
		mm.getDataApiService().deleteMrps(mm.getPlanScope(), mm.getPlanVersionCd());

		ResultDataService resultDataService = mm.getResultDataService();
		Map<List<Object>, Double> resultMap = new HashMap<>();
		
		for(Inventory inventory : mm.getInventories()) {
			
			// Only inventories whose item class is material take part.
			if(!inventory.getItemClass().isMaterial()) {
				continue;
			}
			
			SortedSet<ItemQtyChanger> itemQtyChangers = inventory.getActiveItemQtyChangers();
			for(ItemQtyChanger itemQtyChanger : itemQtyChangers) {
				
				// Only plain activities add to the totals; activity compositions and other
				// changers are ignored.
				if(itemQtyChanger instanceof Activity && !(itemQtyChanger instanceof ActivityComposition)) {
					
					double stockQty = 0D;
					double requiredQty = 0D;
					
					Map<ItemQtyChanger, Double> qtyChangeInfo = itemQtyChanger.getQuantityChangeInformation(inventory);
					for(Map.Entry<ItemQtyChanger, Double> entry : qtyChangeInfo.entrySet()) {
						ItemQtyChanger changer = entry.getKey();
						double changeQty = entry.getValue();
						
						// Only Stock changers are counted; those with null stock info add to the
						// required quantity and the rest to the stock quantity.
						if(changer instanceof Stock) {
							if(((Stock)changer).isNullStockInfo()) {
								requiredQty += changeQty;
							} else {
								stockQty += changeQty;
							}
						}
					}
					
					String plantCd = "";
					String plantNm = "";
					String stageCd = "";
					String stageNm = "";
					
					Stage stage = inventory.getStage();
					if(stage != null) {
						stageCd = stage.getCode();
						stageNm = stage.getName();
						
						Plant plant = stage.getPlant();
						if(plant != null) {
							plantCd = plant.getCode();
							plantNm = plant.getName();
						}
					}
					
					Item item = inventory.getItem();
					Activity activity = (Activity)itemQtyChanger;
					
					// A list key compares element by element, so changers that match in all
					// seventeen values merge into one entry; the element order must match the
					// index reads when the entities are built.
					List<Object> key = new ArrayList<>();
					key.add(mm.getPlanVersionCd());
					key.add(plantCd);
					key.add(plantNm);
					key.add(stageCd);
					key.add(stageNm);
					key.add(inventory.getCode());
					key.add(inventory.getName());
					key.add(item.getItemLevel().getCode());
					key.add(item.getItemLevel().getName());
					key.add(item.getCode());
					key.add(item.getName());
					key.add(item.getItemClass().name());
					key.add(item.getItemUom());
					key.add(activity.getResourceInterface().getMainResource().getCode());
					key.add(activity.getResourceInterface().getMainResource().getName());
					key.add(activity.getWorkOrder().getCode());
					key.add(itemQtyChanger.getChangeDateTime(inventory));

					double value = 0D;
					// A new key returns null, and unboxing it throws NullPointerException, which
					// is caught so the total starts at 0.
					try {
						value = resultMap.get(key);
					} catch (Exception e) {}
					
					// Stock drawn is subtracted and the required quantity is added; for example, a
					// total of 5 with stockQty 3 and requiredQty 2 becomes 4. When both are zero
					// no entry is stored.
					if(stockQty != 0D) {
						value -= stockQty;
						resultMap.put(key, value);
					}
					if(requiredQty != 0D) {
						value += requiredQty;
						resultMap.put(key, value);
					}

				}
			}
		}
		
		List<MrpEntity> entities = new ArrayList<>();
		
		try {
			for(Map.Entry<List<Object>, Double> entry : resultMap.entrySet()) {
				List<Object> key = entry.getKey();
				// The netted quantity may be negative when more was taken from stock than was
				// required.
				double qty = entry.getValue();
				
				MrpEntity entity = new MrpEntity();
				entity.setPlanScope(mm.getPlanScope());
				// Indexes 0 to 16 read the key in the order it was built; the plan scope comes
				// from the model manager, not from the key.
				entity.setVersionCd((String)key.get(0));
				entity.setPlantCd((String)key.get(1));
				entity.setPlantNm((String)key.get(2));
				entity.setStageCd((String)key.get(3));
				entity.setStageNm((String)key.get(4));
				entity.setInventoryCd((String)key.get(5));
				entity.setInventoryNm((String)key.get(6));
				entity.setItemParentGrpCd((String)key.get(7));
				entity.setItemParentGrpNm((String)key.get(8));
				entity.setItemCd((String)key.get(9));
				entity.setItemNm((String)key.get(10));
				entity.setItemClassCd((String)key.get(11));
				entity.setItemUom((String)key.get(12));
				entity.setResourceCd((String)key.get(13));
				entity.setResourceNm((String)key.get(14));
				entity.setWoCd((String)key.get(15));
				entity.setInputTs(DateTimes.truncatedToSeconds((LocalDateTime)key.get(16)));
				entity.setInputQty(qty);
				entity.setCreatedBy(mm.getUsername());
				
				entities.add(entity);
				
				// Same chunking as the other runners; a failure here is caught below, so chunks
				// already inserted stay in place.
				if(0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
					resultDataService.insertAll(MrpEntity.class, entities);
					entities = new ArrayList<>();
				}
			}
		} catch (Exception e) {
			// The failure is logged and passed on, and the rows collected so far are not inserted.
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		
		// Inserts the remaining rows, and also runs with an empty list.
		resultDataService.insertAll(MrpEntity.class, entities);
		
	}
}
