/*
 * Static phone and region helpers built on the device SIM and libphonenumber. getSimCountryIso2 is
 * the shared source of the SIM country; the other methods use it to parse the line number, strip
 * its calling code, build a display name or fall back to "US". Failures become null results or US
 * defaults rather than being thrown, and errors go to CrashLogger. Callers must handle null from
 * every method here that has no US fallback.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumberHelper {

    private static String TAG = "aig";

    private PhoneNumberHelper() {
        // class type not instantiable
    }

    public static String formatPhoneNumber(String phoneNumber, String regionCode, Context context) {

        // Empty or null input gives an empty string, while unparsable input gives null, so callers
        // can tell the two apart; the context argument is not used.
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        try {
            // With region "US", "6502530000" formats as "+1 650-253-0000"; the region matters only
            // when the number has no leading +.
            return formatInternational(phoneNumber, regionCode);
        } catch (NumberParseException e) {
            return null;
        }
    }

    private static String formatInternational(String phoneNumber, String regionCode) throws NumberParseException {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phoneNumber, regionCode);

        return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String getPhoneNumber(Context context) {

        if (context == null) {
            return null;
        }

        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null or throw without permission: a SecurityException
            // lands in the general catch below, and a null number is rejected by parse.
            number = tm.getLine1Number();

            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            String countryCodeISO2 = PhoneNumberHelper.getSimCountryIso2(context);
            // Without a SIM country the number cannot be parsed as a local number, so null is
            // returned even when the line number is known.
            if (TextUtils.isEmpty(countryCodeISO2)) {
                return null;
            }

            return phoneNumberUtil.format(phoneNumberUtil.parse(number, countryCodeISO2),
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

        } catch (NumberParseException e) {
            // Parse failures are logged only when debug tools are enabled, while any other
            // exception is always logged; both cases end in null.
            if (DebugConfig.isDebugToolsEnabled())
                CrashLogger.logError(TAG, e);
        } catch (Exception e) {
            CrashLogger.logError(TAG, e);
        }

        return null;
    }

    public static String getLocalPhoneNumber(Context context) {

        String phoneNumber = getPhoneNumber(context);

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        return removeCountryCode(context, phoneNumber);
    }

    public static String removeCountryCode(Context context, String intlPhoneNumber) {
        String countryCodeISO2 = PhoneNumberHelper.getSimCountryIso2(context);
        if (TextUtils.isEmpty(countryCodeISO2)) {
            return null;
        }

        String code = DialingCodes.getCallingCode(countryCodeISO2);
        // String.replace removes every occurrence of "+" followed by the code, and trim drops the
        // leftover space. For example, if the code is "44", "+44 20 7946 0000" becomes "20 7946
        // 0000", and a number without that prefix comes back unchanged apart from trimming.
        return intlPhoneNumber.replace("+" + code, "").trim();
    }

    /**
     * return country name with calling code (e.g USA (+1))
     */
    public static String getCountryDisplayName(Context context) {

        String countryName;
        try {
            String simRegionCode = PhoneNumberHelper.getSimCountryIso2(context);

            if (simRegionCode == null) {
                simRegionCode = "US"; //defaults to US if it turns out to be null
            }

            Locale countryLocale = new Locale("", simRegionCode);
            String callingCode = DialingCodes.getCallingCode(simRegionCode);
            // getDisplayCountry uses the default locale, so the name is localized; for example
            // "FR" with code "33" gives "France (+33)" on an English device.
            countryName = countryLocale.getDisplayCountry() + " (+" + callingCode + ")";
        } catch (Exception e) {

            // default to USA
            countryName = Locale.US.getDisplayCountry() + " (+1)";

        }


        return countryName;
    }

    public static String getRegionOrDefault(final Context context) {

        String region;
        try {
            region = PhoneNumberHelper.getSimCountryIso2(context);
            // Only null triggers the fallback, and getSimCountryIso2 never returns an empty
            // string, so "US" covers every case where no SIM country is found.
            if (region == null) {
                region = "US"; //defaults to US if it turns out to be null
            }
        } catch (Exception e) {

            // default to USA
            region = "US";
        }

        return region;
    }

    public static String getSimCountryIso2(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeISO = tMgr.getSimCountryIso();

            if (!TextUtils.isEmpty(countryCodeISO)) {
                // Uppercasing with Locale.ROOT keeps the result the same in any device language;
                // for example "gb" becomes "GB".
                return countryCodeISO.toUpperCase(Locale.ROOT);
            }

            return null;
        } catch (Exception e) {
            CrashLogger.logError(TAG, e);
        }

        return null;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null gives false; otherwise the whole sequence must match Android's email pattern, not
        // just part of it.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
