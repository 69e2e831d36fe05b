/*
 * Reads and writes the app's stored values through one private SharedPreferences instance, with a
 * typed getter and setter per key. Each pair names its key as a string literal, so the getter and
 * setter of one value must spell it the same way and keep one type for it. Reading a key stored
 * under another type throws ClassCastException. Every setter opens its own editor and applies it,
 * so each value is written on its own, and clearMemory wipes them all at once.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and settings, kept in one SharedPreferences file. Getters give a
 * default when nothing is stored: empty text (never null, except the image URL), 0 or false.
 */
public class PrefManager {

    /**
     * File name of the store. Every PrefManager, whatever Context built it, opens this same file.
     */
    private static final String PREF_NAME = "TruckSuvidhaPreferences";
    /**
     * Android hands out one shared instance per file name within a process, so separate
     * PrefManager objects see each other's writes at once.
     */
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Removes every stored value. */
    public void clearMemory() {
        // apply updates the in-memory values at once and writes the file in the background.
        // Getters called right after return their defaults: empty text, 0, false, or null for the
        // image URL.
        preferences.edit().clear().apply();
    }

    public String getLoginId() {
        // The login id is kept as text, unlike the int ids below. Empty text means none is stored.
        return preferences.getString("LoginId", "");
    }

    public void setLoginId(String value) {
        // apply returns before the disk write ends. Reads in this process already see the value,
        // but a process killed in between may lose it.
        preferences.edit().putString("LoginId", value).apply();
    }

    public String getLastLoginTime() {
        return preferences.getString("LastLoginTime", "");
    }

    public void setLastLoginTime(String value) {
        preferences.edit().putString("LastLoginTime", value).apply();
    }

    public String getUserId() {
        return preferences.getString("UserId", "");
    }

    public void setUserId(String value) {
        preferences.edit().putString("UserId", value).apply();
    }

    public String getPassword() {
        return preferences.getString("Password", "");
    }

    public void setPassword(String value) {
        preferences.edit().putString("Password", value).apply();
    }

    public String getLocalLanguage() {
        return preferences.getString("LocalLanguage", "");
    }

    public void setLocalLanguage(String value) {
        preferences.edit().putString("LocalLanguage", value).apply();
    }

    /**
     * 0 stands for no device id stored, so a stored 0 cannot be told apart from none.
     */
    public int getDeviceId() {
        return preferences.getInt("DeviceId", 0);
    }

    public void setDeviceId(int value) {
        preferences.edit().putInt("DeviceId", value).apply();
    }

    public int getMemberRoleId() {
        return preferences.getInt("MemberRoleId", 0);
    }

    public void setMemberRoleId(int value) {
        preferences.edit().putInt("MemberRoleId", value).apply();
    }

    /**
     * Use counts start at 0 on a new install or after clearMemory.
     */
    public int getUseCount() {
        return preferences.getInt("UseCount", 0);
    }

    public void setUseCount(int value) {
        preferences.edit().putInt("UseCount", value).apply();
    }

    public int getPackageUseCount() {
        return preferences.getInt("PackageUseCount", 0);
    }

    public void setPackageUseCount(int value) {
        preferences.edit().putInt("PackageUseCount", value).apply();
    }

    /**
     * The unread count is kept as text. Its empty default would make Integer.parseInt throw
     * NumberFormatException, so a reader has to handle that case.
     */
    public String getUnReadCount() {
        return preferences.getString("UnReadCount", "");
    }

    public void setUnReadCount(String value) {
        preferences.edit().putString("UnReadCount", value).apply();
    }

    /**
     * Only a setter exists for this key in this class, so reading it needs getInt on
     * "LatestAppVersion".
     */
    public void setLatestAppVersion(int value) {
        preferences.edit().putInt("LatestAppVersion", value).apply();
    }

    public String getFullName() {
        return preferences.getString("FullName", "");
    }

    public void setFullName(String value) {
        preferences.edit().putString("FullName", value).apply();
    }

    public String getEmail() {
        return preferences.getString("Email", "");
    }

    public void setEmail(String value) {
        preferences.edit().putString("Email", value).apply();
    }

    public boolean getIsOrderManagement() {
        return preferences.getBoolean("IsOrderManagement", false);
    }

    public void setIsOrderManagement(boolean value) {
        preferences.edit().putBoolean("IsOrderManagement", value).apply();
    }

    public String getMobileNumber() {
        return preferences.getString("MobileNumber", "");
    }

    public void setMobileNumber(String value) {
        preferences.edit().putString("MobileNumber", value).apply();
    }

    public boolean getIsVerified() {
        return preferences.getBoolean("IsVerified", false);
    }

    public void setIsVerified(boolean value) {
        preferences.edit().putBoolean("IsVerified", value).apply();
    }

    /**
     * Like LatestAppVersion, PackageStatus, IsFirstLoginByApp, OfficeCoordinates and HasRegisterIn
     * have setters but no getters in this class.
     */
    public void setPackageStatus(boolean value) {
        preferences.edit().putBoolean("PackageStatus", value).apply();
    }

