package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorSetMstEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorSetMstRepository
 * @brief BorSetMst Entity 와 관련된 쿼리
 */
@Repository("fpBorSetMstRepository")
public interface BorSetMstRepository extends JpaRepository<BorSetMstEntity, String> {
	
}
