/*
 * Operations a description-editing presenter uses to read, fill and validate the field and to
 * request a save.
 */
package unnamed;

public interface DescriptionDialogView extends DialogView {
   void setDescriptionText(String description);

   void clearError();

   boolean hasError();

   String getDescriptionText();

   void onSaveRequested();

   void showError(String errMsg);
}
