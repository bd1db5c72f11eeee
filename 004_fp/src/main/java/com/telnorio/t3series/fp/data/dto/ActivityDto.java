/*
 * Holds one scheduled activity as a data carrier: where it runs (plant, stage, resource, route),
 * what it makes (item, inventory, qty), when it runs (start, end and completed times) and its
 * split-operation links, with Lombok generating accessors, builder, constructors, equals/hashCode
 * and toString. getUniqueKey joins the inherited plan scope with this activity's codes into one
 * identifier, and toConfirmedPlanDto copies a subset of the fields into a new ConfirmedPlanDto.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Without callSuper, Lombok's equals/hashCode and toString use only the fields declared here, so
 * two activities that differ only in inherited fields such as planScope compare equal.
 */
@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
public class ActivityDto extends BaseDto {

    private String uniqueId;
    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;

    private Long activityId;
    private String woCd;

    private String inventoryCd;
    private String inventoryNm;

    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;
    private String displayColor;
    private Long displaySeq;

    private String resourceCd;
    private String resourceNm;
    private String resourceTpCd;
    private Long virtualResourceSeq;

    private String routeCd;
    private String routeNm;

    private Double qty;

    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private LocalDateTime completedTs;

    private Double queueTime;
    private Double setupTime;
    private Double processTime;
    private Double waitTime;
    private Double moveTime;

    /** 이전 Split Operation Time */
    private Double prevJcTime;
    private LocalDateTime prevJcStartTs;
    private LocalDateTime prevJcEndTs;
    private String prevJcDivideTpCd;

    /** 다음 Split Operation Time */
    private Double nextJcTime;
    private LocalDateTime nextJcStartTs;
    private LocalDateTime nextJcEndTs;
    private String nextJcDivideTpCd;

    /** 시간 저장에 대한 단위 */
    private String timeUom;

    private Boolean wipYn;
    private Boolean cfmYn;
    private String divideTpCd;
    private String divideYDowntimes;

    private Long nextActivityId;
    private String jcYn;

    private Boolean lateYn;

    private String activityRelations;

    private Boolean shtgYn;

    @Override
    public String getUniqueKey() {
      // Parts are joined with hyphens and null parts appear as the text "null"; for example scope
      // A, version V1, plant P1, stage S1, activityId 7 and resource R1 give "A-V1-P1-S1-7-R1".
      return super.getPlanScope() + "-" + this.versionCd + "-" + this.plantCd + "-" + this.stageCd
          + "-" + this.activityId + "-" + this.resourceCd;
    }

    /**
     * Only the listed location, item, quantity and start/end fields are carried over; every other
     * field here is left out of the confirmed plan.
     */
    public ConfirmedPlanDto toConfirmedPlanDto() {
      ConfirmedPlanDto newConfirmedPlan = new ConfirmedPlanDto();
      newConfirmedPlan.setPlanScope(super.getPlanScope());
      newConfirmedPlan.setVersionCd(this.versionCd);
      newConfirmedPlan.setPlantCd(this.plantCd);
      newConfirmedPlan.setStageCd(this.stageCd);
      newConfirmedPlan.setInventoryCd(this.inventoryCd);
      newConfirmedPlan.setItemCd(this.itemCd);
      newConfirmedPlan.setResourceCd(this.resourceCd);
      newConfirmedPlan.setRouteCd(this.routeCd);
      newConfirmedPlan.setPlanQty(this.qty);
      // startTs must be set before this call, because toLocalDate is called on it directly; the
      // plan date keeps only its calendar day and drops the time of day.
      newConfirmedPlan.setPlanDt(this.startTs.toLocalDate());
      newConfirmedPlan.setPlanStartTs(this.startTs);
      newConfirmedPlan.setPlanEndTs(this.endTs);

      return newConfirmedPlan;
    }
}
