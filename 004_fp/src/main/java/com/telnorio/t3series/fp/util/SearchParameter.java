package com.telnorio.t3series.fp.util;

import lombok.Builder;
import lombok.Getter;

/**
 * The filters of one read: the plan scope and up to seven positional values, each service
 * deciding what its positions mean.
 */
@Getter
@Builder
public class SearchParameter {
	private String planScope;
	private Object param1;
	private Object param2;
	private Object param3;
	private Object param4;
	private Object param5;
	private Object param6;
	private Object param7;
}
