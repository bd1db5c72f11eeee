package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CalendarMstEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CalendarMstRepository
 * @brief CalendarMst Entity 와 관련된 쿼리
 */
@Repository("fpCalendarMstRepository")
public interface CalendarMstRepository extends JpaRepository<CalendarMstEntity, String> {
	
}
