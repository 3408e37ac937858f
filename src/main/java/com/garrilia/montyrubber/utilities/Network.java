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

        if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                || connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
            status = true;
        } else if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
                && connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
            status = false;
        }

        return status;
    }


}
