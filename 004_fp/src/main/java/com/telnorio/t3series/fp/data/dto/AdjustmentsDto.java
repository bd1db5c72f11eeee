package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Adjustment row for one work order on a resource, with its quantity, times and overlaps with the
 * previous and next work order.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AdjustmentsDto extends BaseDto {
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
  /** 기준 단위 (UOM) */
  private String itemUom;

  /** 작업지시 색상 */
  @Builder.Default
  private String displayColor = "1";
  /** 작업지시 순서 */
  @Builder.Default
  private Long displaySeq = 1L;

  private String resourceCd;
  private String resourceNm;
  private String resourceTpCd;

  /** 자원의 병렬처리 구간 번호 */
  @Builder.Default
  private Long virtualResourceSeq = 1L;

  private String routeCd;
  private String routeNm;

  /** 작업지시 수량 */
  @Builder.Default
  private Double qty = 0.0;

  /** 작업지시 시작시간 */
  private LocalDateTime startTs;
  /** 작업지시 종료시간 */
  private LocalDateTime endTs;
  /** 완료 시간 */
  private LocalDateTime completedTs;

  /** 대기 시간 - 시간 초과 */
  @Builder.Default
  private Double queueTime = 0.0;
  /** 셋업 시간 */
  @Builder.Default
  private Double setupTime = 0.0;
  /** 작업 시간 */
  @Builder.Default
  private Double processTime = 0.0;
  /** 대기 시간 - 대기하지 않고 배치됨 */
  @Builder.Default
  private Double waitTime = 0.0;
  /** 이동 시간 */
  @Builder.Default
  private Double moveTime = 0.0;

  /** 이전 작업지시와의 시간 겹침 */
  @Builder.Default
  private Double prevJcTime = 0.0;
  /** 이전 작업지시와의 시간 겹침 시작시간 */
  private LocalDateTime prevJcStartTs;
  /** 이전 작업지시와의 시간 겹침 종료시간 */
  private LocalDateTime prevJcEndTs;
  /** 이전 작업지시와의 시간 겹침 분할 구분 - Y/N */
  private String prevJcDivideTpCd;
  /** 다음 작업지시와의 시간 겹침 */
  @Builder.Default
  private Double nextJcTime = 0.0;
  /** 다음 작업지시와의 시간 겹침 시작시간 */
  private LocalDateTime nextJcStartTs;
  /** 다음 작업지시와의 시간 겹침 종료시간 */
  private LocalDateTime nextJcEndTs;
  /** 다음 작업지시와의 시간 겹침 분할 구분 - Y/N */
  private String nextJcDivideTpCd;

  /** 시간 UOM */
  private String timeUom;

  /** WIP 사용 품목 구분 - T(사용)/F(미사용) */
  @Builder.Default
  private Boolean wipYn = false;
  /** 제약 검토 작업 확정 구분 - T(대상)/F(대상 아님) */
  @Builder.Default
  private Boolean cfmYn = false;
  /** 작업지시가 분할 가능한지에 대한 여부 - Y(분할 가능)/N(분할 불가) */
  @Builder.Default
  private String divideTpCd = "Y";

  /**
   * The key joins plan scope, version, plant, stage, activity and resource with "-", so rows that
   * differ only in item, route or times share a key.
   */
  @Override
  public String getUniqueKey() {
    // String concatenation prints a null field as "null"; for example, scope "A", version "V1",
    // plant "P1", stage "S1", activity 7 and no resource give "A-V1-P1-S1-7-null".
    return this.getPlanScope() + "-" + versionCd + "-" + plantCd + "-"
        + stageCd + "-" + activityId + "-" + resourceCd;
  }
}
