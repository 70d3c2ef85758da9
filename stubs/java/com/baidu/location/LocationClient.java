/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves. start() reports, on the main thread,
 * the platform LocationManager's last known fix (GPS, then network, then passive provider) as a BDLocation, with
 * city/street/number from android.location.Geocoder when it answers; again every scanSpan ms (if >= 1000) until stop().
 * Without the location permission, or when the platform has no fix, nothing is reported. Coordinates are the
 * platform's as they are (no conversion to the option's coordinate type, which is only passed on).
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            locate();
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.geocoder = new Geocoder(this.context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Reports the current fix soon (again, if already started), then every scanSpan ms when that is >= 1000. */
    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** The platform geocoder asked for the address of each fix. */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    private void locate() {
        Location fix = lastKnownFix();
        // No fix means no report at all, while the Baidu SDK still calls the listener, with an
        // error code as the locType.
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setCoorType(option.getCoorType());
        // Only 61 or 161 come out here, and a passive-provider fix counts as network. The Baidu
        // SDK has further codes, such as 167 for a server error.
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // The address parts are filled whenever a geocoder answers, whatever isNeedAddress says,
        // while the Baidu SDK gives them only when it is set.
        if (!Geocoder.isPresent()) {
            deliver(location);
        } else if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    deliver(withAddress(location, found));
                }

                @Override
                public void onError(String message) {
                    deliver(location);
                }
            });
        } else {
            final double latitude = fix.getLatitude();
            final double longitude = fix.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = null;
                    try {
                        found = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (Exception e) {
                        found = null;
                    }
                    deliver(withAddress(location, found));
                }
            }, "LocationClient").start();
        }
    }

    private Location lastKnownFix() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is not allowed or not there: try the next
            }
        }
        return null;
    }

    private static BDLocation withAddress(BDLocation location, List<Address> found) {
        Address address = found == null || found.isEmpty() ? null : found.get(0);
        if (address != null) {
            location.setCity(address.getLocality());
            location.setStreet(address.getThoroughfare());
            location.setStreetNumber(address.getSubThoroughfare());
        }
        return location;
    }

    /** Hands the fix to the listeners on the main thread, unless stopped meanwhile. */
    private void deliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDAbstractLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
