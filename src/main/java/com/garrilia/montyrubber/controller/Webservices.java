/*
 * Calls the supplier's SOAP web service through ksoap2 and turns each reply into simple Java
 * values. Every method builds a request named after one web method in NAMESPACE, posts it to URL
 * with the SOAP action NAMESPACE plus that method name, and blocks until the reply arrives. The
 * list methods walk the .NET DataSet reply (Result, then diffgram, then NewDataSet, then one child
 * per row) and copy fixed column names into one map per row. sendEnquiry sends form fields read
 * from GlobalClasses and returns the reply as text. HOST is shared state: it sets URL and is the
 * prefix for image paths.
 */
package com.garrilia.montyrubber.controller;

import com.garrilia.montyrubber.model.GlobalClasses;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Purpose: This is Webservices class for making calls to webmethods of
 *           the Webservice.
 */

public class Webservices {

    /**
     * NAMESPACE is both the request namespace and the prefix of every SOAP action, so it must keep
     * its trailing slash.
     */
    static String NAMESPACE = "http://supplier.example/Webservice/";
    // the supplier's host: the system property supplier.host points the app at another one
    static String HOST = System.getProperty("supplier.host", "http://www.supplier.example/");
    /**
     * URL is built once, when the class is initialised, so assigning HOST later does not change
     * where calls go; HOST must end with "/" for the path to join correctly.
     */
    static String URL = HOST + "Webservice/Service.asmx";

