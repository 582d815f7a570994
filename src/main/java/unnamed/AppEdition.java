/*
 * Two constants naming a lite and a pro edition.
 */
package unnamed;

public enum AppEdition {

	DT_LITE,
	DT_PRO

}
