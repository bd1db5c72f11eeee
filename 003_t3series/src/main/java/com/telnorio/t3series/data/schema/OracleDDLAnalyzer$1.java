/*
 * Wraps a file as an Iterable of trimmed lines; the constructor opens one BufferedReader, and
 * every iterator it returns shares and reads from it.
 */
package com.telnorio.t3series.data.schema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Iterator;

class OracleDDLAnalyzer$1 implements Iterable<String> {
    final BufferedReader reader;

    @Override
    public Iterator<String> iterator() {
        return new OracleDDLAnalyzer$1$1(OracleDDLAnalyzer$1.this);
    }

    OracleDDLAnalyzer$1(final File file) throws FileNotFoundException {
        reader = new BufferedReader(new FileReader(file));
    }
}
