/*
 * Reads and writes corporations, sites, plants and stages for a plan scope. Each read method
 * passes string search values from a SearchParameter to its query repository in a fixed order,
 * with one more parent-level filter at each step from corporation down to stage. Each persist
 * method maps the DTOs to entities, fills blank ids from a key-to-id map that it loads once, then
 * deletes or saves the whole batch in one transaction and returns whether it succeeded. Only the
 * injected repositories are kept as state.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.entity.CorporationEntity;
import com.telnorio.t3series.fp.data.entity.PlantEntity;
import com.telnorio.t3series.fp.data.entity.SiteEntity;
import com.telnorio.t3series.fp.data.entity.StageEntity;
import com.telnorio.t3series.fp.data.mapper.CorporationMapper;
import com.telnorio.t3series.fp.data.mapper.PlantMapper;
import com.telnorio.t3series.fp.data.mapper.SiteMapper;
import com.telnorio.t3series.fp.data.mapper.StageMapper;
import com.telnorio.t3series.fp.data.query.CorporationQueryRepository;
import com.telnorio.t3series.fp.data.query.PlantQueryRepository;
import com.telnorio.t3series.fp.data.query.SiteQueryRepository;
import com.telnorio.t3series.fp.data.query.StageQueryRepository;
import com.telnorio.t3series.fp.data.repository.CorporationRepository;
import com.telnorio.t3series.fp.data.repository.PlantRepository;
import com.telnorio.t3series.fp.data.repository.SiteRepository;
import com.telnorio.t3series.fp.data.repository.StageRepository;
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
 * 기업, 사업장, 단위사업장, 생산단계 관련 서비스
 */
@Service("fpOrganizationService")
public class OrganizationService {
	/**
	 * Used only in the persist methods' catch blocks to log failures with their stack traces.
	 */
	private static final Logger log = LoggerFactory.getLogger(OrganizationService.class);

	/**
	 * Each of the four record kinds has a query repository for searches and id lookups, and a
	 * plain repository for saveAll and deleteAll.
	 */
	private final CorporationQueryRepository corporationQueryRepository;
	private final CorporationRepository corporationRepository;
	private final SiteQueryRepository siteQueryRepository;
	private final SiteRepository siteRepository;
	private final PlantQueryRepository plantQueryRepository;
	private final PlantRepository plantRepository;
	private final StageQueryRepository stageQueryRepository;
	private final StageRepository stageRepository;

	/**
	 * The first search value is the corporation code-or-name filter within the plan scope.
	 */
	public List<CorporationDto> getCorporations(SearchParameter param) {
		String corporationCdOrNm = Types.asString(param.getParam1());
		return corporationQueryRepository.getDtos(param.getPlanScope(), corporationCdOrNm);
	}

