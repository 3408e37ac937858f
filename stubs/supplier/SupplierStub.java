/*
 * Stand-in for the supplier's SOAP webservice (Webservice/Service.asmx and the images beside it),
 * which can't be had here. JDK only. It answers GetNews, GetCategory, GetProducts and
 * SendEnquiryMail in the .NET DataSet form that controller.Webservices reads, from the rows of a
 * plain data file that it reads at each call (without it, every call fails); it writes each enquiry
 * to an outbox file, and serves the image files under its folder's Images/.
 *
 * Start it from the project's root: java stubs/supplier/SupplierStub.java [port [folder [outbox]]]
 * (port 8089, folder stubs/supplier, outbox target/outbox.txt unless told otherwise).
 */
package supplier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

public class SupplierStub {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS = "http://supplier.example/Webservice/";

    /** the data file, read at each call: one row a line, its table and then column=value pairs, tab-separated */
    public volatile Path data;

    final Path folder;
    /** where enquiries go; with none, SendEnquiryMail gives no result */
    public volatile Path outbox;
    final HttpServer server;

    public static void main(String[] args) throws IOException {
        SupplierStub stub = new SupplierStub(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/supplier"),
                Paths.get(args.length > 2 ? args[2] : "target/outbox.txt"));
        System.out.println("supplier stand-in on http://127.0.0.1:" + stub.port() + "/");
    }

    /** starts it on this machine's loopback; port 0 takes a free one */
    public SupplierStub(int port, Path folder, Path outbox) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        this.data = this.folder.resolve("data.txt");
        this.outbox = outbox;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            // the path as sent: getPath() would read "//Images/..." as a host
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
            if (path.equals("/Webservice/Service.asmx")) {
                soap(exchange);
            } else {
                image(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    void soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
        Element method = child(child(envelope));
        Map<String, String> args = new LinkedHashMap<String, String>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.put(n.getLocalName(), n.getTextContent());
            }
        }
        String name = method.getLocalName();
        List<String> rows = Files.readAllLines(data, StandardCharsets.UTF_8);
        String result;
        if (name.equals("GetNews")) {
            result = dataSet(rows, "News", null, null);
        } else if (name.equals("GetCategory")) {
            result = dataSet(rows, "Category", null, null);
        } else if (name.equals("GetProducts")) {
            result = dataSet(rows, "Product", "CategoryId", args.get("id"));
        } else if (name.equals("SendEnquiryMail")) {
            result = enquiry(args);
        } else {
            send(exchange, 500, "text/xml; charset=utf-8", "<soap:Envelope xmlns:soap=\"" + ENV
                    + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape("No method " + name) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><" + name + "Response xmlns=\""
                + NS + "\">" + (result == null ? "" : "<" + name + "Result>" + result + "</" + name + "Result>")
                + "</" + name + "Response></soap:Body></soap:Envelope>");
    }

    /** the rows of that table, those whose column holds the value where one is given */
    static String dataSet(List<String> lines, String table, String column, String value) {
        StringBuilder rows = new StringBuilder();
        for (String line : lines) {
            String[] fields = line.split("\t");
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 1; i < fields.length; i++) {
                String[] pair = fields[i].split("=", 2);
                row.put(pair[0], pair[1]);
            }
            if (!fields[0].equals(table) || column != null && !Objects.equals(row.get(column), value)) {
                continue;
            }
            rows.append("<Table>");
            for (Map.Entry<String, String> cell : row.entrySet()) {
                rows.append('<').append(cell.getKey()).append('>').append(escape(cell.getValue()))
                        .append("</").append(cell.getKey()).append('>');
            }
            rows.append("</Table>");
        }
        return "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
                + (rows.length() == 0 ? "" : "<NewDataSet xmlns=\"\">" + rows + "</NewDataSet>")
                + "</diffgr:diffgram>";
    }

    /** writes the enquiry's fields to the outbox: "1" once written, "0" when it can't be, no result without one */
    String enquiry(Map<String, String> fields) {
        Path outbox = this.outbox;
        if (outbox == null) {
            return null;
        }
        StringBuilder mail = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            mail.append(field.getKey()).append('=').append(field.getValue()).append('\n');
        }
        try {
            Files.write(outbox, mail.append('\n').toString().getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return "1";
        } catch (IOException e) {
            return "0";
        }
    }

    /** an image under the folder, at the path the app asks for, a doubled slash included */
    void image(HttpExchange exchange, String path) throws IOException {
        Path file = folder.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Element child(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
