package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class KpiResultDto {
}
