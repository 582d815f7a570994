/*
 * Supplies only the relative path for scheduled breaks; the GET, empty body and parsing come from
 * ScheduledBreaksRequestBase.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

public class ScheduledBreaksRequest extends ScheduledBreaksRequestBase {

    public ScheduledBreaksRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v2/properties/get-scheduled-blocks";
    }
}
