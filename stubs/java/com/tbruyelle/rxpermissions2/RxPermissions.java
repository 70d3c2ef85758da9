/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves.
 * Answers from the platform's permission state (Context.checkSelfPermission) at subscription time; it shows no
 * request dialog. request(...) emits one Boolean (all granted); requestEach(...) emits one Permission per name.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        checkNotEmpty(permissions);
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public Observable<Permission> requestEach(final String... permissions) {
        checkNotEmpty(permissions);
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> result = new ArrayList<>();
                for (String permission : permissions) {
                    boolean granted = isGranted(permission);
                    // Unlike RxPermissions, which reads the rationale flag after the user answers
                    // the request dialog, this reads it before any request. A permission that was
                    // never requested therefore reports false.
                    boolean rationale = !granted && activity.shouldShowRequestPermissionRationale(permission);
                    result.add(new Permission(permission, granted, rationale));
                }
                return Observable.fromIterable(result);
            }
        });
    }

    private static void checkNotEmpty(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach needs at least one permission");
        }
    }
}
