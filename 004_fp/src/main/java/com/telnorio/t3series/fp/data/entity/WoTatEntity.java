/*
 * Maps one row of TB_FP_WO_TAT: a TAT value for a work order code between a previous and a next
 * route code, with a time unit and lower and upper tolerances. Lombok generates the accessors.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpWoTatEntity")
@Table(name = "TB_FP_WO_TAT")
public class WoTatEntity extends BaseEntity {
  @Column(name = "WO_CD")
  private String woCd;

  @Column(name = "PREV_ROUTE_CD")
  private String prevRouteCd;

  @Column(name = "NEXT_ROUTE_CD")
  private String nextRouteCd;

  /**
   * The defaults apply only to objects created with new. There is no pre-persist hook here, so a
   * null set through a setter is stored as null.
   */
  @Column(name = "TAT")
  private Double tat = 0.0;

  @Column(name = "TIME_UOM")
  private String timeUom;

  @Column(name = "TOLERANCE_POLICY")
  private String tolerancePolicy = "MINUTES";

  @Column(name = "TOLERANCE_LOWER")
  private Double toleranceLower = 0.0;

  @Column(name = "TOLERANCE_UPPER")
  private Double toleranceUpper = 0.0;
}
