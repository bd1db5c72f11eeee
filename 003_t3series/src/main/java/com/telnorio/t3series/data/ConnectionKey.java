package com.telnorio.t3series.data;

/**
 * Handle of a connection held open by a DataHandler (openConnection / closeConnection). Keys are
 * compared by identity.
 */
public final class ConnectionKey {
}
