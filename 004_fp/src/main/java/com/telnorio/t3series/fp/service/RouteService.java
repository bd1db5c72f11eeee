/*
 * Serves reads and batch writes for eight related planning tables: route groups, routes, route
 * time constraints, route syncs, time windows, movable routes, containers and route-container
 * uses. Each get method takes positional filters from a SearchParameter, converts them with
 * Types.asString and passes them, with the plan scope, to the matching query repository. Each
 * persist method maps DTOs to entities through a mapper singleton, fills any blank id from the
 * query repository's id map keyed by the DTO's unique key, then deletes or saves the whole batch
 * through the matching repository in one transaction. Failures caught there are logged, the
 * transaction is marked rollback-only and false is returned.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.ContainerDto;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.dto.RouteContainerUseDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.entity.ContainerEntity;
import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;
import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;
import com.telnorio.t3series.fp.data.entity.RouteEntity;
import com.telnorio.t3series.fp.data.entity.RouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;
import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;
import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;
import com.telnorio.t3series.fp.data.mapper.ContainerMapper;
import com.telnorio.t3series.fp.data.mapper.MovableRouteMapper;
import com.telnorio.t3series.fp.data.mapper.RouteContainerUseMapper;
import com.telnorio.t3series.fp.data.mapper.RouteGrpMapper;
import com.telnorio.t3series.fp.data.mapper.RouteMapper;
import com.telnorio.t3series.fp.data.mapper.RouteSyncMapper;
import com.telnorio.t3series.fp.data.mapper.RouteTimeConstsMapper;
import com.telnorio.t3series.fp.data.mapper.TimeWindowMapper;
import com.telnorio.t3series.fp.data.query.ContainerQueryRepository;
import com.telnorio.t3series.fp.data.query.MovableRouteQueryRepository;
import com.telnorio.t3series.fp.data.query.RouteContainerUseQueryRepository;
import com.telnorio.t3series.fp.data.query.RouteGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.RouteQueryRepository;
import com.telnorio.t3series.fp.data.query.RouteSyncQueryRepository;
import com.telnorio.t3series.fp.data.query.RouteTimeConstsQueryRepository;
import com.telnorio.t3series.fp.data.query.TimeWindowQueryRepository;
import com.telnorio.t3series.fp.data.repository.ContainerRepository;
import com.telnorio.t3series.fp.data.repository.MovableRouteRepository;
import com.telnorio.t3series.fp.data.repository.RouteContainerUseRepository;
import com.telnorio.t3series.fp.data.repository.RouteGrpRepository;
import com.telnorio.t3series.fp.data.repository.RouteRepository;
import com.telnorio.t3series.fp.data.repository.RouteSyncRepository;
import com.telnorio.t3series.fp.data.repository.RouteTimeConstsRepository;
import com.telnorio.t3series.fp.data.repository.TimeWindowRepository;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
*
* 라우팅 CRUD 용 서비스
*
*/
@Slf4j
@Service("fpRouteService")
@RequiredArgsConstructor
public class RouteService {

    /**
     * Each table has a pair of repositories: the query repository serves filtered DTO reads and
     * the id map used by the persist methods, while the plain repository performs the saveAll and
     * deleteAll calls.
     */
    private final RouteGrpQueryRepository routeGrpQueryRepository;
    private final RouteGrpRepository routeGrpRepository;
    private final RouteQueryRepository routeQueryRepository;
    private final RouteRepository routeRepository;
    private final RouteTimeConstsQueryRepository routeTimeConstsQueryRepository;
    private final RouteTimeConstsRepository routeTimeConstsRepository;
    private final RouteSyncQueryRepository routeSyncQueryRepository;
    private final RouteSyncRepository routeSyncRepository;
    private final TimeWindowQueryRepository timeWindowQueryRepository;
    private final TimeWindowRepository timeWindowRepository;
    private final MovableRouteQueryRepository movableRouteQueryRepository;
    private final MovableRouteRepository movableRouteRepository;
    private final ContainerQueryRepository containerQueryRepository;
    private final ContainerRepository containerRepository;
    private final RouteContainerUseQueryRepository routeContainerUseQueryRepository;
    private final RouteContainerUseRepository routeContainerUseRepository;

    /**
     * The first filter slot matches a route group by code or name and the second a resource by
     * code or name; the query repository's list is returned unchanged.
     */
    public List<RouteGrpDto> getRouteGroups(SearchParameter param) {
        String routeGrpCdOrNm = Types.asString(param.getParam1());
        String resourceCdOrNm = Types.asString(param.getParam2());

        return routeGrpQueryRepository.getDtos(param.getPlanScope(), routeGrpCdOrNm, resourceCdOrNm);
    }

