/*
 * Maps resource downtime entities to table columns for SQL Server bulk insert. The constructor
 * registers each column name with a SQL type and a getter, and each getter runs per entity when
 * rows are written. The shared ID, scope and audit columns are read through BaseEntity.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class ResrcDowntimeMapping extends AbstractMapping<ResrcDowntimeEntity> {
    /**
     * An empty schema name leaves the table to be addressed by its name alone.
     */
    public ResrcDowntimeMapping(final String tableName) {
        this("", tableName);
    }
    public ResrcDowntimeMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", ResrcDowntimeEntity::getVersionCd);
        mapNvarchar("PLANT_CD", ResrcDowntimeEntity::getPlantCd);
        mapNvarchar("PLANT_NM", ResrcDowntimeEntity::getPlantNm);
        mapNvarchar("STAGE_CD", ResrcDowntimeEntity::getStageCd);
        mapNvarchar("STAGE_NM", ResrcDowntimeEntity::getStageNm);
        mapNvarchar("RESOURCE_CD", ResrcDowntimeEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", ResrcDowntimeEntity::getResourceNm);
        // VIRTUAL_RESOURCE_SEQ is the only long-integer column here; the codes and names around it
        // go out as nvarchar text.
        mapLong("VIRTUAL_RESOURCE_SEQ", ResrcDowntimeEntity::getVirtualResourceSeq);
        mapLocalDateTime("START_TS", ResrcDowntimeEntity::getStartTs);
        mapLocalDateTime("END_TS", ResrcDowntimeEntity::getEndTs);
        mapNvarchar("DISPLAY_COLOR", ResrcDowntimeEntity::getDisplayColor);
        mapNvarchar("DESC_TXT", ResrcDowntimeEntity::getDescTxt);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
	}

}
