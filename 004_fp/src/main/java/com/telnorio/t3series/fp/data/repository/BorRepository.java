package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BorEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BorRepository
 * @brief Bor Entity 와 관련된 쿼리
 */
@Repository("fpBorRepository")
public interface BorRepository extends JpaRepository<BorEntity, String> {
	
}
