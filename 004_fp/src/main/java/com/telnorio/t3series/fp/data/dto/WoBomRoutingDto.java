package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

/**
 * equals and hashCode compare only the fields declared here, not inherited ones.
 */
@Data
@Setter
@EqualsAndHashCode(callSuper = false)
public class WoBomRoutingDto extends BaseDto {

    private String   woCd;                           // 작업지시 코드
    private String   operationTpCd;                  // 작업 유형 코드
    private String   routeCd;                        // 라우트 코드
    private String   inventoryCd;                    // 재고 코드
    private String   bomTpCd;                        // BOM 유형 코드
    private Double   bomRate;                        // BOM 비율
    private Long     priority;                       // 우선순위
    private String   inputTpCd;                      // 입력 유형 코드

    @Override
    public String getUniqueKey() {
        // Rate, priority and input type stay out of the key, so rows differing only in them share
        // one key.
        return getPlanScope() + "-" + woCd + "-" + operationTpCd + "-" + routeCd + "-" + inventoryCd + "-" + bomTpCd;
    }

}
