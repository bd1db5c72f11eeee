/*
 * Reads and writes seven kinds of records for a plan scope: item parent groups, item groups,
 * items, inventories, storages, storage-to-inventory assignments and storage mixable items. Each
 * read method takes positional values from a SearchParameter, turns them into strings with
 * Types.asString, and passes them with the plan scope to that kind's query repository. Each
 * persist method maps the DTOs to entities, fills blank ids from a key-to-id map that it loads
 * once, then deletes or saves the whole batch inside one transaction. The injected repositories
 * are the only state, so the methods can be called in any order.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.dto.StorageInvAssignDto;
import com.telnorio.t3series.fp.data.dto.StorageMixableItemDto;
import com.telnorio.t3series.fp.data.entity.InventoryEntity;
import com.telnorio.t3series.fp.data.entity.ItemEntity;
import com.telnorio.t3series.fp.data.entity.ItemGrpEntity;
import com.telnorio.t3series.fp.data.entity.ItemParentGrpEntity;
import com.telnorio.t3series.fp.data.entity.StorageEntity;
import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;
import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;
import com.telnorio.t3series.fp.data.mapper.InventoryMapper;
import com.telnorio.t3series.fp.data.mapper.ItemGrpMapper;
import com.telnorio.t3series.fp.data.mapper.ItemMapper;
import com.telnorio.t3series.fp.data.mapper.ItemParentGrpMapper;
import com.telnorio.t3series.fp.data.mapper.StorageInvAssignMapper;
import com.telnorio.t3series.fp.data.mapper.StorageMapper;
import com.telnorio.t3series.fp.data.mapper.StorageMixableItemMapper;
import com.telnorio.t3series.fp.data.query.InventoryQueryRepository;
import com.telnorio.t3series.fp.data.query.ItemGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.ItemParentGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.ItemQueryRepository;
import com.telnorio.t3series.fp.data.query.StorageInvAssignQueryRepository;
import com.telnorio.t3series.fp.data.query.StorageMixableItemQueryRepository;
import com.telnorio.t3series.fp.data.query.StorageQueryRepository;
import com.telnorio.t3series.fp.data.repository.InventoryRepository;
import com.telnorio.t3series.fp.data.repository.ItemGrpRepository;
import com.telnorio.t3series.fp.data.repository.ItemParentGrpRepository;
import com.telnorio.t3series.fp.data.repository.ItemRepository;
import com.telnorio.t3series.fp.data.repository.StorageInvAssignRepository;
import com.telnorio.t3series.fp.data.repository.StorageMixableItemRepository;
import com.telnorio.t3series.fp.data.repository.StorageRepository;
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
 * 제품, 재고, 저장위치, 제품그룹 관련 서비스
 */
@Service("fpItemService")
public class ItemService {

	/**
	 * Used only inside the persist methods' catch blocks, where failures are logged with their
	 * stack traces.
	 */
	private static final Logger log = LoggerFactory.getLogger(ItemService.class);

	/**
	 * Each record kind has a pair of repositories: a query repository for searches and the
	 * key-to-id map, and a plain repository that the persist methods call for saveAll and
	 * deleteAll.
	 */
	private final ItemParentGrpQueryRepository itemParentGrpQueryRepository;
	private final ItemParentGrpRepository itemParentGrpRepository;
	private final ItemGrpQueryRepository itemGrpQueryRepository;
	private final ItemGrpRepository itemGrpRepository;
	private final ItemQueryRepository itemQueryRepository;
	private final ItemRepository itemRepository;
	private final InventoryQueryRepository inventoryQueryRepository;
	private final InventoryRepository inventoryRepository;
	private final StorageQueryRepository storageQueryRepository;
	private final StorageRepository storageRepository;
	private final StorageInvAssignQueryRepository storageInvAssignQueryRepository;
	private final StorageInvAssignRepository storageInvAssignRepository;
	private final StorageMixableItemQueryRepository storageMixableItemQueryRepository;
	private final StorageMixableItemRepository storageMixableItemRepository;

	/**
	 * The first search value is the parent group code-or-name filter; all matches within the plan
	 * scope are returned.
	 */
	public List<ItemParentGrpDto> getItemParentGroups(SearchParameter param) {
		String itemParentGrpCdOrNm = Types.asString(param.getParam1());
		return itemParentGrpQueryRepository.getDtos(param.getPlanScope(), itemParentGrpCdOrNm);
	}

