/*
 * Carries one container record whose unique key joins the plan scope and container code with a
 * hyphen, ignoring name, count and description.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ContainerDto extends BaseDto {
    private String containerCd;
    private String containerNm;
    private Long initCnt;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + containerCd;
    }
}
