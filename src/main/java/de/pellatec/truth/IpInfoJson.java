package de.pellatec.truth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class IpInfoJson {
    /**
     * Null fields are omitted rather than written as JSON null; timestamp is always written.
     */
    public static final JsonObject getToJson(IpInfo $this$toJson) {
        JsonObject root = new JsonObject();
        if ($this$toJson.getCountry() != null) {
            root.addProperty("country", $this$toJson.getCountry());
        }
        if ($this$toJson.getRegion() != null) {
            root.addProperty("region", $this$toJson.getRegion());
        }
        if ($this$toJson.getCity() != null) {
            root.addProperty("city", $this$toJson.getCity());
        }
        if ($this$toJson.getVpnStatus() != null) {
            root.addProperty("vpn_status", $this$toJson.getVpnStatus());
        }
        if ($this$toJson.getPostalCode() != null) {
            root.addProperty("postal_code", $this$toJson.getPostalCode());
        }
        root.addProperty("timestamp", Long.valueOf($this$toJson.getTimestamp()));
        return root;
    }

    /**
     * Returns null when the string does not parse to an object or when every field but timestamp
     * is missing.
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
                vpnStatus != null ? Integer.valueOf(vpnStatus.getAsInt()) : null,
                timestamp != null ? timestamp.getAsLong() : System.currentTimeMillis());

        if (isNotEmpty(ipInfo)) {
            return ipInfo;
        }
        return null;
    }

    /**
     * Timestamp is ignored here; an object holding only a timestamp counts as empty.
     */
    public static final boolean isEmpty(IpInfo $this$isEmpty) {
        return $this$isEmpty.getCountry() == null && $this$isEmpty.getRegion() == null && $this$isEmpty.getCity() == null && $this$isEmpty.getPostalCode() == null && $this$isEmpty.getVpnStatus() == null;
    }

    public static final boolean isNotEmpty(IpInfo $this$isNotEmpty) {
        return !isEmpty($this$isNotEmpty);
    }
}
