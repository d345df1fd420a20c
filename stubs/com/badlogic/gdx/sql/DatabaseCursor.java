/*
 * Replacement for the gdx-sqlite extension's DatabaseCursor: the rows of one query, read with
 * column indexes from 0, as model/db reads them.
 */
package com.badlogic.gdx.sql;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCursor {
    final List<Object[]> rows = new ArrayList<>();
    private int position = -1;

    public boolean next() {
        return ++position < rows.size();
    }

    private Object value(int column) {
        return rows.get(position)[column];
    }

    public int getInt(int column) {
        return (int) getLong(column);
    }

    public long getLong(int column) {
        Object value = value(column);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
    }

    public float getFloat(int column) {
        Object value = value(column);
        return value instanceof Number ? ((Number) value).floatValue() : value == null ? 0 : Float.parseFloat(value.toString());
    }

    public String getString(int column) {
        Object value = value(column);
        return value == null ? null : value.toString();
    }

    /** Lets go of the rows read. */
    public void close() {
        rows.clear();
        position = -1;
    }
}
