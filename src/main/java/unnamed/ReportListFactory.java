/*
 * Report fragment whose list is shown through ReportListAdapter2.
 */
package unnamed;

public class ReportListFactory extends AbstractReportFragment {

    @Override
    protected ReportListAdapter createAdapter() {
        return new ReportListAdapter2(getActivity(), period, items);
    }

}
