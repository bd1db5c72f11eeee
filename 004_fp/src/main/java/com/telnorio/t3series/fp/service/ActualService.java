/*
 * Reads and writes a plan's work-in-progress and confirmed records through ten parallel pairs of
 * repositories, one pair per record type: a query repository and a write repository. Each get
 * method pulls positional values out of a SearchParameter, converts them with Types, and passes
 * them with the plan scope to that type's query repository, which returns DTOs. Each persist
 * method maps a batch of DTOs to entities and fills blank ids from the query repository's
 * key-to-id map. It then deletes or saves the whole batch in one transaction. Persist methods
 * report failure by returning false rather than by throwing, so callers must check the result.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.dto.WipContainerDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;
import com.telnorio.t3series.fp.data.entity.CfmResrcEntity;
import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.StockEntity;
import com.telnorio.t3series.fp.data.entity.WipBatchEntity;
import com.telnorio.t3series.fp.data.entity.WipContainerEntity;
import com.telnorio.t3series.fp.data.entity.WipEntity;
import com.telnorio.t3series.fp.data.entity.WipInvEntity;
import com.telnorio.t3series.fp.data.entity.WipRelationEntity;
import com.telnorio.t3series.fp.data.entity.WipResrcEntity;
import com.telnorio.t3series.fp.data.mapper.CfmActivityMapper;
import com.telnorio.t3series.fp.data.mapper.CfmResrcMapper;
import com.telnorio.t3series.fp.data.mapper.CfmStockAssignMapper;
import com.telnorio.t3series.fp.data.mapper.StockMapper;
import com.telnorio.t3series.fp.data.mapper.WipBatchMapper;
import com.telnorio.t3series.fp.data.mapper.WipContainerMapper;
import com.telnorio.t3series.fp.data.mapper.WipInvMapper;
import com.telnorio.t3series.fp.data.mapper.WipMapper;
import com.telnorio.t3series.fp.data.mapper.WipRelationMapper;
import com.telnorio.t3series.fp.data.mapper.WipResrcMapper;
import com.telnorio.t3series.fp.data.query.CfmActivityQueryRepository;
import com.telnorio.t3series.fp.data.query.CfmResrcQueryRepository;
import com.telnorio.t3series.fp.data.query.CfmStockAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.StockQueryRepository;
import com.telnorio.t3series.fp.data.query.WipBatchQueryRepository;
import com.telnorio.t3series.fp.data.query.WipContainerQueryRepository;
import com.telnorio.t3series.fp.data.query.WipInvQueryRepository;
import com.telnorio.t3series.fp.data.query.WipQueryRepository;
import com.telnorio.t3series.fp.data.query.WipRelationQueryRepository;
import com.telnorio.t3series.fp.data.query.WipResrcQueryRepository;
import com.telnorio.t3series.fp.data.repository.CfmActivityRepository;
import com.telnorio.t3series.fp.data.repository.CfmResrcRepository;
import com.telnorio.t3series.fp.data.repository.CfmStockAssignRepository;
import com.telnorio.t3series.fp.data.repository.StockRepository;
import com.telnorio.t3series.fp.data.repository.WipBatchRepository;
import com.telnorio.t3series.fp.data.repository.WipContainerRepository;
import com.telnorio.t3series.fp.data.repository.WipInvRepository;
import com.telnorio.t3series.fp.data.repository.WipRelationRepository;
import com.telnorio.t3series.fp.data.repository.WipRepository;
import com.telnorio.t3series.fp.data.repository.WipResrcRepository;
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
 * Registered under the bean name fpActualService. Lombok generates a constructor that takes every
 * final field, so all twenty repositories arrive by constructor injection and none can be
 * reassigned afterwards.
 */
