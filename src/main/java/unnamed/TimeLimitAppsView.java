package unnamed;

/**
 * Declares no members of its own; it only narrows BaseView to a named type.
 */
public interface TimeLimitAppsView extends BaseView {
}
