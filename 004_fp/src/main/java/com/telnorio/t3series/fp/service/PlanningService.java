/*
 * Reads and writes twelve kinds of planning master data through one Spring service. Each kind has
 * a query repository for reads and id lookup, and a plain repository for writes. Each read method
 * takes positional values from a SearchParameter (plan scopes take one string instead), converts
 * them with Types and passes them to the query repository with the plan scope. Each persist method
 * runs in a transaction: it maps DTOs to entities, fills blank ids by looking up each DTO's unique
 * key, then saves or deletes the whole batch in one call. On failure it logs the error, marks the
 * transaction rollback-only and returns false.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.data.entity.MainVersionEntity;
import com.telnorio.t3series.fp.data.entity.ModelPropertyEntity;
import com.telnorio.t3series.fp.data.entity.PlanHistoryEntity;
import com.telnorio.t3series.fp.data.entity.PlanPolicyDtlEntity;
import com.telnorio.t3series.fp.data.entity.PlanPolicyEntity;
import com.telnorio.t3series.fp.data.entity.PlanScopeEntity;
import com.telnorio.t3series.fp.data.entity.PlanStatusEntity;
import com.telnorio.t3series.fp.data.entity.PlanStepEntity;
import com.telnorio.t3series.fp.data.entity.PlanStepSeqEntity;
import com.telnorio.t3series.fp.data.entity.PlanVersionEntity;
import com.telnorio.t3series.fp.data.entity.SimulOptionEntity;
import com.telnorio.t3series.fp.data.entity.VersionPlantEntity;
import com.telnorio.t3series.fp.data.mapper.MainVersionMapper;
import com.telnorio.t3series.fp.data.mapper.ModelPropertyMapper;
import com.telnorio.t3series.fp.data.mapper.PlanHistoryMapper;
import com.telnorio.t3series.fp.data.mapper.PlanPolicyDtlMapper;
import com.telnorio.t3series.fp.data.mapper.PlanPolicyMapper;
import com.telnorio.t3series.fp.data.mapper.PlanScopeMapper;
import com.telnorio.t3series.fp.data.mapper.PlanStatusMapper;
import com.telnorio.t3series.fp.data.mapper.PlanStepMapper;
import com.telnorio.t3series.fp.data.mapper.PlanStepSeqMapper;
import com.telnorio.t3series.fp.data.mapper.PlanVersionMapper;
import com.telnorio.t3series.fp.data.mapper.SimulOptionMapper;
import com.telnorio.t3series.fp.data.mapper.VersionPlantMapper;
import com.telnorio.t3series.fp.data.query.MainVersionQueryRepository;
import com.telnorio.t3series.fp.data.query.ModelPropertyQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanHistoryQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanPolicyDtlQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanPolicyQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanScopeQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanStatusQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanStepQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanStepSeqQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanVersionQueryRepository;
import com.telnorio.t3series.fp.data.query.SimulOptionQueryRepository;
import com.telnorio.t3series.fp.data.query.VersionPlantQueryRepository;
import com.telnorio.t3series.fp.data.repository.MainVersionRepository;
import com.telnorio.t3series.fp.data.repository.ModelPropertyRepository;
import com.telnorio.t3series.fp.data.repository.PlanHistoryRepository;
import com.telnorio.t3series.fp.data.repository.PlanPolicyDtlRepository;
import com.telnorio.t3series.fp.data.repository.PlanPolicyRepository;
import com.telnorio.t3series.fp.data.repository.PlanScopeRepository;
import com.telnorio.t3series.fp.data.repository.PlanStatusRepository;
import com.telnorio.t3series.fp.data.repository.PlanStepRepository;
import com.telnorio.t3series.fp.data.repository.PlanStepSeqRepository;
import com.telnorio.t3series.fp.data.repository.PlanVersionRepository;
import com.telnorio.t3series.fp.data.repository.SimulOptionRepository;
import com.telnorio.t3series.fp.data.repository.VersionPlantRepository;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Registered under an explicit bean name, so code that looks the bean up by name must use this
 * string rather than the default derived from the class name. Its only state is the final
 * repository references set in the constructor.
 */
@Service("fpPlanningService")
public class PlanningService {
    /**
     * Used only in the catch blocks of the persist methods, at error level with the full stack
     * trace.
     */
    private static final Logger log = LoggerFactory.getLogger(PlanningService.class);
    
