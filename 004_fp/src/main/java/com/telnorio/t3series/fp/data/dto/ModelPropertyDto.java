package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class ModelPropertyDto extends BaseDto {
    private String modelTpCd;
    private String modelCd;
    private String propertyNm;
    private String propertyVal;

    /**
     * The key combines plan scope, model type, model code and property name.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + modelTpCd + "-" + modelCd + "-" + propertyNm;
    }
}
