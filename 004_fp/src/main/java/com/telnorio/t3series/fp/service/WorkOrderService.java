/*
 * Reads and writes work-order planning data: order types, work orders, and per-order records for
 * routes, resources, stock, timings, rules and groups. Each record kind has a getter and a persist
 * method. The getter turns positional SearchParameter slots into typed filters and passes them,
 * after the plan scope, to that kind's query repository. The persist method maps DTOs to entities,
 * fills blank ids from the query repository's key-to-id map, then saves or deletes the whole list
 * in one repository call. Persist methods run in a Spring transaction, catch exceptions, mark the
 * transaction rollback-only and report the outcome as a boolean. The methods share no state beyond
 * the injected repositories.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.WoBorDto;
import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteGrpDto;
import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.dto.WoTerminalInvDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.OrderTypeEntity;
import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEntity;
import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoTatEntity;
import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;
import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;
import com.telnorio.t3series.fp.data.mapper.OrderTypeMapper;
import com.telnorio.t3series.fp.data.mapper.WoAltResrcPolicyMapper;
import com.telnorio.t3series.fp.data.mapper.WoBatchGrpMapper;
import com.telnorio.t3series.fp.data.mapper.WoBomRoutingMapper;
import com.telnorio.t3series.fp.data.mapper.WoBorEfficiencyMapper;
import com.telnorio.t3series.fp.data.mapper.WoBorMapper;
import com.telnorio.t3series.fp.data.mapper.WoBorPriorityMapper;
import com.telnorio.t3series.fp.data.mapper.WoInterBorTimeMapper;
import com.telnorio.t3series.fp.data.mapper.WoInvUsageRuleMapper;
import com.telnorio.t3series.fp.data.mapper.WoOrderConnectionMapper;
import com.telnorio.t3series.fp.data.mapper.WoProdtnRuleMapper;
import com.telnorio.t3series.fp.data.mapper.WoResrcAssignMapper;
import com.telnorio.t3series.fp.data.mapper.WoRouteAssignMapper;
import com.telnorio.t3series.fp.data.mapper.WoRouteGrpMapper;
import com.telnorio.t3series.fp.data.mapper.WoRoutePstMapper;
import com.telnorio.t3series.fp.data.mapper.WoStockAssignMapper;
import com.telnorio.t3series.fp.data.mapper.WoStockPolicyMapper;
import com.telnorio.t3series.fp.data.mapper.WoTatMapper;
import com.telnorio.t3series.fp.data.mapper.WoTerminalInvMapper;
import com.telnorio.t3series.fp.data.mapper.WorkOrderMapper;
import com.telnorio.t3series.fp.data.query.OrderTypeQueryRepository;
import com.telnorio.t3series.fp.data.query.WoAltResrcPolicyQueryRepository;
import com.telnorio.t3series.fp.data.query.WoBatchGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.WoBomRoutingQueryRepository;
import com.telnorio.t3series.fp.data.query.WoBorEfficiencyQueryRepository;
import com.telnorio.t3series.fp.data.query.WoBorPriorityQueryRepository;
import com.telnorio.t3series.fp.data.query.WoBorQueryRepository;
import com.telnorio.t3series.fp.data.query.WoInterBorTimeQueryRepository;
import com.telnorio.t3series.fp.data.query.WoInvUsageRuleQueryRepository;
import com.telnorio.t3series.fp.data.query.WoOrderConnectionQueryRepository;
import com.telnorio.t3series.fp.data.query.WoProdtnRuleQueryRepository;
import com.telnorio.t3series.fp.data.query.WoResrcAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.WoRouteAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.WoRouteGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.WoRoutePstQueryRepository;
import com.telnorio.t3series.fp.data.query.WoStockAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.WoStockPolicyQueryRepository;
import com.telnorio.t3series.fp.data.query.WoTatQueryRepository;
import com.telnorio.t3series.fp.data.query.WoTerminalInvQueryRepository;
import com.telnorio.t3series.fp.data.query.WorkOrderQueryRepository;
import com.telnorio.t3series.fp.data.repository.OrderTypeRepository;
import com.telnorio.t3series.fp.data.repository.WoAltResrcPolicyRepository;
import com.telnorio.t3series.fp.data.repository.WoBatchGrpRepository;
import com.telnorio.t3series.fp.data.repository.WoBomRoutingRepository;
import com.telnorio.t3series.fp.data.repository.WoBorEfficiencyRepository;
import com.telnorio.t3series.fp.data.repository.WoBorPriorityRepository;
import com.telnorio.t3series.fp.data.repository.WoBorRepository;
import com.telnorio.t3series.fp.data.repository.WoInterBorTimeRepository;
import com.telnorio.t3series.fp.data.repository.WoInvUsageRuleRepository;
import com.telnorio.t3series.fp.data.repository.WoOrderConnectionRepository;
import com.telnorio.t3series.fp.data.repository.WoProdtnRuleRepository;
import com.telnorio.t3series.fp.data.repository.WoResrcAssignRepository;
import com.telnorio.t3series.fp.data.repository.WoRouteAssignRepository;
import com.telnorio.t3series.fp.data.repository.WoRouteGrpRepository;
import com.telnorio.t3series.fp.data.repository.WoRoutePstRepository;
import com.telnorio.t3series.fp.data.repository.WoStockAssignRepository;
import com.telnorio.t3series.fp.data.repository.WoStockPolicyRepository;
import com.telnorio.t3series.fp.data.repository.WoTatRepository;
import com.telnorio.t3series.fp.data.repository.WoTerminalInvRepository;
import com.telnorio.t3series.fp.data.repository.WorkOrderRepository;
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

/**
 * Lombok's RequiredArgsConstructor generates a constructor over all the final repository fields,
 * and Spring injects through it. Other beans that look this service up by name must use the
 * explicit bean name fpWorkOrderService. Slf4j supplies the log field used in every catch block.
 */
