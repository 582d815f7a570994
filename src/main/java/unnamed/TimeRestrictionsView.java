/*
 * View type that adds no members to AppTimeLimitView.
 */
package unnamed;

public interface TimeRestrictionsView extends AppTimeLimitView
{
}
