/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry serves. geocode() asks the platform's
 * android.location.Geocoder for "city address" (its asynchronous call, or a background thread before API 33) and
 * reports on the main thread: NO_ERROR with the place found, or RESULT_NOT_FOUND / NETWORK_ERROR (the geocoder
 * failed) / SEARCH_SERVER_INTERNAL_ERROR (no geocoding service) with a null location. Nothing after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Geocoder geocoder;
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder(Context context) {
        this.geocoder = context == null ? null : new Geocoder(context);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder(applicationContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The platform geocoder asked; null when there was no application to make it with. */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    /** Starts the lookup; false (and no report) when destroyed or the option has no address. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.getAddress() == null || option.getAddress().trim().isEmpty()) {
            return false;
        }
        String city = option.getCity() == null ? "" : option.getCity().trim();
        final String query = city.isEmpty() ? option.getAddress().trim() : city + " " + option.getAddress().trim();
        if (geocoder == null || !Geocoder.isPresent()) {
            deliver(result(query, SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR, null));
        } else if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    deliver(found(query, found));
                }

                @Override
                public void onError(String message) {
                    deliver(result(query, SearchResult.ERRORNO.NETWORK_ERROR, null));
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(found(query, geocoder.getFromLocationName(query, 1)));
                    } catch (Exception e) {
                        deliver(result(query, SearchResult.ERRORNO.NETWORK_ERROR, null));
                    }
                }
            }, "GeoCoder").start();
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(final GeoCodeResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
    }

    private static GeoCodeResult found(String query, List<Address> found) {
        Address address = found == null || found.isEmpty() ? null : found.get(0);
        if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
            return result(query, SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        return result(query, SearchResult.ERRORNO.NO_ERROR, new LatLng(address.getLatitude(), address.getLongitude()));
    }

    private static GeoCodeResult result(String query, SearchResult.ERRORNO error, LatLng location) {
        GeoCodeResult result = new GeoCodeResult();
        result.error = error;
        result.setAddress(query);
        result.setLocation(location);
        return result;
    }

    /** The running application: newInstance() is given no Context. */
    private static Context applicationContext() {
        try {
            // This reaches the application through a hidden platform class by reflection. The
            // Baidu SDK takes its context from SDKInitializer.initialize instead, which must run
            // first.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
