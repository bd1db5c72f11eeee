/*
 * Maps one row of TB_FP_WORK_ORDER: an order with demand and inventory codes, quantity, due dates,
 * priorities and flag columns. Boolean flags are stored through the converter class named on each
 * field, and the display color through ColorConverter. Field initializers give new objects their
 * defaults. The pre-persist hook puts some of those defaults back if a setter nulled them before
 * the first insert.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultNull;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpWorkOrderEntity")
@Table(name = "TB_FP_WORK_ORDER")
public class WorkOrderEntity extends BaseEntity {
  @Column(name = "WO_CD")
  private String woCd;
  
  @Column(name = "DMND_CD")
  private String dmndCd;
  
  @Column(name = "INVENTORY_CD")
  private String inventoryCd;
  
  @Column(name = "GRP_PRIORITY")
  private Long grpPriority = 1L;
  
  @Column(name = "REQUEST_QTY")
  private Double requestQty = 0.0;

  @Column(name = "DUE_DATE")
  private LocalDateTime dueDate;

  @Column(name = "DUE_DATE_FENCE")
  private LocalDateTime dueDateFence;
  
  @Column(name = "PST")
  private LocalDateTime pst;
  
  @Column(name = "PRIORITY")
  private Long priority = 1L;
  
  @Column(name = "EFFICIENCY")
  private Double efficiency = 1d;

  @Column(name = "DISPLAY_COLOR")
  @Convert(converter = ColorConverter.class)
  private String displayColor = "1";
  
  @Column(name = "ACTIVE_YN")
  @Convert(converter = BooleanToCharConverterDefaultY.class)
  private Boolean activeYn = true;
  
  @Column(name = "TO_STOCK_YN")
  @Convert(converter = BooleanToCharConverterDefaultNull.class)
  private Boolean toStockYn;

  @Column(name = "DELIVERY_POLICY")
  private String deliveryPolicy;
  
  @Column(name = "ORDER_STRATEGY_TP_CD")
  private String orderStrategyTpCd;
  
  @Column(name = "NECK_POLICY")
  private String neckPolicy;
  
  /**
   * Starts at -1 rather than null, and the pre-persist hook restores -1 if it was cleared.
   */
  @Column(name = "NECK_CNT")
  private Long neckCnt = -1L;
  
  @Column(name = "NECK_PERIOD")
  private Long neckPeriod;
  
  @Column(name = "TIME_UOM")
  private String timeUom;
  
  @Column(name = "GRADE")
  private String grade;
  
  @Column(name = "ORDER_TP_CD")
  private String orderTpCd;

  @Column(name = "CANC_ON_LATE_YN")
  @Convert(converter = BooleanToCharConverterDefaultNull.class)
  private Boolean cancOnLateYn;
  
  @Column(name = "CANC_ON_SHTG_YN")
  @Convert(converter = BooleanToCharConverterDefaultNull.class)
  private Boolean cancOnShtgYn;
  
  
  @Column(name = "DESC_TXT")
  private String descTxt;

  /**
   * Runs on the JPA pre-persist event, before the first insert only, not on later updates. It
   * fills only four fields. For example, an order given setActiveYn(null) and
   * setCancOnShtgYn(null) is inserted with both true, while toStockYn and cancOnLateYn stay null.
   * cancOnShtgYn has no field initializer, so this hook is its only default.
   */
  @PrePersist
  public void setDefaultValue() {
    if (grpPriority == null) grpPriority = 1L;
    if (activeYn == null) activeYn = true;
    if (neckCnt == null) neckCnt = -1L;
    if (cancOnShtgYn == null) cancOnShtgYn = true;
  }
}
