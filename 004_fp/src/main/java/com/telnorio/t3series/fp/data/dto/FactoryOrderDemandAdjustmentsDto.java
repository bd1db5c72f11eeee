/*
 * Carries one factory-order demand adjustment between the JSON layer and storage, along with
 * time-bucket display fields. A record is built through the builder or setters. It then gets a
 * generated adjustment code from its request timestamp and keys. Finally it is converted either
 * into a FactoryOrderDemandAdjustmentsEntity, or into a demand (entity or DemandDto) whose demand
 * code is that adjustment code. The header is derived from year, month and day through a Bucket,
 * and the from/to dates are read back from that header.
 */
package com.telnorio.t3series.fp.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.telnorio.t3series.fp.data.entity.DemandEntity;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.util.Bucket;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@NoArgsConstructor
@Data
@ToString
public class FactoryOrderDemandAdjustmentsDto {
  @JsonIgnore
  private static final String PREFIX = "DMND";
  @JsonIgnore
  private static final String DATE_PATTERN = "yyyyMMdd";
  @JsonIgnore
  private static final String SEPARATOR = "_";
  private String id;
  private String versionCd;
  private String adjustCd;
  private String plantCd;
  private String plantNm;
  private String itemCd;
  private String itemNm;
  private String accountCd;
  private String accountNm;
  private LocalDateTime requestTs;
  private Long requestSeq;
  private Double requestQty;
  /**
   * Defaults to 1 whichever constructor runs, since neither constructor assigns it.
   */
  private Integer sort = 1;
  private String header;
  private String bucketString;
  private Integer year;
  private Integer month;
  private Integer weekOfYear;
  private Integer day;
  private Boolean isMultipleDemand;
  private String analysisIndicator;
  private Double sumQty;
  private Object[] pivotData;
  private Object[] multipleDemandPivotData;

  /**
   * Leaves id, bucketString, year, month, weekOfYear and day unset, so a built object needs those
   * set before setHeaderFromBucket is called.
   */
  @Builder
  public FactoryOrderDemandAdjustmentsDto(String versionCd, String adjustCd, String plantCd, String plantNm,
      String itemCd, String itemNm, String accountCd, String accountNm, Double requestQty, Double sumQty,
      String analysisIndicator, Object[] pivotData, String header, Boolean isMultipleDemand,
      Object[] multipleDemandPivotData, LocalDateTime requestTs, Long requestSeq) {
    this.versionCd = versionCd;
    this.adjustCd = adjustCd;
    this.plantCd = plantCd;
    this.plantNm = plantNm;
    this.itemCd = itemCd;
    this.itemNm = itemNm;
    this.accountCd = accountCd;
    this.accountNm = accountNm;
    this.requestTs = requestTs;
    this.requestSeq = requestSeq;
    this.requestQty = requestQty;
    this.analysisIndicator = analysisIndicator;
    this.sumQty = sumQty;
    this.header = header;
    this.isMultipleDemand = isMultipleDemand;
    this.pivotData = pivotData;
    this.multipleDemandPivotData = multipleDemandPivotData;
  }

  public void setHeaderFromBucket(Bucket bucket) {
    // LocalDate.of unboxes year, month and day, so any null throws NullPointerException, and an
    // impossible date such as month 13 throws DateTimeException.
    this.header = bucket.getHeader(LocalDate.of(year, month, day));
  }

  public LocalDate getHeaderFromDate(Bucket bucket) {
    return bucket.getFromDate(this.header);
  }

  public LocalDate getHeaderToDate(Bucket bucket) {
    return bucket.getToDate(this.header);
  }

  /**
   * Example: plant P1, item I9, account A2 and requestSeq 3 give DMND_<yyyyMMdd of
   * requestTs>_P1_I9_A2_03. %02d pads only to two digits, so 123 stays 123, and a null requestTs
   * throws NullPointerException.
   */
  public void setNewAdjustCd() {
    this.adjustCd = PREFIX + SEPARATOR
        + this.requestTs.format(DateTimeFormatter.ofPattern(DATE_PATTERN)) + SEPARATOR
        + this.plantCd + SEPARATOR
        + this.itemCd + SEPARATOR
        + this.accountCd + SEPARATOR
        + String.format("%02d", this.requestSeq);
  }

  /**
   * Shorter code without plant, item or account, with the sequence padded to five digits, so 42
   * gives DMND_<yyyyMMdd>_00042.
   */
  public void setNewAdjustCd(int seq) {
    this.adjustCd = PREFIX + SEPARATOR
        + this.requestTs.format(DateTimeFormatter.ofPattern(DATE_PATTERN))  + SEPARATOR
        + String.format("%05d", seq);
  }

  /**
   * Copies only the key and request fields, so names, header, sums, indicators and pivot arrays
   * are not carried into the entity.
   */
  public FactoryOrderDemandAdjustmentsEntity toEntity() {
    FactoryOrderDemandAdjustmentsEntity newEntity = new FactoryOrderDemandAdjustmentsEntity();
    newEntity.setId(id);
    newEntity.setAdjustCd(adjustCd);
    newEntity.setVersionCd(versionCd);
    newEntity.setPlantCd(plantCd);
    newEntity.setItemCd(itemCd);
    newEntity.setAccountCd(accountCd);
    newEntity.setRequestTs(requestTs);
    newEntity.setRequestSeq(requestSeq);
    newEntity.setRequestQty(requestQty);

    return newEntity;
  }

  /**
   * The adjustment code becomes the demand code, so set it first or the demand gets a null code.
   * The other values are fixed defaults: group priority 1, efficiency 1, active, FORWARD strategy,
   * neck count -1 and new work orders allowed.
   */
  public DemandEntity toConvertEntity(String inventoryCd) {
    DemandEntity newEntity = new DemandEntity();
    newEntity.setPlanScope(ConfigurationUtils.getPlanScope());
    newEntity.setDmndCd(adjustCd);
    newEntity.setInventoryCd(inventoryCd);
    newEntity.setCustomerCd(accountCd);
    newEntity.setGrpPriority(1L);
    newEntity.setRequestQty(requestQty);
    newEntity.setDueDate(requestTs);
    newEntity.setEfficiency(1D);
    newEntity.setActiveYn(true);
    newEntity.setOrderStrategyTpCd("FORWARD");
    newEntity.setNeckCnt(-1L);
    newEntity.setAllowNewWoYn(true);

    return newEntity;
  }

  /**
   * Same mapping as toConvertEntity, but it also sets priority to 1.
   */
  public DemandDto toDemandDto(String inventoryCd) {
    DemandDto demandDto = new DemandDto();
    demandDto.setPlanScope(ConfigurationUtils.getPlanScope());
    demandDto.setDmndCd(adjustCd);
    demandDto.setInventoryCd(inventoryCd);
    demandDto.setCustomerCd(accountCd);
    demandDto.setGrpPriority(1L);
    demandDto.setRequestQty(requestQty);
    demandDto.setDueDate(requestTs);
    demandDto.setPriority(1L);
    demandDto.setEfficiency(1D);
    demandDto.setActiveYn(true);
    demandDto.setOrderStrategyTpCd("FORWARD");
    demandDto.setNeckCnt(-1L);
    demandDto.setAllowNewWoYn(true);

    return demandDto;
  }

}
