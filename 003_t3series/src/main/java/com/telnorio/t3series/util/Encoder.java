/*
 * Re-decodes text by turning a String into bytes with one charset and reading those bytes back as
 * another. Both charset names are fixed at construction and shared by every call. The Object
 * overload sends only String values through that conversion and returns anything else as is.
 */
package com.telnorio.t3series.util;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Encoder {
    private final Logger logger = LoggerFactory.getLogger(Encoder.class);
    private final String fromCharset;
    private final String toCharset;

    public Encoder(String fromCharset, String toCharset) {
        if (null == fromCharset || toCharset == null) {
            throw new IllegalArgumentException("fromCharset or toCharset is null!");
        }

        this.fromCharset = fromCharset;
        this.toCharset = toCharset;
    }

    public String encoding(String string) {
        try {
            // A null string throws NullPointerException here, and an unknown charset name goes to
            // the catch below.
            return new String(string.getBytes(this.fromCharset),  this.toCharset);
        } catch (UnsupportedEncodingException e) {
            logger.info("'{}' encoding failed: {}", string, e.getMessage());
            return string;
        }
    }

    public Object encoding(Object obj) {
        if(obj instanceof String){
            return encoding(obj.toString());
        }
        else return obj;
    }

    @Override
    public String toString() {
        return "Encoder [fromCharset=" + fromCharset + ", toCharset="
                + toCharset + "]";
    }
}
