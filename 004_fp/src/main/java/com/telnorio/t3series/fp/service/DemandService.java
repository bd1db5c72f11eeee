/*
 * Serves twenty customer and demand planning tables, each through one getter and one persist
 * method, plus one call that clears a whole plan scope of demands. A getter reads the positional
 * slots of a SearchParameter and converts them into typed filters with Types. It passes those
 * filters, together with the plan scope, to that table's query repository. A persist method loads
 * the table's unique-key-to-id map from the same query repository, turns each DTO into an entity
 * through the table's mapper, and fills in blank ids from that map. It then hands the whole list
 * to the entity repository in one saveAll or deleteAll call. Nothing is cached between calls, so
 * each persist call sees ids as they stand when it starts.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.DmndBorDto;
import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.dto.DmndTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.CustomerEntity;
import com.telnorio.t3series.fp.data.entity.DemandEntity;
import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;
import com.telnorio.t3series.fp.data.entity.DmndTatEntity;
import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;
import com.telnorio.t3series.fp.data.mapper.CustomerMapper;
import com.telnorio.t3series.fp.data.mapper.DemandMapper;
import com.telnorio.t3series.fp.data.mapper.DmndAltResrcPolicyMapper;
import com.telnorio.t3series.fp.data.mapper.DmndBatchGrpMapper;
import com.telnorio.t3series.fp.data.mapper.DmndBomRoutingMapper;
import com.telnorio.t3series.fp.data.mapper.DmndBorEfficiencyMapper;
import com.telnorio.t3series.fp.data.mapper.DmndBorMapper;
import com.telnorio.t3series.fp.data.mapper.DmndBorPriorityMapper;
import com.telnorio.t3series.fp.data.mapper.DmndInterBorTimeMapper;
import com.telnorio.t3series.fp.data.mapper.DmndInvUsageRuleMapper;
import com.telnorio.t3series.fp.data.mapper.DmndOrderConnectionMapper;
import com.telnorio.t3series.fp.data.mapper.DmndProdtnRuleMapper;
import com.telnorio.t3series.fp.data.mapper.DmndResrcAssignMapper;
import com.telnorio.t3series.fp.data.mapper.DmndRouteAssignMapper;
import com.telnorio.t3series.fp.data.mapper.DmndRouteGrpMapper;
import com.telnorio.t3series.fp.data.mapper.DmndRoutePstMapper;
import com.telnorio.t3series.fp.data.mapper.DmndStockAssignMapper;
import com.telnorio.t3series.fp.data.mapper.DmndStockPolicyMapper;
import com.telnorio.t3series.fp.data.mapper.DmndTatMapper;
import com.telnorio.t3series.fp.data.mapper.DmndTerminalInvMapper;
import com.telnorio.t3series.fp.data.query.CustomerQueryRepository;
import com.telnorio.t3series.fp.data.query.DemandQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndAltResrcPolicyQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndBatchGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndBomRoutingQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndBorEfficiencyQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndBorPriorityQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndBorQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndInterBorTimeQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndInvUsageRuleQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndOrderConnectionQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndProdtnRuleQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndResrcAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndRouteAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndRouteGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndRoutePstQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndStockAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndStockPolicyQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndTatQueryRepository;
import com.telnorio.t3series.fp.data.query.DmndTerminalInvQueryRepository;
import com.telnorio.t3series.fp.data.repository.CustomerRepository;
import com.telnorio.t3series.fp.data.repository.DemandRepository;
import com.telnorio.t3series.fp.data.repository.DmndAltResrcPolicyRepository;
import com.telnorio.t3series.fp.data.repository.DmndBatchGrpRepository;
import com.telnorio.t3series.fp.data.repository.DmndBomRoutingRepository;
import com.telnorio.t3series.fp.data.repository.DmndBorEfficiencyRepository;
import com.telnorio.t3series.fp.data.repository.DmndBorPriorityRepository;
import com.telnorio.t3series.fp.data.repository.DmndBorRepository;
import com.telnorio.t3series.fp.data.repository.DmndInterBorTimeRepository;
import com.telnorio.t3series.fp.data.repository.DmndInvUsageRuleRepository;
import com.telnorio.t3series.fp.data.repository.DmndOrderConnectionRepository;
import com.telnorio.t3series.fp.data.repository.DmndProdtnRuleRepository;
import com.telnorio.t3series.fp.data.repository.DmndResrcAssignRepository;
import com.telnorio.t3series.fp.data.repository.DmndRouteAssignRepository;
import com.telnorio.t3series.fp.data.repository.DmndRouteGrpRepository;
import com.telnorio.t3series.fp.data.repository.DmndRoutePstRepository;
import com.telnorio.t3series.fp.data.repository.DmndStockAssignRepository;
import com.telnorio.t3series.fp.data.repository.DmndStockPolicyRepository;
import com.telnorio.t3series.fp.data.repository.DmndTatRepository;
import com.telnorio.t3series.fp.data.repository.DmndTerminalInvRepository;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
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
 * Service for the customer and demand-related master tables. Each table has a read side and a
 * write side. The read side is a query repository that returns DTOs filtered by plan scope and
 * positional search parameters. The write side is an entity repository used by the persist
 * methods. Every persist method has the same contract: false for a null or empty list, true once
 * the save or delete call returns, and false after any exception, which is logged and rolled back.
 * The bean has an explicit name, so name-based lookups must use "fpDemandService".
 */
