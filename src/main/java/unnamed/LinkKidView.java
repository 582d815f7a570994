/*
 * View contract for the link-kid dialog: read code and description, show or clear errors, report
 * linking done.
 */
package unnamed;

public interface LinkKidView extends DialogView {
   void notifyLinkingDone();

   boolean isLinkingCodeErrorShown();

   boolean isDeviceDescriptionValid();

   void clearDeviceDescriptionError();

   void clearLinkingCodeError();

   String getLinkingCode();

   String getDeviceDescription();

   void showDeviceDescriptionError(String errMsg);

   void showLinkingCodeError(String errMsg);
}