    /**
     * The isDelete flag applies to the whole batch, so one call either saves every entity or
     * deletes every entity, and all of them commit or roll back together.
     */
    @Transactional
    public boolean persistRouteGroups(List<RouteGrpDto> dtos, boolean isDelete) {
        // A null or empty list returns false before any query runs, which is the same value a
        // failure returns.
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            // The id map is loaded once per call rather than once per DTO, so a batch of any size
            // costs a single lookup query.
            Map<String, String> ids = routeGrpQueryRepository.getIds();

            List<RouteGrpEntity> entities = new ArrayList<>();
            for (RouteGrpDto dto : dtos) {
                RouteGrpEntity entity = RouteGrpMapper.INSTANCE.toEntity(dto);
                // An id counts as blank when it is null, empty or whitespace only: an id of "  "
                // trims to "" and is looked up by unique key, while an id of "RG01" is kept as
                // sent. If the unique key is not in the map, Map.get gives null and the entity
                // keeps a null id.
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            // Ids are resolved before this branch, so the delete path also targets rows by the id
            // found from the unique key.
            if(isDelete) {
                routeGrpRepository.deleteAll(entities);
            } else {
                routeGrpRepository.saveAll(entities);
            }
        } catch(Exception e) {
            // The exception is logged and the transaction marked for rollback. Callers learn of
            // the failure solely through the false return.
            log.error(e.getMessage(), e);
            // currentTransactionStatus needs the transaction opened by @Transactional, which
            // exists only when the method is called through the Spring proxy; a call from another
            // method of this class would reach this line with no transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * Only the exact route code slot is filled and both name filters are null, so the result is
     * the first matching route, or null when the list is null or empty.
     */
    public RouteDto getRoute(SearchParameter param) {
        String routeCd = Types.asString(param.getParam1());

        List<RouteDto> dtos = routeQueryRepository.getDtos(param.getPlanScope(), routeCd, null, null);

        if(dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Here the exact code slot is null, and the first filter is matched against route code or name
     * while the second is matched against route group code or name.
     */
    public List<RouteDto> getRoutes(SearchParameter param) {
        String routeCdOrNm = Types.asString(param.getParam1());
        String routeGrpCdOrNm = Types.asString(param.getParam2());

        return routeQueryRepository.getDtos(param.getPlanScope(), null, routeCdOrNm, routeGrpCdOrNm);
    }

    /**
     * Follows the same id resolution and delete-or-save steps as persistRouteGroups, using the
     * route mapper and repositories.
     */
    @Transactional
    public boolean persistRoutes(List<RouteDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = routeQueryRepository.getIds();

            List<RouteEntity> entities = new ArrayList<>();
            for (RouteDto dto : dtos) {
                RouteEntity entity = RouteMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                routeRepository.deleteAll(entities);
            } else {
                routeRepository.saveAll(entities);
            }
        } catch(Exception e) {
            // The caught exception is not rethrown, so Spring's default rollback on an exception
            // leaving the method never fires; the rollback-only mark on the next line is what
            // undoes writes already made in this batch.
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The first filter slot carries the route code whose time constraints are returned.
     */
    public List<RouteTimeConstsDto> getRouteTimeConstraints(SearchParameter param) {
        String routeCd = Types.asString(param.getParam1());

        return routeTimeConstsQueryRepository.getDtos(param.getPlanScope(), routeCd);
    }

    /**
     * The id map here comes from the time constraint query repository, so unique keys are matched
     * only against time constraint rows.
     */
    @Transactional
    public boolean persistRouteTimeConstraints(List<RouteTimeConstsDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = routeTimeConstsQueryRepository.getIds();

            List<RouteTimeConstsEntity> entities = new ArrayList<>();
            for (RouteTimeConstsDto dto : dtos) {
                RouteTimeConstsEntity entity = RouteTimeConstsMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                routeTimeConstsRepository.deleteAll(entities);
            } else {
                routeTimeConstsRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The four filter slots are, in order, the previous and next inventory codes and the previous
     * and next route codes.
     */
    public List<RouteSyncDto> getRouteSyncs(SearchParameter param) {
        String prevInventoryCd = Types.asString(param.getParam1());
        String nextInventoryCd = Types.asString(param.getParam2());
        String prevRouteCd = Types.asString(param.getParam3());
        String nextRouteCd = Types.asString(param.getParam4());

        return routeSyncQueryRepository.getDtos(param.getPlanScope(), prevInventoryCd, nextInventoryCd,
                prevRouteCd, nextRouteCd);
    }

    /**
     * Rows with a blank id are matched to existing sync rows by unique key before the save or
     * delete.
     */
    @Transactional
    public boolean persistRouteSyncs(List<RouteSyncDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = routeSyncQueryRepository.getIds();

            List<RouteSyncEntity> entities = new ArrayList<>();
            for (RouteSyncDto dto : dtos) {
                RouteSyncEntity entity = RouteSyncMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                routeSyncRepository.deleteAll(entities);
            } else {
                routeSyncRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The three filter slots are, in order, the previous, next and neck route codes.
     */
    public List<TimeWindowDto> getTimeWindows(SearchParameter param) {
        String prevRouteCd = Types.asString(param.getParam1());
        String nextRouteCd = Types.asString(param.getParam2());
        String neckRouteCd = Types.asString(param.getParam3());

        return timeWindowQueryRepository.getDtos(param.getPlanScope(), prevRouteCd, nextRouteCd, neckRouteCd);
    }

    /**
     * Time windows use the same batch rules: an empty input returns false, and any caught failure
     * rolls back the whole batch.
     */
    @Transactional
    public boolean persistTimeWindows(List<TimeWindowDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = timeWindowQueryRepository.getIds();

            List<TimeWindowEntity> entities = new ArrayList<>();
            for (TimeWindowDto dto : dtos) {
                TimeWindowEntity entity = TimeWindowMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                timeWindowRepository.deleteAll(entities);
            } else {
                timeWindowRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The two filter slots are the previous and next route codes.
     */
    public List<MovableRouteDto> getMovableRoutes(SearchParameter param) {
        String prevRouteCd = Types.asString(param.getParam1());
        String nextRouteCd = Types.asString(param.getParam2());

        return movableRouteQueryRepository.getDtos(param.getPlanScope(), prevRouteCd, nextRouteCd);
    }

    /**
     * Movable routes are saved or deleted together; a failure on any one entity returns false and
     * rolls back the others.
     */
    @Transactional
    public boolean persistMovableRoutes(List<MovableRouteDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = movableRouteQueryRepository.getIds();

            List<MovableRouteEntity> entities = new ArrayList<>();
            for (MovableRouteDto dto : dtos) {
                MovableRouteEntity entity = MovableRouteMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                movableRouteRepository.deleteAll(entities);
            } else {
                movableRouteRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The single filter slot is matched against container code or name.
     */
    public List<ContainerDto> getContainers(SearchParameter param) {
        String containerCdOrNm = Types.asString(param.getParam1());

        return containerQueryRepository.getDtos(param.getPlanScope(), containerCdOrNm);
    }

    /**
     * Ids for containers with a blank id are taken from the container query repository's map by
     * unique key.
     */
    @Transactional
    public boolean persistContainers(List<ContainerDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = containerQueryRepository.getIds();

            List<ContainerEntity> entities = new ArrayList<>();
            for (ContainerDto dto : dtos) {
                ContainerEntity entity = ContainerMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                containerRepository.deleteAll(entities);
            } else {
                containerRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }

    /**
     * The three filter slots are, in order, the container code and the previous and next route
     * codes.
     */
    public List<RouteContainerUseDto> getRouteContainerUses(SearchParameter param) {
        String containerCd = Types.asString(param.getParam1());
        String prevRouteCd = Types.asString(param.getParam2());
        String nextRouteCd = Types.asString(param.getParam3());

        return routeContainerUseQueryRepository.getDtos(param.getPlanScope(), containerCd, prevRouteCd, nextRouteCd);
    }

    /**
     * Route-container uses follow the same steps as the other persist methods, with their own
     * mapper, id map and repository.
     */
    @Transactional
    public boolean persistRouteContainerUses(List<RouteContainerUseDto> dtos, boolean isDelete) {
        if(dtos == null || dtos.isEmpty()) {
            return false;
        }

        try {
            Map<String, String> ids = routeContainerUseQueryRepository.getIds();

            List<RouteContainerUseEntity> entities = new ArrayList<>();
            for (RouteContainerUseDto dto : dtos) {
                RouteContainerUseEntity entity = RouteContainerUseMapper.INSTANCE.toEntity(dto);
                if(entity.getId() == null || entity.getId().trim().isEmpty()) {
                    entity.setId(ids.get(dto.getUniqueKey()));
                }

                entities.add(entity);
            }

            if(isDelete) {
                routeContainerUseRepository.deleteAll(entities);
            } else {
                // Save runs only when isDelete is false; the same resolved entities would be
                // deleted instead when it is true.
                routeContainerUseRepository.saveAll(entities);
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        return true;
    }


}