@Service("fpDemandService")
public class DemandService {
    /**
     * One logger serves every method; the persist methods log the exception object with its stack
     * trace, while deleteAllDemands logs only the message text.
     */
    private static final Logger log = LoggerFactory.getLogger(DemandService.class);

    /**
     * Fields come in pairs, one pair per table. The query repository serves reads, the
     * unique-key-to-id lookup and the plan-scope delete. The plain repository receives the mapped
     * entities for saveAll and deleteAll. All forty are final and are set once in the constructor,
     * so the service holds no other mutable state.
     */
    private final CustomerQueryRepository customerQueryRepository;
    private final CustomerRepository customerRepository;
    private final DemandQueryRepository demandQueryRepository;
    private final DemandRepository demandRepository;
    private final DmndBorQueryRepository dmndBorQueryRepository;
    private final DmndBorRepository dmndBorRepository;
    private final DmndRouteAssignQueryRepository dmndRouteAssignQueryRepository;
    private final DmndRouteAssignRepository dmndRouteAssignRepository;
    private final DmndResrcAssignQueryRepository dmndResrcAssignQueryRepository;
    private final DmndResrcAssignRepository dmndResrcAssignRepository;
    private final DmndStockAssignQueryRepository dmndStockAssignQueryRepository;
    private final DmndStockAssignRepository dmndStockAssignRepository;
    private final DmndOrderConnectionQueryRepository dmndOrderConnectionQueryRepository;
    private final DmndOrderConnectionRepository dmndOrderConnectionRepository;
    private final DmndRoutePstQueryRepository dmndRoutePstQueryRepository;
    private final DmndRoutePstRepository dmndRoutePstRepository;
    private final DmndStockPolicyQueryRepository dmndStockPolicyQueryRepository;
    private final DmndStockPolicyRepository dmndStockPolicyRepository;
    private final DmndBorEfficiencyQueryRepository dmndBorEfficiencyQueryRepository;
    private final DmndBorEfficiencyRepository dmndBorEfficiencyRepository;
    private final DmndInterBorTimeQueryRepository dmndInterBorTimeQueryRepository;
    private final DmndInterBorTimeRepository dmndInterBorTimeRepository;
    private final DmndBomRoutingQueryRepository dmndBomRoutingQueryRepository;
    private final DmndBomRoutingRepository dmndBomRoutingRepository;
    private final DmndTerminalInvQueryRepository dmndTerminalInvQueryRepository;
    private final DmndTerminalInvRepository dmndTerminalInvRepository;
    private final DmndTatQueryRepository dmndTatQueryRepository;
    private final DmndTatRepository dmndTatRepository;
    private final DmndProdtnRuleQueryRepository dmndProdtnRuleQueryRepository;
    private final DmndProdtnRuleRepository dmndProdtnRuleRepository;
    private final DmndAltResrcPolicyQueryRepository dmndAltResrcPolicyQueryRepository;
    private final DmndAltResrcPolicyRepository dmndAltResrcPolicyRepository;
    private final DmndBatchGrpQueryRepository dmndBatchGrpQueryRepository;
    private final DmndBatchGrpRepository dmndBatchGrpRepository;
    private final DmndInvUsageRuleQueryRepository dmndInvUsageRuleQueryRepository;
    private final DmndInvUsageRuleRepository dmndInvUsageRuleRepository;
    private final DmndBorPriorityQueryRepository dmndBorPriorityQueryRepository;
    private final DmndBorPriorityRepository dmndBorPriorityRepository;
    private final DmndRouteGrpQueryRepository dmndRouteGrpQueryRepository;
    private final DmndRouteGrpRepository dmndRouteGrpRepository;

    /* CUSTOMER MASTER */
    public List<CustomerDto> getCustomers(final SearchParameter param) {
        // Slot one is the only filter this table uses besides the plan scope; any later slots of
        // the SearchParameter are ignored here.
        final String customerCdOrNm = Types.asString(param.getParam1());
        // The plan scope is passed through exactly as the caller set it; unlike deleteAllDemands,
        // no fallback to the configured scope is applied on the read side.
        return this.customerQueryRepository.getDtos(param.getPlanScope(), customerCdOrNm);
    }

