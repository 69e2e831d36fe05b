/*
 * The client this API builds starts its connection with its own service action and gives back null
 * from createServiceInterface for any binder, unlike the library's client, which binds to the
 * Google Play services indexing service and wraps the binder it gets.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for the App Indexing API of play-services-appindexing, which no registry here serves.
 * The app only adds AppIndex.API to a GoogleApiClient that it never connects, so the client built
 * here is a plain GmsClient with no service behind it.
 */
public final class AppIndex {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<IndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public IndexClient buildClient(Context context, Looper looper, ClientSettings settings,
                                               Api.ApiOptions.NoOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new IndexClient(context, looper, settings, callbacks, failedListener);
                }
            }, new Api.ClientKey<IndexClient>());

    private AppIndex() {
    }

    static final class IndexClient extends GmsClient<IInterface> {

        IndexClient(Context context, Looper looper, ClientSettings settings,
                    GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, 0, settings, callbacks, failedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return "standin.appindexing.START";
        }

        @Override
        protected String getServiceDescriptor() {
            return "standin.appindexing.IAppIndexService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }
    }
}
