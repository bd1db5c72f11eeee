package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class cfmActivityRepository
 * @brief CfmActivity Entity 와 관련된 쿼리
 */
@Repository("fpCfmActivityRepository")
public interface CfmActivityRepository extends JpaRepository<CfmActivityEntity, String> {

}
