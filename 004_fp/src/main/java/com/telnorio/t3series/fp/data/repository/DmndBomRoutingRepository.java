package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DmndBomRoutingRepository
 * @brief DmndBomRouting Entity 와 관련된 쿼리
 */
@Repository("fpDmndBomRoutingRepository")
public interface DmndBomRoutingRepository extends JpaRepository<DmndBomRoutingEntity, String> {
	
}
