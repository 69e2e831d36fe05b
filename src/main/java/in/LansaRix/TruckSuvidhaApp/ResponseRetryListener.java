/*
 * Repeats the device-details save when the user taps retry after the server answered with a status
 * other than 200. It calls the activity's saveDeviceDetail with the callback's fifteen stored
 * values, in their original order, and then dismisses the dialog.
 */
package in.LansaRix.TruckSuvidhaApp;

import android.app.Dialog;
import android.view.View;

/**
 * Retries saving the device details after an error response from the server
 */
class ResponseRetryListener implements View.OnClickListener {
    final DeviceDetailsCallback callback;final Dialog dialog;

    ResponseRetryListener(DeviceDetailsCallback callback, Dialog dialog) {
        this.callback=callback;this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        callback.activity.saveDeviceDetail(callback.value1,callback.value2,callback.value3,callback.value4,callback.value5,callback.value6,callback.value7,callback.value8,callback.value9,callback.value10,callback.value11,callback.value12,callback.value13,callback.value14,callback.value15);
        dialog.dismiss();
    }
}
