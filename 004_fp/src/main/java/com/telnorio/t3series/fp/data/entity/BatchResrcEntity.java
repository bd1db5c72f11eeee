/*
 * Maps one row of TB_FP_BATCH_RESRC to a JPA entity holding a resource code, a delay time with its
 * TIME_UOM code and a delay type code, all through plain getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBatchResrcEntity")
@Table(name = "TB_FP_BATCH_RESRC")
public class BatchResrcEntity	extends BaseEntity {

    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    /**
     * Unlike delayTpCd, which starts as "S", delayTime has no default, so getDelayTime() returns
     * null until it is set, and unboxing it then throws NullPointerException.
     */
    @Column(name = "DELAY_TIME")
    private Double delayTime;

    @Column(name = "TIME_UOM")
    private String timeUom;

    @Column(name = "DELAY_TP_CD")
    private String delayTpCd = "S";
    
    public String getResourceCd() {
    	return resourceCd;
    }
    
    public Double getDelayTime() {
    	return delayTime;
    }
    
    public String getTimeUom() {
    	return timeUom;
    }
    
    public String getDelayTpCd() {
    	return delayTpCd;
    }
    
    public void setResourceCd(String resourceCd) {
    	this.resourceCd = resourceCd;
    }
    
    public void setDelayTime(Double delayTime) {
    	this.delayTime = delayTime;
    }
    
    public void setTimeUom(String timeUom) {
    	this.timeUom = timeUom;
    }
    
    public void setDelayTpCd(String delayTpCd) {
    	this.delayTpCd = delayTpCd;
    }
}
