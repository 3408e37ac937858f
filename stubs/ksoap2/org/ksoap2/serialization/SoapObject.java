/*
 * Stand-in for ksoap2's SoapObject, which no registry here serves. Written for this app from what
 * controller.Webservices calls, not from the library: an element of a SOAP message with its child
 * elements as named properties. A property is a String (a leaf's text) or a SoapObject; an empty
 * element is a SoapObject with no properties, which reads as "anyType{}".
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    /** the first property of that name, or null */
    public Object getProperty(String name) {
        // A missing name gives null here, unlike ksoap2, which throws a RuntimeException.
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    /** a leaf's text; "" where the property is missing or has elements of its own */
    public String getPrimitivePropertyAsString(String name) {
        Object value = getProperty(name);
        return value instanceof String ? (String) value : "";
    }

    @Override
    public String toString() {
        // Always opens with anyType, unlike ksoap2, which uses the object's own name.
        StringBuilder text = new StringBuilder("anyType{");
        for (int i = 0; i < names.size(); i++) {
            text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
