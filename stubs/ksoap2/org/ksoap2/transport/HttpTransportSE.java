/*
 * Stand-in for ksoap2's HttpTransportSE, which no registry here serves. Written for this app from
 * what controller.Webservices calls, not from the library: it POSTs the envelope's request to the
 * service URL with the SOAPAction header and reads the reply into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    /** kept for the callers; this stand-in keeps no dumps of the messages */
    public boolean debug;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** A SOAP Fault or an HTTP error throws an IOException. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.write();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Sets no User-Agent or gzip Accept-Encoding header, unlike ksoap2, which sends both.
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // Wraps the action in quotes, unlike ksoap2, which sends it as given.
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            // a SOAP Fault comes with status 500, and parse throws with its text
            InputStream error = connection.getErrorStream();
            if (error != null && String.valueOf(connection.getContentType()).contains("xml")) {
                envelope.parse(error);
            }
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            envelope.parse(in);
        }
    }
}
