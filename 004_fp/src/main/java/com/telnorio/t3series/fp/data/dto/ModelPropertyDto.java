package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class ModelPropertyDto extends BaseDto {
    private String modelTpCd;
    private String modelCd;
    private String propertyNm;
    private String propertyVal;

    /**
     * modelCd and property fields are not in the key, so properties of one model type share a key.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + modelTpCd;
    }
}
