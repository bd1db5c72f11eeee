/*
 * Maps TB_FP_DMND_ALT_RESRC_POLICY rows to the entity named fpDmndAltResrcPolicyEntity. Each row
 * has a DMND_CD and ROUTE_CD pair, a policy string, two Boolean flags and a priority, exposed only
 * through getters and setters. There is no @PrePersist hook, so unlike DemandEntity, a flag set to
 * null stays null through the insert.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndAltResrcPolicyEntity")
@Table(name = "TB_FP_DMND_ALT_RESRC_POLICY")
public class DmndAltResrcPolicyEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    @Column(name = "ALT_RESOURCE_POLICY")	
    private String altResourcePolicy;
    /**
     * The true default holds only for new instances. The Y-default converter class controls how
     * the Boolean maps to the column, for this flag and for ascendingYn.
     */
    @Column(name = "FORWARD_YN")
    @Convert(converter = BooleanToCharConverterDefaultY.class)	
    private Boolean forwardYn = true;
    @Column(name = "ASCENDING_YN")
    @Convert(converter = BooleanToCharConverterDefaultY.class)	
    private Boolean ascendingYn = true;
    /**
     * Unlike the priority fields in DemandEntity and DmndBorEntity, this has no default and may be
     * null.
     */
    @Column(name = "PRIORITY")	
    private Long priority;

	public String getDmndCd() {
		return dmndCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getAltResourcePolicy() {
		return altResourcePolicy;
	}

	public Boolean getForwardYn() {
		return forwardYn;
	}

	public Boolean getAscendingYn() {
		return ascendingYn;
	}

	public Long getPriority() {
		return priority;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	
	public void setAltResourcePolicy(final String altResourcePolicy) {
		this.altResourcePolicy = altResourcePolicy;
	}
	
	public void setForwardYn(final Boolean forwardYn) {
		this.forwardYn = forwardYn;
	}
	
	public void setAscendingYn(final Boolean ascendingYn) {
		this.ascendingYn = ascendingYn;
	}
	
	public void setPriority(final Long priority) {
		this.priority = priority;
	}
}
