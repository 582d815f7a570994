package unnamed;

import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of a time limit as the parent sets it: {"dayOfWeek": "MONDAY", "allowedUsageTime":
 * minutes, "nonTrackedApps": [app ids that do not count]}.
 */
public final class DailyUsageRestriction {
    private final DayOfWeek day;
    private final int minutes;
    private final HashSet<Long> appIds;

    private DailyUsageRestriction(DayOfWeek day, int minutes, HashSet<Long> appIds) {
        this.day = day;
        this.minutes = minutes;
        this.appIds = appIds;
    }

    /**
     * The day name may be in any case; a missing day or usage time throws JSONException.
     */
    public static List<DailyUsageRestriction> parseAll(JSONArray json) throws JSONException {
        List<DailyUsageRestriction> result = new ArrayList<DailyUsageRestriction>(json.length());
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            HashSet<Long> appIds = new HashSet<Long>();
            JSONArray nonTracked = item.optJSONArray("nonTrackedApps");
            if (nonTracked != null) {
                for (int j = 0; j < nonTracked.length(); j++) {
                    appIds.add(nonTracked.getLong(j));
                }
            }
            DayOfWeek day = DayOfWeek.valueOf(item.getString("dayOfWeek").toUpperCase(Locale.US));
            result.add(new DailyUsageRestriction(day, item.getInt("allowedUsageTime"), appIds));
        }
        return result;
    }

    public DayOfWeek getDay() {
        return day;
    }

    public int getMinutes() {
        return minutes;
    }

    public Set<Long> getAppIds() {
        return appIds;
    }
}
