/*
 * Stand-in for Google's App Indexing API (play-services-appindexing), which no registry serves here.
 * Gives the API key that GoogleApiClient.Builder.addApi takes, with a client that is never
 * connected; nothing is indexed.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failed) {
                    return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(),
                            new Class<?>[]{Api.Client.class}, (self, method, args) -> {
                                Class<?> type = method.getReturnType();
                                if (method.getName().equals("equals")) return self == args[0];
                                if (method.getName().equals("toString")) return "AppIndex client";
                                // Every call on this client gives false, 0 or null, so it never
                                // connects or indexes anything, unlike the Google Play services
                                // client that App Indexing builds.
                                if (type == boolean.class) return false;
                                if (type == int.class) return 0;
                                return null;
                            });
                }
            }, new Api.ClientKey<Api.Client>());
}
