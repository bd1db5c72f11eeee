/*
 * Maps a TB_FP_CONFIRMED_PLAN row holding version, wo, plant, stage, inventory, item, resource and
 * route codes plus a plan date, quantity and start and end timestamps. Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString, and by default equals and hashCode compare
 * only the fields declared here, not inherited ones.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;

@Entity(name = "fpConfirmedPlanEntity")
@Table(name = "TB_FP_CONFIRMED_PLAN")
@Data
public class ConfirmedPlanEntity extends BaseEntity {

    @Column(name = "VERSION_CD")
    private String versionCd;

    @Column(name = "WO_CD")
    private String woCd;

    @Column(name = "PLANT_CD")
    private String plantCd;

    @Column(name = "STAGE_CD")
    private String stageCd;

    @Column(name = "INVENTORY_CD")
    private String inventoryCd;

    @Column(name = "ITEM_CD")
    private String itemCd;

    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    @Column(name = "ROUTE_CD")
    private String routeCd;

    @Column(name = "PLAN_DT")
    private LocalDate planDt;

    /**
     * New instances start at 0.0, so a plan saved without a quantity stores 0.0 rather than null.
     */
    @Column(name = "PLAN_QTY")
    private Double planQty = 0.0;

    @Column(name = "PLAN_START_TS")
    private LocalDateTime planStartTs;

    @Column(name = "PLAN_END_TS")
    private LocalDateTime planEndTs;
}
