/*
 * For the given plan scope, loads each selected table's DTOs through DataApiService and builds the
 * set of codes in the table they refer to. It then appends one DataValidationDto for each
 * reference that matches none of those codes. The checks append to one local list in a fixed
 * order: INVENTORY, RESOURCE, BOR, DEMAND. Within a check, rows keep the order of the fetched DTO
 * list. The service keeps no results between calls.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.DataValidationDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.model.ModelManager.ErrorType;
import com.telnorio.t3series.fp.service.DataApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Checks the master data for codes that name no row of the table they refer to, as the model load
 * would report them. The validation type (INVENTORY, RESOURCE, BOR, DEMAND) picks one check; none
 * runs them all.
 */
@Service("fpDataValidationService")
@RequiredArgsConstructor
public class DataValidationService {
    private final DataApiService dataApiService;

    /**
     * Returns a new list on each call, empty when every checked reference is found.
     */
    public List<DataValidationDto> doValidation(String planScope, String validationType) {
        List<DataValidationDto> results = new ArrayList<>();
        // Each block is guarded on its own, so a type that matches none of them, such as "ITEM",
        // runs no check and returns an empty list.
        if (isType(validationType, "INVENTORY")) {
            check(results, "INVENTORY", dataApiService.getInventories(planScope), InventoryDto::getInventoryCd,
                    "ITEM_CD", InventoryDto::getItemCd, codes(dataApiService.getItems(planScope), ItemDto::getItemCd));
        }
        if (isType(validationType, "RESOURCE")) {
            check(results, "RESOURCE", dataApiService.getResources(planScope), ResourceDto::getResourceCd,
                    "CALENDAR_CD", ResourceDto::getCalendarCd, codes(dataApiService.getCalendarMasters(planScope), CalendarMstDto::getCalendarCd));
        }
        if (isType(validationType, "BOR")) {
            // Fetched once and reused by both BOR checks.
            List<BorDto> bors = dataApiService.getBors(planScope);
            // Unknown route references are reported under the row's resource code; in the next
            // check, unknown resource references are reported under its route code.
            check(results, "BOR", bors, BorDto::getResourceCd,
                    "ROUTE_CD", BorDto::getRouteCd, codes(dataApiService.getRoutes(planScope), RouteDto::getRouteCd));
            check(results, "BOR", bors, BorDto::getRouteCd,
                    "RESOURCE_CD", BorDto::getResourceCd, codes(dataApiService.getResources(planScope), ResourceDto::getResourceCd));
        }
        if (isType(validationType, "DEMAND")) {
            check(results, "DEMAND", dataApiService.getDemands(planScope), DemandDto::getDmndCd,
                    "INVENTORY_CD", DemandDto::getInventoryCd, codes(dataApiService.getInventories(planScope), InventoryDto::getInventoryCd));
        }
        return results;
    }

    /**
     * A null or empty type selects every check, and matching ignores case, so "bor" runs only the
     * BOR block.
     */
    private static boolean isType(String validationType, String type) {
        return validationType == null || validationType.isEmpty() || validationType.equalsIgnoreCase(type);
    }

    /**
     * Duplicate codes collapse in the set, so the lookup in check stays one hash probe per row.
     */
    private static <T> Set<String> codes(List<T> dtos, Function<T, String> code) {
        return dtos.stream().map(code).collect(Collectors.toSet());
    }

    /**
     * Adds a row for each row whose non-empty reference is not among the known codes.
     */
    private static <T> void check(List<DataValidationDto> results, String validationType, List<T> dtos, Function<T, String> code,
                                  String columnNm, Function<T, String> reference, Set<String> knownCodes) {
        for (T dto : dtos) {
            // With knownCodes {R2}, a reference R1 adds a row of (validationType, the row's code,
            // columnNm, R1, MODEL_NOT_FOUND). The results list is shared across checks and is only
            // ever appended to.
            String value = reference.apply(dto);
            if (value != null && !value.isEmpty() && !knownCodes.contains(value)) {
                results.add(new DataValidationDto(validationType, code.apply(dto), columnNm, value, ErrorType.MODEL_NOT_FOUND.name()));
            }
        }
    }
}
