/*
 * Wraps an XXPermissions request in an RxJava Observable so permission checks can be chained. Each
 * subscription builds a fresh request for the stored activity, adds every requested permission,
 * then emits one boolean and completes.
 */
package com.zalravan.law.old.rxpermisssions;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import io.reactivex.Observable;

/**
 * 以 Rx 方式申请权限：全部授予时发出 true，否则发出 false
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // Observable.create defers the request until subscription, so nothing is asked of the user
        // before someone subscribes, and each new subscription asks again.
        return Observable.create(emitter -> {
            XXPermissions request = XXPermissions.with(activity);
            for (String permission : permissions) {
                request.permission(permission);
            }
            request.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean all) {
                    if (all) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onDenied(List<String> denied, boolean never) {
                    // Emits false for any denial, whether or not the never flag is set.
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            });
        });
    }
}
