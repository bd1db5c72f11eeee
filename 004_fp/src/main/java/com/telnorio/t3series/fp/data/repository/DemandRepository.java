package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DemandEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DemandRepository
 * @brief Demand Entity 와 관련된 쿼리
 */
@Repository("fpDemandRepository")
public interface DemandRepository extends JpaRepository<DemandEntity, String> {
	
}