    public void setIsFirstLoginByApp(boolean value) {
        preferences.edit().putBoolean("IsFirstLoginByApp", value).apply();
    }

    public boolean getIsTruckOperator() {
        return preferences.getBoolean("IsTruckOperator", false);
    }

    public void setIsTruckOperator(boolean value) {
        preferences.edit().putBoolean("IsTruckOperator", value).apply();
    }

    public boolean getIsSelfVerified() {
        return preferences.getBoolean("IsSelfVerified", false);
    }

    public void setIsSelfVerified(boolean value) {
        preferences.edit().putBoolean("IsSelfVerified", value).apply();
    }

    public void setOfficeCoordinates(String value) {
        preferences.edit().putString("OfficeCoordinates", value).apply();
    }

    public boolean getIsEmailVerified() {
        return preferences.getBoolean("IsEmailVerified", false);
    }

    public void setIsEmailVerified(boolean value) {
        preferences.edit().putBoolean("IsEmailVerified", value).apply();
    }

    public boolean getIsPopUp() {
        return preferences.getBoolean("IsPopUp", false);
    }

    /**
     * Takes a boxed Boolean, so passing null unboxes into a NullPointerException before anything
     * is stored.
     */
    public void setIsPopUp(Boolean value) {
        preferences.edit().putBoolean("IsPopUp", value).apply();
    }

    public String getImageURL() {
        // Unlike every other text getter here, the default is null, so callers must test for null
        // rather than for empty text.
        return preferences.getString("ImageURL", null);
    }

    public void setImageURL(String value) {
        preferences.edit().putString("ImageURL", value).apply();
    }

    public boolean getIsFirstTimeUser() {
        return preferences.getBoolean("IsFirstTimeUser", false);
    }

    public void setIsFirstTimeUser(boolean value) {
        preferences.edit().putBoolean("IsFirstTimeUser", value).apply();
    }

    public boolean getHasLoginTrue() {
        return preferences.getBoolean("HasLoginTrue", false);
    }

    public void setHasLoginTrue(boolean value) {
        preferences.edit().putBoolean("HasLoginTrue", value).apply();
    }

    public void setHasRegisterIn(boolean value) {
        preferences.edit().putBoolean("HasRegisterIn", value).apply();
    }

    public boolean getIsRegister() {
        return preferences.getBoolean("IsRegister", false);
    }

    public void setIsRegister(boolean value) {
        preferences.edit().putBoolean("IsRegister", value).apply();
    }

    public String getNewMobileNumber() {
        return preferences.getString("NewMobileNumber", "");
    }

    public void setNewMobileNumber(String value) {
        preferences.edit().putString("NewMobileNumber", value).apply();
    }

    public boolean getIsShareLocationLogin() {
        return preferences.getBoolean("IsShareLocationLogin", false);
    }

    public void setIsShareLocationLogin(boolean value) {
        preferences.edit().putBoolean("IsShareLocationLogin", value).apply();
    }

    public String getContactName() {
        return preferences.getString("ContactName", "");
    }

    public void setContactName(String value) {
        preferences.edit().putString("ContactName", value).apply();
    }

    public String getContactNumber() {
        return preferences.getString("ContactNumber", "");
    }

    public void setContactNumber(String value) {
        preferences.edit().putString("ContactNumber", value).apply();
    }

    public boolean getGpsStatus() {
        return preferences.getBoolean("GpsStatus", false);
    }

    public void setGpsStatus(boolean value) {
        preferences.edit().putBoolean("GpsStatus", value).apply();
    }

    public String getTruckId() {
        return preferences.getString("TruckId", "");
    }

    public void setTruckId(String value) {
        preferences.edit().putString("TruckId", value).apply();
    }

    /**
     * Truck type and weight are stored as int ids with 0 as the unset default, while the truck id
     * itself is text.
     */
    public int getTruckTypeId() {
        return preferences.getInt("TruckTypeId", 0);
    }

    public void setTruckTypeId(int value) {
        preferences.edit().putInt("TruckTypeId", value).apply();
    }

    public int getWeightId() {
        return preferences.getInt("WeightId", 0);
    }

    public void setWeightId(int value) {
        preferences.edit().putInt("WeightId", value).apply();
    }

    public String getVehicleNumber() {
        return preferences.getString("VehicleNumber", "");
    }

    public void setVehicleNumber(String value) {
        preferences.edit().putString("VehicleNumber", value).apply();
    }

    /**
     * Stored as a long. The class defines no getter, so readers use getLong with the same key.
     */
    public void setLastLoadPostDate(long value) {
        preferences.edit().putLong("LastLoadPostDate", value).apply();
    }

    /** The location-sharing switch is stored by setGpsLocationShareStatus and read here. */
    public void setGpsLocationShareStatus(boolean value) {
        // The switch reads false until it is first set, and again after clearMemory.
        preferences.edit().putBoolean("GpsLocationShareStatus", value).apply();
    }

    public boolean getGpsLocationShareServiceRunningStatus() {
        return preferences.getBoolean("GpsLocationShareStatus", false);
    }
}