@Slf4j
@RequiredArgsConstructor
@Service("fpWorkOrderService")
public class WorkOrderService {

    /**
     * Repositories come in pairs per record kind. The QueryRepository side serves reads through
     * getDtos and the unique-key-to-id map through getIds. The plain Repository side only receives
     * saveAll and deleteAll. Adding a record kind means adding both fields, because the
     * constructor is generated from them.
     */
    private final OrderTypeQueryRepository orderTypeQueryRepository;
    private final OrderTypeRepository orderTypeRepository;
    private final WorkOrderQueryRepository workOrderQueryRepository;
    private final WorkOrderRepository workOrderRepository;
    private final WoBorQueryRepository woBorQueryRepository;
    private final WoBorRepository woBorRepository;
    private final WoRouteAssignQueryRepository woRouteAssignQueryRepository;
    private final WoRouteAssignRepository woRouteAssignRepository;
    private final WoResrcAssignQueryRepository woResrcAssignQueryRepository;
    private final WoResrcAssignRepository woResrcAssignRepository;
    private final WoStockAssignQueryRepository woStockAssignQueryRepository;
    private final WoStockAssignRepository woStockAssignRepository;
    private final WoOrderConnectionQueryRepository woOrderConnectionQueryRepository;
    private final WoOrderConnectionRepository woOrderConnectionRepository;
    private final WoRoutePstQueryRepository woRoutePstQueryRepository;
    private final WoRoutePstRepository woRoutePstRepository;
    private final WoStockPolicyQueryRepository woStockPolicyQueryRepository;
    private final WoStockPolicyRepository woStockPolicyRepository;
    private final WoBorEfficiencyQueryRepository woBorEfficiencyQueryRepository;
    private final WoBorEfficiencyRepository woBorEfficiencyRepository;
    private final WoInterBorTimeQueryRepository woInterBorTimeQueryRepository;
    private final WoInterBorTimeRepository woInterBorTimeRepository;
    private final WoBomRoutingQueryRepository woBomRoutingQueryRepository;
    private final WoBomRoutingRepository woBomRoutingRepository;
    private final WoTerminalInvQueryRepository woTerminalInvQueryRepository;
    private final WoTerminalInvRepository woTerminalInvRepository;
    private final WoTatQueryRepository woTatQueryRepository;
    private final WoTatRepository woTatRepository;
    private final WoProdtnRuleQueryRepository woProdtnRuleQueryRepository;
    private final WoProdtnRuleRepository woProdtnRuleRepository;
    private final WoAltResrcPolicyQueryRepository woAltResrcPolicyQueryRepository;
    private final WoAltResrcPolicyRepository woAltResrcPolicyRepository;
    private final WoBatchGrpQueryRepository woBatchGrpQueryRepository;
    private final WoBatchGrpRepository woBatchGrpRepository;
    private final WoInvUsageRuleQueryRepository woInvUsageRuleQueryRepository;
    private final WoInvUsageRuleRepository woInvUsageRuleRepository;
    private final WoBorPriorityQueryRepository woBorPriorityQueryRepository;
    private final WoBorPriorityRepository woBorPriorityRepository;
    private final WoRouteGrpQueryRepository woRouteGrpQueryRepository;
    private final WoRouteGrpRepository woRouteGrpRepository;

