/*
 * Declares a view type that adds no members of its own to AppTimeLimitView.
 */
package unnamed;

public interface BreakEditorView extends AppTimeLimitView {
}
