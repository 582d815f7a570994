/*
 * Operations the activation presenter calls on its dialog to manage the optional custom message
 * and the confirmation.
 */
package unnamed;

public interface ActivateKidBreakView extends TitledMessageView {
  void setCustomMessage(String message);

  void hideCustomMessage();

  String getCustomMessage();

  void clearCustomLabelDrawables();

  void showCustomMessageError(String message);

  void hideCustomMessageError();

  boolean isCustomMessageErrorShown();

  void onPositiveClick();
}
