/*
 * Holds one global flag, ENABLED, fixed to true at class load.
 */
package config;

public abstract class BuildFlags {
	public static final boolean ENABLED;

	public BuildFlags() {
	}

	static {
		ENABLED = true;
	}
}
