/*
 * Two constants naming a security area and a settings area.
 */
package unnamed;

public enum FeatureArea {
	SECURITY,
	SETTINGS

}
