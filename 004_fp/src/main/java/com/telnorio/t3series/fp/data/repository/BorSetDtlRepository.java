package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorSetDtlRepository
 * @brief BorSetDtl Entity 와 관련된 쿼리
 */
@Repository("fpBorSetDtlRepository")
public interface BorSetDtlRepository extends JpaRepository<BorSetDtlEntity, String> {
	
}
