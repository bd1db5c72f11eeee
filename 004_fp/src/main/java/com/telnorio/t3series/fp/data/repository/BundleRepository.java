package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BundleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BundleRepository
 * @brief Bundle Entity 와 관련된 쿼리
 */
@Repository("fpBundleRepository")
public interface BundleRepository extends JpaRepository<BundleEntity, String> {
	
}
