/*
 * Rebuilds the MRP split rows for the current plan scope and version. It deletes the stored rows,
 * then walks each inventory whose item class is material, and for each active activity that is not
 * a composition it spreads the quantities that activity draws from stock over the activity's split
 * entries. Each split's share is in proportion to that split's original quantity. Amounts are
 * summed in a map keyed by a 17-value list, so splits with equal descriptive fields and equal
 * start time merge into one row. The map is then turned into entities and inserted in batches
 * through the result data service.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ItemQtyChanger;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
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
import java.util.Map.Entry;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MrpSplitSaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(MrpSplitSaveRunner.class);
	private final ModelManager mm;
	/**
	 * Rows per insert call; zero or a negative value turns off the intermediate flushes, so every
	 * row goes into the single insertAll at the end of run.
	 */
	private final int maxTransactionSize;

	public MrpSplitSaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}

	@Override
	public void run() {
		log.info("Saving {}...", EntityUtils.getTableName(MrpSplitEntity.class));
		// Existing rows for this scope and version are removed first, so the inserts below replace
		// the stored result instead of adding to it.
		mm.getDataApiService().deleteMrpSplits(mm.getPlanScope(), mm.getPlanVersionCd());

		ResultDataService resultDataService = mm.getResultDataService();
		// Keys are plain lists; List equality compares element by element, so two keys built from
		// equal values land on the same entry and their quantities are summed.
		Map<List<Object>, Double> resultMap = new HashMap();

		List<Inventory> inventories = mm.getModels(ModelType.INVENTORY);
		for (Inventory inventory : inventories) {
			if (inventory.getItemClass().isMaterial()) {
				SortedSet<ItemQtyChanger> itemQtyChangers = inventory.getActiveItemQtyChangers();
				for (ItemQtyChanger itemQtyChanger : itemQtyChangers) {
					if (itemQtyChanger instanceof Activity && !(itemQtyChanger instanceof ActivityComposition)) {
						// stockQty collects changes from stock records that carry stock
						// information, requiredQty those from stock records flagged as having null
						// stock information; changes from changers that are not Stock are ignored.
						double stockQty = 0;
						double requiredQty = 0;
						double totalQty = ((Activity) itemQtyChanger).getQuantity();
						// Each split entry is an Object array read by position: index 1 must hold
						// the split's start LocalDateTime and index 3 its original quantity as a
						// Double, or the casts below throw.
						List<Object[]> splitInfos = ((Activity) itemQtyChanger).getSplitActivityInfo();
						for (Entry<ItemQtyChanger, Double> entry : itemQtyChanger.getQuantityChangeInformation(inventory).entrySet()) {
							ItemQtyChanger changer = entry.getKey();
							double changeQty = entry.getValue();
							if (changer instanceof Stock) {
								if (((Stock) changer).isNullStockInfo())
									requiredQty += changeQty;
								else
									stockQty += changeQty;
							}
						}

						String plantCd = "";
						String plantNm = "";
						String stageCd = "";
						String stageNm = "";
						Stage stage = inventory.getStage();
						if (stage != null) {
							stageCd = stage.getCode();
							stageNm = stage.getName();
							Plant plant = stage.getPlant();
							if (plant != null) {
								plantCd = plant.getCode();
								plantNm = plant.getName();
							}
						}

						Item item = inventory.getItem();
						Activity activity = (Activity) itemQtyChanger;
						// Each split's share is stockQty * originalQty / totalQty; e.g. stockQty
						// 40, totalQty 100 and a split of 25 give 10, which is subtracted from
						// that key's running total.
						if (stockQty != 0) {
							for (Object[] splitInfo : splitInfos) {
								LocalDateTime startDateTime = (LocalDateTime) splitInfo[1];
								double originalQty = (double) splitInfo[3];
								double mrpQty = stockQty * originalQty / totalQty;

								// Order matters: the entity loop below reads these values back by
								// position 0 to 16, so adding or moving a value means changing
								// both key builders and the reader together.
								List<Object> key = new ArrayList();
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
								key.add(startDateTime);

								double value = 0;
								try {
									// For a key not yet in the map, get returns null and unboxing
									// it throws; the empty catch swallows that, leaving value at 0
									// so the first amount starts from zero.
									value = resultMap.get(key);
								} catch (Exception e) {
								}

								resultMap.put(key, value - mrpQty);
							}
						}

						// Uses the same key layout as the stock branch, so for one split the
						// required share is added to the entry the stock share was subtracted
						// from; with requiredQty 60 the split of 25 adds 15, netting 5 with the
						// example above.
						if (requiredQty != 0) {
							for (Object[] splitInfo : splitInfos) {
								LocalDateTime startDateTime = (LocalDateTime) splitInfo[1];
								double originalQty = (double) splitInfo[3];
								double mrpQty = requiredQty * originalQty / totalQty;

								List<Object> key = new ArrayList();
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
								key.add(startDateTime);

								double value = 0;
								try {
									value = resultMap.get(key);
								} catch (Exception e) {
								}

								resultMap.put(key, value + mrpQty);
							}
						}
					}
				}
			}
		}

		List<MrpSplitEntity> entities = new ArrayList();
		try {
			for (Entry<List<Object>, Double> entry : resultMap.entrySet()) {
				List<Object> key = entry.getKey();
				double qty = entry.getValue();

				MrpSplitEntity entity = new MrpSplitEntity();
				entity.setPlanScope(mm.getPlanScope());
				entity.setVersionCd((String) key.get(0));
				entity.setPlantCd((String) key.get(1));
				entity.setPlantNm((String) key.get(2));
				entity.setStageCd((String) key.get(3));
				entity.setStageNm((String) key.get(4));
				entity.setInventoryCd((String) key.get(5));
				entity.setInventoryNm((String) key.get(6));
				entity.setItemParentGrpCd((String) key.get(7));
				entity.setItemParentGrpNm((String) key.get(8));
				entity.setItemCd((String) key.get(9));
				entity.setItemNm((String) key.get(10));
				entity.setItemClassCd((String) key.get(11));
				entity.setItemUom((String) key.get(12));
				entity.setResourceCd((String) key.get(13));
				entity.setResourceNm((String) key.get(14));
				entity.setWoCd((String) key.get(15));
				// The start time is cut to whole seconds before storing, so starts that differ
				// only below one second still form separate map entries but are stored with equal
				// timestamps.
				entity.setInputTs(DateTimes.truncatedToSeconds((LocalDateTime) key.get(16)));
				entity.setInputQty(qty);

				entity.setCreatedBy(mm.getUsername());
				entities.add(entity);

				// With maxTransactionSize 500, the 500th entity triggers an insert and a fresh
				// list; whatever is left, possibly an empty list, goes in after the loop.
				if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
					resultDataService.insertAll(MrpSplitEntity.class, entities);
					entities = new ArrayList();
				}
			}
		} catch (Exception e) {
			// After an error the failure is logged and passed on to the caller, and the rows
			// collected up to that point are not inserted below.
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}

		// Inserts the remainder; when maxTransactionSize is not positive this is the only insert.
		resultDataService.insertAll(MrpSplitEntity.class, entities);
	}
}
