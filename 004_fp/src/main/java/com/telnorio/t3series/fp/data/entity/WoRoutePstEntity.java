/*
 * JPA entity for TB_FP_WO_ROUTE_PST that stores pst and pet timestamps for a woCd and routeCd.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoRoutePstEntity")
@Table(name = "TB_FP_WO_ROUTE_PST")
public class WoRoutePstEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;
	
	@Column(name = "ROUTE_CD")
	private String routeCd;
	
	/**
	 * Both timestamps are LocalDateTime with no zone and no default, so either may be null.
	 */
	@Column(name = "PST")
	private LocalDateTime pst;
	
	@Column(name = "PET")
	private LocalDateTime pet;
}
