package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CorporationEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CorporationRepository
 * @brief Corporation Entity 와 관련된 쿼리
 */
@Repository("fpCorporationRepository")
public interface CorporationRepository extends JpaRepository<CorporationEntity, String> {

}
