/*
 * Reads and writes BomRouting, ByProduct, AltMatGrp and ProdtnSeqMap records. Each kind uses a
 * pair of collaborators: a query repository and a repository. The query repository returns DTOs
 * for a plan scope plus search codes, and also supplies a map from unique key to stored id. The
 * repository saves or deletes entities. Every persist method follows the same steps. It maps the
 * incoming DTOs to entities, fills any blank id from that map using the DTO's unique key, then
 * saves or deletes the whole batch in one transaction. Failures are not thrown to the caller: they
 * are logged, the transaction is marked for rollback, and the method returns false.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.dto.ProdtnSeqMapDto;
import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;
import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.ByProductEntity;
import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;
import com.telnorio.t3series.fp.data.mapper.AltMatGrpMapper;
import com.telnorio.t3series.fp.data.mapper.BomRoutingMapper;
import com.telnorio.t3series.fp.data.mapper.ByProductMapper;
import com.telnorio.t3series.fp.data.mapper.ProdtnSeqMapMapper;
import com.telnorio.t3series.fp.data.query.AltMatGrpQueryRepository;
import com.telnorio.t3series.fp.data.query.BomRoutingQueryRepository;
import com.telnorio.t3series.fp.data.query.ByProductQueryRepository;
import com.telnorio.t3series.fp.data.query.ProdtnSeqMapQueryRepository;
import com.telnorio.t3series.fp.data.repository.AltMatGrpRepository;
import com.telnorio.t3series.fp.data.repository.BomRoutingRepository;
import com.telnorio.t3series.fp.data.repository.ByproductRepository;
import com.telnorio.t3series.fp.data.repository.ProdtnSeqMapRepository;
import com.telnorio.t3series.fp.util.SearchParameter;
import com.telnorio.t3series.fp.util.converter.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * BOM Routing, ByProducts, ProdtnSeqMap, AltMatGrp
 */

@Service("fpBomService")
public class BomService {
    private static final Logger log = LoggerFactory.getLogger(BomService.class);

    /**
     * Fields come in pairs per record kind: the query repository serves both the get methods and
     * the id map, and the plain repository is used only for saveAll and deleteAll.
     */
    private final BomRoutingQueryRepository bomRoutingQueryRepository;
    private final BomRoutingRepository bomRoutingRepository;
    private final ByProductQueryRepository byProductQueryRepository;
    private final ByproductRepository byproductRepository;
    private final AltMatGrpQueryRepository altMatGrpQueryRepository;
    private final AltMatGrpRepository altMatGrpRepository;
    private final ProdtnSeqMapQueryRepository prodtnSeqMapQueryRepository;
    private final ProdtnSeqMapRepository prodtnSeqMapRepository;

    // --------------- BomRouting ---------------

