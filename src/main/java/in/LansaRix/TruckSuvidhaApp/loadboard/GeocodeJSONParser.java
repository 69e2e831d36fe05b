package in.LansaRix.TruckSuvidhaApp.loadboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Google Geocoding answer: one map per entry of "results", with the keys "lat" and "lng"
 * (of geometry.location) and "formatted_address".
 */
public class GeocodeJSONParser {

    /** The places of the answer in its order; an empty list when it has none or cannot be read. */
    public List<HashMap<String, String>> parse(JSONObject jObject) {
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray jPlaces = jObject.getJSONArray("results");
            for (int i = 0; i < jPlaces.length(); i++) {
                JSONObject jPlace = jPlaces.getJSONObject(i);
                JSONObject location = jPlace.getJSONObject("geometry").getJSONObject("location");
                HashMap<String, String> place = new HashMap<String, String>();
                place.put("formatted_address", jPlace.optString("formatted_address", "-NA-"));
                place.put("lat", location.getString("lat"));
                place.put("lng", location.getString("lng"));
                places.add(place);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return places;
    }
}
