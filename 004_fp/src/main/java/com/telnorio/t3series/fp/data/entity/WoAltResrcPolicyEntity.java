/*
 * Maps one row of TB_FP_WO_ALT_RESRC_POLICY, holding an ALT_RESOURCE_POLICY string for a WO_CD and
 * ROUTE_CD pair, plus two direction flags and a priority. The class only stores these values and
 * does not interpret the policy string itself.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoAltResrcPolicyEntity")
@Table(name="TB_FP_WO_ALT_RESRC_POLICY")
public class WoAltResrcPolicyEntity extends BaseEntity {

	@Column(name="WO_CD")
	private String  woCd;

	@Column(name="ROUTE_CD")
	private String  routeCd;

	@Column(name="ALT_RESOURCE_POLICY")
	private String  altResourcePolicy;

	@Column(name="FORWARD_YN")
	@Convert(converter=BooleanToCharConverterDefaultY.class)
	private Boolean forwardYn = true;

	@Column(name="ASCENDING_YN")
	@Convert(converter=BooleanToCharConverterDefaultY.class)
	private Boolean ascendingYn = true;

	/**
	 * Priority starts at 1 for new instances, while a loaded row keeps whatever PRIORITY holds,
	 * including null.
	 */
	@Column(name="PRIORITY")
	private Long    priority = 1L;

	public String  getWoCd ()                    {return this.woCd;}
	public String  getRouteCd ()                    {return this.routeCd;}
	public String  getAltResourcePolicy ()          {return this.altResourcePolicy;}
	public Boolean getForwardYn ()                  {return this.forwardYn;}
	public Boolean getAscendingYn ()                {return this.ascendingYn;}
	public Long    getPriority ()                   {return this.priority;}

	public void setWoCd(final String  woCd)                           {this.woCd                = woCd;}
	public void setRouteCd(final String  routeCd)                     {this.routeCd             = routeCd;}
	public void setAltResourcePolicy(final String  altResourcePolicy) {this.altResourcePolicy   = altResourcePolicy;}
	public void setForwardYn(final Boolean forwardYn)                 {this.forwardYn           = forwardYn;}
	public void setAscendingYn(final Boolean ascendingYn)             {this.ascendingYn         = ascendingYn;}
	public void setPriority(final Long    priority)                   {this.priority            = priority;}

}
