package in.LansaRix.TruckSuvidhaApp.Activities;

/**
 * Touch handler of the share-GPS switch as ShareGpsCallback and its dialog buttons know it: the
 * same handler as ShareGpsTouchListener, under its own name.
 */
class ShareGpsSwitchTouchListener extends ShareGpsTouchListener {

    ShareGpsSwitchTouchListener(ViewDetailManageTruck activity) {
        super(activity);
    }
}
