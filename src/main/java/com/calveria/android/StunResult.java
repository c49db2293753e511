package com.calveria.android;

/**
 * The public address a STUN server reports for this device: port, IPv4 and IPv6, each null until set.
 */
public final class StunResult {
    private String port;
    private String ipv4;
    private String ipv6;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }
}
