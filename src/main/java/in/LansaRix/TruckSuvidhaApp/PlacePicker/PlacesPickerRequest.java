package in.LansaRix.TruckSuvidhaApp.PlacePicker;

import android.app.Activity;

/**
 * Not working yet: the smallest class that compiles, standing for the place picker screen (office
 * location, vendor address) until its issue writes it.
 */
public class PlacesPickerRequest extends Activity {
}
