package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorTimeConstraintRepository
 * @brief BorTimeConstraint Entity 와 관련된 쿼리
 */
@Repository("fpBorTimeConstraintRepository")
public interface BorTimeConstraintRepository extends JpaRepository<BorTimeConstraintEntity, String> {
	
}
