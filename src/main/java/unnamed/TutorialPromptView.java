/*
 * Marker view interface for the tutorial prompt, adding nothing to DialogView.
 */
package unnamed;

public interface TutorialPromptView extends DialogView {
}
