/*
 * Phone entry presenters that add nothing to PhoneEntryView's callbacks.
 */
package unnamed;

public interface PhoneSubmitView extends PhoneEntryView {
}
