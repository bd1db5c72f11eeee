/*
 * A DataReader subtype that adds no members of its own.
 */
package com.telnorio.t3series.framework.test;

public interface EngineBridge extends  DataReader {
}
