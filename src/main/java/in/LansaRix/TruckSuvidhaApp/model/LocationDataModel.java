package in.LansaRix.TruckSuvidhaApp.model;

/**
 * One row of MyDatabase's uninstall-tracking table: a login on this device and the app version
 * code it ran.
 */
public class LocationDataModel {
    private final int id;
    private final int loginId;
    private final int currentVersion;

    public LocationDataModel(int id, int loginId, int currentVersion) {
        this.id = id;
        this.loginId = loginId;
        this.currentVersion = currentVersion;
    }

    public int getLoginId() {
        return loginId;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }
}
