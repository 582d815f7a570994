/*
 * Operations that a presenter uses to read and set the selected state, info text and visibility on
 * a device control screen. The uid of the device comes from the inherited DeviceUidProvider.
 */
package unnamed;

public interface DeviceControlView extends DeviceUidProvider {
    void setDinnerTimeSelected(boolean isSelected);

    boolean isDinnerTimeSelected();

    boolean isTakeABreakSelected();

    void setTakeABreakSelected(boolean isSelected);

    void setTakeABreakVisibility(int visibility);

    void setDinnerTimeInfo(String info);

    void setTakeABreakInfo(String info);

    void setScheduledBreaksInfo(String info);

    void setScheduledBreaksSelected(boolean isSelected);
}
