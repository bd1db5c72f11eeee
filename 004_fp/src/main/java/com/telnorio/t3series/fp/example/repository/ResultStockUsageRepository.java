/*
 * Spring Data JPA repository for ResultStockUsageEntity rows keyed by ResultStockUsageEntityPK,
 * registered as bean fpResultStockUsageRepository, offering only the inherited JpaRepository
 * operations.
 */
package com.telnorio.t3series.fp.example.repository;

import com.telnorio.t3series.fp.example.entity.ResultStockUsageEntity;
import com.telnorio.t3series.fp.example.entity.ResultStockUsageEntityPK;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResultStockUsageRepository")
public interface ResultStockUsageRepository extends JpaRepository<ResultStockUsageEntity, ResultStockUsageEntityPK> {

}
