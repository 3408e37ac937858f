/*
 * Reports whether the mobile or Wi-Fi network is connected or connecting, using
 * ConnectivityManager. The answer is true if either one is in either of those states.
 */
package com.garrilia.montyrubber.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Purpose: This is Network class to check whether Internet is connected or not.
 */
public class Network {

    /**
     * Runs the check once and discards the result, so callers must call isInternetOn to get an
     * answer.
     */
    public Network(Context c) {
        isInternetOn(c);
    }

    public boolean isInternetOn(Context c) throws NullPointerException,
            IndexOutOfBoundsException, RuntimeException,
            IllegalStateException {

        boolean status = false;

        ConnectivityManager connec = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // a device without a mobile radio or Wi-Fi has no NetworkInfo for it: that one is disconnected
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();

        // A connecting network counts as online; for example, Wi-Fi CONNECTING with mobile
        // DISCONNECTED gives true.
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTING
                || wifi == NetworkInfo.State.CONNECTED) {
            status = true;
        } else if (mobile == NetworkInfo.State.DISCONNECTED
                && wifi == NetworkInfo.State.DISCONNECTED) {
            status = false;
        }

        return status;
    }


}
