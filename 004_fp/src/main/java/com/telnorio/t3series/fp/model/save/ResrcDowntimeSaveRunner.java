/*
 * Rebuilds the resource downtime rows for the current scope and version. Stored rows are deleted,
 * then each resource contributes one row per disabled time section and one row per unavailable
 * section in each capacity layer. Disabled-section rows use sequence 0 and take their colour and
 * description from section properties. Layer rows use the layer key as sequence and have empty
 * colour and description. Rows are inserted in batches through the result data service.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Values;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResrcDowntimeSaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(ResrcDowntimeSaveRunner.class);
	private final ModelManager mm;
	private final int maxTransactionSize;

	public ResrcDowntimeSaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}

	@Override
	public void run() {
		log.info("Saving {}...", EntityUtils.getTableName(ResrcDowntimeEntity.class));
		// Deleting first makes the inserts below replace the stored rows for this scope and
		// version.
		mm.getDataApiService().deleteResrcDowntimes(mm.getPlanScope(), mm.getPlanVersionCd());

		ResultDataService resultDataService = mm.getResultDataService();
		List<ResrcDowntimeEntity> entities = new ArrayList();

		List<Resource> resources = mm.getModels(ModelType.RESOURCE);
		for (Resource resource : resources) {
			// Plant and stage fields default to empty strings when the resource has no stage, and
			// the plant fields also stay empty when the stage has no plant.
			String plantCd = "";
			String plantNm = "";
			String stageCd = "";
			String stageNm = "";
			Stage stage = resource.getStage();
			if (stage != null) {
				stageCd = stage.getCode();
				stageNm = stage.getName();
				Plant plant = stage.getPlant();
				if (plant != null) {
					plantCd = plant.getCode();
					plantNm = plant.getName();
				}
			}

			// Disabled sections are stored with their times as given, not cut to seconds, and with
			// virtual sequence 0.
			Collection<TimeSection> disableSet = resource.getDisableTimeSections();
			for (TimeSection timeSection : disableSet) {
				LocalDateTime startDateTime = timeSection.getStartDateTime();
				LocalDateTime endDateTime = timeSection.getEndDateTime();
				// Property values are cast to String, so a property holding another type throws
				// ClassCastException and stops the run.
				String displayColor = (String) timeSection.prop("HOLIDAY_COLOR").get();
				String desc = (String) timeSection.prop("HOLIDAY_DESCRIPTION").get();

				ResrcDowntimeEntity entity = new ResrcDowntimeEntity();
				entity.setPlanScope(mm.getPlanScope());
				entity.setVersionCd(mm.getPlanVersionCd());
				entity.setPlantCd(plantCd);
				entity.setPlantNm(plantNm);
				entity.setStageCd(stageCd);
				entity.setStageNm(stageNm);
				entity.setResourceCd(resource.getCode());
				entity.setResourceNm(resource.getName());
				entity.setVirtualResourceSeq(0L);
				entity.setStartTs(startDateTime);
				entity.setEndTs(endDateTime);
				entity.setDisplayColor(displayColor);
				entity.setDescTxt(desc);
				entity.setCreatedBy(mm.getUsername());
				// No batch check follows here, so these rows wait for the next flush in the layer
				// loop or for the final insert, and one batch can then hold more than
				// maxTransactionSize rows.
				entities.add(entity);
			}

			Map<Integer, TimeSectionLists> timeSectionsMap = resource.getUnavailableTimeSectionCapacityMultiple();
			for (Entry<Integer, TimeSectionLists> entry : timeSectionsMap.entrySet()) {
				Integer layer = entry.getKey();
				TimeSectionLists timeSectionLists = entry.getValue();
				for (TimeSection timeSection : timeSectionLists.getTimeSections()) {
					LocalDateTime startDateTime = timeSection.getStartDateTime();
					LocalDateTime endDateTime = timeSection.getEndDateTime();
					String color = "";
					String desc = "";

					ResrcDowntimeEntity entity = new ResrcDowntimeEntity();
					entity.setPlanScope(mm.getPlanScope());
					entity.setVersionCd(mm.getPlanVersionCd());
					entity.setPlantCd(plantCd);
					entity.setPlantNm(plantNm);
					entity.setStageCd(stageCd);
					entity.setStageNm(stageNm);
					entity.setResourceCd(resource.getCode());
					entity.setResourceNm(resource.getName());
					// The capacity layer key from the map becomes the virtual resource sequence of
					// the row.
					entity.setVirtualResourceSeq(Values.toLong(layer));
					entity.setStartTs(DateTimes.truncatedToSeconds(startDateTime));
					entity.setEndTs(DateTimes.truncatedToSeconds(endDateTime));
					entity.setDisplayColor(color);
					entity.setDescTxt(desc);
					entity.setCreatedBy(mm.getUsername());
					entities.add(entity);

					// With maxTransactionSize 500, the first layer row that brings the list to 500
					// or more entries triggers the insert and a fresh list.
					if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
						resultDataService.insertAll(ResrcDowntimeEntity.class, entities);
						entities = new ArrayList();
					}
				}
			}
		}

		// Inserts what is left, including disabled-section rows added after the last flush; with a
		// non-positive maxTransactionSize this is the only insert.
		resultDataService.insertAll(ResrcDowntimeEntity.class, entities);
	}
}
