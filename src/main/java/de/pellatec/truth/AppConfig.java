package de.pellatec.truth;

/**
 * Static holder for the SDK's settings.
 */
public abstract class AppConfig
{

	/**
	 * Whether the SDK is enabled.
	 */
	public static boolean enabled = true;

	/**
	 * Reads the public static field, so any write to enabled changes this answer.
	 */
	public static boolean isEnabled() {
		return enabled;
	}
}
