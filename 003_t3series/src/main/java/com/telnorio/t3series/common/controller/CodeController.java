/*
 * REST endpoints under /common for reading, saving and deleting common codes. Reads take an
 * optional group filter from the query string. Writes receive a JSON array in the form parameter
 * "changes", deserialize it with the injected ObjectMapper into ComnCodeDto objects, and hand the
 * whole list to ComnCodeService. ResponseEntityUtils turns the service's boolean outcome into the
 * response. Each handler carries an ExecPermission tag naming its operation type.
 */
package com.telnorio.t3series.common.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.service.ComnCodeService;
import com.telnorio.t3series.common.util.ExecPermission;
import com.telnorio.t3series.common.util.ResponseEntityUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController(value = "cmCodeController")
@RequestMapping("/common")
@RequiredArgsConstructor
public class CodeController {

    private final ComnCodeService comnCodeService;
    private final ObjectMapper objectMapper;

    @ExecPermission(type = "READ")
    @GetMapping("/codes")
    public List<ComnCodeDto> getCodes(@RequestParam(value = "code-group-cd", required = false) String codeGroupCd) {
        // When code-group-cd is absent, null reaches the service.
        return comnCodeService.getCodes(codeGroupCd);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("/codes")
    public ResponseEntity<?> saveCodes(HttpServletRequest request) throws JsonProcessingException {
        // Malformed JSON throws JsonProcessingException out of the handler instead of returning a
        // failure message.
        List<ComnCodeDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ComnCodeDto>>(){});
        boolean result = comnCodeService.saveCodes(dtos);
        return ResponseEntityUtils.saveMessage(result);
    }

    @ExecPermission(type = "DELETE")
    @DeleteMapping("/codes")
    public ResponseEntity<?> deleteCodes(HttpServletRequest request) throws JsonProcessingException {
        // This uses the same "changes" format as save, and the list goes to deleteCodes in a
        // single call.
        List<ComnCodeDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ComnCodeDto>>(){});
        boolean result = comnCodeService.deleteCodes(dtos);
        return ResponseEntityUtils.deleteMessage(result);
    }
}
