/*
 * A pluggable comparison strategy: EqualityTester first calls accept, then calls testEquals or
 * marshall, passing itself along as tester.
 */
package com.telnorio.t3series.util.compare;

import java.util.Map;

///CLOVER:OFF
@SuppressWarnings("rawtypes")
public interface EqualityTestRule {

    boolean accept( Object o1, Object o2, Map<String, Object> params );

    EqualityTestResult testEquals( Object o1, Object o2, EqualityTester tester, Map<String, Object> params );

    String marshall( Object o1, EqualityTester tester, Map<String, Object> params );

}
