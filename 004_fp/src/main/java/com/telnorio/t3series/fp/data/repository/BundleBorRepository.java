package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BundleBorEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BundleBorRepository
 * @brief BundleBor Entity 와 관련된 쿼리
 */
@Repository("fpBundleBorRepository")
public interface BundleBorRepository extends JpaRepository<BundleBorEntity, String> {

}