    public List<BomRoutingDto> getBomRoutings(SearchParameter param) {
        // The generic numbered search parameters are given meaning by position here: param1 to
        // param4 become route, inventory, item and BOM type codes, passed after the plan scope.
        String routeCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());
        String itemCd = Types.asString(param.getParam3());
        String bomTpCd = Types.asString(param.getParam4());
        return bomRoutingQueryRepository.getDtos(param.getPlanScope(), routeCd, inventoryCd, itemCd, bomTpCd);
    }

    /**
     * The transaction comes from the Spring proxy, so it applies only when this method is called
     * on the injected bean, not from another method of this class.
     */
    @Transactional
    public boolean persistBomRoutings(List<BomRoutingDto> dtos, boolean isDelete) {
        // Null or empty input returns false before any query runs, the same result a failed write
        // gives, so a caller cannot tell the two apart from the return value.
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // The id map is fetched once per call, not once per DTO. Every entity in the batch
            // resolves its id against this single snapshot.
            Map<String, String> ids = bomRoutingQueryRepository.getIds();
            List<BomRoutingEntity> entities = new ArrayList<>();

            for (BomRoutingDto dto : dtos) {
                BomRoutingEntity entity = BomRoutingMapper.INSTANCE.toEntity(dto);

                // An id that is null or only whitespace is replaced by the stored id for the DTO's
                // unique key. For example, an id of "  " trims to empty, so the lookup runs. If
                // the key is absent from the map, Map.get returns null and the entity keeps a null
                // id. A non-blank id from the DTO is kept unchanged, even if the map holds a
                // different one.
                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            // The same entity list, with ids resolved above, feeds either branch, so the delete
            // and save paths depend on the id lookup in the same way.
            if (isDelete) {
                bomRoutingRepository.deleteAll(entities);
            } else {
                bomRoutingRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            // The exception is logged with its stack trace, the transaction is marked for
            // rollback, and nothing is rethrown.
            log.error(e.getMessage(), e);
            // Because the exception is caught and not rethrown, the proxy would otherwise see a
            // normal return and commit whatever was written before the failure.
            // currentTransactionStatus throws if no transaction is active.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    // --------------- ByProducts ---------------

    public List<ByProductDto> getByProducts(SearchParameter param) {
        // Positions here mean route, inventory and grade codes; there is no fourth parameter.
        String routeCd = Types.asString(param.getParam1());
        String inventoryCd = Types.asString(param.getParam2());
        String grade = Types.asString(param.getParam3());
        return byProductQueryRepository.getDtos(param.getPlanScope(), routeCd, inventoryCd, grade);
    }

    @Transactional
    public boolean persistByProducts(List<ByProductDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // Same resolve-then-save-or-delete sequence as the BomRouting batch, using the
            // ByProduct id map, mapper and repository.
            Map<String, String> ids = byProductQueryRepository.getIds();
            List<ByProductEntity> entities = new ArrayList<>();

            for (ByProductDto dto : dtos) {
                ByProductEntity entity = ByProductMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            if (isDelete) {
                byproductRepository.deleteAll(entities);
            } else {
                byproductRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    // --------------- AltMatGrp ---------------

    public List<AltMatGrpDto> getAlterMaterialGroups(SearchParameter param) {
        // The parameter order differs from the BomRouting and ByProduct searches: here param1 is
        // the inventory code and param2 the route code. A caller reusing one SearchParameter
        // layout across these searches would swap them.
        String inventoryCd = Types.asString(param.getParam1());
        String routeCd = Types.asString(param.getParam2());
        String matInventoryGrpCd = Types.asString(param.getParam3());
        String inputInventoryGrpCd = Types.asString(param.getParam4());
        return altMatGrpQueryRepository.getDtos(param.getPlanScope(), inventoryCd, routeCd, matInventoryGrpCd, inputInventoryGrpCd);
    }

    @Transactional
    public boolean persistAlterMaterialGroups(List<AltMatGrpDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // Same batch sequence as the other persist methods, using the AltMatGrp id map, mapper
            // and repository.
            Map<String, String> ids = altMatGrpQueryRepository.getIds();
            List<AltMatGrpEntity> entities = new ArrayList<>();

            for (AltMatGrpDto dto : dtos) {
                AltMatGrpEntity entity = AltMatGrpMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            if (isDelete) {
                altMatGrpRepository.deleteAll(entities);
            } else {
                altMatGrpRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    // --------------- ProdtnSeqMap ---------------

    public List<ProdtnSeqMapDto> getProductionSequenceMaps(SearchParameter param) {
        // Positions here mean resource, previous inventory and next inventory codes.
        String resourceCd = Types.asString(param.getParam1());
        String prevInventoryCd = Types.asString(param.getParam2());
        String nextInventoryCd = Types.asString(param.getParam3());
        return prodtnSeqMapQueryRepository.getDtos(param.getPlanScope(), resourceCd, prevInventoryCd, nextInventoryCd);
    }

    @Transactional
    public boolean persistProductionSequenceMaps(List<ProdtnSeqMapDto> dtos, boolean isDelete) {
        if (dtos == null || dtos.isEmpty()) return false;

        try {
            // Same batch sequence as the other persist methods, using the ProdtnSeqMap id map,
            // mapper and repository.
            Map<String, String> ids = prodtnSeqMapQueryRepository.getIds();
            List<ProdtnSeqMapEntity> entities = new ArrayList<>();

            for (ProdtnSeqMapDto dto : dtos) {
                ProdtnSeqMapEntity entity = ProdtnSeqMapMapper.INSTANCE.toEntity(dto);

                if (entity.getId() == null || entity.getId().trim().isEmpty())
                    entity.setId(ids.get(dto.getUniqueKey()));

                entities.add(entity);
            }

            if (isDelete) {
                prodtnSeqMapRepository.deleteAll(entities);
            } else {
                prodtnSeqMapRepository.saveAll(entities);
            }

            return true;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return false;
    }

    /**
     * All eight collaborators arrive through this single constructor and are held in final fields,
     * so the service never swaps them after creation.
     */
    public BomService(final BomRoutingQueryRepository bomRoutingQueryRepository,
                      final BomRoutingRepository bomRoutingRepository,
                      final ByProductQueryRepository byProductQueryRepository,
                      final ByproductRepository byproductRepository,
                      final AltMatGrpQueryRepository altMatGrpQueryRepository,
                      final AltMatGrpRepository altMatGrpRepository,
                      final ProdtnSeqMapQueryRepository prodtnSeqMapQueryRepository,
                      final ProdtnSeqMapRepository prodtnSeqMapRepository) {
        this.bomRoutingQueryRepository = bomRoutingQueryRepository;
        this.bomRoutingRepository = bomRoutingRepository;
        this.byProductQueryRepository = byProductQueryRepository;
        this.byproductRepository = byproductRepository;
        this.altMatGrpQueryRepository = altMatGrpQueryRepository;
        this.altMatGrpRepository = altMatGrpRepository;
        this.prodtnSeqMapQueryRepository = prodtnSeqMapQueryRepository;
        this.prodtnSeqMapRepository = prodtnSeqMapRepository;
    }

}
