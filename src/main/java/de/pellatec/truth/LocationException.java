package de.pellatec.truth;

/**
 * The location provider's classes could not be loaded.
 */
public class LocationException extends RuntimeException {
    /**
     * Only wraps a ClassNotFoundException, unchecked so callers need not declare it.
     */
    public LocationException(ClassNotFoundException cause) {
        super(cause);
    }
}
