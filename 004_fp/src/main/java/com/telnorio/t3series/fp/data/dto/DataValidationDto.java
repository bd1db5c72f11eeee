/*
 * Holds one validation finding. The all-args constructor takes type, code, column, value and
 * message in that order.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DataValidationDto {
    private String validationType;
    private String code;
    private String columnNm;
    private String value;
    private String message;
}
