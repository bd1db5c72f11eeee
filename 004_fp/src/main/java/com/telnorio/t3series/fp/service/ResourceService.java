/*
 * Reads and writes planning master data for resources: the resources themselves, production
 * limits, virtual counts, selection rules and calendar entries. Each getter turns the generic
 * param slots of a SearchParameter into typed filters. It passes them, with the plan scope, to a
 * query repository. Each persist method maps DTOs to entities and fills missing ids from the
 * key-to-id map that the matching query repository returns. It then saves or deletes the whole
 * batch in one transaction, and on failure logs, marks the transaction rollback-only and returns
 * false.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.ResrcSelectRuleDto;
import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;
import com.telnorio.t3series.fp.data.entity.ResourceCalendarEntity;
import com.telnorio.t3series.fp.data.entity.ResourceEntity;
import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;
import com.telnorio.t3series.fp.data.entity.ResrcVirtlCntEntity;
import com.telnorio.t3series.fp.data.mapper.ProdtnLimitMapper;
import com.telnorio.t3series.fp.data.mapper.ResourceCalendarMapper;
import com.telnorio.t3series.fp.data.mapper.ResourceMapper;
import com.telnorio.t3series.fp.data.mapper.ResrcSelectRuleMapper;
import com.telnorio.t3series.fp.data.mapper.ResrcVirtlCntMapper;
import com.telnorio.t3series.fp.data.query.ProdtnLimitQueryRepository;
import com.telnorio.t3series.fp.data.query.ResourceDownTimeQueryRepository;
import com.telnorio.t3series.fp.data.query.ResourceQueryRepository;
import com.telnorio.t3series.fp.data.query.ResrcSelectRuleQueryRepository;
import com.telnorio.t3series.fp.data.query.ResrcVirtlCntQueryRepository;
import com.telnorio.t3series.fp.data.repository.ProdtnLimitRepository;
import com.telnorio.t3series.fp.data.repository.ResourceCalendarRepository;
import com.telnorio.t3series.fp.data.repository.ResourceRepository;
import com.telnorio.t3series.fp.data.repository.ResrcSelectRuleRepository;
import com.telnorio.t3series.fp.data.repository.ResrcVirtlCntRepository;
import com.telnorio.t3series.fp.util.SearchParameter;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import static com.telnorio.t3series.fp.util.converter.Types.asBoolean;
import static com.telnorio.t3series.fp.util.converter.Types.asLocalDateTime;
import static com.telnorio.t3series.fp.util.converter.Types.asString;

/**
 * Registered under the bean name fpResourceService; Lombok generates a constructor over all the
 * final fields, so Spring injects every repository through it.
 */
@Slf4j
@RequiredArgsConstructor
@Service("fpResourceService")
public class ResourceService {

    /**
     * Reads and writes are split: each query repository serves filtered lookups and the
     * unique-key-to-id map, while the matching plain repository performs saveAll and deleteAll.
     */
    private final ResourceQueryRepository resourceQueryRepository;
    private final ResourceRepository resourceRepository;
    private final ProdtnLimitQueryRepository prodtnLimitQueryRepository;
    private final ProdtnLimitRepository prodtnLimitRepository;
    private final ResrcVirtlCntQueryRepository resrcVirtlCntQueryRepository;
    private final ResrcVirtlCntRepository resrcVirtlCntRepository;
    private final ResrcSelectRuleQueryRepository resrcSelectRuleQueryRepository;
    private final ResrcSelectRuleRepository resrcSelectRuleRepository;
    /**
     * Calendar entries are read and id-mapped through this query repository but written through
     * resourceCalendarRepository.
     */
    private final ResourceDownTimeQueryRepository resourceDownTimeQueryRepository;
    private final ResourceCalendarRepository resourceCalendarRepository;

    /**
     * 자원 정보 단일 조회
     */
    public ResourceDto getResource(SearchParameter param) {
        // Param1 is an exact resource code; the name filter and tool flag are passed as null, so
        // only the code and plan scope restrict the query.
        String resourceCd = asString(param.getParam1());

        List<ResourceDto> dtos = resourceQueryRepository.getDtos(param.getPlanScope(),
                resourceCd, null, null);

        // No match, or a null result from the repository, yields null rather than an exception, so
        // callers must check for null.
        if(dtos == null || dtos.isEmpty()){
            return null;
        }

        // If several rows match, only the first in the repository's order is returned.
        return dtos.get(0);
    }