@Slf4j
@Service("fpActualService")
@RequiredArgsConstructor
public class ActualService {
  /**
   * In each pair, the query repository serves the filtered DTO reads and the key-to-id map, and
   * the plain repository performs the batch delete or save.
   */
  private final StockQueryRepository stockQueryRepository;
  private final StockRepository stockRepository;
  private final WipQueryRepository wipQueryRepository;
  private final WipRepository wipRepository;
  private final WipResrcQueryRepository wipResrcQueryRepository;
  private final WipResrcRepository wipResrcRepository;
  private final WipRelationQueryRepository wipRelationQueryRepository;
  private final WipRelationRepository wipRelationRepository;
  private final WipBatchQueryRepository wipBatchQueryRepository;
  private final WipBatchRepository wipBatchRepository;
  private final WipInvQueryRepository wipInvQueryRepository;
  private final WipInvRepository wipInvRepository;
  private final CfmActivityQueryRepository cfmActivityQueryRepository;
  private final CfmActivityRepository cfmActivityRepository;
  private final CfmResrcQueryRepository cfmResrcQueryRepository;
  private final CfmResrcRepository cfmResrcRepository;
  private final CfmStockAssignQueryRepository cfmStockAssignQueryRepository;
  private final CfmStockAssignRepository cfmStockAssignRepository;
  private final WipContainerQueryRepository wipContainerQueryRepository;
  private final WipContainerRepository wipContainerRepository;

  /**
   * Treats param1 as the stock code and param2 as the description text, both converted with
   * Types.asString. This method applies no filtering of its own; every value goes unchanged to the
   * query repository together with the plan scope.
   */
  public List<StockDto> getStocks(final SearchParameter param) {
    final String stockCd = Types.asString(param.getParam1());
    final String descTxt = Types.asString(param.getParam2());

    return stockQueryRepository.getDtos(param.getPlanScope(), stockCd, descTxt);
  }

