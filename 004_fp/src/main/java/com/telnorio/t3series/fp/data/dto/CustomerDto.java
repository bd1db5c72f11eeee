/*
 * Carries one customer record with a category and priority. Only the plan scope and customer code
 * form its unique key.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CustomerDto extends BaseDto {
    private String customerCd;
    private String customerNm;
    private String category;
    private Long priority;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + customerCd;
    }
}
