package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorAvailTimeRepository
 * @brief BorAvailTime Entity 와 관련된 쿼리
 */
@Repository("fpBorAvailTimeRepository")
public interface BorAvailTimeRepository extends JpaRepository<BorAvailTimeEntity, String> {
	
}
