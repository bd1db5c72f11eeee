/*
 * Maps a TB_FP_CFM_RESRC row that pairs an ACTIVITY_ID, the column name also used in
 * TB_FP_CFM_ACTIVITY, with a resource code, both held in plain fields with getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity as fpCfmResrcEntity.
 */
@Entity(name = "fpCfmResrcEntity")
@Table(name = "TB_FP_CFM_RESRC")
public class CfmResrcEntity extends BaseEntity {

    @Column(name = "ACTIVITY_ID")
    private Long activityId;

    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    public Long getActivityId() {
        return activityId;
    }

    public String getResourceCd() {
        return resourceCd;
    }

    public void setActivityId(final Long activityId) {
        this.activityId = activityId;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }
}
