/*
 * Turns a status number and message into a ResponseEntity whose body is an immutable
 * ResponseMessage and whose HTTP status is that same number. Service results and save or delete
 * outcomes all pass through getResponseEntity(ResponseMessage), so every reply has one shape.
 */
package com.telnorio.t3series.common.util;

import com.telnorio.t3series.common.dto.ResponseMessageDto;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Builds the replies of the REST controllers. The HTTP status of a reply is the status held in its
 * message.
 */
public abstract class ResponseEntityUtils {

    public static ResponseEntity<ResponseMessage> getResponseEntity(ResponseMessage message) {
        // HttpStatus.valueOf throws IllegalArgumentException for a number with no HttpStatus
        // constant. For example, a ResponseMessageDto whose status was never set holds 0.
        return new ResponseEntity<>(message, HttpStatus.valueOf(message.getStatus()));
    }

    public static ResponseEntity<ResponseMessage> getResponseEntity(ResponseMessageDto dto) {
        // Passes the DTO's status, message and data object into a new ResponseMessage.
        return getResponseEntity(new ResponseMessage(dto.getStatus(), dto.getMessage(), dto.getData()));
    }

    /**
     * true gives 200 with "Saved", and false gives 500 with "Save failed". Neither carries data.
     */
    public static ResponseEntity<ResponseMessage> saveMessage(boolean success) {
        return success ? getResponseEntity(new ResponseMessage(HttpStatus.OK.value(), "Saved"))
                : getResponseEntity(new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "Save failed"));
    }

    public static ResponseEntity<ResponseMessage> deleteMessage(boolean success) {
        return success ? getResponseEntity(new ResponseMessage(HttpStatus.OK.value(), "Deleted"))
                : getResponseEntity(new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "Delete failed"));
    }

    /**
     * The fields are final and have getters only, so a message cannot change after construction.
     */
    @Getter
    @AllArgsConstructor
    public static class ResponseMessage {
        private final int status;
        private final String message;
        private final Object data;

        /**
         * Two-argument form for replies without data, which leaves data null.
         */
        public ResponseMessage(int status, String message) {
            this(status, message, null);
        }
    }
}
