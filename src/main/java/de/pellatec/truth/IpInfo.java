/*
 * Holds one lookup result in final fields that the constructor sets and plain getters read back,
 * with no checking, copying or conversion of any value. The four place names are strings, the VPN
 * status is a boxed Integer and the timestamp is a primitive long.
 */
package de.pellatec.truth;

/**
 * What the IP lookup tells of the device's connection; every field but timestamp may be missing.
 */
public final class IpInfo {
    private final String country;
    private final String region;
    private final String city;
    private final String postalCode;
    /**
     * Boxed so that it can be null; this class gives its numeric values no meaning.
     */
    private final Integer vpnStatus;
    private final long timestamp;

    public IpInfo(String country, String region, String city, String postalCode, Integer vpnStatus, long timestamp) {
        this.country = country;
        this.region = region;
        this.city = city;
        this.postalCode = postalCode;
        this.vpnStatus = vpnStatus;
        this.timestamp = timestamp;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Integer getVpnStatus() {
        return vpnStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
