/*
 * Data object for a plan policy: code, name, required and default flags, and script name,
 * identified by plan scope plus policy code.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class PlanPolicyDto extends BaseDto {
    private String policyCd;
    private String policyNm;
    
    private Boolean requiredYn;
    private Boolean defaultYn;
    
    private String scriptNm;

    
    public PlanPolicyDto() {
    }

    @Override
    public String getUniqueKey() {
        // For example, scope "S1" and code "P7" give "S1-P7"; a null part becomes the text "null".
        return getPlanScope()+"-"+this.policyCd;
    }
}
