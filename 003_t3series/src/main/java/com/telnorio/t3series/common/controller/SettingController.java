/*
 * REST endpoints under /common for module settings. Reads select settings by module, optional plan
 * scope and setting codes. The decimal-place read returns a single setting, building one from the
 * module default when nothing is stored. Writes post or delete a JSON array in the form parameter
 * "changes"; it is deserialized into SettingDto objects and passed whole to SettingService, and
 * ResponseEntityUtils turns the boolean result into the response.
 */
package com.telnorio.t3series.common.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.service.SettingService;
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

@RestController(value = "cmSettingController")
@RequestMapping("/common")
@RequiredArgsConstructor
public class SettingController {

    private final SettingService settingService;
    private final ObjectMapper objectMapper;

    @ExecPermission(type = "READ")
    @GetMapping("/setting")
    public List<SettingDto> getSettings(
            @RequestParam("module-cd")      String moduleCd,
            @RequestParam(value = "plan-scope", required = false)   String planScope,
            @RequestParam("setting-cds")    List<String> settingCds) {

        // module-cd and setting-cds are required; setting-cds binds repeated or comma-separated
        // values, so setting-cds=A,B gives [A, B].
        return settingService.getSettings(moduleCd, planScope, settingCds);
    }

    /* Decimal place setting; falls back to the module default when none is stored */
    @ExecPermission(type = "READ")
    @GetMapping("/setting/decimal-place")
    public SettingDto getSettings(
            @RequestParam("module-cd")      String moduleCd,
            @RequestParam(value = "plan-scope", required = false)   String planScope) {

        String settingGrpCd = "DATA_FORMAT";
        String settingCd = "DECIMAL_PLACE";
        // This calls the group-and-code overload of getSettings, a different lookup from the list
        // endpoint above.
        List<SettingDto> dtos = settingService.getSettings(moduleCd, planScope, settingGrpCd, settingCd);
        if(dtos != null && !dtos.isEmpty()) {
            // The first match is returned, and any further rows are ignored.
            for(SettingDto dto : dtos) {
                return dto;
            }
        }
        // This is reached when the lookup returned null or an empty list; the fallback echoes the
        // request keys so callers get the same shape as a stored row.
        SettingDto dto = new SettingDto();
        dto.setModuleCd(moduleCd);
        dto.setPlanScope(planScope);
        dto.setSettingGrpCd(settingGrpCd);
        dto.setSettingCd(settingCd);
        // The default comes from the service by module and setting code only; plan scope plays no
        // part.
        dto.setSettingVal(settingService.getDefaultValue(moduleCd, settingCd));
        return dto;
    }

    /**
     * This mapping has no path of its own, so it answers POST /common itself.
     */
    @ExecPermission(type = "UPDATE")
    @PostMapping
    public ResponseEntity<?> saveCodes(HttpServletRequest request) throws JsonProcessingException {
        List<SettingDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<SettingDto>>(){});
        boolean result = settingService.saveSettings(dtos);
        return ResponseEntityUtils.saveMessage(result);
    }

    /**
     * This likewise answers DELETE /common.
     */
    @ExecPermission(type = "DELETE")
    @DeleteMapping
    public ResponseEntity<?> deleteCodes(HttpServletRequest request) throws JsonProcessingException {
        List<SettingDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<SettingDto>>(){});
        boolean result = settingService.deleteSettings(dtos);
        return ResponseEntityUtils.deleteMessage(result);
    }

}