	/**
	 * Every persist method in this class follows this shape. An empty or null list returns false
	 * before any repository is touched, so false means either there was nothing to do or the write
	 * failed.
	 */
	@Transactional
	public boolean persistItemParentGroups(List<ItemParentGrpDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			// The map is loaded once per call, before the loop, so every DTO in the batch is
			// resolved against the same snapshot; it is looked up by each DTO's unique key.
			Map<String, String> ids = itemParentGrpQueryRepository.getIds();
			List<ItemParentGrpEntity> entities = new ArrayList<>();
			for (ItemParentGrpDto dto : dtos) {
				ItemParentGrpEntity entity = ItemParentGrpMapper.INSTANCE.toEntity(dto);
				// An id of null, empty or only spaces is replaced from the map. For example, with
				// ids {"K2" -> "X9"}, a DTO with id "A1" keeps "A1", and a DTO with id "  " and
				// unique key "K2" gets "X9". A blank-id DTO whose key is absent from the map gets
				// null, because Map.get returns null for a missing key.
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			// The flag applies to the whole list, so one call either deletes every entity or saves
			// every entity and never does both.
			if (isDelete) {
				itemParentGrpRepository.deleteAll(entities);
			} else {
				itemParentGrpRepository.saveAll(entities);
			}
		} catch (Exception e) {
			// Any exception stops here and is turned into false, so it never reaches the caller.
			// It is logged with its stack trace and the transaction is marked for rollback.
			log.error(e.getMessage(), e);
			// setRollbackOnly needs an active transaction, which exists only when the method is
			// entered through the Spring proxy that applies @Transactional.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The first search value is the item group code-or-name filter within the plan scope.
	 */
	public List<ItemGrpDto> getItemGroups(SearchParameter param) {
		String itemGrpCdOrNm = Types.asString(param.getParam1());
		return itemGrpQueryRepository.getDtos(param.getPlanScope(), itemGrpCdOrNm);
	}

	/**
	 * Same steps as persistItemParentGroups, using the item group mapper and repositories.
	 */
	@Transactional
	public boolean persistItemGroups(List<ItemGrpDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = itemGrpQueryRepository.getIds();
			List<ItemGrpEntity> entities = new ArrayList<>();
			for (ItemGrpDto dto : dtos) {
				ItemGrpEntity entity = ItemGrpMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				itemGrpRepository.deleteAll(entities);
			} else {
				itemGrpRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The first search value is treated as an exact item code. The first row is returned, or null
	 * when the query finds nothing or returns null.
	 */
	public ItemDto getItem(SearchParameter param) {
		String itemCd = Types.asString(param.getParam1());
		// By position the query takes the scope, an exact code, a code-or-name filter and a class
		// code; only the exact code is set here.
		List<ItemDto> dtos = itemQueryRepository.getDtos(param.getPlanScope(), itemCd, null, null);
		if (dtos == null || dtos.isEmpty()) {
			return null;
		}
		return dtos.get(0);
	}

	/**
	 * The first search value is a code-or-name filter and the second is an item class code. Both
	 * go into the query's later positions, and its exact-code position is left null.
	 */
	public List<ItemDto> getItems(SearchParameter param) {
		String itemCdOrNm = Types.asString(param.getParam1());
		String itemClassCd = Types.asString(param.getParam2());
		return itemQueryRepository.getDtos(param.getPlanScope(), null, itemCdOrNm, itemClassCd);
	}

	/**
	 * Same steps as persistItemParentGroups, using the item mapper and repositories.
	 */
	@Transactional
	public boolean persistItems(List<ItemDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = itemQueryRepository.getIds();
			List<ItemEntity> entities = new ArrayList<>();
			for (ItemDto dto : dtos) {
				ItemEntity entity = ItemMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				itemRepository.deleteAll(entities);
			} else {
				itemRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The first three search values are the inventory code, stage code and item code, passed in
	 * that order. Only the first matching row is returned, or null when there is none.
	 */
	public InventoryDto getInventory(SearchParameter param) {
		String inventoryCd = Types.asString(param.getParam1());
		String stageCd = Types.asString(param.getParam2());
		String itemCd = Types.asString(param.getParam3());
		List<InventoryDto> dtos = inventoryQueryRepository.getDtos(param.getPlanScope(), inventoryCd, stageCd, itemCd);
		if (dtos == null || dtos.isEmpty()) {
			return null;
		}
		return dtos.get(0);
	}

	public List<InventoryDto> getInventories(SearchParameter param) {
		String inventoryCdOrNm = Types.asString(param.getParam1());
		// This call uses the five-argument query form, with the three exact codes null and only
		// the code-or-name filter set.
		return inventoryQueryRepository.getDtos(param.getPlanScope(), null, null, null, inventoryCdOrNm);
	}

	/**
	 * Same steps as persistItemParentGroups, using the inventory mapper and repositories.
	 */
	@Transactional
	public boolean persistInventories(List<InventoryDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = inventoryQueryRepository.getIds();
			List<InventoryEntity> entities = new ArrayList<>();
			for (InventoryDto dto : dtos) {
				InventoryEntity entity = InventoryMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				inventoryRepository.deleteAll(entities);
			} else {
				inventoryRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The first search value is the storage code-or-name filter within the plan scope.
	 */
	public List<StorageDto> getStorages(SearchParameter param) {
		String storageCdOrNm = Types.asString(param.getParam1());
		return storageQueryRepository.getDtos(param.getPlanScope(), storageCdOrNm);
	}

	/**
	 * Same steps as persistItemParentGroups, using the storage mapper and repositories.
	 */
	@Transactional
	public boolean persistStorages(List<StorageDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = storageQueryRepository.getIds();
			List<StorageEntity> entities = new ArrayList<>();
			for (StorageDto dto : dtos) {
				StorageEntity entity = StorageMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				storageRepository.deleteAll(entities);
			} else {
				storageRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The first search value is the storage code and the second is the inventory code, passed in
	 * that order.
	 */
	public List<StorageInvAssignDto> getStorageInvAssigns(SearchParameter param) {
		String storageCd = Types.asString(param.getParam1());
		String inventoryCd = Types.asString(param.getParam2());
		return storageInvAssignQueryRepository.getDtos(param.getPlanScope(), storageCd, inventoryCd);
	}

	/**
	 * Same steps as persistItemParentGroups, using the assignment mapper and repositories.
	 */
	@Transactional
	public boolean persistStorageInvAssigns(List<StorageInvAssignDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = storageInvAssignQueryRepository.getIds();
			List<StorageInvAssignEntity> entities = new ArrayList<>();
			for (StorageInvAssignDto dto : dtos) {
				StorageInvAssignEntity entity = StorageInvAssignMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				storageInvAssignRepository.deleteAll(entities);
			} else {
				storageInvAssignRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The three search values are the storage code, the inventory code and the code of the
	 * inventory it may be mixed with, passed in that order.
	 */
	public List<StorageMixableItemDto> getStorageMixableItems(SearchParameter param) {
		String storageCd = Types.asString(param.getParam1());
		String inventoryCd = Types.asString(param.getParam2());
		String mixableInventoryCd = Types.asString(param.getParam3());
		return storageMixableItemQueryRepository.getDtos(param.getPlanScope(), storageCd, inventoryCd, mixableInventoryCd);
	}

	/**
	 * Same steps as persistItemParentGroups, using the mixable item mapper and repositories.
	 */
	@Transactional
	public boolean persistStorageMixableItems(List<StorageMixableItemDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = storageMixableItemQueryRepository.getIds();
			List<StorageMixableItemEntity> entities = new ArrayList<>();
			for (StorageMixableItemDto dto : dtos) {
				StorageMixableItemEntity entity = StorageMixableItemMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				storageMixableItemRepository.deleteAll(entities);
			} else {
				storageMixableItemRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Returns the query repository's map as is. It takes no search parameter, so it is not limited
	 * to a plan scope here.
	 */
	public Map<String, String> getPlantItemToInventory() {
		return inventoryQueryRepository.getPlantItemToInventoryMap();
	}

	/**
	 * Spring passes every repository in through this single constructor, and the fields are final,
	 * so they cannot be swapped after construction.
	 */
	public ItemService(final ItemParentGrpQueryRepository itemParentGrpQueryRepository,
					   final ItemParentGrpRepository itemParentGrpRepository,
					   final ItemGrpQueryRepository itemGrpQueryRepository,
					   final ItemGrpRepository itemGrpRepository,
					   final ItemQueryRepository itemQueryRepository,
					   final ItemRepository itemRepository,
					   final InventoryQueryRepository inventoryQueryRepository,
					   final InventoryRepository inventoryRepository,
					   final StorageQueryRepository storageQueryRepository,
					   final StorageRepository storageRepository,
					   final StorageInvAssignQueryRepository storageInvAssignQueryRepository,
					   final StorageInvAssignRepository storageInvAssignRepository,
					   final StorageMixableItemQueryRepository storageMixableItemQueryRepository,
					   final StorageMixableItemRepository storageMixableItemRepository) {
		this.itemParentGrpQueryRepository = itemParentGrpQueryRepository;
		this.itemParentGrpRepository = itemParentGrpRepository;
		this.itemGrpQueryRepository = itemGrpQueryRepository;
		this.itemGrpRepository = itemGrpRepository;
		this.itemQueryRepository = itemQueryRepository;
		this.itemRepository = itemRepository;
		this.inventoryQueryRepository = inventoryQueryRepository;
		this.inventoryRepository = inventoryRepository;
		this.storageQueryRepository = storageQueryRepository;
		this.storageRepository = storageRepository;
		this.storageInvAssignQueryRepository = storageInvAssignQueryRepository;
		this.storageInvAssignRepository = storageInvAssignRepository;
		this.storageMixableItemQueryRepository = storageMixableItemQueryRepository;
		this.storageMixableItemRepository = storageMixableItemRepository;
	}
}
