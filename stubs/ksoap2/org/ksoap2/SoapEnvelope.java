/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves. Written for this app from what
 * controller.Webservices calls, not from the library: a SOAP 1.1 envelope holding the request
 * (bodyOut) and the reply's body element (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version this stand-in speaks */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** the reply's first body element */
    public Object bodyIn;

    /** the request that goes into the body */
    public Object bodyOut;

    /**
     * Ignores the version, unlike ksoap2, which stores it and picks namespaces.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
