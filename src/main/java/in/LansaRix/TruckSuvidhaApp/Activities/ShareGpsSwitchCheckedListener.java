package in.LansaRix.TruckSuvidhaApp.Activities;

/**
 * Checked-change handler of the share-GPS switch as ShareGpsCallback and its dialog buttons know it
 * (switchTouchListener and GPSLocationShareMethod): the same handler as ShareGpsCheckedListener,
 * under its own name.
 */
class ShareGpsSwitchCheckedListener extends ShareGpsCheckedListener {
    final ShareGpsSwitchTouchListener switchTouchListener;

    ShareGpsSwitchCheckedListener(ShareGpsSwitchTouchListener switchTouchListener) {
        super(switchTouchListener);
        this.switchTouchListener = switchTouchListener;
    }
}
