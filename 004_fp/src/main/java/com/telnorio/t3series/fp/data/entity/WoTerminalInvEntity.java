/*
 * Maps one row of TB_FP_WO_TERMINAL_INV, which pairs a work order code with an inventory code, on
 * top of what BaseEntity carries.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpWoTerminalInvEntity")
@Table(name = "TB_FP_WO_TERMINAL_INV")
public class WoTerminalInvEntity extends BaseEntity {
  @Column(name = "WO_CD")
  private String woCd;
  
  @Column(name = "INVENTORY_CD")
  private String inventoryCd;
}