    /**
     * Fields come in one pair per data kind. The query repository answers getDtos searches and the
     * getIds key-to-id lookup, and the plain repository receives saveAll and deleteAll. A new kind
     * needs both fields, two constructor parameters and a matching get and persist method.
     */
    private final PlanScopeQueryRepository planScopeQueryRepository;
    private final PlanScopeRepository planScopeRepository;

    private final MainVersionQueryRepository mainVersionQueryRepository;
    private final MainVersionRepository mainVersionRepository;

    private final PlanVersionQueryRepository planVersionQueryRepository;
    private final PlanVersionRepository planVersionRepository;
    
    private final VersionPlantQueryRepository versionPlantQueryRepository;
    private final VersionPlantRepository versionPlantRepository;

    private final PlanPolicyQueryRepository planPolicyQueryRepository;
    private final PlanPolicyRepository planPolicyRepository;

    private final PlanPolicyDtlQueryRepository planPolicyDtlQueryRepository;
    private final PlanPolicyDtlRepository planPolicyDtlRepository;

    private final PlanStepQueryRepository planStepQueryRepository;
    private final PlanStepRepository planStepRepository;

    private final PlanStepSeqQueryRepository planStepSeqQueryRepository;
    private final PlanStepSeqRepository planStepSeqRepository;

    private final SimulOptionQueryRepository simulOptionQueryRepository;
    private final SimulOptionRepository simulOptionRepository;

    private final PlanStatusQueryRepository planStatusQueryRepository;
    private final PlanStatusRepository planStatusRepository;

    private final PlanHistoryQueryRepository planHistoryQueryRepository;
    private final PlanHistoryRepository planHistoryRepository;

    private final ModelPropertyQueryRepository modelPropertyQueryRepository;
    private final ModelPropertyRepository modelPropertyRepository;

    /**
     * PlanScope
     */
    public List<PlanScopeDto> getPlanScopes(String  planScopeOrNm) {
        // Unlike the other read methods, this takes the search text directly instead of a
        // SearchParameter and passes no separate plan scope. The string goes to the query
        // repository unchanged.
        return planScopeQueryRepository.getDtos(planScopeOrNm);
    }
    
    /**
     * Writes or removes a batch of plan scopes in a single transaction. The steps run in order:
     * one id lookup for the whole batch, then DTO-to-entity mapping with blank ids filled from
     * that lookup, then one saveAll or deleteAll call. Each other persist method here repeats
     * these steps with its own mapper and repositories, so a change to this pattern normally has
     * to be made in all twelve.
     */
    @Transactional
    public boolean persistPlanScopes(List<PlanScopeDto> dtos, boolean isDelete) {
        // A null or empty list returns false before any repository is touched. A failed write
        // returns the same value, so the result alone cannot tell "nothing to do" apart from an
        // error.
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            // The key-to-id map is read once, before the loop, so it reflects only rows that exist
            // at that moment. A DTO whose unique key is not yet stored gets whatever the map
            // returns for a missing key, which for a standard Map is null.
            Map<String,String> ids = planScopeQueryRepository.getIds();
            List<PlanScopeEntity> entities = new ArrayList<>();
            for(PlanScopeDto dto : dtos) {
                // Each DTO is mapped on its own. The id test below checks the entity, not the DTO,
                // so it sees whatever the mapper copied across.
                PlanScopeEntity entity = PlanScopeMapper.INSTANCE.toEntity(dto);
                // An id made only of whitespace counts as blank. For example, an id of "  " trims
                // to "" and is replaced by the looked-up id. A non-blank id is kept as given, and
                // no lookup is made for it.
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    // Two DTOs in one batch that share a unique key and have no id both receive
                    // the same looked-up id, so they target the same stored row.
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            // The flag decides the operation for the entire list, so one batch cannot mix saves
            // and deletes. Entities to delete still go through the id fill-in, so callers can
            // address rows by unique key alone.
            if(isDelete) {
                planScopeRepository.deleteAll(entities);
            } else {
                // Entities that arrived with an id and those that got one from the lookup go to
                // the repository together in this one saveAll call.
                planScopeRepository.saveAll(entities);
            }
    
            // True only means the repository call returned without an exception. The transaction
            // commits after this method returns through the Spring proxy, so an error raised at
            // commit reaches the caller as an exception, not as false.
            return true;
        } catch(Exception e) {
            // Any exception from the lookup, the mapping or the write ends here. It is logged, the
            // transaction is marked for rollback, and the caller gets false instead of an exception.
            log.error(e.getMessage(), e);
            // currentTransactionStatus needs a transaction bound to the thread, which exists only
            // when this method is entered through the Spring proxy. Under the default propagation,
            // marking rollback-only also dooms any enclosing transaction the caller had open.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // When this method opened the transaction itself, the proxy then rolls back quietly
            // and the caller just sees false.
            return false;
        }
    }

