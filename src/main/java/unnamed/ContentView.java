/*
 * Marker view contract that adds nothing to BaseView's methods.
 */
package unnamed;

public interface ContentView extends BaseView {}
