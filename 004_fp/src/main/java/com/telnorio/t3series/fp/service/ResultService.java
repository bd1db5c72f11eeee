/*
 * Reads, saves and bulk-deletes planning result records through pairs of repositories: a query
 * repository that filters rows into DTOs, maps unique keys to stored ids and deletes whole scope
 * and version slices, and an entity repository that saves or deletes given entities. Each get
 * method unpacks the positional params of a SearchParameter into typed filters and passes them on
 * together with the plan scope. Each persist method maps DTOs to entities, fills missing ids from
 * the key-to-id map, then saves or deletes the whole batch in one transaction, turning any failure
 * into false plus a rollback. Each delete method removes a slice by scope and version and reports
 * the outcome as a boolean instead of throwing. Two read-only lookups, for order trees and for a
 * single activity detail, have no write path.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.ActivityRelationDto;
import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.BatchActivityDto;
import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.dto.MrpSplitDto;
import com.telnorio.t3series.fp.data.dto.OrderTreeResultDto;
import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.dto.StockInputPlanDto;
import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.dto.TransferPlanDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;
import com.telnorio.t3series.fp.data.entity.ConfirmedPlanEntity;
import com.telnorio.t3series.fp.data.entity.MrpEntity;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;
import com.telnorio.t3series.fp.data.mapper.ActivityMapper;
import com.telnorio.t3series.fp.data.mapper.ActivityRelationMapper;
import com.telnorio.t3series.fp.data.mapper.ActivitySplitMapper;
import com.telnorio.t3series.fp.data.mapper.AdjustmentsMapper;
import com.telnorio.t3series.fp.data.mapper.BatchActivityMapper;
import com.telnorio.t3series.fp.data.mapper.ConfirmedPlanMapper;
import com.telnorio.t3series.fp.data.mapper.MrpMapper;
import com.telnorio.t3series.fp.data.mapper.MrpSplitMapper;
import com.telnorio.t3series.fp.data.mapper.PlanProblemMapper;
import com.telnorio.t3series.fp.data.mapper.ResrcDowntimeMapper;
import com.telnorio.t3series.fp.data.mapper.ResrcUtilizationMapper;
import com.telnorio.t3series.fp.data.mapper.StockInputPlanMapper;
import com.telnorio.t3series.fp.data.mapper.StockOutputPlanMapper;
import com.telnorio.t3series.fp.data.mapper.TransferPlanMapper;
import com.telnorio.t3series.fp.data.mapper.WoPlanMapper;
import com.telnorio.t3series.fp.data.query.ActivityDetailQueryRepository;
import com.telnorio.t3series.fp.data.query.ActivityQueryRepository;
import com.telnorio.t3series.fp.data.query.ActivityRelationQueryRepository;
import com.telnorio.t3series.fp.data.query.ActivitySplitQueryRepository;
import com.telnorio.t3series.fp.data.query.AdjustmentsQueryRepository;
import com.telnorio.t3series.fp.data.query.BatchActivityQueryRepository;
import com.telnorio.t3series.fp.data.query.ConfirmedPlanQueryRepository;
import com.telnorio.t3series.fp.data.query.MrpQueryRepository;
import com.telnorio.t3series.fp.data.query.MrpSplitQueryRepository;
import com.telnorio.t3series.fp.data.query.OrderTreeResultQueryRepository;
import com.telnorio.t3series.fp.data.query.PlanProblemQueryRepository;
import com.telnorio.t3series.fp.data.query.ResrcDowntimeQueryRepository;
import com.telnorio.t3series.fp.data.query.ResrcUtilizationQueryRepository;
import com.telnorio.t3series.fp.data.query.StockInputPlanQueryRepository;
import com.telnorio.t3series.fp.data.query.StockOutputPlanQueryRepository;
import com.telnorio.t3series.fp.data.query.TransferPlanQueryRepository;
import com.telnorio.t3series.fp.data.query.WoPlanQueryRepository;
import com.telnorio.t3series.fp.data.repository.ActivityRelationRepository;
import com.telnorio.t3series.fp.data.repository.ActivityRepository;
import com.telnorio.t3series.fp.data.repository.ActivitySplitRepository;
import com.telnorio.t3series.fp.data.repository.AdjustmentsRepository;
import com.telnorio.t3series.fp.data.repository.BatchActivityRepository;
import com.telnorio.t3series.fp.data.repository.ConfirmedPlanRepository;
import com.telnorio.t3series.fp.data.repository.MrpRepository;
import com.telnorio.t3series.fp.data.repository.MrpSplitRepository;
import com.telnorio.t3series.fp.data.repository.PlanProblemRepository;
import com.telnorio.t3series.fp.data.repository.ResrcDowntimeRepository;
import com.telnorio.t3series.fp.data.repository.ResrcUtilizationRepository;
import com.telnorio.t3series.fp.data.repository.StockInputPlanRepository;
import com.telnorio.t3series.fp.data.repository.StockOutputPlanRepository;
import com.telnorio.t3series.fp.data.repository.TransferPlanRepository;
import com.telnorio.t3series.fp.data.repository.WoPlanRepository;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Registered under the bean name fpResultService, so any qualifier or lookup by name must use that
 * exact string rather than a name derived from the class.
 */
