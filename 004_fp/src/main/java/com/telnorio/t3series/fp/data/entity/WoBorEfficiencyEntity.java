/*
 * Maps one row of TB_FP_WO_BOR_EFFICIENCY, giving an efficiency value for a combination of WO_CD,
 * ROUTE_CD, RESOURCE_CD and PERIOD_CD, together with a process-time type code. It only carries
 * data and does not apply the efficiency to any time value.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoBorEfficiencyEntity")
@Table(name="TB_FP_WO_BOR_EFFICIENCY")
public class WoBorEfficiencyEntity extends BaseEntity {
    
    @Column(name="WO_CD")
    private String  woCd;

    @Column(name="ROUTE_CD")
    private String  routeCd;    

    @Column(name="RESOURCE_CD")
    private String  resourceCd;

    @Column(name="PERIOD_CD")
    private String  periodCd;

    /**
     * There is no default, so a new instance returns null here, while WoBorEntity starts its
     * efficiency at 1.0.
     */
    @Column(name="EFFICIENCY")
    private Double  efficiency;  

    /**
     * The value starts as "S" for new instances, while WoBorEntity.processTimeTpCd starts as "N".
     * A row loaded with a null column replaces either default with null, and the meaning of the
     * codes is not defined in this class.
     */
    @Column(name="PROCESS_TIME_TP_CD")
    private String  processTimeTpCd = "S";
    
    
    public String  getWoCd              ()              {   return this.woCd;              }
    public String  getRouteCd           ()              {   return this.routeCd;           }
    public String  getResourceCd        ()              {   return this.resourceCd;        }
    public String  getPeriodCd          ()              {   return this.periodCd;          }
    public Double  getEfficiency        ()              {   return this.efficiency;        }
    public String  getProcessTimeTpCd   ()              {   return this.processTimeTpCd;   }
    

    public void    setWoCd              (final String  woCd)              {this.woCd              = woCd;              }
    public void    setRouteCd           (final String  routeCd)           {this.routeCd           = routeCd;           }
    public void    setResourceCd        (final String  resourceCd)        {this.resourceCd        = resourceCd;        }
    public void    setPeriodCd          (final String  periodCd)          {this.periodCd          = periodCd;          }
    public void    setEfficiency        (final Double  efficiency)        {this.efficiency        = efficiency;        }
    public void    setProcessTimeTpCd   (final String  processTimeTpCd)   {this.processTimeTpCd   = processTimeTpCd;   }

    
}
