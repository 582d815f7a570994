/*
 * View contract for the screen holding the report tabs: a title and the fragments it hosts.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface ReportsTabsView extends BaseView {

    void setTitle(String title);


    List<Fragment> getFragments();

}
