package com.telnorio.t3series.common.service;

import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.entity.BaseEntity;
import com.telnorio.t3series.common.entity.ComnCodeEntity;
import com.telnorio.t3series.common.mapper.ComnCodeMapper;
import com.telnorio.t3series.common.query.ComnCodeQueryRepository;
import com.telnorio.t3series.common.repository.ComnCodeRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service("cmComnCodeService")
@RequiredArgsConstructor
public class ComnCodeService {

	private final ComnCodeRepository comnCodeRepository;
	private final ComnCodeQueryRepository comnCodeQueryRepository;

	/**
	 * add and modify Common Code data in the DB.
	 *
	 * @param comnCodeDtos Common Code data to store in DB.
	 * @return Execution status
	 */
	public boolean saveCodes(List<ComnCodeDto> comnCodeDtos) {
		return persistCode(comnCodeDtos, false);
	}

	/**
	 * delete Common Code data from the DB.
	 *
	 * @param comnCodeDtos Common Code data to delete from DB.
	 * @return Execution status
	 */
	public boolean deleteCodes(List<ComnCodeDto> comnCodeDtos) {
		return persistCode(comnCodeDtos, true);
	}

	/**
	 * Shared by save and delete. Returns false for null or empty input and for any exception,
	 * where only the message is logged.
	 */
	private boolean persistCode(List<ComnCodeDto> comnCodeDtos, boolean isDelete) {
		if (comnCodeDtos != null && !comnCodeDtos.isEmpty()) {
			try {
				// Existing ids are looked up once per call, not per row.
				var ids = comnCodeQueryRepository.getIds();
				var entities = new ArrayList<ComnCodeEntity>();
				comnCodeDtos.forEach(r -> {
					var entity = ComnCodeMapper.INSTANCE.toEntity(r);
					// A null or blank id is filled from the lookup by the row's unique key, so
					// edits and deletes can address rows the client sent without ids.
					if(entity.getId() == null
							|| entity.getId().trim().isEmpty()) {
						entity.setId(ids.get(r.getUniqueKey()));
					}
					entities.add(entity);
				});
				if (isDelete) {
					// Deletion goes by id only; every other field on the entity is ignored.
					comnCodeQueryRepository.deleteByIds(entities.stream().map(BaseEntity::getId).collect(Collectors.toList()));
				} else {
					comnCodeRepository.saveAll(entities);
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * get Common Code data.
	 *
	 * @param grpCd Grouped Code ID
	 * @return comnCodeDtoList
	 */
	public List<ComnCodeDto> getCodes(String grpCd) {
		return comnCodeQueryRepository.getCodes(grpCd);
	}
}
