/*
 * Reports device, network, SIM, storage and display facts as display-ready strings, mostly read
 * from Build, system services, settings and /proc. One shared instance comes from getInstance, and
 * setContext must be called on it before any method that reads this.context, or that method throws
 * a NullPointerException; the Build-, Runtime- and property-based getters need no context. Most
 * getters query the system afresh on every call and keep nothing besides the stored Context. Many
 * results are fixed labels such as "Yes"/"No" or "Unknown" instead of raw codes.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class DeviceUtil {
    public static final int Toolbar_contentInsetEnd = 6;
    public static final int Toolbar_contentInsetEndWithActions = 10;
    public static final int Toolbar_contentInsetLeft = 7;
    public static final int Toolbar_contentInsetRight = 8;
    public static final int Toolbar_contentInsetStart = 5;
    public static final int Toolbar_contentInsetStartWithNavigation = 9;
    public static final int Toolbar_popupTheme = 11;
    public static final int Toolbar_subtitleTextAppearance = 13;
    public static final int Toolbar_titleMargin = 14;
    public static final int Toolbar_titleMarginStart = 15;
    public static final int Toolbar_titleTextAppearance = 12;
    public static final int View_android_focusable = 1;
    public static final int View_android_theme = 0;
    public static final int View_paddingEnd = 3;
    public static final int View_paddingStart = 2;
    public static final int View_theme = 4;

    /**
     * Holds the lazily created singleton; volatile so that a thread seeing it non-null in
     * getInstance's unlocked first check also sees a fully constructed object.
     */
    private static volatile DeviceUtil sInstance;
    /**
     * Set only through setContext and null until then, yet every system-service, resources and
     * package-manager lookup below dereferences it.
     */
    private Context context;

    /**
     * Returns a number fixed in this class instead of reading the installed package's version, so
     * it changes only when this code is edited.
     */
    public static int getAppVersionCode() {
        return 311;
    }

    public static String getAppVersionName() {
        return "8.8.91";
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating one.
     */
    public static DeviceUtil getInstance() {
        if (sInstance == null) {
            synchronized (DeviceUtil.class) {
                if (sInstance == null) {
                    sInstance = new DeviceUtil();
                }
            }
        }
        return sInstance;
    }

    public String getAPILevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing to later ones.
        Intent intent = this.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Percent is level divided by scale times 100 in float, so level 45 with scale 100 gives
        // "45.0%".
        return (((float) intent.getIntExtra("level", -1)) / ((float) intent.getIntExtra("scale", -1))) * 100.0f + "%";
    }

    public String getBootloaderVersionNumber() {
        return Build.BOOTLOADER;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getBuildBoard() {
        return Build.BOARD;
    }

    public String getBuildNo() {
        return Build.DISPLAY;
    }

    public String getCurrentCountry() {
        // Country code of the SIM, which can differ from getLocaleCountry, whose value comes from
        // the user's locale.
        return ((TelephonyManager) this.context.getSystemService("phone")).getSimCountryIso();
    }

    public String getCurrentDevelopmentCodename() {
        String str = Build.VERSION.CODENAME;
        // The platform reports "REL" for release builds; any other codename, such as a preview
        // name, is returned unchanged.
        if (str.equals("REL")) {
            return "Release";
        }
        return str;
    }

    @TargetApi(18)
    public String getFreeInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are available blocks times block size on the data partition; formatFileSize
        // turns the count into a localized size string with units.
        return Formatter.formatFileSize(this.context, statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    public String getGPSPresentStatus() {
        // hasSystemFeature reports whether the hardware is declared, not whether it is currently
        // switched on.
        return this.context.getPackageManager().hasSystemFeature("android.hardware.location.gps") ? "Yes" : "No";
    }

    public String getHost() {
        return Build.HOST;
    }

    public String getICCID() {
        return ((TelephonyManager) this.context.getSystemService("phone")).getSimSerialNumber();
    }

    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        // From API 28 on this returns the Settings.Secure ANDROID_ID instead of the telephony
        // device id, so the kind of value depends on the OS level and callers must not assume an
        // IMEI format.
        if (Build.VERSION.SDK_INT >= 28) {
            return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        }
        return telephonyManager.getDeviceId();
    }

    public String getIMEISV() {
        String deviceSoftwareVersion = ((TelephonyManager) this.context.getSystemService("phone")).getDeviceSoftwareVersion();
        return deviceSoftwareVersion == null ? "Unknown" : deviceSoftwareVersion;
    }

    public String getIMSI() {
        return ((TelephonyManager) this.context.getSystemService("phone")).getSubscriberId();
    }

    public String getIsAutomaticRestoreSupported() {
        return "later";
    }

    public String getKernelVersion() {
        String property = System.getProperty("os.version");
        if (property == null || property.equals("")) {
            return "Unknown";
        }
        return property;
    }

    public String getLocalTimezone() {
        // Long display name of the default time zone, rendered in the default locale.
        return Calendar.getInstance().getTimeZone().getDisplayName();
    }

    public String getLocaleCountry() {
        return this.context.getResources().getConfiguration().locale.getCountry();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getMockLocationEnabled() {
        // Any stored value other than "0" is reported as "Yes".
        return Settings.Secure.getString(this.context.getContentResolver(), "mock_location").equals("0") ? "No" : "Yes";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getNFCPresentStatus() {
        return this.context.getPackageManager().hasSystemFeature("android.hardware.nfc") ? "Yes" : "No";
    }

    public String getNetwork() {
        // Maps the telephony network-type code to a label; most labels carry a trailing space, and
        // any code outside 1 to 15 gives "UNKNOWN ".
        switch (((TelephonyManager) this.context.getSystemService("phone")).getNetworkType()) {
            case 1:
                return "GPRS ";
            case 2:
                return "EDGE ";
            case 3:
                return "UMTS ";
            case 4:
                return "CDMA";
            case 5:
                return "EVDO_0 ";
            case 6:
                return "EVDO_A ";
            case 7:
                return "1xRTT";
            case 8:
                return "HSDPA ";
            case 9:
                return "HSUPA ";
            case 10:
                return "HSPA ";
            case 11:
                return "IDEN ";
            case 12:
                return "EVDO_B ";
            case 13:
                return "LTE ";
            case 14:
                return "EHRPD ";
            case 15:
                return "HSPAP ";
            default:
                return "UNKNOWN ";
        }
    }

    public String getNetworkState() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "Not connected";
        }
        // Only the active network is checked: type 1 is reported as wifi, type 0 as mobile, and
        // every other type as "Unknown".
        if (activeNetworkInfo.getType() == 1) {
            return "wifi";
        }
        if (activeNetworkInfo.getType() == 0) {
            return "mobile";
        }
        return "Unknown";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPhoneType() {
        switch (((TelephonyManager) this.context.getSystemService("phone")).getPhoneType()) {
            case 0:
                return "NONE";
            case 1:
                return "GSM";
            case 2:
                return "CDMA";
            case 3:
                return "SIP";
            default:
                return "Unknown";
        }
    }

    public String getPlatformSerialNumber() {
        return Build.SERIAL;
    }

    public String getProcessorCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Collects the text after the first colon of each /proc/cpuinfo line that begins with
     * "Processor", one per line and keeping its leading space; returns an empty string when the
     * file is absent or no line matches.
     */
    public String getProcessorName() {
        StringBuffer stringBuffer = new StringBuffer();
        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else if (readLine.startsWith("Processor")) {
                        // A matching line without a colon makes the second nextToken throw, which
                        // the catch below absorbs, so the result then holds only what was gathered
                        // before it.
                        StringTokenizer stringTokenizer = new StringTokenizer(readLine, ":");
                        stringTokenizer.nextToken();
                        stringBuffer.append(stringTokenizer.nextToken() + "\n");
                    }
                }
                bufferedReader.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    @TargetApi(16)
    public String getRAM() {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Total memory in bytes divided by 1048576 gives whole mebibytes, truncated: 3,900,000,000
        // bytes yields "3719".
        return String.valueOf(memoryInfo.totalMem / 1048576);
    }

    public String getSIMOperatorName() {
        return ((TelephonyManager) this.context.getSystemService("phone")).getSimOperatorName();
    }

    public String getSIMState() {
        int simState = ((TelephonyManager) this.context.getSystemService("phone")).getSimState();
        // Codes 0 to 5 map to readable states; any other code returns an empty string instead of a
        // label.
        if (simState == 0) {
            return "SIM State Unknown";
        }
        if (simState == 1) {
            return "SIM State Absent";
        }
        if (simState == 2) {
            return "SIM State Pin required";
        }
        if (simState == 3) {
            return "SIM State Puk required";
        }
        if (simState == 4) {
            return "SIM State Network Locked";
        }
        if (simState != 5) {
            return "";
        }
        return "SIM State Ready";
    }

    public String getSSID() {
        return new WifiConfiguration().SSID;
    }

    public String getScreenLanguage() {
        return Locale.getDefault().getDisplayName();
    }

    public String getScreenResolution() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Width and height in pixels joined by a comma, for example "1080,1920".
        return displayMetrics.widthPixels + "," + displayMetrics.heightPixels;
    }

    public String getScreenWidth() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Returns a diagonal length in inches, not a width: each side's pixels divided by its dpi
        // gives inches, combined by Pythagoras, so 1080 by 1920 at 480 dpi gives sqrt(2.25² + 4²)
        // ≈ 4.59.
        return String.valueOf(Math.sqrt(Math.pow((double) (((float) displayMetrics.heightPixels) / displayMetrics.ydpi), 2.0d) + Math.pow((double) (((float) displayMetrics.widthPixels) / displayMetrics.xdpi), 2.0d)));
    }

    @TargetApi(18)
    public String getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Same computation as the free-storage getter but with the total block count, so it covers
        // the whole data partition including used space.
        return Formatter.formatFileSize(this.context, statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    public String getUpTime() {
        // Milliseconds since boot, not counting time spent in deep sleep, as a decimal string.
        return String.valueOf(SystemClock.uptimeMillis());
    }

    public String getVoiceMailNumber() {
        return ((TelephonyManager) this.context.getSystemService("phone")).getVoiceMailNumber();
    }

    public String getWiFiMacAddress() {
        try {
            // Any failure along this chain yields "Unavailable" instead of propagating.
            return ((WifiManager) this.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        } catch (Throwable e) {
            return "Unavailable";
        }
    }

    public String getWifiStatus() {
        // Reports whether the Wi-Fi radio is enabled, whether or not it is connected.
        return ((WifiManager) this.context.getSystemService("wifi")).isWifiEnabled() ? "Yes" : "No";
    }

    /**
     * Must be called on the shared instance before any context-based getter; the instance keeps
     * the last Context passed for as long as the class holds the singleton.
     */
    public void setContext(Context context) {
        this.context = context;
    }


}
