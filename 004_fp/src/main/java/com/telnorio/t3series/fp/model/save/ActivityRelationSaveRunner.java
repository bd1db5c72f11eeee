/*
 * Rewrites the activity-relation result rows for the current plan scope and version by deleting
 * the old rows and then inserting one row per link from an active, non-composing activity to each
 * of its active next activities. The used quantity for a link comes from the predecessor's
 * item-using trace logs and stays 0 when no log names the successor. Rows are buffered and passed
 * to ResultDataService.insertAll in batches of maxTransactionSize, with a final call for whatever
 * remains.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTraceEntry;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.service.engine.ResultDataService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRelationSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ActivityRelationSaveRunner.class);

    private final ModelManager mm;
    /**
     * Batch size for intermediate inserts; zero or a negative value turns batching off, so every
     * row goes through the single final insertAll.
     */
    private final int maxTransactionSize;

    public ActivityRelationSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(ActivityRelationEntity.class));
        // The delete runs before any insert, so rows from an earlier save of the same scope and
        // version are not kept next to the new ones.
        mm.getDataApiService().deleteActivityRelations(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();

        List<ActivityRelationEntity> entities = new ArrayList<>();

        List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
        for (Activity activity : activities) {
            // The condition reduces to skipping any activity that is composing or inactive; only
            // active, non-composing activities pass.
            if ((!activity.isActive() && !activity.isComposingActivity()) || activity.isComposingActivity()) {
                continue; // 비활성화 되어 있는 Activity 는 계획 되지 않고, Composer 는 정보의 중복이 발생함
            }

            for (Activity nextActivity : activity.nextActivities()) {
                if (!nextActivity.isActive()) {
                    continue; // 비활성화 되어 있는 Activity 는 계획 되지 않음
                }

                double usedQty = 0;

                // The labeled break leaves both loops at the first trace entry whose activity code
                // equals the successor's code, so the first matching log decides the quantity even
                // if later logs also name it.
                outer:
                for (ItemUsingTrace.ItemUsingLog itemUsingLog : activity.getItemUsingTraceLogs()) {
                    for (ItemUsingTraceEntry itemUsingTraceEntry : itemUsingLog.getItemUsingTrace()) {
                        if (itemUsingTraceEntry instanceof Activity) {
                            Activity consumeActivity = (Activity) itemUsingTraceEntry;
                            if (consumeActivity.getCode().equals(nextActivity.getCode())) {
                                usedQty = itemUsingLog.getQty();
                                break outer;
                            }
                        }
                    }
                }

                ActivityRelationEntity entity = new ActivityRelationEntity();
                entity.setPlanScope(mm.getPlanScope());
                entity.setVersionCd(mm.getPlanVersionCd());
                // Both codes must parse as long; a non-numeric code throws NumberFormatException
                // and ends the run after any earlier batches were already passed to insertAll.
                entity.setPrevActivityId(Long.parseLong(activity.getCode()));
                entity.setNextActivityId(Long.parseLong(nextActivity.getCode()));
                entity.setUsedQty(usedQty);
                entity.setCreatedBy(mm.getUsername());
                entities.add(entity);

                // With maxTransactionSize 500, adding the 500th row triggers an insert and a fresh
                // list; with 0 this branch never runs.
                if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
                    resultDataService.insertAll(ActivityRelationEntity.class, entities);
                    // A new list is allocated rather than clearing the old one, so the list just
                    // handed to insertAll is left untouched.
                    entities = new ArrayList<>();
                }
            }
        }

        // This final call can receive an empty list, for example when there are no links or the
        // row count is an exact multiple of the batch size.
        resultDataService.insertAll(ActivityRelationEntity.class, entities);
    }
}