@Service("fpResultService")
public class ResultService {

	/**
	 * Shared by the persist and delete methods: persist failures are logged with their stack
	 * trace, while the bulk delete methods log only the exception message.
	 */
	private static final Logger log = LoggerFactory.getLogger(ResultService.class);

	/**
	 * Fields come in pairs per record kind. The query repository serves filtered reads, the
	 * unique-key-to-id map and slice deletes. The plain repository takes saveAll and deleteAll of
	 * mapped entities. Every field is final and set once by the constructor.
	 */
	private final ActivityQueryRepository activityQueryRepository;
	private final ActivityRepository activityRepository;
	private final AdjustmentsQueryRepository adjustmentsQueryRepository;
	private final AdjustmentsRepository adjustmentsRepository;
	private final ActivityRelationQueryRepository activityRelationQueryRepository;
	private final ActivityRelationRepository activityRelationRepository;
	private final ActivitySplitQueryRepository activitySplitQueryRepository;
	private final ActivitySplitRepository activitySplitRepository;
	private final BatchActivityQueryRepository batchActivityQueryRepository;
	private final BatchActivityRepository batchActivityRepository;
	private final StockInputPlanQueryRepository stockInputPlanQueryRepository;
	private final StockInputPlanRepository stockInputPlanRepository;
	private final StockOutputPlanQueryRepository stockOutputPlanQueryRepository;
	private final StockOutputPlanRepository stockOutputPlanRepository;
	private final MrpQueryRepository mrpQueryRepository;
	private final MrpRepository mrpRepository;
	private final MrpSplitQueryRepository mrpSplitQueryRepository;
	private final MrpSplitRepository mrpSplitRepository;
	private final WoPlanQueryRepository woPlanQueryRepository;
	private final WoPlanRepository woPlanRepository;
	private final ResrcDowntimeQueryRepository resrcDowntimeQueryRepository;
	private final ResrcDowntimeRepository resrcDowntimeRepository;
	private final ResrcUtilizationQueryRepository resrcUtilizationQueryRepository;
	private final ResrcUtilizationRepository resrcUtilizationRepository;
	private final PlanProblemQueryRepository planProblemQueryRepository;
	private final PlanProblemRepository planProblemRepository;
	private final TransferPlanQueryRepository transferPlanQueryRepository;
	private final TransferPlanRepository transferPlanRepository;
	private final ConfirmedPlanQueryRepository confirmedPlanQueryRepository;
	private final ConfirmedPlanRepository confirmedPlanRepository;
	/**
	 * These last two have no matching entity repository, so their records are only ever read
	 * through this class.
	 */
	private final ActivityDetailQueryRepository activityDetailQueryRepository;
	private final OrderTreeResultQueryRepository orderTreeResultQueryRepository;

	/**
	 * Positions are fixed: param1 is one version code and param2 a list of them, param3 and param4
	 * the single and list plant filters, param5 a resource code, param6 an activity id and param7
	 * a woCd. Moving a value to another position in a caller changes which filter it lands in, and
	 * nothing fails at compile time.
	 */
	public List<ActivityDto> getActivities(SearchParameter param) {
		// Types does the conversion of the loosely typed params and nothing here checks the
		// results, so whatever it yields for an unset param goes straight into the query.
		String versionCd = Types.asString(param.getParam1());
		List<String> versionCds = Types.asStringList(param.getParam2());
		String plantCd = Types.asString(param.getParam3());
		List<String> plantCds = Types.asStringList(param.getParam4());
		String resourceCd = Types.asString(param.getParam5());
		Long activityId = Types.asLong(param.getParam6());
		String woCd = Types.asString(param.getParam7());
		// The plan scope is taken from the SearchParameter as it is; no fallback to
		// ConfigurationUtils happens on this path, unlike in deleteConfirmedPlans.
		return activityQueryRepository.getDtos(
				param.getPlanScope(), versionCd, versionCds, plantCd, plantCds, resourceCd, activityId, woCd);
	}