  /**
   * Returns false without touching any repository when the list is null or empty. It returns true
   * once the whole batch is deleted or saved, and false after any exception. The isDelete flag
   * applies to every entity in the call, so one batch cannot mix deletes and saves. If the caller
   * already holds a transaction, this call joins it, and marking rollback-only on failure also
   * dooms the caller's work.
   */
  @Transactional
  public boolean persistStocks(final List<StockDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }
    try {
      // The key-to-id map is loaded once per call, before the loop, so each DTO's lookup is an
      // in-memory get rather than a separate query.
      final Map<String, String> ids = stockQueryRepository.getIds();
      final List<StockEntity> entities = new ArrayList<>();

      for (final StockDto dto : dtos) {
        final StockEntity entity = StockMapper.INSTANCE.toEntity(dto);
        // An id counts as missing when it is null, empty or only whitespace, and then the DTO's
        // unique key selects the stored id. For example, if the map holds key k mapped to "17", a
        // DTO with id "  " and unique key k yields an entity with id "17". A key absent from the
        // map gives null, so that entity continues with a null id. A non-blank id is kept even if
        // the map holds a different one.
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      // Both branches hand the complete list to the repository in a single call inside the
      // surrounding transaction.
      if (isDelete) {
        stockRepository.deleteAll(entities);
      } else {
        stockRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      // The exception does not leave the method, so the transaction is marked rollback-only and
      // no part of the batch commits. The caller sees only false.
      log.error(e.getMessage(), e);
      // currentTransactionStatus needs the transaction that @Transactional opens through the
      // Spring proxy. A call made from inside this class would bypass the proxy, and this line
      // would then throw instead of returning false.
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Converts param1 to a Long WIP id and param2 to text matched against route code or name, then
   * delegates with the plan scope.
   */
  public List<WipDto> getWips(final SearchParameter param) {
    final Long wipId = Types.asLong(param.getParam1());
    final String routeCdOrNm = Types.asString(param.getParam2());

    return wipQueryRepository.getDtos(param.getPlanScope(), wipId, routeCdOrNm);
  }

  /**
   * Same flow as persistStocks for WIP rows: blank ids are resolved from wipQueryRepository's map,
   * and the batch is deleted or saved as a whole.
   */
  @Transactional
  public boolean persistWips(final List<WipDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipQueryRepository.getIds();
      final List<WipEntity> entities = new ArrayList<>();

      for (final WipDto dto : dtos) {
        final WipEntity entity = WipMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipRepository.deleteAll(entities);
      } else {
        wipRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Accepts both a single WIP id in param1 and a list of WIP ids in param2, converted with
   * Types.asLong and Types.asLongList. Both go to the query repository, which decides how they
   * combine.
   */
  public List<WipResrcDto> getWipResources(final SearchParameter param) {
    final Long wipId = Types.asLong(param.getParam1());
    final List<Long> wipIds = Types.asLongList(param.getParam2());
    // Unlike the other text filters here, param3 is cast rather than converted. Null becomes the
    // empty string, a String passes through unchanged, and any other type throws
    // ClassCastException out of this method.
    final String resourceCdOrNm = (param.getParam3() == null) ? "" : (String) param.getParam3();

    return wipResrcQueryRepository.getDtos(param.getPlanScope(), wipId, wipIds, resourceCdOrNm);
  }

  /**
   * Same batch flow as persistStocks for WIP resource rows. The id map comes from
   * wipResrcQueryRepository, so keys must match that repository's unique-key scheme.
   */
  @Transactional
  public boolean persistWipResources(final List<WipResrcDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipResrcQueryRepository.getIds();
      final List<WipResrcEntity> entities = new ArrayList<>();

      for (final WipResrcDto dto : dtos) {
        final WipResrcEntity entity = WipResrcMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipResrcRepository.deleteAll(entities);
      } else {
        wipResrcRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Filters relations by the WIP id on each side: param1 is the previous WIP id and param2 is the
   * next one, both converted with Types.asLong.
   */
  public List<WipRelationDto> getWipRelations(final SearchParameter param) {
    final Long prevWipId = Types.asLong(param.getParam1());
    final Long nextWipId = Types.asLong(param.getParam2());

    return wipRelationQueryRepository.getDtos(param.getPlanScope(), prevWipId, nextWipId);
  }

  /**
   * Same batch flow as persistStocks for WIP relation rows. A failure anywhere in mapping, id
   * lookup or the repository call marks the transaction rollback-only and returns false.
   */
  @Transactional
  public boolean persistWipRelations(final List<WipRelationDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipRelationQueryRepository.getIds();
      final List<WipRelationEntity> entities = new ArrayList<>();

      for (final WipRelationDto dto : dtos) {
        final WipRelationEntity entity = WipRelationMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipRelationRepository.deleteAll(entities);
      } else {
        wipRelationRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Reads the same two WIP id parameters as getWipResources. In this method, param3 goes through
   * Types.asString as a batch group code instead of being cast.
   */
  public List<WipBatchDto> getWipBatches(final SearchParameter param) {
    final Long wipId = Types.asLong(param.getParam1());
    final List<Long> wipIds = Types.asLongList(param.getParam2());
    final String batchGrpCd = Types.asString(param.getParam3());

    return wipBatchQueryRepository.getDtos(param.getPlanScope(), wipId, wipIds, batchGrpCd);
  }

  /**
   * Same batch flow as persistStocks for WIP batch rows, with blank ids resolved from
   * wipBatchQueryRepository's map.
   */
  @Transactional
  public boolean persistWipBatches(final List<WipBatchDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipBatchQueryRepository.getIds();
      final List<WipBatchEntity> entities = new ArrayList<>();

      for (final WipBatchDto dto : dtos) {
        final WipBatchEntity entity = WipBatchMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipBatchRepository.deleteAll(entities);
      } else {
        wipBatchRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Converts param1 to a WIP id and param2 to an inventory code. No list of WIP ids is accepted
   * here.
   */
  public List<WipInvDto> getWipInventories(final SearchParameter param) {
    final Long wipId = Types.asLong(param.getParam1());
    final String inventoryCd = Types.asString(param.getParam2());

    return wipInvQueryRepository.getDtos(param.getPlanScope(), wipId, inventoryCd);
  }

  /**
   * Same batch flow as persistStocks for WIP inventory rows. An empty list returns false just as a
   * failure does, so false alone does not show which case occurred.
   */
  @Transactional
  public boolean persistWipInventories(final List<WipInvDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipInvQueryRepository.getIds();
      final List<WipInvEntity> entities = new ArrayList<>();

      for (final WipInvDto dto : dtos) {
        final WipInvEntity entity = WipInvMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipInvRepository.deleteAll(entities);
      } else {
        wipInvRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Takes three filters: param1 as the activity id, param2 as the work order code and param3 as
   * the route code.
   */
  public List<CfmActivityDto> getConfirmedActivities(final SearchParameter param) {
    final Long activityId = Types.asLong(param.getParam1());
    final String woCd = Types.asString(param.getParam2());
    final String routeCd = Types.asString(param.getParam3());

    return cfmActivityQueryRepository.getDtos(param.getPlanScope(), activityId, woCd, routeCd);
  }

  /**
   * Same batch flow as persistStocks for confirmed activity rows, with blank ids resolved from
   * cfmActivityQueryRepository's map.
   */
  @Transactional
  public boolean persistConfirmedActivities(final List<CfmActivityDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = cfmActivityQueryRepository.getIds();
      final List<CfmActivityEntity> entities = new ArrayList<>();

      for (final CfmActivityDto dto : dtos) {
        final CfmActivityEntity entity = CfmActivityMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        cfmActivityRepository.deleteAll(entities);
      } else {
        cfmActivityRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Filters confirmed resources by the activity id in param1 and the resource code in param2,
   * converted with Types.asString rather than cast as in getWipResources.
   */
  public List<CfmResrcDto> getConfirmedResources(final SearchParameter param) {
    final Long activityId = Types.asLong(param.getParam1());
    final String resourceCd = Types.asString(param.getParam2());

    return cfmResrcQueryRepository.getDtos(param.getPlanScope(), activityId, resourceCd);
  }

  /**
   * Same batch flow as persistStocks for confirmed resource rows. The isDelete flag still applies
   * to the whole list.
   */
  @Transactional
  public boolean persistConfirmedResources(final List<CfmResrcDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = cfmResrcQueryRepository.getIds();
      final List<CfmResrcEntity> entities = new ArrayList<>();

      for (final CfmResrcDto dto : dtos) {
        final CfmResrcEntity entity = CfmResrcMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        cfmResrcRepository.deleteAll(entities);
      } else {
        cfmResrcRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * Filters confirmed stock assignments by the activity id in param1 and the stock code in param2.
   */
  public List<CfmStockAssignDto> getConfirmedStockAssigns(final SearchParameter param) {
    final Long activityId = Types.asLong(param.getParam1());
    final String stockCd = Types.asString(param.getParam2());

    return cfmStockAssignQueryRepository.getDtos(param.getPlanScope(), activityId, stockCd);
  }

  /**
   * Same batch flow as persistStocks for confirmed stock assignment rows, with ids resolved from
   * cfmStockAssignQueryRepository's map.
   */
  @Transactional
  public boolean persistConfirmedStockAssigns(
      final List<CfmStockAssignDto> dtos,
      final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = cfmStockAssignQueryRepository.getIds();
      final List<CfmStockAssignEntity> entities = new ArrayList<>();

      for (final CfmStockAssignDto dto : dtos) {
        final CfmStockAssignEntity entity = CfmStockAssignMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        cfmStockAssignRepository.deleteAll(entities);
      } else {
        cfmStockAssignRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }

  /**
   * The only getter that reads param4. After the WIP id and container code, param3 and param4
   * supply the route codes on the previous and next side.
   */
  public List<WipContainerDto> getWipContainers(final SearchParameter param) {
    final Long wipId = Types.asLong(param.getParam1());
    final String containerCd = Types.asString(param.getParam2());
    final String prevRouteCd = Types.asString(param.getParam3());
    final String nextRouteCd = Types.asString(param.getParam4());

    return wipContainerQueryRepository.getDtos(param.getPlanScope(), wipId, containerCd, prevRouteCd, nextRouteCd);
  }

  /**
   * Same batch flow as persistStocks for WIP container rows. An id lookup that misses leaves the
   * entity with a null id before saveAll or deleteAll receives it.
   */
  @Transactional
  public boolean persistWipContainers(final List<WipContainerDto> dtos, final boolean isDelete) {
    if (dtos == null || dtos.isEmpty()) {
      return false;
    }

    try {
      final Map<String, String> ids = wipContainerQueryRepository.getIds();
      final List<WipContainerEntity> entities = new ArrayList<>();

      for (final WipContainerDto dto : dtos) {
        final WipContainerEntity entity = WipContainerMapper.INSTANCE.toEntity(dto);
        if (entity.getId() == null || entity.getId().trim().isEmpty()) {
          entity.setId(ids.get(dto.getUniqueKey()));
        }
        entities.add(entity);
      }

      if (isDelete) {
        wipContainerRepository.deleteAll(entities);
      } else {
        wipContainerRepository.saveAll(entities);
      }
      return true;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return false;
    }
  }
}
