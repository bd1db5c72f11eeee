package com.telnorio.t3series.common.dto;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Id and audit fields shared by the common DTOs. getUniqueKey gives the business key that the
 * services use to find the id of a stored row when a DTO arrives without one.
 */
@Getter
@Setter
public abstract class BaseDto {

    private String id;
    private String createBy;
    private LocalDateTime createDttm;
    private String modifyBy;
    private LocalDateTime modifyDttm;

    public abstract String getUniqueKey();
}
