/*
 * Reads and writes three related tables: BODs, their delivery patterns and BOD calendars. Each
 * getter unpacks codes from the generic SearchParameter slots and passes them, with the plan
 * scope, to a query repository. Each persist method maps DTOs to entities, fills blank ids from a
 * unique-key-to-id map, then deletes or saves the whole batch in one transaction. A null or empty
 * list returns false without touching any repository.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;
import com.telnorio.t3series.fp.data.entity.BodEntity;
import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;
import com.telnorio.t3series.fp.data.mapper.BodCalendarMapper;
import com.telnorio.t3series.fp.data.mapper.BodMapper;
import com.telnorio.t3series.fp.data.mapper.DeliveryPatternMapper;
import com.telnorio.t3series.fp.data.query.BodCalendarQueryRepository;
import com.telnorio.t3series.fp.data.query.BodQueryRepository;
import com.telnorio.t3series.fp.data.query.DeliveryPatternQueryRepository;
import com.telnorio.t3series.fp.data.repository.BodCalendarRepository;
import com.telnorio.t3series.fp.data.repository.BodRepository;
import com.telnorio.t3series.fp.data.repository.DeliveryPatternRepository;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Slf4j
@Service("fpBodService")
@RequiredArgsConstructor
public class BodService {
    private final BodQueryRepository bodQueryRepository;
    private final BodRepository bodRepository;
    private final DeliveryPatternQueryRepository deliveryPatternQueryRepository;
    private final DeliveryPatternRepository deliveryPatternRepository;
    private final BodCalendarQueryRepository bodCalendarQueryRepository;
    private final BodCalendarRepository bodCalendarRepository;

    /**
     * Filters come from param1 to param3 as the BOD code, from-route code and to-route code; the
     * query repository decides how null or blank filters are treated.
     */
    public List<BodDto> getBods(SearchParameter param) {
        String bodCd = Types.asString(param.getParam1());
        String fromRouteCd = Types.asString(param.getParam2());
        String toRouteCd = Types.asString(param.getParam3());
        return bodQueryRepository.getDtos(param.getPlanScope(), bodCd, fromRouteCd, toRouteCd);
    }

    @Transactional
    public boolean persistBods(List<BodDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id map is loaded once per call, before the loop, rather than queried for each
            // DTO.
            Map<String, String> ids = bodQueryRepository.getIds();
            List<BodEntity> entities = new ArrayList<>();
            for (BodDto dto : dtos) {
                BodEntity entity = BodMapper.INSTANCE.toEntity(dto);
                // An id already on the DTO is kept. Only a null or blank id is looked up by the
                // DTO's unique key, and a key missing from the map leaves the id null.
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                bodRepository.deleteAll(entities);
            } else {
                bodRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            // Failures are logged, marked for rollback and returned as false instead of thrown,
            // so callers must check the result.
            log.error(e.getMessage(), e);
            // currentTransactionStatus needs an active transaction, which the @Transactional on
            // this method provides when the call goes through the Spring proxy.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Only param1 is used, as the BOD code filter.
     */
    public List<DeliveryPatternDto> getDeliveryPatterns(SearchParameter param) {
        String bodCd = Types.asString(param.getParam1());

        return deliveryPatternQueryRepository.getDtos(param.getPlanScope(), bodCd);
    }

    @Transactional
    public boolean persistDeliveryPatterns(List<DeliveryPatternDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            Map<String, String> ids = deliveryPatternQueryRepository.getIds();

            List<DeliveryPatternEntity> entities = new ArrayList<>();
            for (DeliveryPatternDto dto : dtos) {
                DeliveryPatternEntity entity = DeliveryPatternMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                deliveryPatternRepository.deleteAll(entities);
            } else {
                deliveryPatternRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * param1 is the BOD code and param2 the period code.
     */
    public List<BodCalendarDto> getBodCalendars(SearchParameter param) {
        String bodCd = Types.asString(param.getParam1());
        String periodCd = Types.asString(param.getParam2());

        return bodCalendarQueryRepository.getDtos(param.getPlanScope(), bodCd, periodCd);
    }

    @Transactional
    public boolean persistBodCalendars(List<BodCalendarDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            Map<String, String> ids = bodCalendarQueryRepository.getIds();

            List<BodCalendarEntity> entities = new ArrayList<>();
            for (BodCalendarDto dto : dtos) {
                BodCalendarEntity entity = BodCalendarMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                bodCalendarRepository.deleteAll(entities);
            } else {
                bodCalendarRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }
}
