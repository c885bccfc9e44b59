package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: getResponse hands back the result element that
 * HttpTransportSE read from the reply. See README, "Stand-ins".
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Written as in .NET services: the request's parameters carry the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() {
        return bodyIn;
    }
}
