/*
 * Reads and writes route-on-resource planning data and its related records: bundles, set masters,
 * details and tools, tool supplies, job change times, available times, calendars, batch resources
 * and time constraints. For each record kind, a getter unpacks the positional values of a
 * SearchParameter into that kind's query repository getDtos call, always scoped by the plan scope.
 * A persist method maps DTOs to entities and fills any blank id from a key-to-id map taken from
 * the same query repository. It then saves or deletes the whole batch through the matching write
 * repository. Persist methods run in a Spring transaction and report failure by returning false
 * after marking the transaction rollback-only, rather than by throwing; the service keeps no
 * mutable state of its own.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.dto.BundleDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;
import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;
import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;
import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;
import com.telnorio.t3series.fp.data.entity.BorEntity;
import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.BorSetMstEntity;
import com.telnorio.t3series.fp.data.entity.BorSetToolEntity;
import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;
import com.telnorio.t3series.fp.data.entity.BundleEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;
import com.telnorio.t3series.fp.data.entity.ToolSupplyEntity;
import com.telnorio.t3series.fp.data.mapper.BatchResrcInvMapper;
import com.telnorio.t3series.fp.data.mapper.BatchResrcMapper;
import com.telnorio.t3series.fp.data.mapper.BorAvailTimeMapper;
import com.telnorio.t3series.fp.data.mapper.BorCalendarMapper;
import com.telnorio.t3series.fp.data.mapper.BorMapper;
import com.telnorio.t3series.fp.data.mapper.BorSetDtlMapper;
import com.telnorio.t3series.fp.data.mapper.BorSetMstMapper;
import com.telnorio.t3series.fp.data.mapper.BorSetToolMapper;
import com.telnorio.t3series.fp.data.mapper.BorTimeConstraintMapper;
import com.telnorio.t3series.fp.data.mapper.BundleBorMapper;
import com.telnorio.t3series.fp.data.mapper.BundleBorSetMapper;
import com.telnorio.t3series.fp.data.mapper.BundleMapper;
import com.telnorio.t3series.fp.data.mapper.JcTimeGrpMapper;
import com.telnorio.t3series.fp.data.mapper.JcTimeMapper;
import com.telnorio.t3series.fp.data.mapper.ToolSupplyMapper;
import com.telnorio.t3series.fp.data.query.BatchResrcInvQueryRepository;
import com.telnorio.t3series.fp.data.query.BatchResrcQueryRepository;
import com.telnorio.t3series.fp.data.query.BorAvailTimeQueryRepository;
import com.telnorio.t3series.fp.data.query.BorCalendarQueryRepository;
import com.telnorio.t3series.fp.data.query.BorQueryRepository;
import com.telnorio.t3series.fp.data.query.BorSetDtlQueryRepository;
import com.telnorio.t3series.fp.data.query.BorSetMstQueryRepository;
import com.telnorio.t3series.fp.data.query.BorSetToolQueryRepository;
import com.telnorio.t3series.fp.data.query.BorTimeConstraintQueryRepository;
import com.telnorio.t3series.fp.data.query.BundleBorQueryRepository;
import com.telnorio.t3series.fp.data.query.BundleBorSetQueryRepository;
import com.telnorio.t3series.fp.data.query.BundleQueryRepository;
import com.telnorio.t3series.fp.data.query.JcTimeGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.JcTimeQueryRepository;
import com.telnorio.t3series.fp.data.query.ToolSupplyQueryRepository;
import com.telnorio.t3series.fp.data.repository.BatchResrcInvRepository;
import com.telnorio.t3series.fp.data.repository.BatchResrcRepository;
import com.telnorio.t3series.fp.data.repository.BorAvailTimeRepository;
import com.telnorio.t3series.fp.data.repository.BorCalendarRepository;
import com.telnorio.t3series.fp.data.repository.BorRepository;
import com.telnorio.t3series.fp.data.repository.BorSetDtlRepository;
import com.telnorio.t3series.fp.data.repository.BorSetMstRepository;
import com.telnorio.t3series.fp.data.repository.BorSetToolRepository;
import com.telnorio.t3series.fp.data.repository.BorTimeConstraintRepository;
import com.telnorio.t3series.fp.data.repository.BundleBorRepository;
import com.telnorio.t3series.fp.data.repository.BundleBorSetRepository;
import com.telnorio.t3series.fp.data.repository.BundleRepository;
import com.telnorio.t3series.fp.data.repository.JcTimeGrpRepository;
import com.telnorio.t3series.fp.data.repository.JcTimeRepository;
import com.telnorio.t3series.fp.data.repository.ToolSupplyRepository;
import com.telnorio.t3series.fp.util.SearchParameter;

import static com.telnorio.t3series.fp.util.converter.Types.asString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Lombok builds one constructor over all thirty final fields, and Spring injects every repository
 * through it, so any field added here becomes a constructor parameter that must resolve to a bean
 * or the context fails to start.
 */
