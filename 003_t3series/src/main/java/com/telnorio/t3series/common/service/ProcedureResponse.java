package com.telnorio.t3series.common.service;

import lombok.Data;

/**
 * The two OUT values of a procedure run by ProcedureService.executeProcedureWithReturnString.
 */
@Data
public class ProcedureResponse {
    private String resultFlag;
    private String resultMessage;
}
