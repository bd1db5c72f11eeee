/*
 * Maps a BatchActivityEntity to a bulk-insert row that pairs a batch activity id and quantity with
 * an activity id and quantity, along with plant and stage codes. All columns are registered in the
 * constructor, and the base and audit fields are read through BaseEntity getters.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class BatchActivityMapping extends AbstractMapping<BatchActivityEntity> {

    /**
     * Delegates with an empty schema name; column registration happens only in the two-argument
     * constructor.
     */
    public BatchActivityMapping(String tableName) {
        this("", tableName);
    }

    public BatchActivityMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", BatchActivityEntity::getVersionCd);
        mapNvarchar("PLANT_CD", BatchActivityEntity::getPlantCd);
        mapNvarchar("PLANT_NM", BatchActivityEntity::getPlantNm);
        mapNvarchar("STAGE_CD", BatchActivityEntity::getStageCd);
        mapNvarchar("STAGE_NM", BatchActivityEntity::getStageNm);
        // Both ids use mapLong and both quantities use mapDouble, so the batch and activity values
        // are written at the same width.
        mapLong("BATCH_ACTIVITY_ID", BatchActivityEntity::getBatchActivityId);
        mapDouble("BATCH_ACTIVITY_QTY", BatchActivityEntity::getBatchActivityQty);
        mapLong("ACTIVITY_ID", BatchActivityEntity::getActivityId);
        mapDouble("ACTIVITY_QTY", BatchActivityEntity::getActivityQty);
        // The audit columns close the row and are read from BaseEntity.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