    /**
     * 자원 정보 조회
     */
    public List<ResourceDto> getResources(SearchParameter param) {
        // Unlike getResource, param1 here is a code-or-name filter and the exact-code argument
        // stays null; param2 converts to the tool flag, which may be null.
        String resourceCdOrNm = asString(param.getParam1());
        Boolean isTool = asBoolean(param.getParam2());

        return resourceQueryRepository.getDtos(param.getPlanScope(),
                null, resourceCdOrNm, isTool);
    }

    /**
     * 자원정보 등록 및 수정
     */
    @Transactional
    public boolean persistResources(List<ResourceDto> dtos, boolean isDelete){

        // A null or empty batch returns false before any repository call, so false alone does not
        // mean an exception occurred.
        if(dtos == null || dtos.isEmpty()){
            return false;
        }

        try {
            // The map is loaded once per call and looked up by each DTO's unique key, so DTOs sent
            // without an id can still target existing rows.
            Map<String, String> ids = resourceQueryRepository.getIds();

            List<ResourceEntity> entities = new ArrayList<>();
            for (ResourceDto dto : dtos) {
                ResourceEntity entity = ResourceMapper.INSTANCE.toEntity(dto);

                // Ids that are null or blank after trimming are replaced from the map. For
                // example, a DTO with id "  " whose unique key maps to "7" becomes an entity with
                // id "7"; if the key is absent, ids.get yields null and the id stays null.
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            // One flag decides the operation for the whole batch, and the same id lookup applies
            // to deletes as to saves.
            if (isDelete) {
                resourceRepository.deleteAll(entities);
            } else {
                resourceRepository.saveAll(entities);
            }

            return true;
        }catch (Exception e){
            // The exception is logged, the transaction is rolled back and false is returned. Callers never see the exception.
            log.error(e.getMessage(), e);
            // Swallowing the exception would otherwise let Spring commit on return, keeping any
            // writes saveAll already made. This call needs an active Spring transaction, which the
            // @Transactional proxy supplies when the method is invoked through the bean.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * 생산한계정보 조회
     */
    public List<ProdtnLimitDto> getProductionLimits(SearchParameter param){
        // Param1 to param3 become the limit code, period code and resource code; any of them may
        // convert to null, and how a null filters is left to the query repository.
        String prodtnLimitCd = asString(param.getParam1());
        String periodCd = asString(param.getParam2());
        String resourceCd = asString(param.getParam3());

        return prodtnLimitQueryRepository.getDtos(param.getPlanScope(),
                prodtnLimitCd, periodCd, resourceCd);
    }

    /**
     * 생산한계정보 등록 및 수정
     */
    @Transactional
    public boolean persistProductionLimits(List<ProdtnLimitDto> dtos, boolean isDelete){

        // Same flow as persistResources: empty input returns false, blank ids are resolved by
        // unique key, and the flag selects delete or save.
        if(dtos == null || dtos.isEmpty()){
            return false;
        }

        try {
            Map<String, String> ids = prodtnLimitQueryRepository.getIds();

            List<ProdtnLimitEntity> entities = new ArrayList<>();
            for (ProdtnLimitDto dto : dtos) {
                ProdtnLimitEntity entity = ProdtnLimitMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if (isDelete) {
                prodtnLimitRepository.deleteAll(entities);
            } else {
                prodtnLimitRepository.saveAll(entities);
            }

            return true;
        }catch (Exception e){
            log.error(e.getMessage(), e);
            // Marks the transaction for rollback so partial saves are discarded when false is
            // returned.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }


    /**
     * 자원 가상수량 정보 조회
     */
    public List<ResrcVirtlCntDto> getResourceVirtualCounts(SearchParameter param){
        // Param1 is the resource code and param2 the period code.
        String resourceCd = asString(param.getParam1());
        String periodCd = asString(param.getParam2());

        return resrcVirtlCntQueryRepository.getDtos(param.getPlanScope(), resourceCd, periodCd);
    }

    /**
     * 자원 가상수량 정보 등록 및 수정
     */
    @Transactional
    public boolean persistResourceVirtualCounts(List<ResrcVirtlCntDto> dtos, boolean isDelete){

        if(dtos == null || dtos.isEmpty()){
            return false;
        }

        try{
            // Ids come from the virtual-count query repository, so a DTO's unique key resolves
            // only if it matches a key that repository reports.
            Map<String, String> ids = resrcVirtlCntQueryRepository.getIds();

            List<ResrcVirtlCntEntity> entities = new ArrayList<>();
            for(ResrcVirtlCntDto dto : dtos){
                ResrcVirtlCntEntity entity = ResrcVirtlCntMapper.INSTANCE.toEntity(dto);

                if(entity.getId() == null || entity.getId().trim().isEmpty()){
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete){
                resrcVirtlCntRepository.deleteAll(entities);
            }else{
                resrcVirtlCntRepository.saveAll(entities);
            }

            return true;
        }catch(Exception e){
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * 자원 선택 룰 정보 조회
     */
    public List<ResrcSelectRuleDto> getResourceSelectRules(SearchParameter param){
        // Param1 is the resource code and param2 the selection rule code.
        String resourceCd = asString(param.getParam1());
        String selectRuleCd = asString(param.getParam2());

        return resrcSelectRuleQueryRepository.getDtos(param.getPlanScope(), resourceCd, selectRuleCd);
    }

    /**
     * 자원 선택 룰 정보 등록 및 수정
     */
    @Transactional
    public boolean persistResourceSelectRules(List<ResrcSelectRuleDto> dtos, boolean isDelete){

        if(dtos == null || dtos.isEmpty()){
            return false;
        }

        try{
            // Loaded once per call, before any entity is built, so every DTO in the batch is
            // resolved against the same snapshot of stored ids.
            Map<String, String> ids = resrcSelectRuleQueryRepository.getIds();

            List<ResrcSelectRuleEntity> entities = new ArrayList<>();
            for(ResrcSelectRuleDto dto : dtos){
                ResrcSelectRuleEntity entity = ResrcSelectRuleMapper.INSTANCE.toEntity(dto);

                if(entity.getId() == null || entity.getId().trim().isEmpty()){
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete){
                resrcSelectRuleRepository.deleteAll(entities);
            }else{
                resrcSelectRuleRepository.saveAll(entities);
            }

            return true;
        }catch(Exception e){
            log.error(e.getMessage(), e);
            // Rollback here keeps a failed batch of selection rules from being partly saved or
            // deleted.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * 자원가동/비가동
     */
    public List<ResourceCalendarDto> getResourceCalendars(SearchParameter param){
        // Param1 is a code-or-name filter and param2 an exact code; param3 and param4 convert to
        // the start and end of the time window and may be null.
        String resourceCdOrNm = asString(param.getParam1());
        String resourceCd = asString(param.getParam2());
        LocalDateTime startTs = asLocalDateTime(param.getParam3());
        LocalDateTime endTs = asLocalDateTime(param.getParam4());

        // Reads go to the down-time query repository, which returns calendar DTOs.
        return resourceDownTimeQueryRepository.getDtos(param.getPlanScope(),
                resourceCdOrNm, resourceCd, startTs, endTs);
    }

    /**
     * 자원가동/비가동 등록 및 수정
     */
    @Transactional
    public boolean persistResourceCalendars(List<ResourceCalendarDto> dtos, boolean isDelete){

        if(dtos == null || dtos.isEmpty()){
            return false;
        }

        try{
            // The id map comes from the down-time query repository, while the writes below go to
            // the calendar repository, so ids resolve only for rows the query repository reports.
            Map<String, String> ids = resourceDownTimeQueryRepository.getIds();

            List<ResourceCalendarEntity> entities = new ArrayList<>();
            for(ResourceCalendarDto dto : dtos){
                ResourceCalendarEntity entity = ResourceCalendarMapper.INSTANCE.toEntity(dto);

                if(entity.getId() == null || entity.getId().trim().isEmpty()){
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            // Delete or save applies to every entry in the batch inside the one transaction.
            if(isDelete){
                resourceCalendarRepository.deleteAll(entities);
            }else{
                resourceCalendarRepository.saveAll(entities);
            }

            return true;
        }catch(Exception e){
            log.error(e.getMessage(), e);
            // As in the other persist methods, a failure leaves no partial calendar changes and
            // reports false.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

}