@AllArgsConstructor
@Slf4j
@Service("fpBorService")
public class BorService {
    /**
     * Fields come in pairs per record kind: the query repository serves reads and the key-to-id
     * map used while persisting, and the plain repository receives saveAll and deleteAll. Ids read
     * from one member of a pair are written back through the other, so both must address the same
     * records.
     */
    private final BorQueryRepository borQueryRepository;
    private final BorRepository borRepository;
    private final BorSetMstQueryRepository borSetMstQueryRepository;
    private final BorSetMstRepository borSetMstRepository;
    private final BorSetDtlQueryRepository borSetDtlQueryRepository;
    private final BorSetDtlRepository borSetDtlRepository;
    private final BorSetToolQueryRepository borSetToolQueryRepository;
    private final BorSetToolRepository borSetToolRepository;
    private final ToolSupplyQueryRepository toolSupplyQueryRepository;
    private final ToolSupplyRepository toolSupplyRepository;
    private final BundleQueryRepository bundleQueryRepository;
    private final BundleRepository bundleRepository;
    private final BundleBorQueryRepository bundleBorQueryRepository;
    private final BundleBorRepository bundleBorRepository;
    private final BundleBorSetQueryRepository bundleBorSetQueryRepository;
    private final BundleBorSetRepository bundleBorSetRepository;
    private final JcTimeQueryRepository jcTimeQueryRepository;
    private final JcTimeRepository jcTimeRepository;
    private final JcTimeGrpQueryRepository jcTimeGrpQueryRepository;
    private final JcTimeGrpRepository jcTimeGrpRepository;
    private final BorAvailTimeQueryRepository borAvailTimeQueryRepository;
    private final BorAvailTimeRepository borAvailTimeRepository;
    private final BorCalendarQueryRepository borCalendarQueryRepository;
    private final BorCalendarRepository borCalendarRepository;
    private final BatchResrcInvQueryRepository batchResrcInvQueryRepository;
    private final BatchResrcInvRepository batchResrcInvRepository;
    private final BorTimeConstraintQueryRepository borTimeConstraintQueryRepository;
    private final BorTimeConstraintRepository borTimeConstraintRepository;
    private final BatchResrcQueryRepository batchResrcQueryRepository;
    private final BatchResrcRepository batchResrcRepository;

    /**
     * Looks up one route-on-resource by exact codes: param1 is the route code and param2 the
     * resource code, passed to the exact-match slots of getDtos while the four code-or-name
     * filters stay null. When several rows come back, the first is returned, so the repository's
     * ordering decides which. A null or empty result yields null, which callers must check.
     */
    public BorDto getBor(SearchParameter param) {
        String routeCd = asString(param.getParam1());
        String resourceCd = asString(param.getParam2());
        List<BorDto> dtos = borQueryRepository.getDtos(param.getPlanScope(), routeCd, resourceCd, null, null, null, null);
        if (dtos != null && !dtos.isEmpty())
            return dtos.get(0);
        else
            return null;
    }

    /**
     * Search variant of getBor: the two exact-match slots are null and the four positional values
     * fill the route, resource, inventory and item filters. param1 and param2 therefore mean route
     * and resource code-or-name here, not exact codes. The list comes back as the repository
     * returns it.
     */
    public List<BorDto> getBors(SearchParameter param) {
        String routeCdOrNm = asString(param.getParam1());
        String resourceCdOrNm = asString(param.getParam2());
        String inventoryCd = asString(param.getParam3());
        String itemCdOrNm = asString(param.getParam4());
        return borQueryRepository.getDtos(param.getPlanScope(), null, null, routeCdOrNm, resourceCdOrNm, inventoryCd, itemCdOrNm);
    }

