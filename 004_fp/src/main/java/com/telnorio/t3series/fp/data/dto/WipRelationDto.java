/*
 * Links a previous manufacturing job to the next one within a plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@Setter
@EqualsAndHashCode(callSuper = false)
public class WipRelationDto extends BaseDto {

    private Long     prevWipId;                      // 이전 제조작업 ID
    private Long     nextWipId;                      // 다음 제조작업 ID

    @Override
    public String getUniqueKey() {
        // A null ID prints as "null", e.g. "S-5-null".
        return getPlanScope() + "-" + prevWipId + "-" + nextWipId;
    }

}
