/*
 * Rebuilds the resource utilization rows for the current plan scope and version. Existing rows are
 * deleted first. A first pass over activities collects each resource's previous and next job
 * change periods into a sorted set per resource. A second pass over resources splits those
 * periods, the resource's non-stop time and its activity time using the same split start, end and
 * interval. It then sums each of the three inside every base time section and writes one row per
 * resource per section, with used and available rates derived from the sums. Rows are inserted
 * through ResultDataService in batches of maxTransactionSize, and any remainder is inserted at the
 * end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResrcUtilizationSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ResrcUtilizationSaveRunner.class);

    private final ModelManager mm;

    /**
     * Buffered row count that triggers an intermediate insert. Zero or a negative value disables
     * intermediate inserts, so every row goes into the single final insertAll call.
     */
    private final int maxTransactionSize;

    public ResrcUtilizationSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(ResrcUtilizationEntity.class));
        // Clears this scope and version's rows before any new row is built, so the inserts below
        // never mix with rows left from an earlier save.
        mm.getDataApiService().deleteResrcUtilizations(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();

        // Job change periods per resource, kept in TreeSet order. A resource with no entry here is
        // given an empty set in the second pass.
        Map<Resource, SortedSet<TimeSection>> resourceJcTimes = new HashMap<>();

        List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
        for (Activity activity : activities) {
            // An activity is skipped only when it is neither active nor composing, so an inactive
            // composing activity still contributes job change time.
            if(!activity.isActive() && !activity.isComposingActivity()){
                continue;
            }
            for(Resource resource : activity.getResources()){
                TimeSectionLists nonStopTimeSections = resource.getNonStopTimeSections();

                JobChangeInfo prevJobChangeInfo = activity.prevJobChangeInfo(resource);
                JobChangeInfo nextJobChangeInfo = activity.nextJobChangeInfo(resource);

                //이전 작업 교체 시간을 작업 시간으로 계산.
                double prevJcTm = prevJobChangeInfo.prevJcTime().getAsMinutes();
                DivideType prevJcDivideType = prevJobChangeInfo.prevJcDivideType();
                // Minutes become milliseconds before the search, e.g. 1.5 min gives 90000 ms; the
                // cast drops any fractional millisecond. The period is taken backward from the
                // activity start over the resource's non-stop sections, bounded below by
                // DateTimes.MIN.
                TimeSection prevJcPeriod = nonStopTimeSections.backwardTimeSection(
                        activity.getStartDateTime(),
                        (long)(prevJcTm * 60 * 1000),
                        DateTimes.MIN,
                        true,
                        prevJcDivideType);

                // Null or zero-length periods are not stored, so a zero job change time adds
                // nothing for this resource.
                if(prevJcPeriod != null && prevJcPeriod.getLength()>0){
                    resourceJcTimes.computeIfAbsent(resource, key -> new TreeSet<>()).add(prevJcPeriod);
                }

                //다음 작업 교체 시간을 작업 시간으로 계산.
                double nextJcTm = nextJobChangeInfo.nextJcTime().getAsMinutes();
                DivideType nextJcDivideType = nextJobChangeInfo.nextJcDivideType();
                // Mirrors the previous-change case, searching forward from the activity end and
                // bounded above by DateTimes.MAX.
                TimeSection nextJcPeriod = nonStopTimeSections.forwardTimeSection(
                        activity.getEndDateTime(),
                        (long)(nextJcTm * 60 * 1000),
                        DateTimes.MAX,
                        true,
                        nextJcDivideType);

                if(nextJcPeriod != null && nextJcPeriod.getLength()>0){
                    resourceJcTimes.computeIfAbsent(resource, key -> new TreeSet<>()).add(nextJcPeriod);
                }
            }
        }

        List<ResrcUtilizationEntity> entities = new ArrayList<>();
        // These base sections set the row granularity: each resource gets one row per base
        // section.
        TimeSectionLists baseTimeSections = mm.getSplitBaseTimeSectionLists();

        LocalDateTime scheduleEndDateTime = mm.getPlanEndDateTime();
        LocalDateTime activitySplitStartDateTime = mm.getActivitySplitStartDateTime();
        // The long literal keeps the product in long arithmetic, e.g. a 60 minute interval gives
        // 3,600,000 ms.
        long splitMilliSeconds = mm.getPreference().getActivitySplitIntervalMin() * 60000L;

        List<Resource> resources = mm.getModels(ModelType.RESOURCE);
        for(Resource resource : resources){

            // Empty strings are the defaults when the resource has no stage, or the stage has no
            // plant, so a row is still written.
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

            SortedSet<TimeSection> jcTimeSet = resourceJcTimes.get(resource);
            if(jcTimeSet ==null){
                jcTimeSet = new TreeSet<>();
            }

            // 작업 교체, 가동 가능, 작업 시간 구간을 동일한 기준으로 split 처리함
            SortedSet<TimeSection> splitJcTimeSections
                    = mm.getSplitTimeSection(jcTimeSet, activitySplitStartDateTime, scheduleEndDateTime, activitySplitStartDateTime,
                    splitMilliSeconds);
            // Each of the three split sets is passed through collectFromPlanBeginDateTime the same
            // way before the per-section sums.
            splitJcTimeSections = mm.collectFromPlanBeginDateTime(splitJcTimeSections);

            SortedSet<TimeSection> nonStopTimeSections
                    = resource.getSplitNonStopTimeSections(activitySplitStartDateTime, scheduleEndDateTime, activitySplitStartDateTime,
                    splitMilliSeconds);
            nonStopTimeSections = mm.collectFromPlanBeginDateTime(nonStopTimeSections);

            SortedSet<TimeSection> activitiesTimeSections
                    = resource.getSplitActivitiesTimeSections(activitySplitStartDateTime, scheduleEndDateTime, activitySplitStartDateTime,
                    splitMilliSeconds);
            activitiesTimeSections = mm.collectFromPlanBeginDateTime(activitiesTimeSections);

            for(TimeSection timeSection : baseTimeSections.getTimeSections()){
                LocalDateTime timeSectionStartDateTime = timeSection.getStartDateTime();
                LocalDateTime timeSectionEndDateTime = timeSection.getEndDateTime();

                TimeInterval noneStopTimeInterval = TimeInterval.millis(0);
                // A piece counts toward this section only when its start lies inside it, so a
                // piece starting earlier adds nothing even if it overlaps. The loop stops at the
                // first piece starting after the section end, which relies on pieces arriving in
                // start order.
                for (TimeSection noneStopTimeSection : mm.getInteraction(timeSectionStartDateTime, timeSectionEndDateTime, nonStopTimeSections)) {
                    LocalDateTime noneStopStartDateTime = noneStopTimeSection.getStartDateTime();
                    if(timeSection.contains(noneStopStartDateTime)){
                        noneStopTimeInterval = noneStopTimeInterval.add(noneStopTimeSection.getInterval());
                    } else if(noneStopStartDateTime.isAfter(timeSectionEndDateTime)){
                        break;
                    }
                }

                TimeInterval activityTimeInterval = TimeInterval.millis(0);
                // Uses the same start-inside rule and early stop as the non-stop sum.
                for (TimeSection activityTimeSection : mm.getInteraction(timeSectionStartDateTime, timeSectionEndDateTime, activitiesTimeSections)) {
                    LocalDateTime activityStartDateTime = activityTimeSection.getStartDateTime();
                    if(timeSection.contains(activityStartDateTime)){
                        activityTimeInterval = activityTimeInterval.add(activityTimeSection.getInterval());
                    } else if(activityStartDateTime.isAfter(timeSectionEndDateTime)){
                        break;
                    }
                }

                TimeInterval jcTimeInterval = TimeInterval.millis(0);
                // Uses the same start-inside rule and early stop, applied to the split job change
                // pieces.
                for (TimeSection jcTimeSection : mm.getInteraction(timeSectionStartDateTime, timeSectionEndDateTime, splitJcTimeSections)) {
                    LocalDateTime startDateTime = jcTimeSection.getStartDateTime();
                    if(timeSection.contains(startDateTime)){
                        jcTimeInterval = jcTimeInterval.add(jcTimeSection.getInterval());
                    } else if(startDateTime.isAfter(timeSectionEndDateTime)){
                        break;
                    }
                }

                // Length of the base section in seconds; it is the denominator of availRate.
                double daySecond = timeSection.getInterval().getSeconds();

                // 가동 시간 (초)
                double occupied = activityTimeInterval.getSeconds();
                // 가동 가능 시간 (초)
                double workable = noneStopTimeInterval.getSeconds();
                // 작업 교체 시간 (초)
                double jcTm = jcTimeInterval.getSeconds();

                // 가동률 = 가동 시간 / 가동 가능 시간 * 100.0
                double usedRate = 0.0;
                // 이용율 = 가동 가능 시간 / 구간 시간 * 100.0
                double availRate = 0.0;

                // A zero workable time leaves usedRate at 0 instead of dividing by zero. Example:
                // occupied 1800 s and workable 3600 s give 50. Math.round returns a whole number,
                // so rates are stored as whole percentages.
                if(workable!=0){
                    usedRate = Math.round(occupied * 100.0 / workable);
                }

                if (workable != 0 && daySecond != 0) {
                    // Example: workable 3600 s in a 7200 s section gives 50. Both values must be
                    // non-zero, or the rate stays 0.
                    availRate = Math.round(workable * 100.0 / daySecond);
                }

                ResrcUtilizationEntity entity = new ResrcUtilizationEntity();

                entity.setPlanScope(mm.getPlanScope());
                entity.setVersionCd(mm.getPlanVersionCd());
                entity.setPlantCd(plantCd);
                entity.setPlantNm(plantNm);
                entity.setStageCd(stageCd);
                entity.setStageNm(stageNm);
                entity.setResourceCd(resource.getCode());
                entity.setResourceNm(resource.getName());
                // Section bounds are truncated to whole seconds before storage.
                entity.setStartTs(DateTimes.truncatedToSeconds(timeSectionStartDateTime));
                entity.setEndTs(DateTimes.truncatedToSeconds(timeSectionEndDateTime));
                entity.setUsedTime(occupied);
                entity.setUsedRate(usedRate);
                entity.setAvailTime(workable);
                entity.setAvailRate(availRate);
                entity.setJcTime(jcTm);
                // All three times are stored in seconds, and the unit column records that.
                entity.setTimeUom(TimeUom.SECOND.name());
                entity.setCreatedBy(mm.getUsername());

                entities.add(entity);

                // 지정된 개수만큼 저장할 때 마다 commit함
                if(0 < maxTransactionSize && maxTransactionSize <= entities.size()){
                    resultDataService.insertAll(ResrcUtilizationEntity.class, entities);
                    entities = new ArrayList<>();
                }
            }
        }

        // Inserts what is left below the batch size, or every row when batching is disabled.
        resultDataService.insertAll(ResrcUtilizationEntity.class, entities);
    }
}
