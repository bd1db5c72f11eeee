/*
 * Builds a material PSI crosstab for one plan version and returns it as a map with "header" and
 * "data" keys. The version's start and end timestamps set the range of the requested bucket, which
 * is initialised before it is handed to the repository query. Returned rows are sorted by plant
 * and material item and grouped by plant, item and initQty. Each group then yields four rows
 * (initial stock, input, requirement, ending stock) whose pivotData arrays are indexed by the
 * bucket's header positions. Both keys stay empty lists when the version, the bucket or the data
 * is missing.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.MaterialPsiDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.query.MaterialPsiQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service("fpMaterialPsiService")
@AllArgsConstructor
public class MaterialPsiService {
    private final DataApiService dataApiService;
    private final MaterialPsiQueryRepository materialPsiQueryRepository;

    private static final String FP_INIT_STOCK    = "FP_INIT_STOCK";
    private static final String FP_TO_BE_INPUT   = "FP_TO_BE_INPUT";
    private static final String FP_REQ_QTY       = "FP_REQ_QTY";
    private static final String FP_ENDING_STOCK  = "FP_ENDING_STOCK";

    public Map<String, Object> getMaterialPsi(String planScope, String versionCd, List<String> plantCds, String searchBucket) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        // get plan version
        List<PlanVersionDto> versionDtos = dataApiService.getPlanVersions(planScope, versionCd);
        if (versionDtos == null || versionDtos.isEmpty()) return result;
        // Only the first returned version is used; any further entries are ignored.
        PlanVersionDto planVersion =  versionDtos.get(0);

        // get bucket
        Bucket bucket = Bucket.getBucket(searchBucket);
        // An unrecognised bucket name resolves to Bucket.NULL, and the method then returns the
        // empty header and data lists set above.
        if(planVersion == null || Bucket.NULL.equals(bucket)) return result;
        
        LocalDateTime startDateTime = planVersion.getStartTs();
        // The end is moved one day past the version's end timestamp before both ends are truncated
        // to dates, so an end on day D at 18:00 becomes day D+1.
        LocalDateTime endDateTime = planVersion.getEndTs().plusDays(1);
        bucket.init(startDateTime.toLocalDate(), endDateTime.toLocalDate());
        List<MaterialPsiDto> dtos = materialPsiQueryRepository.getMaterialPsi(planScope, versionCd, plantCds, bucket);
        if(dtos == null || dtos.isEmpty()) return result;

        // initQty is part of the key, so rows for the same plant and item with different initQty
        // values form separate groups and so produce separate sets of four rows.
        Function<MaterialPsiDto, List<Object>> groupingColumns = dto -> Arrays.asList(
                dto.getPlant(),
                dto.getMaterialItem(),
                dto.getInitQty()
        );

        // The LinkedHashMap keeps the groups in the sorted plant and item order, and that order
        // carries through to the output rows.
        Collection<List<MaterialPsiDto>> groups = dtos.stream()
                .sorted(Comparator.comparing(MaterialPsiDto::getPlant).thenComparing(MaterialPsiDto::getMaterialItem))
                .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList()))
                .values();

        List<MaterialPsiDto> crosstabs = new ArrayList<>();

        for (List<MaterialPsiDto> group : groups) {
            // Each array has one slot per bucket header. Slots with no matching dto stay null, and
            // if two dtos in a group map to the same header, the later one overwrites the earlier.
            Object[] initStockQty = new Object[bucket.getHeaders().size()];
            Object[] inputQtys = new Object[bucket.getHeaders().size()];
            Object[] outputQtys = new Object[bucket.getHeaders().size()];
            Object[] lastQtys = new Object[bucket.getHeaders().size()];

            for (MaterialPsiDto dto : group) {
                int index = bucket.getHeaderIndex(dto.getHeader());
                initStockQty[index] = dto.getInitStockQty();
                inputQtys[index] = dto.getInputQty();
                outputQtys[index] = dto.getOutputQty();
                lastQtys[index] = dto.getLastQty();
            }

            // The first dto supplies the shared fields, and these match across the group because
            // they are the grouping key.
            MaterialPsiDto dto = group.get(0);
            // One builder serves all four rows. Plant, item and initQty are shared, and each
            // build takes the indicator and array set just before it, giving four rows per group.
            MaterialPsiDto.MaterialPsiDtoBuilder builder = MaterialPsiDto.builder()
                .plant(dto.getPlant())
                .materialItem(dto.getMaterialItem())
                .initQty(dto.getInitQty());
            crosstabs.add(builder.analysisIndicator(FP_INIT_STOCK).pivotData(initStockQty).build());
            crosstabs.add(builder.analysisIndicator(FP_TO_BE_INPUT).pivotData(inputQtys).build());
            crosstabs.add(builder.analysisIndicator(FP_REQ_QTY).pivotData(outputQtys).build());
            crosstabs.add(builder.analysisIndicator(FP_ENDING_STOCK).pivotData(lastQtys).build());
        }
        // The headers are returned with the data so that each pivotData index lines up with the
        // header at the same position.
        result.put("header", bucket.getHeaders());
        result.put("data", crosstabs);
        return result;
    }

}
