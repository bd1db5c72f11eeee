/*
 * Carries time figures for one plant and resource, along with a pivot row. The builder fills the
 * identity, indicator, sum and pivot fields; the time, count, date and header fields are left null
 * and set afterwards through setters.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.Bucket;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
@NoArgsConstructor
public class JcTimeInfoDto {
    String plantCd;
    String plantNm;
    String resourceCd;
    String resourceNm;
    Double jcTime;
    Integer jcCount;
    LocalDateTime activityStartTs;
    String timeUom;
    Integer year;
    Integer month;
    Integer day;
    String header;
    String analysisIndicator;
    Double sum;
    Object[] pivotData;

    @Builder
    public JcTimeInfoDto(String plantCd, String plantNm, String resourceCd, String resourceNm,String analysisIndicator,  Double sum, Object[] pivotData){
        this.plantCd=plantCd;
        this.plantNm=plantNm;
        this.resourceCd=resourceCd;
        this.resourceNm=resourceNm;
        this.analysisIndicator=analysisIndicator;
        this.sum=sum;
        this.pivotData=pivotData;

    }
    public void setHeader(String header){
        this.header=header;
    }
    /**
     * Derives the header from the stored year, month and day, so those three must be set first; if
     * any is null, unboxing it for LocalDate.of throws.
     */
    public void setHeader(Bucket bucket){
        this.header=bucket.getHeader(LocalDate.of(this.year,this.month,this.day));
    }

}
