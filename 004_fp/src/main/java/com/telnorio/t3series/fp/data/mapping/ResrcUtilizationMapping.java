/*
 * Maps resource utilization entities to table columns for SQL Server bulk insert. The constructor
 * registers each column name with a SQL type and a getter that is applied to each entity at write
 * time. Time and rate measures are sent as floating-point values, and ID, scope and audit data
 * come from BaseEntity.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class ResrcUtilizationMapping extends AbstractMapping<ResrcUtilizationEntity> {
    /**
     * An empty schema name leaves the table to be addressed by its name alone.
     */
    public ResrcUtilizationMapping(final String tableName) {
        this("", tableName);
    }
    public ResrcUtilizationMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", ResrcUtilizationEntity::getVersionCd);
        mapNvarchar("PLANT_CD", ResrcUtilizationEntity::getPlantCd);
        mapNvarchar("PLANT_NM", ResrcUtilizationEntity::getPlantNm);
        mapNvarchar("STAGE_CD", ResrcUtilizationEntity::getStageCd);
        mapNvarchar("STAGE_NM", ResrcUtilizationEntity::getStageNm);
        mapNvarchar("RESOURCE_CD", ResrcUtilizationEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", ResrcUtilizationEntity::getResourceNm);
        mapLocalDateTime("START_TS", ResrcUtilizationEntity::getStartTs);
        mapLocalDateTime("END_TS", ResrcUtilizationEntity::getEndTs);
        // The used and available times and rates use mapDouble, so a value such as a rate of 0.75
        // keeps its fraction. TIME_UOM is stored beside them as text and names the unit of the
        // time values.
        mapDouble("USED_TIME", ResrcUtilizationEntity::getUsedTime);
        mapDouble("USED_RATE", ResrcUtilizationEntity::getUsedRate);
        mapDouble("AVAIL_TIME", ResrcUtilizationEntity::getAvailTime);
        mapDouble("AVAIL_RATE", ResrcUtilizationEntity::getAvailRate);
        mapNvarchar("TIME_UOM", ResrcUtilizationEntity::getTimeUom);
        mapDouble("JC_TIME", ResrcUtilizationEntity::getJcTime);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
	}

}
