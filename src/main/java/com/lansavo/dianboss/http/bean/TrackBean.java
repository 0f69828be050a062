/*
 * Plain holder for a set of device and click identifiers, all kept as strings. Nothing here
 * checks, formats or fills them.
 */
package com.lansavo.dianboss.http.bean;

public class TrackBean {

    /**
     * Every field is a String that starts out null until a setter or deserializer assigns it.
     */
    public String adid;
    public String androidId;
    public String callback;
    public String cid;
    public String idfa;
    public String mac;
    public String oaid;
    public String os;
    /**
     * timestamp is stored as text and nothing here parses it, so callers must convert it before
     * comparing or doing arithmetic.
     */
    public String timestamp;

    public String getAdid() {
        return adid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getCallback() {
        return callback;
    }

    public String getCid() {
        return cid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getMac() {
        return mac;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
