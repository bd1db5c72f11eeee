/*
 * Holds one factory order request version together with its conversion settings, and maps that
 * data to two other shapes. toEntity copies only the version's core fields into a new entity,
 * while toStatusDto copies the convert-prefixed fields into a status DTO under unprefixed names.
 * getUniqueKey builds a key from the module and version codes.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.fp.data.entity.FactoryOrderRequestVersionEntity;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
public class FactoryOrderRequestVersionDto {
    private String id;
    private String moduleCd;
    private String versionCd;
    private String bucketCd;
    private LocalDate planDt;
    private LocalDate startDt;
    private LocalDate endDt;
    private LocalDate freezeDt;
    private LocalDateTime confirmTs;
    private Boolean useAccountYn;
    private String descTxt;
    private String convertMethodTpCd;
    private String convertGroupCd;
    private LocalDate convertStartDt;
    private LocalDate convertEndDt;
    /**
     * Defaults to true, so toStatusDto passes true for useBucket unless a caller sets another
     * value.
     */
    private Boolean convertUseBucket = true;
    private Long convertBucketSize;
    private String convertBucketCd;
    /**
     * Defaults to false, so toStatusDto passes false for useQty unless a caller sets another
     * value.
     */
    private Boolean convertUseQty = false;
    private Double convertQty;
    private String convertDueDtTpCd;
    private String convertStatusTpCd;
    private String createdBy;
    private LocalDateTime createdAt;
    private String updatedBy;
    private LocalDateTime updatedAt;

    /**
     * Leaves out the convert-prefixed fields and the created/updated audit fields, so the new
     * entity carries none of them.
     */
    public FactoryOrderRequestVersionEntity toEntity() {
        FactoryOrderRequestVersionEntity entity = new FactoryOrderRequestVersionEntity();
        entity.setId(id);
        entity.setModuleCd(moduleCd);
        entity.setVersionCd(versionCd);
        entity.setBucketCd(bucketCd);
        entity.setPlanDt(planDt);
        entity.setStartDt(startDt);
        entity.setEndDt(endDt);
        entity.setFreezeDt(freezeDt);
        entity.setConfirmTs(confirmTs);
        entity.setUseAccountYn(useAccountYn);
        entity.setDescTxt(descTxt);
        return entity;
    }

    /**
     * For example, moduleCd "A" with versionCd "V1" gives "A-V1"; a null part is concatenated as
     * the text "null".
     */
    public String getUniqueKey() {
        return moduleCd + "-" + versionCd;
    }

    /**
     * Leaves id and moduleCd unset; versionCd is the only field copied that is not
     * convert-prefixed.
     */
    public FactoryOrderStatusDto toStatusDto() {
        FactoryOrderStatusDto dto = new FactoryOrderStatusDto();
        dto.setVersionCd(versionCd);
        dto.setMethodTpCd(convertMethodTpCd);
        dto.setGroupCd(convertGroupCd);
        dto.setStartDt(convertStartDt);
        dto.setEndDt(convertEndDt);
        dto.setUseBucket(convertUseBucket);
        dto.setBucketSize(convertBucketSize);
        dto.setBucketCd(convertBucketCd);
        dto.setUseQty(convertUseQty);
        dto.setQty(convertQty);
        dto.setDueDtTpCd(convertDueDtTpCd);
        dto.setStatusTpCd(convertStatusTpCd);
        return dto;
    }
}
