/*
 * Holds one by-product output of a route: inventory, grade, output value and its value type code.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class ByProductDto extends BaseDto {

    private String routeCd;
    private String inventoryCd;
    private String grade;
    private Double outputVal;
    private String outputValTpCd;

    @Override
    public String getUniqueKey() {
        // Grade is part of the key, so one route and inventory with two grades gives two distinct
        // entries.
        return getPlanScope() + "-" + routeCd + "-" + inventoryCd + "-" + grade;
    }
}
