/*
 * Type without methods; ServiceManager.getService only checks whether a dispatcher is a
 * T3SimpleServerAbstract.
 */
package com.telnorio.t3series.simpleserver.service;

public interface ServiceDispatcher {
}
