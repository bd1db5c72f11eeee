/*
 * Maps one row of TB_FP_WO_BOM_ROUTING, tying an INVENTORY_CD to a WO_CD and ROUTE_CD with an
 * operation type, BOM type, input type, rate and priority. Every field is a nullable wrapper with
 * no initializer, so a new instance is entirely null until set, and the class holds no logic.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoBomRoutingEntity")
@Table(name="TB_FP_WO_BOM_ROUTING")
public class WoBomRoutingEntity extends BaseEntity {
    
    @Column(name="WO_CD")
    private String woCd;
    
    /**
     * operationTpCd, bomTpCd and inputTpCd are free strings, and no enum or check limits them to a
     * known set of codes.
     */
    @Column(name="OPERATION_TP_CD")
    private String operationTpCd;
    
    @Column(name="ROUTE_CD")
    private String routeCd; 
    
    @Column(name="INVENTORY_CD")
    private String inventoryCd;

    @Column(name="BOM_TP_CD")
    private String bomTpCd; 
    
    /**
     * bomRate has no default, unlike the 0.0 and 1.0 initializers in WoBorEntity. Callers must
     * handle null before arithmetic, because unboxing a null bomRate into a double throws
     * NullPointerException.
     */
    @Column(name="BOM_RATE")
    private Double bomRate; 
    
    /**
     * priority has no default here, whereas WoBorEntity and WoAltResrcPolicyEntity start theirs at
     * 1, so a new instance returns null from getPriority.
     */
    @Column(name="PRIORITY")
    private Long priority;   
    
    @Column(name="INPUT_TP_CD")
    private String inputTpCd;    

    public String getWoCd            ()                     {   return this.woCd;               }
    public String getOperationTpCd   ()                     {   return this.operationTpCd;      }
    public String getRouteCd         ()                     {   return this.routeCd;            }
    public String getInventoryCd     ()                     {   return this.inventoryCd;        }
    public String getBomTpCd         ()                     {   return this.bomTpCd;            }
    public Double getBomRate         ()                     {   return this.bomRate;            }
    public Long   getPriority        ()                     {   return this.priority;           }
    public String getInputTpCd       ()                     {   return this.inputTpCd;          }

    public void   setWoCd            (final String woCd)                           {   this.woCd               = woCd;             }
    public void   setOperationTpCd   (final String operationTpCd)                  {   this.operationTpCd      = operationTpCd;    }
    public void   setRouteCd         (final String routeCd)                        {   this.routeCd            = routeCd;          }
    public void   setInventoryCd     (final String inventoryCd)                    {   this.inventoryCd        = inventoryCd;      }
    public void   setBomTpCd         (final String bomTpCd)                        {   this.bomTpCd            = bomTpCd;          }
    public void   setBomRate         (final Double bomRate)                        {   this.bomRate            = bomRate;          }
    public void   setPriority        (final Long priority)                         {   this.priority           = priority;         }
    public void   setInputTpCd       (final String inputTpCd)                      {   this.inputTpCd          = inputTpCd;        }

}
