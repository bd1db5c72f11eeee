/*
 * Holds one split of a planned activity (its version, plant, stage, item, resource, route,
 * quantity and timestamps) and builds a hyphen-joined key that identifies that split within its
 * plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ActivitySplitDto extends BaseDto {

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private Long activityId;
    private Long splitSeq;

    private String woCd;
    private String inventoryCd;
    private String inventoryNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;
    private String resourceCd;
    private String resourceNm;
    private String routeCd;
    private String routeNm;
    private Double qty;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private LocalDateTime completedTs;
    private Boolean wipYn;
    private Boolean confirmYn;

    /**
     * Key order is scope, version, plant, stage, activity id, split sequence, resource; a null
     * field becomes the text "null", so activityId 5, splitSeq 2, resource "R1" ends "-5-2-R1".
     */
    public String getUniqueKey() {
        return getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + activityId + "-" + splitSeq + "-" + resourceCd;
    }

}
