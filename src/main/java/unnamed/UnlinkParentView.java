/*
 * Gives a presenter the dialog's unlinking arguments bundle.
 */
package unnamed;

import android.os.Bundle;

public interface UnlinkParentView extends DialogView {
    Bundle getUnlinkingArgs();
}
