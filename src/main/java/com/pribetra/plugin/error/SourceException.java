package com.pribetra.plugin.error;

/**
 * An id source could not give an id.
 */
public class SourceException extends Exception {
    public SourceException() {
        super();
    }
}
