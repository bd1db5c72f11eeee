package com.telnorio.t3series.common.dto;

import lombok.Data;

/**
 * Result of a service call: an HTTP status code, a message (key) and optional data.
 */
@Data
public class ResponseMessageDto {
    private int status;
    private String message;
    private Object data;
}
