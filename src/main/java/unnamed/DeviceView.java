/*
 * Display operations for one device: the state icon and its visibility, the description text, the
 * pager position and the pager's child fragments.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface DeviceView extends DeviceUidProvider {
   void setStateIcon(Drawable iconDrawable);

   void showPage(int position);

   void setDescription(String description);

   void setStateVisibility(int visibility);

   List<Fragment> getFragments();
}
