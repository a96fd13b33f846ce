// Stand-in for the store's Install Referrer client, playing the device's referrer service: it holds the referrer
// the device has (none until a test or the start runner gives one with setDeviceReferrer); with none, every
// connection finishes with SERVICE_UNAVAILABLE.
package com.android.installreferrer.api;

import android.content.Context;

public final class InstallReferrerClient {
    private static String deviceReferrer;
    private boolean connected;

    private InstallReferrerClient() {
    }

    public static void setDeviceReferrer(String referrer) {
        deviceReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        connected = deviceReferrer != null;
        listener.onInstallReferrerSetupFinished(connected ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(deviceReferrer);
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }
}
