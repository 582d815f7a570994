/*
 * Country screen host contract that adds no members to ScreenHost.
 */
package unnamed;

public interface CountryScreen extends ScreenHost {}