    /**
     * The transaction starts only when the call comes through the Spring proxy of this bean. A
     * call from another method of this same class would bypass it, and the rollback step in the
     * catch block needs an active transaction to mark.
     */
    @Transactional
    public boolean persistCustomers(final List<CustomerDto> dtos, final boolean isDelete) {
        // The null test comes before isEmpty so an absent list never gets dereferenced. An empty
        // list returns the same false as a failed save, so the result alone does not tell "nothing
        // to do" from "failed".
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id map is fetched once per call, before the loop, and is keyed by the unique key
            // of each stored row. For a list of 500 DTOs this is one getIds call instead of 500.
            // Because it is a snapshot taken at the start, two DTOs in the same list with the same
            // unique key resolve to the same id.
            final Map<String, String> ids = this.customerQueryRepository.getIds();
            final List<CustomerEntity> entities = new ArrayList<>();
            for (CustomerDto dto : dtos) {
                // Each DTO becomes a new entity through the table's static mapper instance; the
                // entity's id is whatever the mapping produced, and the next check decides whether
                // it stands.
                final CustomerEntity entity = CustomerMapper.INSTANCE.toEntity(dto);
                // An id that is null, empty or only whitespace counts as missing; for example an
                // id of three spaces trims to nothing and is replaced. An id the entity already
                // carries is kept, so it takes precedence over the unique-key lookup.
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // The lookup uses the DTO's unique key, not a field of the entity. When the
                    // key has no entry in the map, Map.get yields null and the entity goes on to
                    // the repository call with a null id.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                // Entities are collected in input order, so the single repository call below
                // receives the whole batch at once rather than row by row.
                entities.add(entity);
            }
            // Both branches use the same resolved list, so a delete depends on the same id
            // resolution as a save: a row is targeted through either the id it carried in or the
            // id found for its unique key.
            if (isDelete) {
                this.customerRepository.deleteAll(entities);
            } else {
                this.customerRepository.saveAll(entities);
            }
            // True only means the repository call returned without throwing.
            return true;
        } catch (Exception e) {
            // Passing the exception as the last argument keeps the stack trace in the log; the
            // message alone can be null for some exception types.
            log.error(e.getMessage(), e);
            // The exception is swallowed here and never reaches the transaction interceptor.
            // Marking the transaction rollback-only is what stops writes made before the failure
            // from being committed when the method returns normally. Without this line, a batch
            // that failed halfway would be partly committed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        // Reached only through the catch block, because the try block returns true on every path
        // that does not throw.
        return false;
    }

    /* DEMAND MASTER */
    public List<DemandDto> getDemands(final SearchParameter param) {
        // Four slots are read in a fixed order. Slot one is a single demand code, slot two a list
        // of demand codes via asStringList, and slots three and four are inventory and item
        // filters. The getDtos arguments are positional strings, so passing them in another order
        // would filter on the wrong column without any error.
        final String dmndCd = Types.asString(param.getParam1());
        final List<String> dmndCds = Types.asStringList(param.getParam2());
        final String inventoryCdOrNm = Types.asString(param.getParam3());
        final String itemCdOrNm = Types.asString(param.getParam4());
        // The plan scope goes first, followed by the four converted slots in the same order they
        // were read.
        return this.demandQueryRepository.getDtos(param.getPlanScope(), dmndCd, dmndCds, inventoryCdOrNm, itemCdOrNm);
    }

    /**
     * Same flow as the customer persist: empty input returns false, ids are resolved by unique
     * key, one bulk repository call is made, and any exception marks the transaction
     * rollback-only.
     */
    @Transactional
    public boolean persistDemands(final List<DemandDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids come from the demand query repository, the same one that deleteAllDemands uses
            // to clear a plan scope. The map is read before any entity is built, so a failure here
            // lands in the catch block and still rolls back.
            final Map<String, String> ids = this.demandQueryRepository.getIds();
            final List<DemandEntity> entities = new ArrayList<>();
            for (DemandDto dto : dtos) {
                final DemandEntity entity = DemandMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Example: given DTOs A and B with blank ids, where A's unique key is in the
                    // map and B's is not, A gets the stored id and B keeps a null id. Both then go
                    // to the same saveAll or deleteAll call.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.demandRepository.deleteAll(entities);
            } else {
                this.demandRepository.saveAll(entities);
            }
            // A successful delete and a successful save give the same true; the flag passed in is
            // the only record of which one ran.
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Same reason as in the customer persist: without this call, the swallowed exception
            // would let the demand writes commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    public boolean deleteAllDemands(String planScope) {
        try {
            // A null or empty scope falls back to the configured plan scope, so calling with null
            // clears the configured scope rather than every scope. A scope made only of spaces is
            // not caught by this test and is passed on unchanged.
            if (planScope == null || planScope.isEmpty()) {
                planScope = ConfigurationUtils.getPlanScope();
            }
            // Every demand row of the scope goes in one query repository call. No other table in
            // this service is touched, so rows in the demand-related tables that refer to these
            // demands stay as they are.
            this.demandQueryRepository.deleteAll(planScope);
            return true;
        } catch (Exception e) {
            // Only the message is logged here, without the stack trace, unlike in the persist
            // methods.
            log.error(e.getMessage());
        }
        // False here can only mean the delete threw, because a blank scope is replaced rather than
        // rejected.
        return false;
    }

