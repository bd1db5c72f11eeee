/*
 * Maps an ActivityRelationEntity to a bulk-insert row that links two activities by their ids and
 * records a used quantity. The constructor registers every column. ID, PLAN_SCOPE and the audit
 * fields come from BaseEntity, and the rest come from the relation entity.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;
import com.telnorio.t3series.fp.data.entity.BaseEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class ActivityRelationMapping extends AbstractMapping<ActivityRelationEntity> {

    /**
     * Passes an empty schema name on to the full constructor, where all columns are registered.
     */
    public ActivityRelationMapping(String tableName) {
        this("", tableName);
    }

    public ActivityRelationMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", ActivityRelationEntity::getVersionCd);
        // The previous and next activity ids use mapLong, the same width ActivityMapping uses for
        // ACTIVITY_ID.
        mapLong("PREV_ACTIVITY_ID", ActivityRelationEntity::getPrevActivityId);
        mapLong("NEXT_ACTIVITY_ID", ActivityRelationEntity::getNextActivityId);
        // USED_QTY is written as a double.
        mapDouble("USED_QTY", ActivityRelationEntity::getUsedQty);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
