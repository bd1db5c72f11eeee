/*
 * Carries one step of a simulation run: its sequence, code and status, the version and policy
 * used, plan date, start and end times, and creator.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SimulationDetailsDto {
    /**
     * Declared here because this class does not extend BaseDto.
     */
    private String planScope;
    private Long stepSeq;
    private String stepCd;
    private String stepDescTxt;
    private String statusTpCd;
    private String versionCd;
    private String policyCd;
    private String versionDescTxt;
    private String execTpCd;
    private LocalDate planDt;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private String createdBy;
    private LocalDateTime createdAt;
}
