/*
 * Sets a work order route's alternate-resource policy, with direction, sort order and priority.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@Setter
@EqualsAndHashCode(callSuper = false)
public class WoAltResrcPolicyDto extends BaseDto {

    private String   woCd;                           // 작업지시 코드
    private String   routeCd;                        // 라우트 코드
    private String   altResourcePolicy;              // 대체 라우트 리소스 정책
    /**
     * Defaults to true, so keys for an unset flag end in "-true".
     */
    private Boolean  forwardYn              = true;  // 전진 여부
    private Boolean  ascendingYn            = true;  // 정렬(asc) 여부
    private Long     priority;                       // 우선순위

    @Override
    public String getUniqueKey() {
        // The key omits ascendingYn and priority, so policies that differ only in these collide.
        return getPlanScope() + "-" + woCd + "-" + routeCd + "-" + altResourcePolicy + "-" + forwardYn;
    }

}
