package com.garrilia.montyrubber.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Purpose: This is Network class to check whether Internet is connected or not.
 */
public class Network {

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
        NetworkInfo.State mobile = connec.getNetworkInfo(0) == null ? NetworkInfo.State.DISCONNECTED
                : connec.getNetworkInfo(0).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(1) == null ? NetworkInfo.State.DISCONNECTED
                : connec.getNetworkInfo(1).getState();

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