    /**
     * MainVersion
     */
    public List<MainVersionDto> getMainVersions(SearchParameter param) {
        // Param1 is read as the main version code and param2 as the plan date. Both are converted
        // with Types and passed along with the plan scope.
        String mainVersionCd = Types.asString(param.getParam1());
        LocalDate  planDt    = Types.asLocalDate(param.getParam2());

        return mainVersionQueryRepository.getDtos(param.getPlanScope(), mainVersionCd, planDt);
    }

    /**
     * Same lookup, fill-in and single write as persistPlanScopes, applied to main versions with
     * their own mapper, key map and repository.
     */
    @Transactional
    public boolean persistMainVersions(List<MainVersionDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = mainVersionQueryRepository.getIds();
            List<MainVersionEntity> entities = new ArrayList<>();
            for(MainVersionDto dto : dtos) {
                MainVersionEntity entity = MainVersionMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                mainVersionRepository.deleteAll(entities);
            } else {
                mainVersionRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            // Logged and rolled back just as in the plan scope case. The false result is the only
            // signal the caller gets.
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanVersion
     * 
     */
    public List<PlanVersionDto> getPlanVersions(SearchParameter param) {
        // Four positional values are read: param1 is a single plan version code, param2 a single
        // main version code, param3 a list of main version codes and param4 a plan date. The query
        // repository receives the single main version code and the list side by side.
        String       versionCd     = Types.asString(param.getParam1());
        String       mainVersionCd = Types.asString(param.getParam2());
        List<String> mainVersionCds= Types.asStringList(param.getParam3());
        LocalDate    planDt        = Types.asLocalDate(param.getParam4());

        return planVersionQueryRepository.getDtos(param.getPlanScope(), versionCd, mainVersionCd, mainVersionCds, planDt);
    }

    /**
     * Persists plan versions with the same batch steps as persistPlanScopes. Callers reach it
     * under this exact method name.
     */
    @Transactional
    public boolean persistPlanVerions(List<PlanVersionDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planVersionQueryRepository.getIds();
            List<PlanVersionEntity> entities = new ArrayList<>();
            for(PlanVersionDto dto : dtos) {
                PlanVersionEntity entity = PlanVersionMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planVersionRepository.deleteAll(entities);
            } else {
                planVersionRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * VersionPlant
     * 
     */
    public List<VersionPlantDto> getVersionPlants(SearchParameter param) {
        // Only param1 is used, read as a version code and passed with the plan scope.
        String versionCd = Types.asString(param.getParam1());

        return versionPlantQueryRepository.getDtos(param.getPlanScope(), versionCd);
    }

    /**
     * Same batch steps as persistPlanScopes, over version plant rows.
     */
    @Transactional
    public boolean persistVersionPlants(List<VersionPlantDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = versionPlantQueryRepository.getIds();
            List<VersionPlantEntity> entities = new ArrayList<>();
            for(VersionPlantDto dto : dtos) {
                VersionPlantEntity entity = VersionPlantMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                versionPlantRepository.deleteAll(entities);
            } else {
                versionPlantRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanPolicy
     * 
     */
    public List<PlanPolicyDto> getPlanPolicies(SearchParameter param) {
        // Only param1 is read, converted to a string and passed with the plan scope as the single
        // search value.
        String policyCdOrNm  = Types.asString(param.getParam1());

        return planPolicyQueryRepository.getDtos(param.getPlanScope(), policyCdOrNm);
    }

    /**
     * Same batch steps as persistPlanScopes, over plan policies.
     */
    @Transactional
    public boolean persistPlanPolicies(List<PlanPolicyDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planPolicyQueryRepository.getIds();
            List<PlanPolicyEntity> entities = new ArrayList<>();
            for(PlanPolicyDto dto : dtos) {
                PlanPolicyEntity entity = PlanPolicyMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planPolicyRepository.deleteAll(entities);
            } else {
                planPolicyRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanPolicyDtl
     * 
     */
    public List<PlanPolicyDtlDto> getPlanPolicyDetails(SearchParameter param) {
        // Param1 is read as a policy code. getPlanPolicies uses the same position for its search
        // text, so one SearchParameter shape can drive both reads.
        String  policyCd = Types.asString(param.getParam1());

        return planPolicyDtlQueryRepository.getDtos(param.getPlanScope(), policyCd);
    }

    /**
     * Same batch steps over policy detail rows. Rows written through persistPlanPolicies are a
     * separate call, committed in their own transaction unless an outer one is open.
     */
    @Transactional
    public boolean persistPlanPolicyDetails(List<PlanPolicyDtlDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planPolicyDtlQueryRepository.getIds();
            List<PlanPolicyDtlEntity> entities = new ArrayList<>();
            for(PlanPolicyDtlDto dto : dtos) {
                PlanPolicyDtlEntity entity = PlanPolicyDtlMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planPolicyDtlRepository.deleteAll(entities);
            } else {
                planPolicyDtlRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanStep
     * 
     */
    public List<PlanStepDto> getPlanSteps(SearchParameter param) {
        // Only param1 is read and passed as one string with the plan scope.
        String stepCdOrNm = Types.asString(param.getParam1());

        return planStepQueryRepository.getDtos(param.getPlanScope(), stepCdOrNm);
    }

    /**
     * Same batch steps over plan steps.
     */
    @Transactional
    public boolean persistPlanSteps(List<PlanStepDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planStepQueryRepository.getIds();
            List<PlanStepEntity> entities = new ArrayList<>();
            for(PlanStepDto dto : dtos) {
                PlanStepEntity entity = PlanStepMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planStepRepository.deleteAll(entities);
            } else {
                planStepRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanStepSeq
     * 
     */
    public List<PlanStepSeqDto> getPlanStepSeqs(SearchParameter param) {
        // Param1 is read as a step code, and param2 is converted to a Long step sequence. This is
        // the only read method here that takes a numeric filter.
        String stepCd  = Types.asString(param.getParam1());
        Long   stepSeq = Types.asLong(param.getParam2());

        return planStepSeqQueryRepository.getDtos(param.getPlanScope(), stepCd, stepSeq);
    }

    /**
     * Same batch steps over step sequence rows.
     */
    @Transactional
    public boolean persistPlanStepSeqs(List<PlanStepSeqDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planStepSeqQueryRepository.getIds();
            List<PlanStepSeqEntity> entities = new ArrayList<>();
            for(PlanStepSeqDto dto : dtos) {
                PlanStepSeqEntity entity = PlanStepSeqMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planStepSeqRepository.deleteAll(entities);
            } else {
                planStepSeqRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * SimulationOptions
     */
    public List<SimulOptionDto> getSimulationOptions(SearchParameter param) {
        // Only param1 is read, as a version code, the same position getVersionPlants uses.
        String versionCd  = Types.asString(param.getParam1());

        return simulOptionQueryRepository.getDtos(param.getPlanScope(), versionCd);
    }

    /**
     * Same batch steps over simulation option rows.
     */
    @Transactional
    public boolean persistSimulationOptions(List<SimulOptionDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = simulOptionQueryRepository.getIds();
            List<SimulOptionEntity> entities = new ArrayList<>();
            for(SimulOptionDto dto : dtos) {
                SimulOptionEntity entity = SimulOptionMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                simulOptionRepository.deleteAll(entities);
            } else {
                simulOptionRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Reads plan histories, taking param1 as a main version code and param2 as a plan version
     * code. Both are converted to strings and passed with the plan scope.
     */
    public List<PlanHistoryDto> getPlanHistories(SearchParameter param) {
        String mainVersionCd = Types.asString(param.getParam1());
        String planVersionCd  = Types.asString(param.getParam2());

        return planHistoryQueryRepository.getDtos(param.getPlanScope(), mainVersionCd, planVersionCd);
    }

    /**
     * Same batch steps over history rows. A delete removes the matched rows in the same single
     * call used for every other kind.
     */
    @Transactional
    public boolean persistPlanHistories(List<PlanHistoryDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planHistoryQueryRepository.getIds();
            List<PlanHistoryEntity> entities = new ArrayList<>();
            for(PlanHistoryDto dto : dtos) {
                PlanHistoryEntity entity = PlanHistoryMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planHistoryRepository.deleteAll(entities);
            } else {
                planHistoryRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * PlanStatus
     * 
     */
    public List<PlanStatusDto> getPlanStatus(SearchParameter searchParameter) {
        // Only param1 is read, as a plan version code, and passed with the plan scope.
        String planVersionCd = Types.asString(searchParameter.getParam1());

        return planStatusQueryRepository.getDtos(searchParameter.getPlanScope(), planVersionCd);
    }

    /**
     * Same batch steps over plan status rows.
     */
    @Transactional
    public boolean persistPlanStatus(List<PlanStatusDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = planStatusQueryRepository.getIds();
            List<PlanStatusEntity> entities = new ArrayList<>();
            for(PlanStatusDto dto : dtos) {
                PlanStatusEntity entity = PlanStatusMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                planStatusRepository.deleteAll(entities);
            } else {
                planStatusRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * ModelProperty
     * 
     */
    public List<ModelPropertyDto> getModelProperties(SearchParameter param) {
        // Three string filters are read: param1 as the model type code, param2 as the model code
        // and param3 as the property name.
        String modelTpCd   = Types.asString(param.getParam1());
        String modelCd     = Types.asString(param.getParam2());
        String propertyNm  = Types.asString(param.getParam3());

        return modelPropertyQueryRepository.getDtos(param.getPlanScope(), modelTpCd, modelCd, propertyNm);
    }

    /**
     * Same batch steps over model property rows, the last of the twelve kinds.
     */
    @Transactional
    public boolean persistModelProperties(List<ModelPropertyDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) return false;
        
        try {
            Map<String,String> ids = modelPropertyQueryRepository.getIds();
            List<ModelPropertyEntity> entities = new ArrayList<>();
            for(ModelPropertyDto dto : dtos) {
                ModelPropertyEntity entity = ModelPropertyMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }
                entities.add(entity);
            }
        
            if(isDelete) {
                modelPropertyRepository.deleteAll(entities);
            } else {
                modelPropertyRepository.saveAll(entities);
            }
    
            return true;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * Spring supplies all twenty-four repositories through this constructor. Because it is the
     * only constructor, it needs no autowiring annotation. Every field is final and assigned once
     * here.
     */
    public PlanningService(final PlanScopeQueryRepository planScopeQueryRepository,
                           final PlanScopeRepository planScopeRepository,
                           final MainVersionQueryRepository mainVersionQueryRepository,
                           final MainVersionRepository mainVersionRepository,
                           final PlanVersionQueryRepository planVersionQueryRepository,
                           final PlanVersionRepository planVersionRepository,
                           final VersionPlantQueryRepository versionPlantQueryRepository,
                           final VersionPlantRepository versionPlantRepository,
                           final PlanPolicyQueryRepository planPolicyQueryRepository,
                           final PlanPolicyRepository planPolicyRepository,
                           final PlanPolicyDtlQueryRepository planPolicyDtlQueryRepository,
                           final PlanPolicyDtlRepository planPolicyDtlRepository,
                           final PlanStepQueryRepository planStepQueryRepository,
                           final PlanStepRepository planStepRepository,
                           final PlanStepSeqQueryRepository planStepSeqQueryRepository,
                           final PlanStepSeqRepository planStepSeqRepository,
                           final SimulOptionQueryRepository simulOptionQueryRepository,
                           final SimulOptionRepository simulOptionRepository,
                           final PlanStatusQueryRepository planStatusQueryRepository,
                           final PlanStatusRepository planStatusRepository,
                           final PlanHistoryQueryRepository planHistoryQueryRepository,
                           final PlanHistoryRepository planHistoryRepository,
                           final ModelPropertyQueryRepository modelPropertyQueryRepository,
                           final ModelPropertyRepository modelPropertyRepository) {
        this.planScopeQueryRepository = planScopeQueryRepository;
        this.planScopeRepository      = planScopeRepository;
        this.mainVersionQueryRepository = mainVersionQueryRepository;
        this.mainVersionRepository      = mainVersionRepository;
        this.planVersionQueryRepository = planVersionQueryRepository;
        this.planVersionRepository      = planVersionRepository;
        this.versionPlantQueryRepository = versionPlantQueryRepository;
        this.versionPlantRepository      = versionPlantRepository;
        this.planPolicyQueryRepository   = planPolicyQueryRepository;
        this.planPolicyRepository        = planPolicyRepository;
        this.planPolicyDtlQueryRepository = planPolicyDtlQueryRepository;
        this.planPolicyDtlRepository      = planPolicyDtlRepository;
        this.planStepQueryRepository      = planStepQueryRepository;
        this.planStepRepository           = planStepRepository;
        this.planStepSeqQueryRepository   = planStepSeqQueryRepository;
        this.planStepSeqRepository        = planStepSeqRepository;
        this.simulOptionQueryRepository   = simulOptionQueryRepository;
        this.simulOptionRepository        = simulOptionRepository;
        this.planStatusQueryRepository    = planStatusQueryRepository;
        this.planStatusRepository         = planStatusRepository;
        this.planHistoryQueryRepository   = planHistoryQueryRepository;
        this.planHistoryRepository        = planHistoryRepository;
        this.modelPropertyQueryRepository = modelPropertyQueryRepository;
        this.modelPropertyRepository      = modelPropertyRepository;
    }
}
