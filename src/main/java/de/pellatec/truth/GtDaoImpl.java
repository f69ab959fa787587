/*
 * Implements GtDao, which declares no methods, by keeping the GtDatabase_Impl passed to its
 * constructor; its static helper returns an immutable empty list of converter classes.
 */
package de.pellatec.truth;

import java.util.Collections;
import java.util.List;

import de.pellatec.truth.components.room.GtDatabase_Impl;

public final class GtDaoImpl implements GtDao {
    private final GtDatabase_Impl database;

    public GtDaoImpl(GtDatabase_Impl database) {
        this.database = database;
    }

    /**
     * The DAO uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
