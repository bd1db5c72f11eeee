package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BundleBorSetRepository
 * @brief BundleBorSet Entity 와 관련된 쿼리
 */
@Repository("fpBundleBorSetRepository")
public interface BundleBorSetRepository extends JpaRepository<BundleBorSetEntity, String> {

}
