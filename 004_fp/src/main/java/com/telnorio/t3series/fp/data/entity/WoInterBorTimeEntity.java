/*
 * JPA entity for table TB_FP_WO_INTER_BOR_TIME. For a woCd, it links a previous route and resource
 * to a next route and resource, and stores queue, setup, wait and move times between them.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoInterBorTimeEntity")
@Table(name = "TB_FP_WO_INTER_BOR_TIME")
public class WoInterBorTimeEntity extends BaseEntity {
    @Column(name = "WO_CD")
    private String woCd;

    @Column(name = "PREV_ROUTE_CD")
    private String prevRouteCd;

    @Column(name = "PREV_RESOURCE_CD")
    private String prevResourceCd;

    @Column(name = "NEXT_ROUTE_CD")
    private String nextRouteCd;

    @Column(name = "NEXT_RESOURCE_CD")
    private String nextResourceCd;

    /**
     * The four times are boxed Doubles with no default, so each is null when its column is NULL.
     * TIME_UOM gives their unit.
     */
    @Column(name = "QUEUE_TIME")
    private Double queueTime;

    @Column(name = "SETUP_TIME")
    private Double setupTime;

    @Column(name = "WAIT_TIME")
    private Double waitTime;

    @Column(name = "MOVE_TIME")
    private Double moveTime;

    @Column(name = "TIME_UOM")
    private String timeUom;
}
