/*
 * Copies nine properties between MovableRouteDto and MovableRouteEntity: the id, plan scope and
 * created/updated fields, plus the previous and next route codes and reverseYn, with no
 * conversion. Both directions use the same property set, so mapping one way and back returns the
 * copied values unchanged.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;

import org.springframework.stereotype.Component;

@Component
public class MovableRouteMapperImpl implements MovableRouteMapper {

  @Override
  public MovableRouteEntity toEntity(MovableRouteDto movableRouteDto) {
    // A null DTO short-circuits to null.
    if (movableRouteDto == null) {
      return null;
    }

    // Properties not set below keep their constructor defaults.
    MovableRouteEntity movableRouteEntity = new MovableRouteEntity();

    movableRouteEntity.setId(movableRouteDto.getId());
    movableRouteEntity.setPlanScope(movableRouteDto.getPlanScope());
    movableRouteEntity.setCreatedBy(movableRouteDto.getCreatedBy());
    movableRouteEntity.setCreatedAt(movableRouteDto.getCreatedAt());
    movableRouteEntity.setUpdatedBy(movableRouteDto.getUpdatedBy());
    movableRouteEntity.setUpdatedAt(movableRouteDto.getUpdatedAt());
    // The previous and next route codes are copied unchanged into their own slots; nothing here
    // swaps them when reverseYn is set.
    movableRouteEntity.setPrevRouteCd(movableRouteDto.getPrevRouteCd());
    movableRouteEntity.setNextRouteCd(movableRouteDto.getNextRouteCd());
    movableRouteEntity.setReverseYn(movableRouteDto.getReverseYn());

    return movableRouteEntity;
  }

  @Override
  public MovableRouteDto toDto(MovableRouteEntity movableRouteEntity) {
    // A null entity gives a null DTO, matching toEntity.
    if (movableRouteEntity == null) {
      return null;
    }

    MovableRouteDto movableRouteDto = new MovableRouteDto();

    movableRouteDto.setId(movableRouteEntity.getId());
    movableRouteDto.setPlanScope(movableRouteEntity.getPlanScope());
    movableRouteDto.setCreatedBy(movableRouteEntity.getCreatedBy());
    movableRouteDto.setCreatedAt(movableRouteEntity.getCreatedAt());
    movableRouteDto.setUpdatedBy(movableRouteEntity.getUpdatedBy());
    movableRouteDto.setUpdatedAt(movableRouteEntity.getUpdatedAt());
    movableRouteDto.setPrevRouteCd(movableRouteEntity.getPrevRouteCd());
    movableRouteDto.setNextRouteCd(movableRouteEntity.getNextRouteCd());
    movableRouteDto.setReverseYn(movableRouteEntity.getReverseYn());

    return movableRouteDto;
  }
}
