/*
 * Single-method factory for a new result provider, usable as a lambda.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

@FunctionalInterface
public interface ServiceResultProviderFactoryInterface {
	ServiceResultProviderInterface createServiceResultProvider();
}
