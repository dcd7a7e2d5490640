/*
 * Stand-in for Google's App Indexing API (play-services-appindexing), which no registry serves here.
 * Gives the API key that GoogleApiClient.Builder.addApi takes; nothing is indexed.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());
}