    /**
     * Only slot 1 of the parameter is read for order types, and any other slots are ignored. Every
     * getter in this class passes the plan scope as the first argument to getDtos.
     */
    public List<OrderTypeDto> getOrderTypes(SearchParameter param) {
        String orderTpCd = Types.asString(param.getParam1());

        return orderTypeQueryRepository.getDtos(param.getPlanScope(), orderTpCd);
    }

    /**
     * Every persist method follows this pattern. No write happens unless dtos has at least one
     * element, ids are resolved before the repository call, and the boolean is the only failure
     * signal the caller gets.
     */
    @Transactional
    public boolean persistOrderTypes(List<OrderTypeDto> dtos, boolean isDelete) {
        // Null and empty input are both rejected before getIds runs, so no query is issued. The
        // caller cannot tell this false apart from a false caused by an exception.
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        // The id query, the mapping and the write all sit inside this try. A failure during
        // mapping leaves the database untouched, because the write comes only after the loop has
        // finished.
        try {
            // getIds takes no arguments, so the map is not narrowed to the incoming DTOs. It is
            // fetched once per call and reused for every DTO in the loop, with keys matched
            // against each DTO's getUniqueKey().
            Map<String, String> ids = orderTypeQueryRepository.getIds();

            List<OrderTypeEntity> entities = new ArrayList<>();
            for (OrderTypeDto dto : dtos) {
                // The lookup below uses the DTO's getUniqueKey(), not a field of the mapped
                // entity. The key therefore has to be present on the DTO even if the mapper does
                // not carry it over.
                OrderTypeEntity entity = OrderTypeMapper.INSTANCE.toEntity(dto);
                // An id counts as missing when it is null or contains only whitespace; for
                // example, an id of "  " trims to an empty string and is replaced. A non-blank id
                // from the DTO is kept as is, even if the key map holds a different id for the
                // same key.
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // If the map has no entry for the key, Map.get yields null and the entity
                    // keeps a null id. Two DTOs with the same unique key and blank ids both
                    // receive the same id; for example, key "K1" mapped to "a7" gives both
                    // entities id "a7".
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            // Delete and save use the same mapped list and the same id resolution, so a delete
            // request goes through the same key lookup as a save.
            if (isDelete) {
                orderTypeRepository.deleteAll(entities);
            } else {
                orderTypeRepository.saveAll(entities);
            }

            // True only reports that the repository call returned without throwing. Anything that
            // fails later, when the transaction commits after this method returns, is not caught
            // by this block.
            return true;
        } catch (Exception e) {
            // The exception is logged with its stack trace and not rethrown, and the transaction
            // is marked for rollback. The caller only sees false.
            log.error(e.getMessage(), e);
            // The exception does not escape, so Spring's rollback-on-exception rule never fires;
            // this call is what stops earlier writes in the transaction from being committed.
            // currentTransactionStatus needs an active transaction, so it only works when the
            // method is entered through the Spring proxy that applies @Transactional.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Filters are read by position. Slot 1 holds a single work-order code, slot 2 a list of
     * work-order codes, slot 3 the inventory filter and slot 4 the item filter. How empty or
     * absent filters narrow the result is decided in the query repository, not here.
     */
    public List<WorkOrderDto> getWorkOrders(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        List<String> woCds = Types.asStringList(param.getParam2());
        String inventoryCdOrNm = Types.asString(param.getParam3());
        String itemCdOrNm = Types.asString(param.getParam4());

        // Slot 1 and slot 2 are both passed through unchanged, so the query repository alone
        // decides how a single code and a code list combine.
        return workOrderQueryRepository.getDtos(param.getPlanScope(), woCd, woCds, inventoryCdOrNm, itemCdOrNm);
    }

    /**
     * Same save-or-delete contract as the other persist methods. Null or empty input returns false
     * with no write. Any exception is logged, rolled back and returns false. Ids are resolved per
     * DTO before the single repository call.
     */
    @Transactional
    public boolean persistWorkOrders(List<WorkOrderDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            // Ids come from the work-order query repository's map, so work-order keys are never
            // resolved against another record kind's map.
            Map<String, String> ids = workOrderQueryRepository.getIds();

            List<WorkOrderEntity> entities = new ArrayList<>();
            for (WorkOrderDto dto : dtos) {
                WorkOrderEntity entity = WorkOrderMapper.INSTANCE.toEntity(dto);
                // As with order types, only blank ids are filled in, so a work order sent with an
                // explicit id is written under that id.
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                workOrderRepository.deleteAll(entities);
            } else {
                // saveAll receives every entity at once. Together with the rollback mark below, a
                // failure on any one work order undoes the whole batch rather than leaving some
                // rows saved.
                workOrderRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            // The failure is logged, marked for rollback and reduced to a false result, matching
            // every other persist method here.
            log.error(e.getMessage(), e);
            // The default propagation joins a transaction the caller already has open. In that
            // case this mark also dooms the caller's transaction, and the caller's later commit
            // fails even though this method returned normally with false.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, route and resource codes, in that order, after the plan
     * scope.
     */
    public List<WoBorDto> getWorkOrderBors(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String resourceCd = Types.asString(param.getParam3());

        return woBorQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, resourceCd);
    }

    @Transactional
    public boolean persistWorkOrderBors(List<WoBorDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woBorQueryRepository.getIds();

            List<WoBorEntity> entities = new ArrayList<>();
            for (WoBorDto dto : dtos) {
                // The lookup key is whatever WoBorDto.getUniqueKey() returns. If two rows share
                // that key while their ids are blank, both entities get the same id.
                WoBorEntity entity = WoBorMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woBorRepository.deleteAll(entities);
            } else {
                woBorRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            // Only Exception subclasses land here. An Error from mapping or the write skips the
            // log, the rollback mark and the false result, and propagates to the caller.
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Filters by work-order code from slot 1 and route code from slot 2; later slots are not read.
     */
    public List<WoRouteAssignDto> getWorkOrderRouteAssigns(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());

        return woRouteAssignQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd);
    }

    @Transactional
    public boolean persistWorkOrderRouteAssigns(List<WoRouteAssignDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            // Only the route-assign query repository's map is consulted. A route assignment whose
            // unique key has no entry there keeps a null id.
            Map<String, String> ids = woRouteAssignQueryRepository.getIds();

            List<WoRouteAssignEntity> entities = new ArrayList<>();
            for (WoRouteAssignDto dto : dtos) {
                WoRouteAssignEntity entity = WoRouteAssignMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woRouteAssignRepository.deleteAll(entities);
            } else {
                woRouteAssignRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, route and resource codes. The parameter order matches
     * getWorkOrderBors, so the same SearchParameter layout serves both screens.
     */
    public List<WoResrcAssignDto> getWorkOrderResourceAssigns(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String resourceCd = Types.asString(param.getParam3());

        return woResrcAssignQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, resourceCd);
    }

    @Transactional
    public boolean persistWorkOrderResourceAssigns(List<WoResrcAssignDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woResrcAssignQueryRepository.getIds();

            List<WoResrcAssignEntity> entities = new ArrayList<>();
            for (WoResrcAssignDto dto : dtos) {
                WoResrcAssignEntity entity = WoResrcAssignMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            // isDelete chooses one write for the entire list. A batch that mixes saves and deletes
            // needs two calls, each in its own transaction when the caller has none.
            if (isDelete) {
                woResrcAssignRepository.deleteAll(entities);
            } else {
                woResrcAssignRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slot 1 is a single stock code, slot 2 a list of stock codes, slot 3 a list of work-order
     * codes and slot 4 is converted to a Boolean. This getter reads three differently typed
     * conversions, so a caller must fill the slots with the matching shapes.
     */
    public List<WoStockAssignDto> getWorkOrderStockAssigns(SearchParameter param) {
        String stockCd = Types.asString(param.getParam1());
        List<String> stockCds = Types.asStringList(param.getParam2());
        List<String> woCds = Types.asStringList(param.getParam3());
        Boolean assignYn = Types.asBoolean(param.getParam4());

        return woStockAssignQueryRepository.getDtos(param.getPlanScope(), stockCd, stockCds, woCds, assignYn);
    }

    @Transactional
    public boolean persistWorkOrderStockAssign(List<WoStockAssignDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woStockAssignQueryRepository.getIds();

            List<WoStockAssignEntity> entities = new ArrayList<>();
            for (WoStockAssignDto dto : dtos) {
                WoStockAssignEntity entity = WoStockAssignMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woStockAssignRepository.deleteAll(entities);
            } else {
                // The entity list is built in one pass over dtos, so entities reach saveAll in the
                // same order as the incoming DTOs.
                woStockAssignRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Unlike most getters, this one takes no single work-order code. Slot 1 filters by the
     * previous work order and slot 2 by the next one.
     */
    public List<WoOrderConnectionDto> getWorkOrderOrderConnections(SearchParameter param) {
        String prevWoCd = Types.asString(param.getParam1());
        String nextWoCd = Types.asString(param.getParam2());

        return woOrderConnectionQueryRepository.getDtos(param.getPlanScope(), prevWoCd, nextWoCd);
    }

    @Transactional
    public boolean persistWorkOrderOrderConnections(List<WoOrderConnectionDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woOrderConnectionQueryRepository.getIds();

            List<WoOrderConnectionEntity> entities = new ArrayList<>();
            for (WoOrderConnectionDto dto : dtos) {
                // Each connection DTO maps to its own entity. The previous and next work orders it
                // links are not checked here against stored work orders, so keeping the two tables
                // consistent is left to the caller or the database.
                WoOrderConnectionEntity entity = WoOrderConnectionMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woOrderConnectionRepository.deleteAll(entities);
            } else {
                woOrderConnectionRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Filters by work-order code from slot 1 and route code from slot 2.
     */
    public List<WoRoutePstDto> getWorkOrderRoutePsts(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());

        return woRoutePstQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd);
    }

    @Transactional
    public boolean persistWorkOrderRoutePsts(List<WoRoutePstDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woRoutePstQueryRepository.getIds();

            List<WoRoutePstEntity> entities = new ArrayList<>();
            for (WoRoutePstDto dto : dtos) {
                WoRoutePstEntity entity = WoRoutePstMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woRoutePstRepository.deleteAll(entities);
            } else {
                // The return value of saveAll is ignored. Any entity instances the repository
                // returns in place of the inputs are not used, and the caller receives no ids
                // back.
                woRoutePstRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slot 1 is the work-order code and slot 2 the inventory code.
     */
    public List<WoStockPolicyDto> getWorkOrderStockPolicies(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());

        return woStockPolicyQueryRepository.getDtos(param.getPlanScope(), woCd, inventoryCd);
    }

    @Transactional
    public boolean persistWorkOrderStockPolicies(List<WoStockPolicyDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woStockPolicyQueryRepository.getIds();

            List<WoStockPolicyEntity> entities = new ArrayList<>();
            for (WoStockPolicyDto dto : dtos) {
                WoStockPolicyEntity entity = WoStockPolicyMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A looked-up id is written onto the entity only, not back onto the DTO. The
                    // caller's DTOs keep their blank ids after a successful save.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woStockPolicyRepository.deleteAll(entities);
            } else {
                woStockPolicyRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 4 carry the work-order, route, resource and period codes. The parameter layout
     * matches getWorkOrderBorPriorities exactly.
     */
    public List<WoBorEfficiencyDto> getWorkOrderBorEfficiencies(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String resourceCd = Types.asString(param.getParam3());
        String periodCd = Types.asString(param.getParam4());

        return woBorEfficiencyQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, resourceCd, periodCd);
    }

    /**
     * The transaction and the rollback mark only apply when this method is called through the
     * Spring bean. A call from another method of this class bypasses the proxy, and
     * currentTransactionStatus would then find no transaction.
     */
    @Transactional
    public boolean persistWorkOrderBorEfficiencies(List<WoBorEfficiencyDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woBorEfficiencyQueryRepository.getIds();

            List<WoBorEfficiencyEntity> entities = new ArrayList<>();
            for (WoBorEfficiencyDto dto : dtos) {
                WoBorEfficiencyEntity entity = WoBorEfficiencyMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woBorEfficiencyRepository.deleteAll(entities);
            } else {
                woBorEfficiencyRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slot 1 is the work-order code, slots 2 and 3 the previous and next route codes, and slots 4
     * and 5 the previous and next resource codes. No other getter here reads slot 5.
     */
    public List<WoInterBorTimeDto> getWorkOrderInterBorTimes(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String prevRouteCd = Types.asString(param.getParam2());
        String nextRouteCd = Types.asString(param.getParam3());
        String prevResourceCd = Types.asString(param.getParam4());
        String nextResourceCd = Types.asString(param.getParam5());

        return woInterBorTimeQueryRepository.getDtos(param.getPlanScope(), woCd, prevRouteCd, nextRouteCd, prevResourceCd, nextResourceCd);
    }

    @Transactional
    public boolean persistWorkOrderInterBorTimes(List<WoInterBorTimeDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woInterBorTimeQueryRepository.getIds();

            List<WoInterBorTimeEntity> entities = new ArrayList<>();
            for (WoInterBorTimeDto dto : dtos) {
                WoInterBorTimeEntity entity = WoInterBorTimeMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                // A delete of an inter-BOR time whose key has no map entry passes an entity with a
                // null id to deleteAll. What the repository does with such an entity is not
                // decided in this method.
                woInterBorTimeRepository.deleteAll(entities);
            } else {
                woInterBorTimeRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, route and inventory codes.
     */
    public List<WoBomRoutingDto> getWorkOrderBomRoutings(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String inventoryCd = Types.asString(param.getParam3());

        return woBomRoutingQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, inventoryCd);
    }

    @Transactional
    public boolean persistWorkOrderBomRoutings(List<WoBomRoutingDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            // The key-to-id map is fetched even when every DTO already carries an id, because the
            // query runs before the loop checks any of them.
            Map<String, String> ids = woBomRoutingQueryRepository.getIds();

            List<WoBomRoutingEntity> entities = new ArrayList<>();
            for (WoBomRoutingDto dto : dtos) {
                WoBomRoutingEntity entity = WoBomRoutingMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woBomRoutingRepository.deleteAll(entities);
            } else {
                woBomRoutingRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Filters by work-order code from slot 1 and inventory code from slot 2.
     */
    public List<WoTerminalInvDto> getWorkOrderTerminalInventories(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());

        return woTerminalInvQueryRepository.getDtos(param.getPlanScope(), woCd, inventoryCd);
    }

    @Transactional
    public boolean persistWorkOrderTerminalInventories(List<WoTerminalInvDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woTerminalInvQueryRepository.getIds();

            List<WoTerminalInvEntity> entities = new ArrayList<>();
            for (WoTerminalInvDto dto : dtos) {
                WoTerminalInvEntity entity = WoTerminalInvMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woTerminalInvRepository.deleteAll(entities);
            } else {
                woTerminalInvRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slot 1 is the work-order code, and slots 2 and 3 are the previous and next route codes, so
     * results can be narrowed to one route-to-route step.
     */
    public List<WoTatDto> getWorkOrderTats(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String prevRouteCd = Types.asString(param.getParam2());
        String nextRouteCd = Types.asString(param.getParam3());

        return woTatQueryRepository.getDtos(param.getPlanScope(), woCd, prevRouteCd, nextRouteCd);
    }

    @Transactional
    public boolean persistWorkOrderTats(List<WoTatDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woTatQueryRepository.getIds();

            List<WoTatEntity> entities = new ArrayList<>();
            for (WoTatDto dto : dtos) {
                WoTatEntity entity = WoTatMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woTatRepository.deleteAll(entities);
            } else {
                woTatRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            // The logged message comes from e.getMessage(), which some exceptions leave null. The
            // stack trace passed as the second argument still records the cause.
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, inventory and rule codes. The layout matches
     * getWorkOrderInventoryUsageRules.
     */
    public List<WoProdtnRuleDto> getWorkOrderProductionRules(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());
        String ruleCd = Types.asString(param.getParam3());

        return woProdtnRuleQueryRepository.getDtos(param.getPlanScope(), woCd, inventoryCd, ruleCd);
    }

    @Transactional
    public boolean persistWorkOrderProductionRules(List<WoProdtnRuleDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woProdtnRuleQueryRepository.getIds();

            List<WoProdtnRuleEntity> entities = new ArrayList<>();
            for (WoProdtnRuleDto dto : dtos) {
                WoProdtnRuleEntity entity = WoProdtnRuleMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woProdtnRuleRepository.deleteAll(entities);
            } else {
                woProdtnRuleRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slot 3 is passed as the policy value itself rather than a code. Slots 1 and 2 are the
     * work-order and route codes.
     */
    public List<WoAltResrcPolicyDto> getWorkOrderAlterResourcePolicies(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String altResourcePolicy = Types.asString(param.getParam3());

        return woAltResrcPolicyQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, altResourcePolicy);
    }

    @Transactional
    public boolean persistWorkOrderAlterResourcePolicies(List<WoAltResrcPolicyDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woAltResrcPolicyQueryRepository.getIds();

            List<WoAltResrcPolicyEntity> entities = new ArrayList<>();
            for (WoAltResrcPolicyDto dto : dtos) {
                WoAltResrcPolicyEntity entity = WoAltResrcPolicyMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woAltResrcPolicyRepository.deleteAll(entities);
            } else {
                woAltResrcPolicyRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, route and batch-group codes.
     */
    public List<WoBatchGrpDto> getWorkOrderBatchGroups(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String batchGrpCd = Types.asString(param.getParam3());

        return woBatchGrpQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, batchGrpCd);
    }

    @Transactional
    public boolean persistWorkOrderBatchGroups(List<WoBatchGrpDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woBatchGrpQueryRepository.getIds();

            List<WoBatchGrpEntity> entities = new ArrayList<>();
            for (WoBatchGrpDto dto : dtos) {
                WoBatchGrpEntity entity = WoBatchGrpMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woBatchGrpRepository.deleteAll(entities);
            } else {
                woBatchGrpRepository.saveAll(entities);
            }

            // Empty input returns false at the top, so true here always means at least one entity
            // was handed to the repository.
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 3 supply the work-order, inventory and rule codes.
     */
    public List<WoInvUsageRuleDto> getWorkOrderInventoryUsageRules(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());
        String ruleCd = Types.asString(param.getParam3());

        return woInvUsageRuleQueryRepository.getDtos(param.getPlanScope(), woCd, inventoryCd, ruleCd);
    }

    @Transactional
    public boolean persistWorkOrderInventoryUsageRules(List<WoInvUsageRuleDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woInvUsageRuleQueryRepository.getIds();

            List<WoInvUsageRuleEntity> entities = new ArrayList<>();
            for (WoInvUsageRuleDto dto : dtos) {
                WoInvUsageRuleEntity entity = WoInvUsageRuleMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woInvUsageRuleRepository.deleteAll(entities);
            } else {
                woInvUsageRuleRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Slots 1 to 4 supply the work-order, route, resource and period codes.
     */
    public List<WoBorPriorityDto> getWorkOrderBorPriorities(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String resourceCd = Types.asString(param.getParam3());
        String periodCd = Types.asString(param.getParam4());

        return woBorPriorityQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd, resourceCd, periodCd);
    }

    @Transactional
    public boolean persistWorkOrderBorPriorities(List<WoBorPriorityDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woBorPriorityQueryRepository.getIds();

            List<WoBorPriorityEntity> entities = new ArrayList<>();
            for (WoBorPriorityDto dto : dtos) {
                WoBorPriorityEntity entity = WoBorPriorityMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woBorPriorityRepository.deleteAll(entities);
            } else {
                woBorPriorityRepository.saveAll(entities);
            }

            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Filters by work-order code from slot 1 and route code from slot 2.
     */
    public List<WoRouteGrpDto> getWorkOrderRouteGroups(SearchParameter param) {
        String woCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());

        return woRouteGrpQueryRepository.getDtos(param.getPlanScope(), woCd, routeCd);
    }

    @Transactional
    public boolean persistWorkOrderRouteGroups(List<WoRouteGrpDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = woRouteGrpQueryRepository.getIds();

            List<WoRouteGrpEntity> entities = new ArrayList<>();
            for (WoRouteGrpDto dto : dtos) {
                WoRouteGrpEntity entity = WoRouteGrpMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }

            if (isDelete) {
                woRouteGrpRepository.deleteAll(entities);
            } else {
                woRouteGrpRepository.saveAll(entities);
            }

            // As in the other persist methods, false covers both rejected input and failures, so a
            // caller that needs the reason has to read the error log.
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }
}
