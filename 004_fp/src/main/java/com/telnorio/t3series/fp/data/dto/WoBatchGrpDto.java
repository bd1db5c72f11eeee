/*
 * Assigns a batch group code to a work order's route within a plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@Setter
@EqualsAndHashCode(callSuper = false)
public class WoBatchGrpDto extends BaseDto {

    private String   woCd;                           // 작업지시 코드
    private String   routeCd;                        // 라우트 코드
    private String   batchGrpCd;                     // 배치 그룹 코드

    @Override
    public String getUniqueKey() {
        // The key omits batchGrpCd, so two groups for the same order and route collide.
        return getPlanScope() + "-" + woCd + "-" + routeCd;
    }

}
