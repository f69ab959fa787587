/*
 * Abstract RoomDatabase that also supplies DAOs through the DaoProvider interface.
 */
package de.pellatec.truth.components.room;

import androidx.room.RoomDatabase;

import de.pellatec.truth.DaoProvider;

public abstract class GtDatabase extends RoomDatabase implements DaoProvider {
}