	/**
	 * A null or empty list returns false without any database access, so false covers both an
	 * empty input and a failed write; the other persist methods here follow the same steps.
	 */
	@Transactional
	public boolean persistCorporations(List<CorporationDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			// Loaded once before the loop so every DTO in the batch is matched, by its unique key,
			// against one snapshot of existing ids.
			Map<String, String> ids = corporationQueryRepository.getIds();
			List<CorporationEntity> entities = new ArrayList<>();
			for (CorporationDto dto : dtos) {
				CorporationEntity entity = CorporationMapper.INSTANCE.toEntity(dto);
				// A null or whitespace-only id is taken from the map. For example, a DTO with id
				// "" and unique key "C1" gets whatever "C1" maps to, or null if "C1" is not in the
				// map.
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			// The flag covers the whole list: every entity is deleted, or every entity is saved.
			if (isDelete) {
				corporationRepository.deleteAll(entities);
			} else {
				corporationRepository.saveAll(entities);
			}
		} catch (Exception e) {
			// The exception is caught and reported as false, so it never reaches the caller; it is
			// logged with its stack and the transaction is rolled back.
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The search values are the site filter and then the corporation filter, both matched by code
	 * or name.
	 */
	public List<SiteDto> getSites(SearchParameter param) {
		String siteCdOrNm = Types.asString(param.getParam1());
		String corporationCdOrNm = Types.asString(param.getParam2());
		return siteQueryRepository.getDtos(param.getPlanScope(), siteCdOrNm, corporationCdOrNm);
	}

	/**
	 * Same steps as persistCorporations, using the site mapper and repositories.
	 */
	@Transactional
	public boolean persistSites(List<SiteDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = siteQueryRepository.getIds();
			List<SiteEntity> entities = new ArrayList<>();
			for (SiteDto dto : dtos) {
				SiteEntity entity = SiteMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				siteRepository.deleteAll(entities);
			} else {
				siteRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The search values are the plant, site and corporation filters, passed in that order.
	 */
	public List<PlantDto> getPlants(SearchParameter param) {
		String plantCdOrNm = Types.asString(param.getParam1());
		String siteCdOrNm = Types.asString(param.getParam2());
		String corporationCdOrNm = Types.asString(param.getParam3());
		return plantQueryRepository.getDtos(param.getPlanScope(), plantCdOrNm, siteCdOrNm, corporationCdOrNm);
	}

	/**
	 * Same steps as persistCorporations, using the plant mapper and repositories.
	 */
	@Transactional
	public boolean persistPlants(List<PlantDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = plantQueryRepository.getIds();
			List<PlantEntity> entities = new ArrayList<>();
			for (PlantDto dto : dtos) {
				PlantEntity entity = PlantMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				plantRepository.deleteAll(entities);
			} else {
				plantRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * The four search values are the stage, plant, site and corporation filters, passed in that
	 * order with the plan scope.
	 */
	public List<StageDto> getStages(SearchParameter param) {
		String stageCdOrNm = Types.asString(param.getParam1());
		String plantCdOrNm = Types.asString(param.getParam2());
		String siteCdOrNm = Types.asString(param.getParam3());
		String corporationCdOrNm = Types.asString(param.getParam4());
		return stageQueryRepository.getDtos(param.getPlanScope(), stageCdOrNm, plantCdOrNm, siteCdOrNm, corporationCdOrNm);
	}

	/**
	 * Same steps as persistCorporations, using the stage mapper and repositories.
	 */
	@Transactional
	public boolean persistStages(List<StageDto> dtos, boolean isDelete) {
		if (dtos == null || dtos.isEmpty()) {
			return false;
		}

		try {
			Map<String, String> ids = stageQueryRepository.getIds();
			List<StageEntity> entities = new ArrayList<>();
			for (StageDto dto : dtos) {
				StageEntity entity = StageMapper.INSTANCE.toEntity(dto);
				if (entity.getId() == null || entity.getId().trim().isEmpty()) {
					entity.setId(ids.get(dto.getUniqueKey()));
				}
				entities.add(entity);
			}
			if (isDelete) {
				stageRepository.deleteAll(entities);
			} else {
				stageRepository.saveAll(entities);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		return true;
	}

	/**
	 * Spring supplies all eight repositories through this single constructor and stores them in
	 * final fields.
	 */
	public OrganizationService(final CorporationQueryRepository corporationQueryRepository,
							   final CorporationRepository corporationRepository,
							   final SiteQueryRepository siteQueryRepository,
							   final SiteRepository siteRepository,
							   final PlantQueryRepository plantQueryRepository,
							   final PlantRepository plantRepository,
							   final StageQueryRepository stageQueryRepository,
							   final StageRepository stageRepository) {
		this.corporationQueryRepository = corporationQueryRepository;
		this.corporationRepository = corporationRepository;
		this.siteQueryRepository = siteQueryRepository;
		this.siteRepository = siteRepository;
		this.plantQueryRepository = plantQueryRepository;
		this.plantRepository = plantRepository;
		this.stageQueryRepository = stageQueryRepository;
		this.stageRepository = stageRepository;
	}
}
