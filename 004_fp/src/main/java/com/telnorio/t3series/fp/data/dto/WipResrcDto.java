/*
 * Assigns a resource to a manufacturing job within a plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@Setter
@EqualsAndHashCode(callSuper = false)
public class WipResrcDto extends BaseDto {

    private Long     wipId;                          // 제조작업 ID
    private String   resourceCd;                     // 리소스 코드
    private String   resourceNm;                     // 리소스 명

    @Override
    public String getUniqueKey() {
        // The key leaves out resourceNm, so rows that differ only in name collide.
        return getPlanScope() + "-" + wipId + "-" + resourceCd;
    }

}
