/*
 * Gathers hardware and platform identifiers and derives one hashed device ID from them, together
 * with a list naming which sources contributed. buildIdentity first fills a DeviceIdentity from
 * every reader, each of which returns null when its value is unavailable or reading fails. It then
 * concatenates the non-null values in a fixed order and hashes the string with SHA-512.
 * getDeviceInfo separately builds a small manufacturer, model and MAC record that serializes to
 * JSON.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdentifier {
    private DeviceIdentifier() {}

    public static final String logTag = "bde";

    public static DeviceIdentity buildIdentity(Context context) {
        DeviceIdentity identity = new DeviceIdentity();
        fillIdentity(identity, context);

        // The concatenation order is build serial, USB serial, Android ID, phone ID, Ethernet MAC,
        // then Wi-Fi MAC. Changing that order changes the resulting ID for every device.
        List<String> ids = new ArrayList<>();
        String uidRaw = "";
        if (identity.getBuildSerial() != null) {
            uidRaw += identity.getBuildSerial();
            ids.add("buildSerial");
        }
        // The USB serial is skipped when it equals the build serial, so the same value is not
        // counted twice and ids lists buildSerial only.
        if (identity.getUsbSerial() != null && !identity.getUsbSerial().equals(identity.getBuildSerial())) {
            uidRaw += identity.getUsbSerial();
            ids.add("iSerial");
        }
        if (identity.getAndroidId() != null) {
            uidRaw += identity.getAndroidId();
            ids.add("androidId");
        }

        boolean wifiAdded = false;
        boolean ethernetAdded = false;

        // A phone ID sets wifiAdded, so a found phone ID keeps the Wi-Fi MAC out of the mix below.
        if (identity.getPhoneId() != null) {
            uidRaw += identity.getPhoneId();
            wifiAdded = true;
            ids.add("phoneId");
        }

        if (identity.getEthernetMac() != null) {
            uidRaw += identity.getEthernetMac();
            ethernetAdded = true;
            ids.add("ethernetMac");
        }

        // The Wi-Fi MAC is used only when neither a phone ID nor an Ethernet MAC was found.
        if (!wifiAdded && !ethernetAdded) {
            if (identity.getWifiMac() != null) {
                uidRaw += identity.getWifiMac();
                wifiAdded = true;
                ids.add("wifiMac");
            }
        }

        // When no phone ID, Ethernet MAC or Wi-Fi MAC was found, a random UUID is appended, so the
        // result differs on each call even if serials or Android ID were present.
        if (!wifiAdded && !ethernetAdded && !wifiAdded) {
            uidRaw += UUID.randomUUID().toString();
            ids.add("RANDOM UUID");
        }

        String uidProcessed;
        try {
            byte[] rawBytes = uidRaw.getBytes("UTF-8");
            MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
            sha512.update(rawBytes);

            uidProcessed = ByteUtils.toHex(sha512.digest());
        } catch (Exception e) {
            e.printStackTrace();
            uidProcessed = uidRaw.replaceAll(":", "");
        }

        identity.setDeviceId(uidProcessed);
        identity.setSources(ids);

        return identity;
    }

    /**
     * Each reader runs on its own; one returning null does not stop the others.
     */
    private static void fillIdentity(DeviceIdentity identity, Context context) {
        identity.setUsbSerial(readUsbSerial());
        identity.setBuildSerial(readBuildSerial());
        identity.setWifiMac(readWifiMac(context));
        identity.setEthernetMac(readEthernetMac());
        identity.setAndroidId(readAndroidId(context));
        identity.setPhoneId(readPhoneId(context));
    }

    /**
     * Reads the USB serial number of the device.
     *
     * @return USB serial number, or null if it is unavailable
     */
    private static String readUsbSerial() {
        BufferedReader reader = null;
        FileInputStream stream = null;
        File serialFile = new File("/sys/class/android_usb/android0/iSerial"); // $NON-NLS-1$
        String serial = null;
        if (serialFile.exists()) {
            try {
                stream = new FileInputStream(serialFile);
                reader = new BufferedReader(new InputStreamReader(stream));
                serial = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    serial += line;
                }
            } catch (Throwable e) {
                CrashLogger.logError(logTag, e);
                return null;
            } finally {
                IoUtils2.closeQuietly(reader);
                IoUtils2.closeQuietly(stream);
            }
        }

        // Lines are joined and trimmed, so a blank file gives null just like a missing one.
        serial = serial != null ? serial.trim() : null;

        if (serial != null && serial.length() > 0) {
            return serial;
        } else {
            return null;
        }
    }

    private static String readBuildSerial() {
        // A null serial or the literal "unknown" is treated as unavailable.
        if (null == Build.SERIAL || Build.SERIAL.equals("unknown")) { // $NON-NLS-1$
            return null;
        } else {
            return Build.SERIAL;
        }
    }

    private static String readWifiMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            // Any Throwable, such as a missing service, is logged at info level and yields null.
            return wifiInfo.getMacAddress();
        } catch (Throwable e) {
            CrashLogger.logInfo(logTag, e);
            return null;
        }
    }

    private static String readEthernetMac() {
        return readInterfaceMac("eth");
    }

    private static String readAndroidId(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // One specific fixed Android ID value is treated as absent, the same as null.
        if (null == androidId || androidId.equals("9774d56d682e549c")) { // $NON-NLS-1$
            return null;
        } else {
            return androidId;
        }
    }

    public static DeviceDetails getDeviceInfo(Context context) {
        String ethernetMac = readEthernetMac();
        // Falls back from the Ethernet MAC to the Wi-Fi MAC and then to an empty string, so the
        // JSON field is never null.
        if (null == ethernetMac) {
            ethernetMac = readWifiMac(context);
        }
        if (null == ethernetMac){
            ethernetMac = "";
        }
        return new DeviceDetails(Build.MANUFACTURER, Build.MODEL, ethernetMac);
    }

    public static final class DeviceDetails {
        private String manufacturer;
        private String model;
        /**
         * Holds whichever MAC getDeviceInfo found: Ethernet first, otherwise Wi-Fi, otherwise
         * empty.
         */
        private String wifiMac;

        public DeviceDetails(String manufacturer, String model, String wifiMac) {
            this.manufacturer = manufacturer;
            this.model = model;
            this.wifiMac = wifiMac;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("manufacturerName", manufacturer);
            obj.put("modelName", model);
            obj.put("wifiMacAddress", wifiMac);

            return obj;
        }
    }

    /**
     * Gets a MAC address of the first interface whose name starts with the given prefix.
     *
     * @param interfaceName Interface name prefix
     * @return MAC address in format 'AA:BB:CC:00:11:22'
     */
    private static String readInterfaceMac(String interfaceName) {
        // Matching is case-insensitive and by prefix, so "eth" matches eth0 or eth1. The first
        // matching interface that reports a hardware address wins.
        interfaceName = interfaceName.toLowerCase(); // $NON-NLS-1$

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().toLowerCase().startsWith(interfaceName)) {
                    continue;
                }
                byte[] addrBytes = intf.getHardwareAddress();
                if (addrBytes == null) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < addrBytes.length; idx++) {
                    // Each byte becomes two uppercase hex digits followed by a colon, and the
                    // trailing colon is removed below; bytes 0A and 1B give "0A:1B".
                    buf.append(String.format("%02X:", addrBytes[idx])); // $NON-NLS-1$
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces, including a null enumeration passed to
            // Collections.list, returns null.
            return null;
        }

        return null;
    }

    private static String readPhoneId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any Throwable is logged at info level and yields null.
            return tm.getDeviceId();
        } catch (Throwable e) {
            CrashLogger.logInfo(logTag, e);
            return null;
        }
    }


    public static final class DeviceIdentity {
        private String deviceId;
        private String usbSerial;
        private String buildSerial;
        private String wifiMac;
        private String ethernetMac;
        private String androidId;
        private String phoneId;
        /**
         * Names of the inputs that went into deviceId, in concatenation order; it is set by
         * buildIdentity and has no getter here.
         */
        private List<String> sources;

        public String getDeviceId2() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getUsbSerial() {
            return usbSerial;
        }

        public void setUsbSerial(String usbSerial) {
            this.usbSerial = usbSerial;
        }

        public String getBuildSerial() {
            return buildSerial;
        }

        public void setBuildSerial(String buildSerial) {
            this.buildSerial = buildSerial;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }

        public String getEthernetMac() {
            return ethernetMac;
        }

        public void setEthernetMac(String ethernetMac) {
            this.ethernetMac = ethernetMac;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setSources(List<String> sources) {
            this.sources = sources;
        }

        public String getPhoneId() {
            return phoneId;
        }

        public void setPhoneId(String phoneId) {
            this.phoneId = phoneId;
        }
    }
}