	/**
	 * The transaction exists only when the call comes through the Spring bean proxy; a call from
	 * another method of this class bypasses it. The catch block needs an active transaction,
	 * because currentTransactionStatus throws when none is bound.
	 */
	@Transactional
	public boolean persistActivities(List<ActivityDto> dtos, boolean isDelete) {
		// A null or empty list returns false before any repository call, so false means either
		// nothing to do or a failure, and the caller cannot tell the two apart from the result
		// alone.
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			// The full key-to-id map is loaded once per call, so every lookup in the loop below is
			// a plain map get with no further query.
			Map<String, String> ids = activityQueryRepository.getIds();
			List<ActivityEntity> entities = new ArrayList<>();
			for (ActivityDto dto : dtos) {
				// The mapper may carry an id over from the DTO; only a missing or blank id is
				// replaced by the lookup below.
				ActivityEntity entity = ActivityMapper.INSTANCE.toEntity(dto);
				// Example: an entity whose id is three spaces trims to empty, so it takes ids.get
				// of the DTO's unique key. If that key is in the map, the entity gets the stored
				// row's id and the save targets that row. If the key is absent, the id stays null.
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			// With isDelete set, the same id-resolved entities are removed instead of saved, so
			// deletes depend on the key lookup just as saves do; either way the batch goes through
			// one repository call.
			if (isDelete) activityRepository.deleteAll(entities);
			else activityRepository.saveAll(entities);
		} catch (Exception e) {
			// The exception stops here and the caller only sees false. It is logged with its stack
			// trace, and the transaction is marked for rollback.
			log.error(e.getMessage(), e);
			// Marking rollback-only instead of rethrowing keeps the boolean result. If this call
			// joined a caller's transaction under the default propagation, the shared transaction
			// is rolled back as a whole, including the caller's own work.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Not transactional here and independent of persistActivities: it hands only the plan scope
	 * and version to the query repository's deleteAll, with no DTO list involved.
	 */
	public boolean deleteActivities(String planScope, String versionCd) {
		try {
			activityQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			// Only the message is logged, without the stack trace that persist failures get; the
			// exception goes no further than this and false is returned.
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Same seven-position layout as getActivities, so a SearchParameter built for activities
	 * filters adjustments the same way.
	 */
	public List<AdjustmentsDto> getAdjustments(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> versionCds = Types.asStringList(param.getParam2());
		String plantCd = Types.asString(param.getParam3());
		List<String> plantCds = Types.asStringList(param.getParam4());
		String resourceCd = Types.asString(param.getParam5());
		Long activityId = Types.asLong(param.getParam6());
		String woCd = Types.asString(param.getParam7());
		return adjustmentsQueryRepository.getDtos(
				param.getPlanScope(), versionCd, versionCds, plantCd, plantCds, resourceCd, activityId, woCd);
	}

	/**
	 * Same steps as persistActivities: one id map load, ids filled in where blank, then a single
	 * saveAll or deleteAll for the batch.
	 */
	@Transactional
	public boolean persistAdjustments(List<AdjustmentsDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			// The map keys are matched against AdjustmentsDto.getUniqueKey, so the key format
			// built by the query repository and that method must agree for any stored id to be
			// found.
			Map<String, String> ids = adjustmentsQueryRepository.getIds();
			List<AdjustmentsEntity> entities = new ArrayList<>();
			for (AdjustmentsDto dto : dtos) {
				AdjustmentsEntity entity = AdjustmentsMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) adjustmentsRepository.deleteAll(entities);
			else adjustmentsRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// On any failure in mapping, lookup or the repository call, none of the batch is
			// committed, even entities that were processed before the failure.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as deleteAll returns, whatever number of rows it removed; a slice with
	 * no matching rows still counts as success.
	 */
	public boolean deleteAdjustments(String planScope, String versionCd) {
		try {
			adjustmentsQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Only three positions are read: param1 is the version code, and param2 and param3 are the
	 * previous and next activity ids, both converted to Long.
	 */
	public List<ActivityRelationDto> getActivityRelations(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		Long prevActivityId = Types.asLong(param.getParam2());
		Long nextActivityId = Types.asLong(param.getParam3());
		return activityRelationQueryRepository.getDtos(param.getPlanScope(), versionCd, prevActivityId, nextActivityId);
	}

	/**
	 * Duplicate DTOs with blank ids and the same unique key all receive the same stored id, so the
	 * batch then holds several entities aimed at one row.
	 */
	@Transactional
	public boolean persistActivityRelations(List<ActivityRelationDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = activityRelationQueryRepository.getIds();
			List<ActivityRelationEntity> entities = new ArrayList<>();
			for (ActivityRelationDto dto : dtos) {
				ActivityRelationEntity entity = ActivityRelationMapper.INSTANCE.toEntity(dto);
				// The blank check trims only for the test: an id of nothing but spaces counts as
				// missing, while an id with content and surrounding spaces is kept as it is,
				// untrimmed.
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			// The ids in the map are Strings, and the entity ids set from them are Strings too; no
			// conversion takes place between lookup and save.
			if (isDelete) activityRelationRepository.deleteAll(entities);
			else activityRelationRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Relations are removed by plan scope and version only; activities of that version stay
	 * untouched unless deleteActivities is called as well.
	 */
	public boolean deleteActivityRelations(String planScope, String versionCd) {
		try {
			activityRelationQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Only the version code in param1 is read; any other params set on the SearchParameter are
	 * ignored for splits.
	 */
	public List<ActivitySplitDto> getActivitySplits(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		return activitySplitQueryRepository.getDtos(param.getPlanScope(), versionCd);
	}

	/**
	 * The split batch is handled like the other kinds: if any entity fails, the whole transaction
	 * is marked rollback-only and false is returned.
	 */
	@Transactional
	public boolean persistActivitySplits(List<ActivitySplitDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = activitySplitQueryRepository.getIds();
			List<ActivitySplitEntity> entities = new ArrayList<>();
			for (ActivitySplitDto dto : dtos) {
				ActivitySplitEntity entity = ActivitySplitMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			// The loop keeps the DTO order, so entities reach saveAll or deleteAll in the order
			// the caller supplied them.
			if (isDelete) activitySplitRepository.deleteAll(entities);
			else activitySplitRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * A failure is logged by message only and reported as false; the caller gets no exception to
	 * inspect.
	 */
	public boolean deleteActivitySplits(String planScope, String versionCd) {
		try {
			activitySplitQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Here param2 is a single batch activity id converted to Long, not a list and not a plant
	 * filter.
	 */
	public List<BatchActivityDto> getBatchActivities(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		Long batchActivityId = Types.asLong(param.getParam2());
		return batchActivityQueryRepository.getDtos(param.getPlanScope(), versionCd, batchActivityId);
	}

	/**
	 * Id resolution runs even when isDelete is set, so a delete of DTOs whose ids are blank and
	 * whose keys are unknown hands entities with null ids to deleteAll.
	 */
	@Transactional
	public boolean persistBatchActivities(List<BatchActivityDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = batchActivityQueryRepository.getIds();
			List<BatchActivityEntity> entities = new ArrayList<>();
			for (BatchActivityDto dto : dtos) {
				BatchActivityEntity entity = BatchActivityMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) batchActivityRepository.deleteAll(entities);
			else batchActivityRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Bulk removal by scope and version, with no transaction opened here.
	 */
	public boolean deleteBatchActivities(String planScope, String versionCd) {
		try {
			batchActivityQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param2 is a single stock code; stock input plans have no plant or list filters.
	 */
	public List<StockInputPlanDto> getStockInputPlans(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		String stockCd = Types.asString(param.getParam2());
		return stockInputPlanQueryRepository.getDtos(param.getPlanScope(), versionCd, stockCd);
	}

	/**
	 * Same map-then-write sequence; the map is loaded even when every DTO already carries an id.
	 */
	@Transactional
	public boolean persistStockInputPlans(List<StockInputPlanDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = stockInputPlanQueryRepository.getIds();
			List<StockInputPlanEntity> entities = new ArrayList<>();
			for (StockInputPlanDto dto : dtos) {
				StockInputPlanEntity entity = StockInputPlanMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) stockInputPlanRepository.deleteAll(entities);
			else stockInputPlanRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Removes the scope and version slice through the query repository rather than through the
	 * entity repository.
	 */
	public boolean deleteStockInputPlans(String planScope, String versionCd) {
		try {
			stockInputPlanQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param2 is a plant list here, whereas in getActivities param2 holds versions; param4 is
	 * converted to a Boolean for the onHandYn filter.
	 */
	public List<StockOutputPlanDto> getStockOutputPlans(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> plantCds = Types.asStringList(param.getParam2());
		String stockCd = Types.asString(param.getParam3());
		Boolean onHandYn = Types.asBoolean(param.getParam4());
		return stockOutputPlanQueryRepository.getDtos(param.getPlanScope(), versionCd, plantCds, stockCd, onHandYn);
	}

	/**
	 * Failures inside the loop or the repository call both end in the catch block, with the same
	 * log, rollback and false.
	 */
	@Transactional
	public boolean persistStockOutputPlans(List<StockOutputPlanDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = stockOutputPlanQueryRepository.getIds();
			List<StockOutputPlanEntity> entities = new ArrayList<>();
			for (StockOutputPlanDto dto : dtos) {
				StockOutputPlanEntity entity = StockOutputPlanMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) stockOutputPlanRepository.deleteAll(entities);
			else stockOutputPlanRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Logs only the message on failure, then returns false.
	 */
	public boolean deleteStockOutputPlans(String planScope, String versionCd) {
		try {
			stockOutputPlanQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Three positions after the plan scope: param1 the version code, param2 the inventory code and
	 * param3 the resource code.
	 */
	public List<MrpDto> getMrps(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		String inventoryCd = Types.asString(param.getParam2());
		String resourceCd = Types.asString(param.getParam3());
		return mrpQueryRepository.getDtos(param.getPlanScope(), versionCd, inventoryCd, resourceCd);
	}

	/**
	 * Ids are resolved through mrpQueryRepository, so MrpDto.getUniqueKey must match the keys that
	 * repository builds.
	 */
	@Transactional
	public boolean persistMrps(List<MrpDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = mrpQueryRepository.getIds();
			List<MrpEntity> entities = new ArrayList<>();
			for (MrpDto dto : dtos) {
				MrpEntity entity = MrpMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) mrpRepository.deleteAll(entities);
			else mrpRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Deleting Mrp rows leaves MrpSplit rows in place; deleteMrpSplits removes those separately.
	 */
	public boolean deleteMrps(String planScope, String versionCd) {
		try {
			mrpQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The filter layout matches getMrps exactly, so one SearchParameter can feed both reads.
	 */
	public List<MrpSplitDto> getMrpSplits(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		String inventoryCd = Types.asString(param.getParam2());
		String resourceCd = Types.asString(param.getParam3());
		return mrpSplitQueryRepository.getDtos(param.getPlanScope(), versionCd, inventoryCd, resourceCd);
	}

	/**
	 * A failure here rolls back only the split batch, unless the call joined a wider transaction.
	 */
	@Transactional
	public boolean persistMrpSplits(List<MrpSplitDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = mrpSplitQueryRepository.getIds();
			List<MrpSplitEntity> entities = new ArrayList<>();
			for (MrpSplitDto dto : dtos) {
				MrpSplitEntity entity = MrpSplitMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) mrpSplitRepository.deleteAll(entities);
			else mrpSplitRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Success means only that deleteAll returned without throwing.
	 */
	public boolean deleteMrpSplits(String planScope, String versionCd) {
		try {
			mrpSplitQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param2 and param3 are both lists, versions and plants, and param4 is a single woCd; there is
	 * no single plant filter here.
	 */
	public List<WoPlanDto> getWoPlans(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> versionCds = Types.asStringList(param.getParam2());
		List<String> plantCds = Types.asStringList(param.getParam3());
		String woCd = Types.asString(param.getParam4());
		return woPlanQueryRepository.getDtos(param.getPlanScope(), versionCd, versionCds, plantCds, woCd);
	}

	/**
	 * Entities with an id already set keep it, so a DTO can point at a specific row whatever its
	 * unique key maps to.
	 */
	@Transactional
	public boolean persistWoPlans(List<WoPlanDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = woPlanQueryRepository.getIds();
			List<WoPlanEntity> entities = new ArrayList<>();
			for (WoPlanDto dto : dtos) {
				WoPlanEntity entity = WoPlanMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) woPlanRepository.deleteAll(entities);
			else woPlanRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Removes WoPlan rows by scope and version, outside any transaction opened here.
	 */
	public boolean deleteWoPlans(String planScope, String versionCd) {
		try {
			woPlanQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param2 is a plant list; downtimes have no resource or time filters here.
	 */
	public List<ResrcDowntimeDto> getResrcDowntimes(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> plantCds = Types.asStringList(param.getParam2());
		return resrcDowntimeQueryRepository.getDtos(param.getPlanScope(), versionCd, plantCds);
	}

	/**
	 * The empty-list guard runs before the transaction does any work, so an empty call touches no
	 * repository.
	 */
	@Transactional
	public boolean persistResrcDowntimes(List<ResrcDowntimeDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = resrcDowntimeQueryRepository.getIds();
			List<ResrcDowntimeEntity> entities = new ArrayList<>();
			for (ResrcDowntimeDto dto : dtos) {
				ResrcDowntimeEntity entity = ResrcDowntimeMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) resrcDowntimeRepository.deleteAll(entities);
			else resrcDowntimeRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Failures are reduced to a logged message and false.
	 */
	public boolean deleteResrcDowntimes(String planScope, String versionCd) {
		try {
			resrcDowntimeQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param4 and param5 bound a time window as LocalDateTime; whether the ends are inclusive is
	 * decided in the query repository.
	 */
	public List<ResrcUtilizationDto> getResrcUtilizations(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> versionCds = Types.asStringList(param.getParam2());
		List<String> plantCds = Types.asStringList(param.getParam3());
		LocalDateTime startTs = Types.asLocalDateTime(param.getParam4());
		LocalDateTime endTs = Types.asLocalDateTime(param.getParam5());
		return resrcUtilizationQueryRepository.getDtos(
				param.getPlanScope(), versionCd, versionCds, plantCds, startTs, endTs);
	}

	/**
	 * Same batch contract: every DTO is saved or deleted together, or none of them once rollback
	 * is marked.
	 */
	@Transactional
	public boolean persistResrcUtilizations(List<ResrcUtilizationDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = resrcUtilizationQueryRepository.getIds();
			List<ResrcUtilizationEntity> entities = new ArrayList<>();
			for (ResrcUtilizationDto dto : dtos) {
				ResrcUtilizationEntity entity = ResrcUtilizationMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) resrcUtilizationRepository.deleteAll(entities);
			else resrcUtilizationRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Removes the whole utilization slice for the scope and version; the overload below narrows it
	 * to given resources.
	 */
	public boolean deleteResrcUtilizations(String planScope, String versionCd) {
		try {
			resrcUtilizationQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Overload picked by argument count; with resourceCds, only the listed resources in the slice
	 * are passed on for deletion.
	 */
	public boolean deleteResrcUtilizations(String planScope, String versionCd, List<String> resourceCds) {
		try {
			resrcUtilizationQueryRepository.deleteAll(planScope, versionCd, resourceCds);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * param2 is a plant list, the same position as for resource downtimes.
	 */
	public List<PlanProblemDto> getPlanProblems(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> plantCds = Types.asStringList(param.getParam2());
		return planProblemQueryRepository.getDtos(param.getPlanScope(), versionCd, plantCds);
	}

	/**
	 * Plan problems follow the same id fill and single repository call as every other kind.
	 */
	@Transactional
	public boolean persistPlanProblems(List<PlanProblemDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = planProblemQueryRepository.getIds();
			List<PlanProblemEntity> entities = new ArrayList<>();
			for (PlanProblemDto dto : dtos) {
				PlanProblemEntity entity = PlanProblemMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) planProblemRepository.deleteAll(entities);
			else planProblemRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Logs only the message on failure.
	 */
	public boolean deletePlanProblems(String planScope, String versionCd) {
		try {
			planProblemQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Only param1, the version code, is read.
	 */
	public List<TransferPlanDto> getTransferPlans(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		return transferPlanQueryRepository.getDtos(param.getPlanScope(), versionCd);
	}

	/**
	 * A blank id with an unmatched key stays null when the entity reaches the repository.
	 */
	@Transactional
	public boolean persistTransferPlans(List<TransferPlanDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = transferPlanQueryRepository.getIds();
			List<TransferPlanEntity> entities = new ArrayList<>();
			for (TransferPlanDto dto : dtos) {
				TransferPlanEntity entity = TransferPlanMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) transferPlanRepository.deleteAll(entities);
			else transferPlanRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Failure gives a logged message and false.
	 */
	public boolean deleteTransferPlans(String planScope, String versionCd) {
		try {
			transferPlanQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * No version code is read: param1 and param2 bound the plan date, param3 and param4 the start
	 * timestamp, and param5 and param6 the end timestamp, each as a from and to pair.
	 */
	public List<ConfirmedPlanDto> getConfirmedPlans(SearchParameter param) {
		LocalDate fromPlanDt = Types.asLocalDate(param.getParam1());
		LocalDate toPlanDt = Types.asLocalDate(param.getParam2());
		LocalDateTime fromPlanStartTs = Types.asLocalDateTime(param.getParam3());
		LocalDateTime toPlanStartTs = Types.asLocalDateTime(param.getParam4());
		LocalDateTime fromPlanEndTs = Types.asLocalDateTime(param.getParam5());
		LocalDateTime toPlanEndTs = Types.asLocalDateTime(param.getParam6());
		List<ConfirmedPlanDto> dtos = confirmedPlanQueryRepository.getDtos(
				param.getPlanScope(), fromPlanDt, toPlanDt, fromPlanStartTs, toPlanStartTs, fromPlanEndTs, toPlanEndTs);
		return dtos;
	}

	/**
	 * Confirmed plans use the same map-then-write flow, keyed by ConfirmedPlanDto.getUniqueKey.
	 */
	@Transactional
	public boolean persistConfirmedPlans(List<ConfirmedPlanDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) return false;
		try {
			Map<String, String> ids = confirmedPlanQueryRepository.getIds();
			List<ConfirmedPlanEntity> entities = new ArrayList<>();
			for (ConfirmedPlanDto dto : dtos) {
				ConfirmedPlanEntity entity = ConfirmedPlanMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty())
					entity.setId(ids.get(dto.getUniqueKey()));
				entities.add(entity);
			}
			if (isDelete) confirmedPlanRepository.deleteAll(entities);
			else confirmedPlanRepository.saveAll(entities);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Example: a null or empty planScope is replaced by ConfigurationUtils.getPlanScope(), while a
	 * non-empty one is kept, so this overload always passes a scope from one of the two sources.
	 */
	public boolean deleteConfirmedPlans(String planScope, LocalDateTime planStartTs) {
		planScope = planScope != null && !planScope.isEmpty() ? planScope : ConfigurationUtils.getPlanScope();
		try {
			// Keyed by plan start timestamp rather than version; on failure nothing is logged or
			// rethrown, and false is returned.
			confirmedPlanQueryRepository.deleteByStartTs(planScope, planStartTs);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Both overloads take a reference type in second place, so a bare null literal there does not
	 * compile; a typed variable picks the overload.
	 */
	public boolean deleteConfirmedPlans(String planScope, String versionCd) {
		try {
			confirmedPlanQueryRepository.deleteAll(planScope, versionCd);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Read-only: param2 is a plant list and param3 a single woCd, both passed with the version
	 * code in param1.
	 */
	public List<OrderTreeResultDto> getOrderTreeResults(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		List<String> plantCds = Types.asStringList(param.getParam2());
		String woCd = Types.asString(param.getParam3());
		return orderTreeResultQueryRepository.getDtos(param.getPlanScope(), versionCd, plantCds, woCd);
	}

	/**
	 * Positions differ from getActivities: param2 is the plant code, param3 the resource code and
	 * param4 the activity id.
	 */
	public ActivityDetailDto getActivityDetail(SearchParameter param) {
		String versionCd = Types.asString(param.getParam1());
		String plantCd = Types.asString(param.getParam2());
		String resourceCd = Types.asString(param.getParam3());
		Long activityId = Types.asLong(param.getParam4());
		ActivityDetailDto dto = activityDetailQueryRepository.getActivityDetail(
				param.getPlanScope(), versionCd, plantCd, resourceCd, activityId);
		// A null result from the repository is returned unchanged, so callers must handle null and
		// setTimeString is never called on it.
		if (dto == null) return dto;
		// setTimeString changes the DTO in place before it is returned; what it fills in is
		// defined in ActivityDetailDto.
		dto.setTimeString();
		return dto;
	}

	/**
	 * Spring supplies every repository through this single constructor; it only assigns the fields
	 * and checks nothing.
	 */
	public ResultService(final ActivityQueryRepository activityQueryRepository, final ActivityRepository activityRepository, final AdjustmentsQueryRepository adjustmentsQueryRepository, final AdjustmentsRepository adjustmentsRepository, final ActivityRelationQueryRepository activityRelationQueryRepository, final ActivityRelationRepository activityRelationRepository, final ActivitySplitQueryRepository activitySplitQueryRepository, final ActivitySplitRepository activitySplitRepository, final BatchActivityQueryRepository batchActivityQueryRepository, final BatchActivityRepository batchActivityRepository, final StockInputPlanQueryRepository stockInputPlanQueryRepository, final StockInputPlanRepository stockInputPlanRepository, final StockOutputPlanQueryRepository stockOutputPlanQueryRepository, final StockOutputPlanRepository stockOutputPlanRepository, final MrpQueryRepository mrpQueryRepository, final MrpRepository mrpRepository, final MrpSplitQueryRepository mrpSplitQueryRepository, final MrpSplitRepository mrpSplitRepository, final WoPlanQueryRepository woPlanQueryRepository, final WoPlanRepository woPlanRepository, final ResrcDowntimeQueryRepository resrcDowntimeQueryRepository, final ResrcDowntimeRepository resrcDowntimeRepository, final ResrcUtilizationQueryRepository resrcUtilizationQueryRepository, final ResrcUtilizationRepository resrcUtilizationRepository, final PlanProblemQueryRepository planProblemQueryRepository, final PlanProblemRepository planProblemRepository, final TransferPlanQueryRepository transferPlanQueryRepository, final TransferPlanRepository transferPlanRepository, final ConfirmedPlanQueryRepository confirmedPlanQueryRepository, final ConfirmedPlanRepository confirmedPlanRepository, final ActivityDetailQueryRepository activityDetailQueryRepository, final OrderTreeResultQueryRepository orderTreeResultQueryRepository) {
		this.activityQueryRepository = activityQueryRepository;
		this.activityRepository = activityRepository;
		this.adjustmentsQueryRepository = adjustmentsQueryRepository;
		this.adjustmentsRepository = adjustmentsRepository;
		this.activityRelationQueryRepository = activityRelationQueryRepository;
		this.activityRelationRepository = activityRelationRepository;
		this.activitySplitQueryRepository = activitySplitQueryRepository;
		this.activitySplitRepository = activitySplitRepository;
		this.batchActivityQueryRepository = batchActivityQueryRepository;
		this.batchActivityRepository = batchActivityRepository;
		this.stockInputPlanQueryRepository = stockInputPlanQueryRepository;
		this.stockInputPlanRepository = stockInputPlanRepository;
		this.stockOutputPlanQueryRepository = stockOutputPlanQueryRepository;
		this.stockOutputPlanRepository = stockOutputPlanRepository;
		this.mrpQueryRepository = mrpQueryRepository;
		this.mrpRepository = mrpRepository;
		this.mrpSplitQueryRepository = mrpSplitQueryRepository;
		this.mrpSplitRepository = mrpSplitRepository;
		this.woPlanQueryRepository = woPlanQueryRepository;
		this.woPlanRepository = woPlanRepository;
		this.resrcDowntimeQueryRepository = resrcDowntimeQueryRepository;
		this.resrcDowntimeRepository = resrcDowntimeRepository;
		this.resrcUtilizationQueryRepository = resrcUtilizationQueryRepository;
		this.resrcUtilizationRepository = resrcUtilizationRepository;
		this.planProblemQueryRepository = planProblemQueryRepository;
		this.planProblemRepository = planProblemRepository;
		this.transferPlanQueryRepository = transferPlanQueryRepository;
		this.transferPlanRepository = transferPlanRepository;
		this.confirmedPlanQueryRepository = confirmedPlanQueryRepository;
		this.confirmedPlanRepository = confirmedPlanRepository;
		this.activityDetailQueryRepository = activityDetailQueryRepository;
		this.orderTreeResultQueryRepository = orderTreeResultQueryRepository;
	}
}
