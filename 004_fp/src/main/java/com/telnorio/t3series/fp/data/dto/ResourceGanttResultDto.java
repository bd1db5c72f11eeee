/*
 * Holds one resource row of a Gantt result, with its plant, downtimes, display settings and
 * activities; Lombok generates accessors, builder, equality and toString.
 */
package com.telnorio.t3series.fp.data.dto;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class ResourceGanttResultDto {
	private String plantCd;
	private String plantNm;
	private String resourceCd;
	private String resourceNm;
	private String downtimes;
	private String divideYDowntimes;
	private String displayColor;
	private Long resourceDisplaySeq;
	/**
	 * Primitive, so it is 0 when the builder leaves it unset.
	 */
	private int mergeRowCount;
	private List<ActivityDto> activities;
}
