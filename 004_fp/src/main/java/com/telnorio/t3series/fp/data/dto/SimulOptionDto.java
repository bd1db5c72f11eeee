/*
 * Holds one option value for each combination of plan scope, version and category.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class SimulOptionDto extends BaseDto {

    private String versionCd;               // 버전 코드

    private String categoryCd;              // 카테고리 코드

    private String optnVal;

    @Override
    public String getUniqueKey() {
        // The key leaves out optnVal, so two options that differ only in value share a key.
        return getPlanScope()+"-"+versionCd+"-"+categoryCd;
    }
}
