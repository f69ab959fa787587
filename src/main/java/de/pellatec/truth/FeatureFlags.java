/*
 * Reports whether the feature is on by delegating to AppConfig.isEnabled.
 */
package de.pellatec.truth;

public abstract class FeatureFlags {

    public static final boolean isEnabled() {
        return AppConfig.isEnabled();
    }
}
