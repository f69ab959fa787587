package de.pellatec.truth;

/**
 * Access to the `ghd` table.
 */
public interface GtDao {
}
