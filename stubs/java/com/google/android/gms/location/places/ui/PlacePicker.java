package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the retired Places API's PlacePicker (no registry here serves it): getPlace reads
 * the place a picker screen put into its result intent (extras "name", "address", "website",
 * "latitude", "longitude").
 */
public final class PlacePicker {
    private PlacePicker() {
    }

    public static Place getPlace(Intent data, Context context) {
        String name = data.getStringExtra("name");
        String address = data.getStringExtra("address");
        String website = data.getStringExtra("website");
        LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new Place() {
            public CharSequence getName() {
                return name;
            }

            public CharSequence getAddress() {
                return address;
            }

            public Uri getWebsiteUri() {
                return website == null ? null : Uri.parse(website);
            }

            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