    /* DEMAND_BOR */
    public List<DmndBorDto> getDemandBors(final SearchParameter param) {
        // Three single-string slots, in order demand code, route code and resource code. This is
        // the same layout the resource-assign getter reads.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String resourceCd = Types.asString(param.getParam3());
        // All four arguments are strings, so getDtos takes them by position: plan scope, demand,
        // route, resource.
        return this.dmndBorQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, resourceCd);
    }

    /**
     * Persists the demand BOR rows with the shared contract. The rollback step needs the
     * transaction this annotation opens through the proxy.
     */
    @Transactional
    public boolean persistDemandBors(final List<DmndBorDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The unique-key map comes from the BOR query repository, so ids are matched only
            // against rows of this table.
            final Map<String, String> ids = this.dmndBorQueryRepository.getIds();
            final List<DmndBorEntity> entities = new ArrayList<>();
            for (DmndBorDto dto : dtos) {
                final DmndBorEntity entity = DmndBorMapper.INSTANCE.toEntity(dto);
                // An entity that already has a non-blank id keeps it. Only ids that are blank
                // after trimming are looked up by unique key.
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndBorRepository.deleteAll(entities);
            } else {
                this.dmndBorRepository.saveAll(entities);
            }
            // True is returned for deletes and saves alike, once the repository call returns.
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Keeps the BOR batch all or nothing when an exception is caught.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_ROUTE_ASSIGN */
    public List<DmndRouteAssignDto> getDemandRouteAssigns(final SearchParameter param) {
        // Two slots: demand code in slot one and route code in slot two. Slots three and up are
        // not read for this table.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        return this.dmndRouteAssignQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd);
    }

    /**
     * Route-assign rows follow the shared persist contract, including the rollback-only step when
     * an exception is caught.
     */
    @Transactional
    public boolean persistDemandRouteAssigns(final List<DmndRouteAssignDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id snapshot is taken once, before mapping begins. Rows inserted by another call
            // after this point are not visible to this batch.
            final Map<String, String> ids = this.dmndRouteAssignQueryRepository.getIds();
            final List<DmndRouteAssignEntity> entities = new ArrayList<>();
            for (DmndRouteAssignDto dto : dtos) {
                final DmndRouteAssignEntity entity = DmndRouteAssignMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A DTO whose unique key is absent from the snapshot leaves its entity with a
                    // null id.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            // Deleting goes through the resolved entity list, not through the filter values of the
            // getter.
            if (isDelete) {
                this.dmndRouteAssignRepository.deleteAll(entities);
            } else {
                this.dmndRouteAssignRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The caught exception would otherwise let the route-assign writes commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_RESRC_ASSIGN */
    public List<DmndResrcAssignDto> getDemandResourceAssigns(final SearchParameter param) {
        // Slot order matches the BOR getter: demand, route, resource, each read as one string.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String resourceCd = Types.asString(param.getParam3());
        return this.dmndResrcAssignQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, resourceCd);
    }

    /**
     * Resource-assign rows use the shared persist flow.
     */
    @Transactional
    public boolean persistDemandResourceAssigns(final List<DmndResrcAssignDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The lookup map belongs to the resource-assign table, so unique keys from other
            // tables never match here.
            final Map<String, String> ids = this.dmndResrcAssignQueryRepository.getIds();
            final List<DmndResrcAssignEntity> entities = new ArrayList<>();
            for (DmndResrcAssignDto dto : dtos) {
                final DmndResrcAssignEntity entity = DmndResrcAssignMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Only blank ids are replaced. This keeps an id the caller already knows from
                    // being overwritten by the unique-key match.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndResrcAssignRepository.deleteAll(entities);
            } else {
                this.dmndResrcAssignRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only keeps a half-written resource-assign batch from being committed after
            // the exception is swallowed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_STOCK_ASSIGN */
    public List<DmndStockAssignDto> getDemandStockAssigns(final SearchParameter param) {
        // This is the one getter that mixes three kinds of slots. Slot one is a single stock code,
        // slots two and three are lists of stock and demand codes, and slot four is converted with
        // asBoolean.
        final String stockCd = Types.asString(param.getParam1());
        final List<String> stockCds = Types.asStringList(param.getParam2());
        final List<String> dmndCds = Types.asStringList(param.getParam3());
        // The filter is held as a Boolean object rather than a primitive, so its type leaves room
        // for an absent value that getDtos may treat differently from true or false.
        final Boolean assignYn = Types.asBoolean(param.getParam4());
        // Arguments go in the order they were read: plan scope, stock code, stock code list,
        // demand code list, then the assign flag.
        return this.dmndStockAssignQueryRepository.getDtos(param.getPlanScope(), stockCd, stockCds, dmndCds, assignYn);
    }

    /**
     * Stock-assign rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandStockAssigns(final List<DmndStockAssignDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // One id snapshot serves the whole stock-assign batch.
            final Map<String, String> ids = this.dmndStockAssignQueryRepository.getIds();
            final List<DmndStockAssignEntity> entities = new ArrayList<>();
            for (DmndStockAssignDto dto : dtos) {
                final DmndStockAssignEntity entity = DmndStockAssignMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Two DTOs in the batch that share a unique key receive the same id from this
                    // snapshot.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndStockAssignRepository.deleteAll(entities);
            } else {
                this.dmndStockAssignRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Marks the stock-assign transaction for rollback because the exception does not leave
            // the method.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_ORDER_CONNECTION */
    public List<DmndOrderConnectionDto> getDemandOrderConnections(final SearchParameter param) {
        // Slot one is the demand code and slot two is read into woCd. No other slots are used.
        final String dmndCd = Types.asString(param.getParam1());
        final String woCd = Types.asString(param.getParam2());
        return this.dmndOrderConnectionQueryRepository.getDtos(param.getPlanScope(), dmndCd, woCd);
    }

    /**
     * Order-connection rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandOrderConnections(final List<DmndOrderConnectionDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The map is keyed by the order-connection table's own unique keys.
            final Map<String, String> ids = this.dmndOrderConnectionQueryRepository.getIds();
            final List<DmndOrderConnectionEntity> entities = new ArrayList<>();
            for (DmndOrderConnectionDto dto : dtos) {
                final DmndOrderConnectionEntity entity = DmndOrderConnectionMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // The id is filled only when the mapped entity's id is blank after trimming.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndOrderConnectionRepository.deleteAll(entities);
            } else {
                this.dmndOrderConnectionRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Without this call, the order-connection writes made before the exception would
            // commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_ROUTE_PST */
    public List<DmndRoutePstDto> getDemandRoutePsts(final SearchParameter param) {
        // Two slots, demand code and route code, with the same layout as the route-assign and
        // route-group getters.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        return this.dmndRoutePstQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd);
    }

    /**
     * Route-PST rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandRoutePsts(final List<DmndRoutePstDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id snapshot comes from the route-PST query repository, before any mapping.
            final Map<String, String> ids = this.dmndRoutePstQueryRepository.getIds();
            final List<DmndRoutePstEntity> entities = new ArrayList<>();
            for (DmndRoutePstDto dto : dtos) {
                final DmndRoutePstEntity entity = DmndRoutePstMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A missing unique key yields a null id, and that entity still goes into the
                    // list.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndRoutePstRepository.deleteAll(entities);
            } else {
                this.dmndRoutePstRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only covers the whole route-PST batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_STOCK_POLICY */
    public List<DmndStockPolicyDto> getDemandStockPolicies(final SearchParameter param) {
        // Slot one is the demand code and slot two the inventory code.
        final String dmndCd = Types.asString(param.getParam1());
        final String inventoryCd = Types.asString(param.getParam2());
        return this.dmndStockPolicyQueryRepository.getDtos(param.getPlanScope(), dmndCd, inventoryCd);
    }

    /**
     * Stock-policy rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandStockPolicies(final List<DmndStockPolicyDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids are matched only against the stock-policy table.
            final Map<String, String> ids = this.dmndStockPolicyQueryRepository.getIds();
            final List<DmndStockPolicyEntity> entities = new ArrayList<>();
            for (DmndStockPolicyDto dto : dtos) {
                final DmndStockPolicyEntity entity = DmndStockPolicyMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Only blank ids are replaced, so a caller that supplies ids controls exactly
                    // which stored rows a delete targets.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndStockPolicyRepository.deleteAll(entities);
            } else {
                this.dmndStockPolicyRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback for the stock-policy batch, since the exception does not leave the method.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_BOR_EFFICIENCY */
    public List<DmndBorEfficiencyDto> getDemandBorEfficiencies(final SearchParameter param) {
        // Four single-string slots, in order demand, route, resource and period. This matches the
        // BOR-priority getter slot for slot.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String resourceCd = Types.asString(param.getParam3());
        final String periodCd = Types.asString(param.getParam4());
        // A period code passed in the resource position would still compile, because every
        // argument is a string; the order here is the only safeguard.
        return this.dmndBorEfficiencyQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, resourceCd, periodCd);
    }

    /**
     * Efficiency rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandBorEfficiencies(final List<DmndBorEfficiencyDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The efficiency table supplies its own unique-key-to-id map.
            final Map<String, String> ids = this.dmndBorEfficiencyQueryRepository.getIds();
            final List<DmndBorEfficiencyEntity> entities = new ArrayList<>();
            for (DmndBorEfficiencyDto dto : dtos) {
                final DmndBorEfficiencyEntity entity = DmndBorEfficiencyMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Example: for a batch of 10 DTOs where 3 carry ids, only the other 7 are
                    // looked up here.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndBorEfficiencyRepository.deleteAll(entities);
            } else {
                this.dmndBorEfficiencyRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the efficiency batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_INTER_BOR_TIME */
    public List<DmndInterBorTimeDto> getDemandInterBorTimes(final SearchParameter param) {
        // This is the only getter that reads five slots. They are, in order, demand code, previous
        // route, next route, previous resource and next resource.
        final String dmndCd = Types.asString(param.getParam1());
        final String prevRouteCd = Types.asString(param.getParam2());
        final String nextRouteCd = Types.asString(param.getParam3());
        final String prevResourceCd = Types.asString(param.getParam4());
        final String nextResourceCd = Types.asString(param.getParam5());
        // The previous and next values are passed route pair first, then resource pair. This
        // differs from the slot-by-slot reading order only in naming, not in position.
        return this.dmndInterBorTimeQueryRepository.getDtos(param.getPlanScope(), dmndCd, prevRouteCd, nextRouteCd, prevResourceCd, nextResourceCd);
    }

    /**
     * Inter-BOR time rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandInterBorTimes(final List<DmndInterBorTimeDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id map belongs to the inter-BOR time table.
            final Map<String, String> ids = this.dmndInterBorTimeQueryRepository.getIds();
            final List<DmndInterBorTimeEntity> entities = new ArrayList<>();
            for (DmndInterBorTimeDto dto : dtos) {
                final DmndInterBorTimeEntity entity = DmndInterBorTimeMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A blank id is resolved through the DTO's unique key. When the key has no
                    // entry, the id stays null.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndInterBorTimeRepository.deleteAll(entities);
            } else {
                this.dmndInterBorTimeRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the inter-BOR time batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_BOM_ROUTING */
    public List<DmndBomRoutingDto> getDemandBomRoutings(final SearchParameter param) {
        // Three slots, in order demand, route and inventory code.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String inventoryCd = Types.asString(param.getParam3());
        return this.dmndBomRoutingQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, inventoryCd);
    }

    /**
     * BOM-routing rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandBomRoutings(final List<DmndBomRoutingDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // A single snapshot of BOM-routing ids is used for the whole list.
            final Map<String, String> ids = this.dmndBomRoutingQueryRepository.getIds();
            final List<DmndBomRoutingEntity> entities = new ArrayList<>();
            for (DmndBomRoutingDto dto : dtos) {
                final DmndBomRoutingEntity entity = DmndBomRoutingMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Only entities whose id is blank after trimming are changed.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndBomRoutingRepository.deleteAll(entities);
            } else {
                this.dmndBomRoutingRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the BOM-routing batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_TERMINAL_INV */
    public List<DmndTerminalInvDto> getDemandTerminalInventories(final SearchParameter param) {
        // Two slots, demand code and inventory code, with the same layout as the stock-policy
        // getter.
        final String dmndCd = Types.asString(param.getParam1());
        final String inventoryCd = Types.asString(param.getParam2());
        return this.dmndTerminalInvQueryRepository.getDtos(param.getPlanScope(), dmndCd, inventoryCd);
    }

    /**
     * Terminal-inventory rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandTerminalInventories(final List<DmndTerminalInvDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids are looked up only within the terminal-inventory table.
            final Map<String, String> ids = this.dmndTerminalInvQueryRepository.getIds();
            final List<DmndTerminalInvEntity> entities = new ArrayList<>();
            for (DmndTerminalInvDto dto : dtos) {
                final DmndTerminalInvEntity entity = DmndTerminalInvMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Same fill rule as every other table: only blank ids are replaced from the
                    // unique-key map.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndTerminalInvRepository.deleteAll(entities);
            } else {
                this.dmndTerminalInvRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the terminal-inventory batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_TAT */
    public List<DmndTatDto> getDemandTats(final SearchParameter param) {
        // Three slots, in order demand code, previous route and next route.
        final String dmndCd = Types.asString(param.getParam1());
        final String prevRouteCd = Types.asString(param.getParam2());
        final String nextRouteCd = Types.asString(param.getParam3());
        return this.dmndTatQueryRepository.getDtos(param.getPlanScope(), dmndCd, prevRouteCd, nextRouteCd);
    }

    /**
     * TAT rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandTats(final List<DmndTatDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The TAT table's id snapshot is taken before the loop.
            final Map<String, String> ids = this.dmndTatQueryRepository.getIds();
            final List<DmndTatEntity> entities = new ArrayList<>();
            for (DmndTatDto dto : dtos) {
                final DmndTatEntity entity = DmndTatMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // When the key is absent from the snapshot, the entity goes on with a null id.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndTatRepository.deleteAll(entities);
            } else {
                this.dmndTatRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the TAT batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_PRODTN_RULE */
    public List<DmndProdtnRuleDto> getDemandProductionRules(final SearchParameter param) {
        // Three slots, in order demand, inventory and rule code, with the same layout as the
        // inventory-usage-rule getter.
        final String dmndCd = Types.asString(param.getParam1());
        final String inventoryCd = Types.asString(param.getParam2());
        final String ruleCd = Types.asString(param.getParam3());
        return this.dmndProdtnRuleQueryRepository.getDtos(param.getPlanScope(), dmndCd, inventoryCd, ruleCd);
    }

    /**
     * Production-rule rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandProductionRules(final List<DmndProdtnRuleDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids come from the production-rule query repository only.
            final Map<String, String> ids = this.dmndProdtnRuleQueryRepository.getIds();
            final List<DmndProdtnRuleEntity> entities = new ArrayList<>();
            for (DmndProdtnRuleDto dto : dtos) {
                final DmndProdtnRuleEntity entity = DmndProdtnRuleMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A supplied non-blank id is kept and takes precedence over the unique-key
                    // lookup.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndProdtnRuleRepository.deleteAll(entities);
            } else {
                this.dmndProdtnRuleRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the production-rule batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_ALT_RESRC_POLICY */
    public List<DmndAltResrcPolicyDto> getDemandAlterResourcePolicies(final SearchParameter param) {
        // Slot three is read as a plain string named altResourcePolicy, after demand code and
        // route code.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String altResourcePolicy = Types.asString(param.getParam3());
        return this.dmndAltResrcPolicyQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, altResourcePolicy);
    }

    /**
     * Alternate-resource-policy rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandAlterResourcePolicies(final List<DmndAltResrcPolicyDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // One id snapshot is taken from the alternate-resource-policy table.
            final Map<String, String> ids = this.dmndAltResrcPolicyQueryRepository.getIds();
            final List<DmndAltResrcPolicyEntity> entities = new ArrayList<>();
            for (DmndAltResrcPolicyDto dto : dtos) {
                final DmndAltResrcPolicyEntity entity = DmndAltResrcPolicyMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Only blank ids are filled from the unique-key map.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndAltResrcPolicyRepository.deleteAll(entities);
            } else {
                this.dmndAltResrcPolicyRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for this batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_BATCH_GRP */
    public List<DmndBatchGrpDto> getDemandBatchGroups(final SearchParameter param) {
        // Three slots, in order demand, route and batch-group code.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String batchGrpCd = Types.asString(param.getParam3());
        return this.dmndBatchGrpQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, batchGrpCd);
    }

    /**
     * Batch-group rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandBatchGroups(final List<DmndBatchGrpDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The id map is keyed by the batch-group table's unique keys.
            final Map<String, String> ids = this.dmndBatchGrpQueryRepository.getIds();
            final List<DmndBatchGrpEntity> entities = new ArrayList<>();
            for (DmndBatchGrpDto dto : dtos) {
                final DmndBatchGrpEntity entity = DmndBatchGrpMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Duplicate unique keys within the list resolve to the same id, because the
                    // map is read only once.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndBatchGrpRepository.deleteAll(entities);
            } else {
                this.dmndBatchGrpRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the batch-group rows after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DEMAND_INV_USAGE_RULE */
    public List<DmndInvUsageRuleDto> getDemandInventoryUsageRules(final SearchParameter param) {
        // Three slots, in order demand, inventory and rule code.
        final String dmndCd = Types.asString(param.getParam1());
        final String inventoryCd = Types.asString(param.getParam2());
        final String ruleCd = Types.asString(param.getParam3());
        return this.dmndInvUsageRuleQueryRepository.getDtos(param.getPlanScope(), dmndCd, inventoryCd, ruleCd);
    }

    /**
     * Inventory-usage-rule rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandInventoryUsageRules(final List<DmndInvUsageRuleDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids are matched within the inventory-usage-rule table only.
            final Map<String, String> ids = this.dmndInvUsageRuleQueryRepository.getIds();
            final List<DmndInvUsageRuleEntity> entities = new ArrayList<>();
            for (DmndInvUsageRuleDto dto : dtos) {
                final DmndInvUsageRuleEntity entity = DmndInvUsageRuleMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // A blank id takes the stored id for the DTO's unique key, or null when the
                    // key is not found.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndInvUsageRuleRepository.deleteAll(entities);
            } else {
                this.dmndInvUsageRuleRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the inventory-usage-rule batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_BOR_PRIORITY */
    public List<DmndBorPriorityDto> getDemandBorPriorities(final SearchParameter param) {
        // Four slots, in order demand, route, resource and period, with the same layout as the
        // efficiency getter.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        final String resourceCd = Types.asString(param.getParam3());
        final String periodCd = Types.asString(param.getParam4());
        return this.dmndBorPriorityQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd, resourceCd, periodCd);
    }

    /**
     * BOR-priority rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandBorPriorities(final List<DmndBorPriorityDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // The snapshot of BOR-priority ids is taken before mapping begins.
            final Map<String, String> ids = this.dmndBorPriorityQueryRepository.getIds();
            final List<DmndBorPriorityEntity> entities = new ArrayList<>();
            for (DmndBorPriorityDto dto : dtos) {
                final DmndBorPriorityEntity entity = DmndBorPriorityMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Only ids that are blank after trimming are replaced.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndBorPriorityRepository.deleteAll(entities);
            } else {
                this.dmndBorPriorityRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the BOR-priority batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /* DMND_ROUTE_GRP */
    public List<DmndRouteGrpDto> getDemandRouteGroups(final SearchParameter param) {
        // Two slots, demand code and route code.
        final String dmndCd = Types.asString(param.getParam1());
        final String routeCd = Types.asString(param.getParam2());
        return this.dmndRouteGrpQueryRepository.getDtos(param.getPlanScope(), dmndCd, routeCd);
    }

    /**
     * Route-group rows use the shared persist contract.
     */
    @Transactional
    public boolean persistDemandRouteGroups(final List<DmndRouteGrpDto> dtos, final boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) {
            return false;
        }
        try {
            // Ids come from the route-group query repository, once per call.
            final Map<String, String> ids = this.dmndRouteGrpQueryRepository.getIds();
            final List<DmndRouteGrpEntity> entities = new ArrayList<>();
            for (DmndRouteGrpDto dto : dtos) {
                final DmndRouteGrpEntity entity = DmndRouteGrpMapper.INSTANCE.toEntity(dto);
                if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // The same blank-id fill rule used by every other persist method applies here.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
            if (isDelete) {
                this.dmndRouteGrpRepository.deleteAll(entities);
            } else {
                this.dmndRouteGrpRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback-only for the route-group batch after a caught exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return false;
    }

    /**
     * This is the only constructor, so Spring injects all forty repositories through it. Spring
     * matches arguments by type, not by position, so the parameter order only has to line up with
     * the assignments below.
     */
    public DemandService(final CustomerQueryRepository customerQueryRepository,
                         final CustomerRepository customerRepository,
                         final DemandQueryRepository demandQueryRepository,
                         final DemandRepository demandRepository,
                         final DmndBorQueryRepository dmndBorQueryRepository,
                         final DmndBorRepository dmndBorRepository,
                         final DmndRouteAssignQueryRepository dmndRouteAssignQueryRepository,
                         final DmndRouteAssignRepository dmndRouteAssignRepository,
                         final DmndResrcAssignQueryRepository dmndResrcAssignQueryRepository,
                         final DmndResrcAssignRepository dmndResrcAssignRepository,
                         final DmndStockAssignQueryRepository dmndStockAssignQueryRepository,
                         final DmndStockAssignRepository dmndStockAssignRepository,
                         final DmndOrderConnectionQueryRepository dmndOrderConnectionQueryRepository,
                         final DmndOrderConnectionRepository dmndOrderConnectionRepository,
                         final DmndRoutePstQueryRepository dmndRoutePstQueryRepository,
                         final DmndRoutePstRepository dmndRoutePstRepository,
                         final DmndStockPolicyQueryRepository dmndStockPolicyQueryRepository,
                         final DmndStockPolicyRepository dmndStockPolicyRepository,
                         final DmndBorEfficiencyQueryRepository dmndBorEfficiencyQueryRepository,
                         final DmndBorEfficiencyRepository dmndBorEfficiencyRepository,
                         final DmndInterBorTimeQueryRepository dmndInterBorTimeQueryRepository,
                         final DmndInterBorTimeRepository dmndInterBorTimeRepository,
                         final DmndBomRoutingQueryRepository dmndBomRoutingQueryRepository,
                         final DmndBomRoutingRepository dmndBomRoutingRepository,
                         final DmndTerminalInvQueryRepository dmndTerminalInvQueryRepository,
                         final DmndTerminalInvRepository dmndTerminalInvRepository,
                         final DmndTatQueryRepository dmndTatQueryRepository,
                         final DmndTatRepository dmndTatRepository,
                         final DmndProdtnRuleQueryRepository dmndProdtnRuleQueryRepository,
                         final DmndProdtnRuleRepository dmndProdtnRuleRepository,
                         final DmndAltResrcPolicyQueryRepository dmndAltResrcPolicyQueryRepository,
                         final DmndAltResrcPolicyRepository dmndAltResrcPolicyRepository,
                         final DmndBatchGrpQueryRepository dmndBatchGrpQueryRepository,
                         final DmndBatchGrpRepository dmndBatchGrpRepository,
                         final DmndInvUsageRuleQueryRepository dmndInvUsageRuleQueryRepository,
                         final DmndInvUsageRuleRepository dmndInvUsageRuleRepository,
                         final DmndBorPriorityQueryRepository dmndBorPriorityQueryRepository,
                         final DmndBorPriorityRepository dmndBorPriorityRepository,
                         final DmndRouteGrpQueryRepository dmndRouteGrpQueryRepository,
                         final DmndRouteGrpRepository dmndRouteGrpRepository) {
        // Each repository is stored as given. With constructor injection, a repository bean that
        // cannot be found stops the context from starting, rather than leaving a field unset.
        this.customerQueryRepository = customerQueryRepository;
        this.customerRepository = customerRepository;
        this.demandQueryRepository = demandQueryRepository;
        this.demandRepository = demandRepository;
        this.dmndBorQueryRepository = dmndBorQueryRepository;
        this.dmndBorRepository = dmndBorRepository;
        this.dmndRouteAssignQueryRepository = dmndRouteAssignQueryRepository;
        this.dmndRouteAssignRepository = dmndRouteAssignRepository;
        this.dmndResrcAssignQueryRepository = dmndResrcAssignQueryRepository;
        this.dmndResrcAssignRepository = dmndResrcAssignRepository;
        this.dmndStockAssignQueryRepository = dmndStockAssignQueryRepository;
        this.dmndStockAssignRepository = dmndStockAssignRepository;
        this.dmndOrderConnectionQueryRepository = dmndOrderConnectionQueryRepository;
        this.dmndOrderConnectionRepository = dmndOrderConnectionRepository;
        this.dmndRoutePstQueryRepository = dmndRoutePstQueryRepository;
        this.dmndRoutePstRepository = dmndRoutePstRepository;
        this.dmndStockPolicyQueryRepository = dmndStockPolicyQueryRepository;
        this.dmndStockPolicyRepository = dmndStockPolicyRepository;
        this.dmndBorEfficiencyQueryRepository = dmndBorEfficiencyQueryRepository;
        this.dmndBorEfficiencyRepository = dmndBorEfficiencyRepository;
        this.dmndInterBorTimeQueryRepository = dmndInterBorTimeQueryRepository;
        this.dmndInterBorTimeRepository = dmndInterBorTimeRepository;
        this.dmndBomRoutingQueryRepository = dmndBomRoutingQueryRepository;
        this.dmndBomRoutingRepository = dmndBomRoutingRepository;
        this.dmndTerminalInvQueryRepository = dmndTerminalInvQueryRepository;
        this.dmndTerminalInvRepository = dmndTerminalInvRepository;
        this.dmndTatQueryRepository = dmndTatQueryRepository;
        this.dmndTatRepository = dmndTatRepository;
        this.dmndProdtnRuleQueryRepository = dmndProdtnRuleQueryRepository;
        this.dmndProdtnRuleRepository = dmndProdtnRuleRepository;
        this.dmndAltResrcPolicyQueryRepository = dmndAltResrcPolicyQueryRepository;
        this.dmndAltResrcPolicyRepository = dmndAltResrcPolicyRepository;
        this.dmndBatchGrpQueryRepository = dmndBatchGrpQueryRepository;
        this.dmndBatchGrpRepository = dmndBatchGrpRepository;
        this.dmndInvUsageRuleQueryRepository = dmndInvUsageRuleQueryRepository;
        this.dmndInvUsageRuleRepository = dmndInvUsageRuleRepository;
        this.dmndBorPriorityQueryRepository = dmndBorPriorityQueryRepository;
        this.dmndBorPriorityRepository = dmndBorPriorityRepository;
        this.dmndRouteGrpQueryRepository = dmndRouteGrpQueryRepository;
        // This is the last of the forty assignments. Every field is final, so each one must be
        // assigned exactly once here for the class to compile.
        this.dmndRouteGrpRepository = dmndRouteGrpRepository;
    }
}