    /**
     * Saves or deletes the given route-on-resource rows in one transaction. Returns true only when
     * the repository call finished without an exception. A null or empty list returns false
     * without touching the database, so false alone does not show that an error happened.
     */
    @Transactional
    public boolean persistBors(List<BorDto> dtos, boolean isDelete) {
        // This guard is the only input check; null elements inside a non-empty list are not
        // filtered and would fail in the mapper or at getUniqueKey, landing in the catch.
        if (dtos != null && !dtos.isEmpty()) {
            try {
                // The key-to-id map is fetched once before the loop, so a batch of any size costs
                // one lookup. Its keys must match what dto.getUniqueKey() produces, or no id will
                // ever be found.
                Map<String, String> ids = borQueryRepository.getIds();
                List<BorEntity> entities = new ArrayList<>();
                for (BorDto dto : dtos) {
                    BorEntity entity = BorMapper.INSTANCE.toEntity(dto);
                    // Only a null, empty or whitespace-only id is replaced. An entity mapped with
                    // id "  " trims to empty and is looked up, while one mapped with "B01" keeps
                    // that id. A DTO whose unique key is absent from the map gets null from
                    // Map.get, so its entity stays without an id.
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                // The whole resolved list goes to one repository call, so deletion depends on the
                // ids filled in above, and a mix of kept and looked-up ids is handled alike. No
                // per-row outcome is reported; any exception discards the batch through the catch.
                if (isDelete)
                    borRepository.deleteAll(entities);
                else
                    borRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                // Any failure in mapping, id lookup or the repository call ends here. The
                // exception is logged with its cause, the transaction is marked for rollback, and
                // the caller sees false.
                log.error(e.getMessage(), e);
                // Because the catch swallows the exception, the transactional proxy sees a normal
                // return and would commit. This explicit mark is what rolls back partial work. It
                // needs an active transaction, which exists only when the method is entered
                // through the Spring proxy; a direct call from inside this class would fail here.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        // Reached both for null or empty input and after a caught failure; callers cannot tell the
        // two apart from the result.
        return false;
    }

    /**
     * param1 is the set code filter; only the plan scope and that code reach the query.
     */
    public List<BorSetMstDto> getBorSetMasters(SearchParameter param) {
        String borSetCd = asString(param.getParam1());
        return borSetMstQueryRepository.getDtos(param.getPlanScope(), borSetCd);
    }

    /**
     * Persists set-master rows with the same sequence as persistBors: one id-map fetch, blank ids
     * filled by unique key, then one saveAll or deleteAll. An empty list or any failure gives
     * false, and a failure also marks the transaction rollback-only.
     */
    @Transactional
    public boolean persistBorSetMasters(List<BorSetMstDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                // This map comes from the set-master query repository, so unique keys are resolved
                // only against set-master records, never against route-on-resource ids.
                Map<String, String> ids = borSetMstQueryRepository.getIds();
                List<BorSetMstEntity> entities = new ArrayList<>();
                for (BorSetMstDto dto : dtos) {
                    BorSetMstEntity entity = BorSetMstMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borSetMstRepository.deleteAll(entities);
                else
                    borSetMstRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Unlike getBors, there is no exact-match pair here. The four positional values go straight
     * into the route, resource, inventory and item code-or-name filters, in that order.
     */
    public List<BorSetDtlDto> getBorSetDetails(SearchParameter param) {
        String routeCdOrNm = asString(param.getParam1());
        String resourceCdOrNm = asString(param.getParam2());
        String inventoryCd = asString(param.getParam3());
        String itemCdOrNm = asString(param.getParam4());
        return borSetDtlQueryRepository.getDtos(param.getPlanScope(), routeCdOrNm, resourceCdOrNm, inventoryCd, itemCdOrNm);
    }

    /**
     * Persists set-detail rows by the shared sequence. Ids are resolved against the set-detail
     * query repository's map, and the batch is saved or deleted in one call.
     */
    @Transactional
    public boolean persistBorSetDetails(List<BorSetDtlDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = borSetDtlQueryRepository.getIds();
                List<BorSetDtlEntity> entities = new ArrayList<>();
                for (BorSetDtlDto dto : dtos) {
                    BorSetDtlEntity entity = BorSetDtlMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borSetDtlRepository.deleteAll(entities);
                else
                    borSetDtlRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 is read as the tool resource code and is the only filter besides the plan scope.
     */
    public List<BorSetToolDto> getBorSetTools(SearchParameter param) {
        String toolResourceCd = asString(param.getParam1());
        return borSetToolQueryRepository.getDtos(param.getPlanScope(), toolResourceCd);
    }

    /**
     * Persists set-tool rows. Blank ids are filled from the set-tool map, and the result and
     * rollback rules match persistBors.
     */
    @Transactional
    public boolean persistBorSetTools(List<BorSetToolDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = borSetToolQueryRepository.getIds();
                List<BorSetToolEntity> entities = new ArrayList<>();
                for (BorSetToolDto dto : dtos) {
                    BorSetToolEntity entity = BorSetToolMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borSetToolRepository.deleteAll(entities);
                else
                    borSetToolRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 is a resource code-or-name filter, so one value can match either field.
     */
    public List<ToolSupplyDto> getToolSupplies(SearchParameter param) {
        String resourceCdOrNm = asString(param.getParam1());
        return toolSupplyQueryRepository.getDtos(param.getPlanScope(), resourceCdOrNm);
    }

    /**
     * Persists tool-supply rows by the shared sequence, with ids looked up in the tool-supply map
     * by each DTO's unique key.
     */
    @Transactional
    public boolean persistToolSupplies(List<ToolSupplyDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = toolSupplyQueryRepository.getIds();
                List<ToolSupplyEntity> entities = new ArrayList<>();
                for (ToolSupplyDto dto : dtos) {
                    ToolSupplyEntity entity = ToolSupplyMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    toolSupplyRepository.deleteAll(entities);
                else
                    toolSupplyRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 is the bundle code; the query receives only the plan scope and that code.
     */
    public List<BundleDto> getBundles(SearchParameter param) {
        String bundleCd = asString(param.getParam1());
        return bundleQueryRepository.getDtos(param.getPlanScope(), bundleCd);
    }

    /**
     * Persists bundle rows. A DTO whose key is missing from the bundle map is passed on with no
     * id, exactly as in the other persist methods.
     */
    @Transactional
    public boolean persistBundles(List<BundleDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = bundleQueryRepository.getIds();
                List<BundleEntity> entities = new ArrayList<>();
                for (BundleDto dto : dtos) {
                    BundleEntity entity = BundleMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    bundleRepository.deleteAll(entities);
                else
                    bundleRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Three positional values in order: param1 bundle code, param2 route code, param3 resource
     * code.
     */
    public List<BundleBorDto> getBundleBors(SearchParameter param) {
        String bundleCd = asString(param.getParam1());
        String routeCd = asString(param.getParam2());
        String resourceCd = asString(param.getParam3());
        return bundleBorQueryRepository.getDtos(param.getPlanScope(), bundleCd, routeCd, resourceCd);
    }

    /**
     * Persists bundle-to-route-on-resource links, resolving blank ids from the bundle link map
     * before one saveAll or deleteAll.
     */
    @Transactional
    public boolean persistBundleBors(List<BundleBorDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = bundleBorQueryRepository.getIds();
                List<BundleBorEntity> entities = new ArrayList<>();
                for (BundleBorDto dto : dtos) {
                    BundleBorEntity entity = BundleBorMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    bundleBorRepository.deleteAll(entities);
                else
                    bundleBorRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 is the bundle code and param2 the set code, both passed with the plan scope.
     */
    public List<BundleBorSetDto> getBundleBorSets(SearchParameter param) {
        String bundleCd = asString(param.getParam1());
        String borSetCd = asString(param.getParam2());
        return bundleBorSetQueryRepository.getDtos(param.getPlanScope(), bundleCd, borSetCd);
    }

    /**
     * Persists bundle-to-set links by the shared sequence; failure marks rollback-only and returns
     * false.
     */
    @Transactional
    public boolean persistBundleBorSets(List<BundleBorSetDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = bundleBorSetQueryRepository.getIds();
                List<BundleBorSetEntity> entities = new ArrayList<>();
                for (BundleBorSetDto dto : dtos) {
                    BundleBorSetEntity entity = BundleBorSetMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    bundleBorSetRepository.deleteAll(entities);
                else
                    bundleBorSetRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Exact lookup of one job change time: param1 resource code, param2 previous route code,
     * param3 next route code, with the fifth getDtos slot, the code-or-name filter, left null. The
     * first returned row wins and an empty or null result gives null.
     */
    public JcTimeDto getJobChangeTime(SearchParameter param) {
        String resourceCd = asString(param.getParam1());
        String prevRouteCd = asString(param.getParam2());
        String nextRouteCd = asString(param.getParam3());
        List<JcTimeDto> dtos = jcTimeQueryRepository.getDtos(param.getPlanScope(), resourceCd, prevRouteCd, nextRouteCd, null);
        if (dtos != null && !dtos.isEmpty())
            return dtos.get(0);
        else
            return null;
    }

    /**
     * Mirror of getJobChangeTime: the three exact slots are null and param1 fills the fifth slot.
     * For param1 "R1" the call is getDtos(scope, null, null, null, "R1").
     */
    public List<JcTimeDto> getJobChangeTimes(SearchParameter param) {
        String resourceCdOrNm = asString(param.getParam1());
        return jcTimeQueryRepository.getDtos(param.getPlanScope(), null, null, null, resourceCdOrNm);
    }

    /**
     * Persists job change time rows. Ids are filled from the job change time map, and the batch is
     * saved or deleted whole.
     */
    @Transactional
    public boolean persistJobChangeTimes(List<JcTimeDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = jcTimeQueryRepository.getIds();
                List<JcTimeEntity> entities = new ArrayList<>();
                for (JcTimeDto dto : dtos) {
                    JcTimeEntity entity = JcTimeMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    jcTimeRepository.deleteAll(entities);
                else
                    jcTimeRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Same shape as getJobChangeTime, but param2 and param3 are previous and next route group
     * codes, queried through the group repository.
     */
    public JcTimeGrpDto getJobChangeTimeGroup(SearchParameter param) {
        String resourceCd = asString(param.getParam1());
        String prevRouteGrpCd = asString(param.getParam2());
        String nextRouteGrpCd = asString(param.getParam3());
        List<JcTimeGrpDto> dtos = jcTimeGrpQueryRepository.getDtos(param.getPlanScope(), resourceCd, prevRouteGrpCd, nextRouteGrpCd, null);
        if (dtos != null && !dtos.isEmpty())
            return dtos.get(0);
        else
            return null;
    }

    /**
     * Group search: exact slots null, param1 into the resource code-or-name slot, as in
     * getJobChangeTimes.
     */
    public List<JcTimeGrpDto> getJobChangeTimeGroups(SearchParameter param) {
        String resourceCdOrNm = asString(param.getParam1());
        return jcTimeGrpQueryRepository.getDtos(param.getPlanScope(), null, null, null, resourceCdOrNm);
    }

    /**
     * Persists job change time group rows by the shared sequence, resolving ids only against the
     * group map.
     */
    @Transactional
    public boolean persistJobChangeTimeGroups(List<JcTimeGrpDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = jcTimeGrpQueryRepository.getIds();
                List<JcTimeGrpEntity> entities = new ArrayList<>();
                for (JcTimeGrpDto dto : dtos) {
                    JcTimeGrpEntity entity = JcTimeGrpMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    jcTimeGrpRepository.deleteAll(entities);
                else
                    jcTimeGrpRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 route code, param2 resource code, param3 period code, passed in that order after the
     * plan scope.
     */
    public List<BorAvailTimeDto> getBorAvailableTimes(SearchParameter param) {
        String routeCd = asString(param.getParam1());
        String resourceCd = asString(param.getParam2());
        String periodCd = asString(param.getParam3());
        return borAvailTimeQueryRepository.getDtos(param.getPlanScope(), routeCd, resourceCd, periodCd);
    }

    /**
     * Persists available-time rows; blank ids come from the available-time map, and one repository
     * call saves or deletes them all.
     */
    @Transactional
    public boolean persistBorAvailableTimes(List<BorAvailTimeDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = borAvailTimeQueryRepository.getIds();
                List<BorAvailTimeEntity> entities = new ArrayList<>();
                for (BorAvailTimeDto dto : dtos) {
                    BorAvailTimeEntity entity = BorAvailTimeMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borAvailTimeRepository.deleteAll(entities);
                else
                    borAvailTimeRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Same parameter order as getBorAvailableTimes: route, resource, period.
     */
    public List<BorCalendarDto> getBorCalendars(SearchParameter param) {
        String routeCd = asString(param.getParam1());
        String resourceCd = asString(param.getParam2());
        String periodCd = asString(param.getParam3());
        return borCalendarQueryRepository.getDtos(param.getPlanScope(), routeCd, resourceCd, periodCd);
    }

    /**
     * Persists calendar rows by the shared sequence; the result and rollback rules are those of
     * persistBors.
     */
    @Transactional
    public boolean persistBorCalendars(List<BorCalendarDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = borCalendarQueryRepository.getIds();
                List<BorCalendarEntity> entities = new ArrayList<>();
                for (BorCalendarDto dto : dtos) {
                    BorCalendarEntity entity = BorCalendarMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borCalendarRepository.deleteAll(entities);
                else
                    borCalendarRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * The order differs from the neighbouring getters: param1 is the inventory code, then param2
     * route and param3 resource. A caller reusing a route-first SearchParameter would filter on
     * the wrong fields.
     */
    public List<BatchResrcInvDto> getBatchResourceInventories(SearchParameter param) {
        String inventoryCd = asString(param.getParam1());
        String routeCd = asString(param.getParam2());
        String resourceCd = asString(param.getParam3());
        return batchResrcInvQueryRepository.getDtos(param.getPlanScope(), inventoryCd, routeCd, resourceCd);
    }

    /**
     * Persists batch resource inventory rows, filling blank ids from that kind's map before one
     * saveAll or deleteAll.
     */
    @Transactional
    public boolean persistBatchResourceInventories(List<BatchResrcInvDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = batchResrcInvQueryRepository.getIds();
                List<BatchResrcInvEntity> entities = new ArrayList<>();
                for (BatchResrcInvDto dto : dtos) {
                    BatchResrcInvEntity entity = BatchResrcInvMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    batchResrcInvRepository.deleteAll(entities);
                else
                    batchResrcInvRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * Only two filters: param1 route code and param2 resource code; param3 and param4 are ignored.
     */
    public List<BorTimeConstraintDto> getBorTimeConstraints(SearchParameter param) {
        String routeCd = asString(param.getParam1());
        String resourceCd = asString(param.getParam2());
        return borTimeConstraintQueryRepository.getDtos(param.getPlanScope(), routeCd, resourceCd);
    }

    /**
     * Persists time constraint rows by the shared sequence; an empty list or any failure returns
     * false.
     */
    @Transactional
    public boolean persistBorTimeConstraints(List<BorTimeConstraintDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = borTimeConstraintQueryRepository.getIds();
                List<BorTimeConstraintEntity> entities = new ArrayList<>();
                for (BorTimeConstraintDto dto : dtos) {
                    BorTimeConstraintEntity entity = BorTimeConstraintMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    borTimeConstraintRepository.deleteAll(entities);
                else
                    borTimeConstraintRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        return false;
    }

    /**
     * param1 is the resource code and the only filter besides the plan scope.
     */
    public List<BatchResrcDto> getBatchResources(SearchParameter param) {
        String resourceCd = asString(param.getParam1());
        return batchResrcQueryRepository.getDtos(param.getPlanScope(), resourceCd);
    }

    /**
     * Persists batch resource rows. Like every persist method here, it needs a surrounding
     * transaction for the rollback call in its catch to succeed.
     */
    @Transactional
    public boolean persistBatchResources(List<BatchResrcDto> dtos, boolean isDelete) {
        if (dtos != null && !dtos.isEmpty()) {
            try {
                Map<String, String> ids = batchResrcQueryRepository.getIds();
                List<BatchResrcEntity> entities = new ArrayList<>();
                for (BatchResrcDto dto : dtos) {
                    BatchResrcEntity entity = BatchResrcMapper.INSTANCE.toEntity(dto);
                    if (entity.getId() == null || entity.getId().trim().isEmpty()) {
                        entity.setId(ids.get(dto.getUniqueKey()));
                    }
                    entities.add(entity);
                }
                if (isDelete)
                    batchResrcRepository.deleteAll(entities);
                else
                    batchResrcRepository.saveAll(entities);
                return true;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        // Also the result for null or empty input, so false is not an error signal by itself.
        return false;
    }
}
