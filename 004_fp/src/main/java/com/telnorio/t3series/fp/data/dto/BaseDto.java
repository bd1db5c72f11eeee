package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * The shared columns of every fp row. getUniqueKey() gives the key under which the query
 * repositories' getIds() hold the ids of stored rows.
 */
@Getter
@Setter
public abstract class BaseDto {
	private String id;
	private String planScope;
	private String createdBy;
	private LocalDateTime createdAt;
	private String updatedBy;
	private LocalDateTime updatedAt;

	public abstract String getUniqueKey();
}
