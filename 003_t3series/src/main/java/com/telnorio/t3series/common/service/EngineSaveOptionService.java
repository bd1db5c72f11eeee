/*
 * Looks up engine save options for a module and apply flag through the query repository and
 * returns only their table names, in the order the query yields them.
 */
package com.telnorio.t3series.common.service;

import com.telnorio.t3series.common.query.EngineSaveOptionQueryRepository;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service("cmEngineSaveOptionService")
@RequiredArgsConstructor
public class EngineSaveOptionService {
    private final EngineSaveOptionQueryRepository engineSaveOptionQueryRepository;

    public List<String> getSaveTableNames(String module, Boolean applyYn) {
        List<String> saveTables = new ArrayList<>();
        // An empty query result gives an empty list rather than null.
        engineSaveOptionQueryRepository.getDtos(module, applyYn).forEach(r -> saveTables.add(r.getTableNm()));
        return saveTables;
    }
}
