/*
 * Three group labels. safeValueOf returns the given default instead of throwing when the name is
 * null or matches no constant.
 */
package unnamed;

public enum GroupType {

	TARGET,
	CONTROL,
	UNREGISTERED;

	public static GroupType safeValueOf(String name, GroupType defaultValue) {
		try {
			return valueOf(name);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

}
