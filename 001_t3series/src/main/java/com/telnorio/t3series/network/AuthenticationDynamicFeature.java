package com.telnorio.t3series.network;

import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;

/**
 * JAX-RS 2 DynamicFeature Example
 * Basic Auth using DynamicFeature and Filter
 *
 */
@Provider
public class AuthenticationDynamicFeature implements DynamicFeature {

	@Override
	public void configure(final ResourceInfo resourceInfo,
			final FeatureContext featureContext) {

		// 1. DynamicFeature가 각각의 resource에서, AuthenticationFilter를 사용하겠다는 뜻
		// 2. AuthenticationFilter는 ContainerRequestFilter를 구현한 Filter이다.
		// filter()는 method가 실행되기 "전에" 해당 filter 가 먼저 실행된다.
		featureContext.register(new AuthenticationFilter(resourceInfo));
	}


}
