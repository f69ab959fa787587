/*
 * Declares an interface whose one method hands out a GtDao instance.
 */
package de.pellatec.truth;

public interface DaoProvider {
    GtDao getDao();
}
