package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorSetToolEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorSetToolRepository
 * @brief BorSetTool Entity 와 관련된 쿼리
 */
@Repository("fpBorSetToolRepository")
public interface BorSetToolRepository extends JpaRepository<BorSetToolEntity, String> {
	
}
