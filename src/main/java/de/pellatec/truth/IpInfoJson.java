/*
 * Converts IpInfo to and from JSON objects using the keys country, region, city, postal_code,
 * vpn_status and timestamp.
 */
package de.pellatec.truth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class IpInfoJson {
    /**
     * Null fields are left out of the object, but timestamp is always written.
     */
    public static final JsonObject getToJson(IpInfo ipInfo) {
        JsonObject root = new JsonObject();
        if (ipInfo.getCountry() != null) {
            root.addProperty("country", ipInfo.getCountry());
        }
        if (ipInfo.getRegion() != null) {
            root.addProperty("region", ipInfo.getRegion());
        }
        if (ipInfo.getCity() != null) {
            root.addProperty("city", ipInfo.getCity());
        }
        if (ipInfo.getVpnStatus() != null) {
            root.addProperty("vpn_status", ipInfo.getVpnStatus());
        }
        if (ipInfo.getPostalCode() != null) {
            root.addProperty("postal_code", ipInfo.getPostalCode());
        }
        root.addProperty("timestamp", ipInfo.getTimestamp());
        return root;
    }

    /**
     * Returns null when the text yields no JSON object or when all five location fields are
     * absent. A missing timestamp defaults to the current time, and the timestamp alone never
     * makes the result non-empty: {"timestamp": 5} returns null.
     */
    public static final IpInfo getIpInfo(String str) {
        JsonObject it = JsonUtils.parseObject(str);
        if (it == null) {
            return null;
        }

        JsonElement country = JsonUtils.getElement(it, "country");
        JsonElement region = JsonUtils.getElement(it, "region");
        JsonElement city = JsonUtils.getElement(it, "city");
        JsonElement postalCode = JsonUtils.getElement(it, "postal_code");
        JsonElement vpnStatus = JsonUtils.getElement(it, "vpn_status");
        JsonElement timestamp = JsonUtils.getElement(it, "timestamp");
        IpInfo ipInfo = new IpInfo(country != null ? country.getAsString() : null,
                region != null ? region.getAsString() : null,
                city != null ? city.getAsString() : null,
                postalCode != null ? postalCode.getAsString() : null,
                vpnStatus != null ? vpnStatus.getAsInt() : null,
                timestamp != null ? timestamp.getAsLong() : System.currentTimeMillis());

        if (isNotEmpty(ipInfo)) {
            return ipInfo;
        }
        return null;
    }

    /**
     * Ignores the timestamp; any one non-null field among country, region, city, postal code and
     * VPN status makes the info non-empty.
     */
    public static final boolean isEmpty(IpInfo ipInfo) {
        return ipInfo.getCountry() == null && ipInfo.getRegion() == null && ipInfo.getCity() == null && ipInfo.getPostalCode() == null && ipInfo.getVpnStatus() == null;
    }

    public static final boolean isNotEmpty(IpInfo ipInfo) {
        return !isEmpty(ipInfo);
    }
}
