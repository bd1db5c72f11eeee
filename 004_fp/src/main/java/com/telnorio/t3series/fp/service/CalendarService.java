/*
 * Reads and writes Period, CalendarMst and CalendarDtl records, using the same pattern per kind: a
 * query repository and a repository. The query repository returns DTOs for a plan scope and one or
 * two search codes, and supplies a map from unique key to stored id. The repository saves or
 * deletes entities. Each persist method maps the DTOs to entities and fills blank ids from that
 * map by unique key. It then saves or deletes the batch inside one transaction and reports failure
 * as false, not as an exception.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.entity.CalendarDtlEntity;
import com.telnorio.t3series.fp.data.entity.CalendarMstEntity;
import com.telnorio.t3series.fp.data.entity.PeriodEntity;
import com.telnorio.t3series.fp.data.mapper.CalendarDtlMapper;
import com.telnorio.t3series.fp.data.mapper.CalendarMstMapper;
import com.telnorio.t3series.fp.data.mapper.PeriodMapper;
import com.telnorio.t3series.fp.data.query.CalendarDtlQueryRepository;
import com.telnorio.t3series.fp.data.query.CalendarMstQueryRepository;
import com.telnorio.t3series.fp.data.query.PeriodQueryRepository;
import com.telnorio.t3series.fp.data.repository.CalendarDtlRepository;
import com.telnorio.t3series.fp.data.repository.CalendarMstRepository;
import com.telnorio.t3series.fp.data.repository.PeriodRepository;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Period, CalendarMaster, CalendarDetail
 */

@Service("fpPeriodService")
public class CalendarService {
    private static final Logger log = LoggerFactory.getLogger(CalendarService.class);

    /**
     * One query repository and one write repository per record kind. The query side serves both
     * searches and id lookup.
     */
    private final PeriodQueryRepository periodQueryRepository;
    private final PeriodRepository periodRepository;
    private final CalendarMstQueryRepository calendarMstQueryRepository;
    private final CalendarMstRepository calendarMstRepository;
    private final CalendarDtlQueryRepository calendarDtlQueryRepository;
    private final CalendarDtlRepository calendarDtlRepository;

    // --------------- Period ---------------

    public List<PeriodDto> getPeriods(SearchParameter param) {
        // Only param1 is read, as the period code; any other positions in the SearchParameter are
        // ignored.
        String periodCd = Types.asString(param.getParam1());
        return periodQueryRepository.getDtos(param.getPlanScope(), periodCd);
    }

    /**
     * The transaction applies only through the Spring proxy, so calling this from another method
     * of the same class skips it.
     */
    @Transactional
    public boolean persistPeriods(List<PeriodDto> dtos, boolean isDelete) {
        // Empty or null input returns false without touching the database, the same value a failed
        // write returns.
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // One id map is fetched per call and shared by every DTO in the batch.
            Map<String, String> ids = periodQueryRepository.getIds();
            List<PeriodEntity> entities = new ArrayList<>();

            for (PeriodDto dto : dtos) {
                PeriodEntity entity = PeriodMapper.INSTANCE.toEntity(dto);

                // A null or whitespace-only id is replaced by the stored id for the DTO's unique
                // key. For example, an id of "" or "  " triggers the lookup, while "P1" is kept as
                // given. A key missing from the map leaves the id null.
                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            // Both branches act on the same entity list, so deletes depend on the ids resolved
            // above just as saves do.
            if (isDelete) {
                periodRepository.deleteAll(entities);
            } else {
                periodRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            // The exception is logged with its stack trace and not rethrown, and the transaction
            // is marked for rollback.
            log.error(e.getMessage(), e);
            // Marking rollback is needed because the caught exception never reaches the proxy,
            // which would otherwise commit earlier writes in this call.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    // --------------- CalendarMaster ---------------

    public List<CalendarMstDto> getCalendarMasters(SearchParameter param) {
        // The single param1 value is passed through unchanged as calendarCdOrNm; the query
        // repository decides how it is matched.
        String calendarCdOrNm = Types.asString(param.getParam1());
        return calendarMstQueryRepository.getDtos(param.getPlanScope(), calendarCdOrNm);
    }

    @Transactional
    public boolean persistCalendarMasters(List<CalendarMstDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // Same batch sequence as persistPeriods, using the CalendarMst id map, mapper and
            // repository.
            Map<String, String> ids = calendarMstQueryRepository.getIds();
            List<CalendarMstEntity> entities = new ArrayList<>();

            for (CalendarMstDto dto : dtos) {
                CalendarMstEntity entity = CalendarMstMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            if (isDelete) {
                calendarMstRepository.deleteAll(entities);
            } else {
                calendarMstRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    // --------------- CalendarDetail ---------------

    public List<CalendarDtlDto> getCalendarDetails(SearchParameter param) {
        // param1 is the same calendar value used by the master search, and param2 adds a period
        // code.
        String calendarCdOrNm = Types.asString(param.getParam1());
        String periodCd = Types.asString(param.getParam2());
        return calendarDtlQueryRepository.getDtos(param.getPlanScope(), calendarCdOrNm, periodCd);
    }

    @Transactional
    public boolean persistCalendarDetails(List<CalendarDtlDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // Same batch sequence as the other persist methods, using the CalendarDtl id map,
            // mapper and repository.
            Map<String, String> ids = calendarDtlQueryRepository.getIds();
            List<CalendarDtlEntity> entities = new ArrayList<>();

            for (CalendarDtlDto dto : dtos) {
                CalendarDtlEntity entity = CalendarDtlMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            if (isDelete) {
                calendarDtlRepository.deleteAll(entities);
            } else {
                calendarDtlRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    /**
     * All six collaborators arrive through this constructor and are stored in final fields.
     */
    public CalendarService(final PeriodQueryRepository periodQueryRepository,
                           final PeriodRepository periodRepository,
                           final CalendarMstQueryRepository calendarMstQueryRepository,
                           final CalendarMstRepository calendarMstRepository,
                           final CalendarDtlQueryRepository calendarDtlQueryRepository,
                           final CalendarDtlRepository calendarDtlRepository) {
        this.periodQueryRepository = periodQueryRepository;
        this.periodRepository = periodRepository;
        this.calendarMstQueryRepository = calendarMstQueryRepository;
        this.calendarMstRepository = calendarMstRepository;
        this.calendarDtlQueryRepository = calendarDtlQueryRepository;
        this.calendarDtlRepository = calendarDtlRepository;
    }

}
