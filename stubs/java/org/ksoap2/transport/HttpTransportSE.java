package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2's HttpTransportSE: writes the envelope's SoapObject as a SOAP 1.1 request,
 * posts it to the URL with the SOAPAction header, and puts the reply's result element (the first
 * element inside the response element) into the envelope as a SoapPrimitive. See README,
 * "Stand-ins".
 */
public class HttpTransportSE {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>")
                .append("<").append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (PropertyInfo property : request.properties) {
            // Parameters carry no xsi:type and take the method's namespace whatever dotNet says,
            // while ksoap2 types them and leaves them unqualified when dotNet is off.
            xml.append("<").append(property.name).append(">")
                    .append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append(">");
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            }
            Document reply;
            try (InputStream in = connection.getInputStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                reply = factory.newDocumentBuilder().parse(in);
            }
            Element body = (Element) reply.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
            Element response = firstElement(body);
            Element result = response == null ? null : firstElement(response);
            // A Fault throws IOException here, where ksoap2 leaves a SoapFault in bodyIn for
            // getResponse to throw.
            if (response == null || "Fault".equals(response.getLocalName())) {
                throw new IOException("SOAP reply without a result: " + (response == null ? "" : response.getTextContent()));
            }
            // The result is always a SoapPrimitive of the element's text, even when it has child
            // elements, which ksoap2 reads as a SoapObject.
            envelope.bodyIn = result == null ? null
                    : new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
        } finally {
            connection.disconnect();
        }
    }

    private static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
