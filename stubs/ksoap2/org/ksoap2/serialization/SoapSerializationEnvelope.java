/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves. Written for this
 * app from what controller.Webservices calls, not from the library: it writes the request as a
 * SOAP 1.1 envelope and reads the reply's body into SoapObjects, matching elements by local name.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services: this stand-in reads and writes their form only */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Nothing to map: requests go out as text and replies come back untyped. */
    public void addMapping(String namespace, String name, Class<?> clazz) {
    }

    /** the first property of the reply's body element, or null when it has none */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // Gives only the first property, unlike ksoap2, which gives a Vector of all of them when
        // there are several.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** the request: bodyOut's properties as child elements in its namespace */
    public byte[] write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"")
                .append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            xml.append('<').append(name).append('>')
                    .append(escape(String.valueOf(request.values.get(i))))
                    .append("</").append(name).append('>');
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** reads a reply into bodyIn; a SOAP Fault, or what is no SOAP envelope, throws */
    public void parse(InputStream in) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = child(envelope, "Body");
        Element first = body == null ? null : child(body, null);
        if (first == null) {
            throw new IOException("SOAP reply without a body element");
        }
        if ("Fault".equals(first.getLocalName())) {
            Element reason = child(first, "faultstring");
            throw new IOException("SOAP Fault: " + (reason == null ? "" : reason.getTextContent()));
        }
        bodyIn = read(first);
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element property = (Element) n;
                String text = property.getTextContent();
                // Text leaves become Strings here, where ksoap2 gives SoapPrimitive. An empty
                // element becomes a SoapObject with no properties.
                boolean leaf = child(property, null) == null && !text.isEmpty();
                object.addProperty(property.getLocalName(), leaf ? text : read(property));
            }
        }
        return object;
    }

    /** the first child element with that local name, or the first of any name for null */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
