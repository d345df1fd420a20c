/*
 * Replacement for the gdx-sqlite extension's SQLiteGdxException.
 */
package com.badlogic.gdx.sql;

public class SQLiteGdxException extends Exception {
    public SQLiteGdxException(Throwable cause) {
        super(cause);
    }
}