    /**
     * @param
     * @return It returns ArrayList data parsed from the SOAP response.
     * @throws SocketTimeoutException, EOFException, IOException,
     * @throws XmlPullParserException
     * @function getnews: It makes webservice call for getting news.
     */
    public static ArrayList<HashMap<String, String>> getNews()
            throws SocketTimeoutException, EOFException, IOException,
            XmlPullParserException {

        SoapObject request, response, bodyIn;

        // One map collects the columns of the current row and is replaced after each row.
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

        String SOAP_ACTION, MethodName;
        // Only NullPointerException is caught here: a reply with no body or no diffgram yields an
        // empty list, while network and XML errors reach the caller.
        try {

            MethodName = "GetNews";
            SOAP_ACTION = NAMESPACE + MethodName;

            request = new SoapObject(NAMESPACE, MethodName);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 write parameters in the form ASP.NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps request and response dumps for inspection.
            androidHttpTransport.debug = true;
            // Blocks the calling thread until the reply is read or the transport throws.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            response = (SoapObject) envelope.getResponse();
            bodyIn = (SoapObject) envelope.bodyIn;

            map.clear();
            array.clear();

            // A reply without GetNewsResult leaves the list empty.
            if (bodyIn.hasProperty("GetNewsResult")) {
                SoapObject result = (SoapObject) bodyIn
                        .getProperty("GetNewsResult");
                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");

                // An empty diffgram means the table has no rows, so the list stays empty.
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject newDataSet = (SoapObject) diffgram
                            .getProperty("NewDataSet");

                    // A NullPointerException while reading rows ends the loop, but the rows
                    // already added are still returned.
                    try {


                        // Each child of NewDataSet is one table row.
                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) newDataSet.getProperty(i);


                            String[] keys = {"Id", "Title", "CreatedDate", "ImageName", "DisplayimgName", "descriptions"};// array of string having itemname

                            for (int j = 0; j < keys.length; j++) {
                                // Columns missing from a row are skipped, so a map may hold only
                                // some of the keys.
                                if (row.hasProperty(keys[j])) {
                                    map.put(keys[j], row.getPropertyAsString(keys[j]));
                                }

                                // ImageName is rewritten into a path under HOST by removing "~"
                                // and turning each backslash into "//"; for example
                                // "~Images\a.jpg" becomes HOST + "Images//a.jpg".
                                if (keys[j].equalsIgnoreCase("ImageName")) {
                                    map.put(keys[j], HOST + row.getPrimitivePropertyAsString("ImageName").replace("~", "").replace("\\","//"));

                                }
                            }

                            // A row with none of the listed columns is not added.
                            if (map.size() > 0) {
                                array.add(map);
                            }

                            // A fresh map per row keeps each list entry independent of the next
                            // row.
                            map = new HashMap<String, String>();
                        }

                    } catch (NullPointerException e) {
                    }

                }
            }
        } catch (NullPointerException e) {
        }

        // Never null; on any handled failure the result is an empty or partial list.
        return array;

    }

    /**
     * @param
     * @return It returns ArrayList data parsed from the SOAP response.
     * @throws SocketTimeoutException, EOFException, IOException,
     * @throws XmlPullParserException
     * @function getcategorylist: It makes webservice call for getting Category.
     */
    public static ArrayList<HashMap<String, String>> getcategorylist()
            throws SocketTimeoutException, EOFException, IOException,
            XmlPullParserException {

        SoapObject request, response, bodyIn;
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
        String SOAP_ACTION, MethodName;
        try {

            // Same request and parsing path as getNews, with no parameters and only two columns
            // per row.
            MethodName = "GetCategory";
            SOAP_ACTION = NAMESPACE + MethodName;

            request = new SoapObject(NAMESPACE, MethodName);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            response = (SoapObject) envelope.getResponse();
            bodyIn = (SoapObject) envelope.bodyIn;

            map.clear();
            array.clear();

            // Without GetCategoryResult the list stays empty.
            if (bodyIn.hasProperty("GetCategoryResult")) {
                SoapObject result = (SoapObject) bodyIn
                        .getProperty("GetCategoryResult");
                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");

                if (diffgram.getPropertyCount() > 0) {

                    SoapObject newDataSet = (SoapObject) diffgram
                            .getProperty("NewDataSet");

                    try {


                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) newDataSet.getProperty(i);


                            // Each category map holds CategoryId and CategoryName when the row has
                            // them.
                            String[] keys = {"CategoryId", "CategoryName"};// array of string having itemname

                            for (int j = 0; j < keys.length; j++) {
                                if (row.hasProperty(keys[j])) {
                                    map.put(keys[j], row.getPropertyAsString(keys[j]));
                                }

                            }

                            if (map.size() > 0) {
                                array.add(map);
                            }

                            map = new HashMap<String, String>();
                        }

                    } catch (NullPointerException e) {
                    }

                }
            }
        } catch (NullPointerException e) {
        }

        // Never null; empty when the reply has no rows or parsing stops early.
        return array;

    }

    /**
     * @param Id
     * @return It returns ArrayList data parsed from the SOAP response.
     * @throws SocketTimeoutException, EOFException, IOException,XmlPullParserException
     * @function getProductDetails: It makes webservice call for getting Categorywise data.
     */
    public static ArrayList<HashMap<String, String>> getProductDetails(String Id)
            throws SocketTimeoutException, EOFException, IOException,
            XmlPullParserException {

        SoapObject request, response, bodyIn;
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
        String SOAP_ACTION, MethodName;
        try {

            MethodName = "GetProducts";
            SOAP_ACTION = NAMESPACE + MethodName;

            request = new SoapObject(NAMESPACE, MethodName);
            // The parameter name "id" must match the web method's parameter, and the value is sent
            // exactly as given.
            request.addProperty("id", Id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            response = (SoapObject) envelope.getResponse();
            bodyIn = (SoapObject) envelope.bodyIn;

            map.clear();
            array.clear();

            if (bodyIn.hasProperty("GetProductsResult")) {
                SoapObject result = (SoapObject) bodyIn
                        .getProperty("GetProductsResult");
                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");

                if (diffgram.getPropertyCount() > 0) {

                    SoapObject newDataSet = (SoapObject) diffgram
                            .getProperty("NewDataSet");

                    try {


                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) newDataSet.getProperty(i);


                            // ImageName is rewritten under HOST as in getNews, while
                            // DisplayImgname and the other columns are kept exactly as received.
                            String[] keys = {"CategoryId", "CategoryName", "ProductId","ProductName","ImageName","Description","DisplayImgname","FeaturedProduct"};// array of string having itemname

                            for (int j = 0; j < keys.length; j++) {
                                if (row.hasProperty(keys[j])) {
                                    map.put(keys[j], row.getPropertyAsString(keys[j]));
                                }

                                if (keys[j].equalsIgnoreCase("ImageName")) {
                                    map.put(keys[j], HOST + row.getPrimitivePropertyAsString("ImageName").replace("~", "").replace("\\","//"));

                                }

                            }

                            if (map.size() > 0) {
                                array.add(map);
                            }

                            map = new HashMap<String, String>();
                        }

                    } catch (NullPointerException e) {
                    }

                }
            }
        } catch (NullPointerException e) {
        }

        // Never null; empty when the product table has no rows.
        return array;

    }

    /**
     * @param gvar
     * @return data.
     * @throws SocketTimeoutException, EOFException, IOException,XmlPullParserException
     * @function sendEnquiry: It makes webservice call for sending enquiry.
     */
    public static String sendEnquiry(GlobalClasses gvar)
            throws SocketTimeoutException, EOFException, IOException,
            XmlPullParserException {

        SoapObject request;
        // Stays null if a NullPointerException stops the call before a reply is read.
        String response = null;
        String SOAP_ACTION, MethodName;
        try {

            MethodName = "SendEnquiryMail";
            SOAP_ACTION = NAMESPACE + MethodName;

            request = new SoapObject(NAMESPACE, MethodName);
            // These property names are the service's parameter names and are sent exactly as
            // spelled, "Commennt" included.
            request.addProperty("Name", gvar.getName());
            request.addProperty("CompanyName", gvar.getCompname());
            request.addProperty("MobileNo", gvar.getMobile());
            request.addProperty("Email", gvar.getEmail());
            request.addProperty("City", gvar.getCity());
            request.addProperty("Commennt", gvar.getEnquiry());
            // Always asks the service to send a copy to the sender.
            request.addProperty("Sendcopytoyourself", "Y");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Prints the whole request, form fields included, to standard output.
            System.out.println("Request is :" + request);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The reply is turned into text with toString; a null reply throws
            // NullPointerException, which the catch turns into a null return.
            response = envelope.getResponse().toString();

            System.out.println("Response is :" + response);

        } catch (NullPointerException e) {
        }

        // Returns null when a NullPointerException was caught; other failures are thrown to the
        // caller.
        return response;
    }


}
