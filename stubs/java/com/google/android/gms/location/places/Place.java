package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for the retired Places API's Place (no registry here serves it): the members the app reads. */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    Uri getWebsiteUri();

    LatLng getLatLng();
}
