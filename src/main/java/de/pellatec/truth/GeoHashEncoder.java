/*
 * Encodes a latitude/longitude pair as a geohash string of a chosen length, with one base-32
 * character for every five bits.
 */
package de.pellatec.truth;

public final class GeoHashEncoder {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    public static final GeoHashEncoder INSTANCE = new GeoHashEncoder();

    /**
     * Returns null instead of throwing when encode fails, for example on out-of-range or NaN
     * coordinates or a negative length.
     */
    public final String encodeOrNull(double latitude, double longitude, int length) {
        String encoded = null;
        try {
            encoded = encode(latitude, longitude, length);
        } catch (Throwable e) {
        }
        return encoded;
    }

    public final boolean isValid(double latitude, double longitude) {
        return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0;
    }

    /**
     * Bisects the longitude and latitude ranges in turn, appending 1 when the value lies above the
     * midpoint and 0 otherwise, so a value exactly on the midpoint falls into the lower half.
     * Example: (0, 0) with length 1 gives bits 0,0,1,1,1 = 7, the character '7'. A length of 0
     * yields an empty string.
     */
    public final String encode(double latitude, double longitude, int length) {
        if (!isValid(latitude, longitude)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        double[] lonRange = new double[]{-180.0d, 180.0d};
        double[] latRange = new double[]{-90.0d, 90.0d};
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            int code = 0;
            for (int bit = 0; bit < 5; bit++) {
                int count = i * 5 + bit;
                // even bits refine the longitude, odd bits the latitude
                boolean isLongitude = count % 2 == 0;
                double value = isLongitude ? longitude : latitude;
                double[] range = isLongitude ? lonRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if (value > mid) {
                    code = (code << 1) + 1;
                    range[0] = mid;
                } else {
                    code <<= 1;
                    range[1] = mid;
                }
            }
            chars[i] = toBase32Char(code);
            i++;
        }
        return new String(chars);
    }

    /**
     * Each five-bit code from encode is 0 to 31, so this check fails only on direct calls.
     */
    public final char toBase32Char(int i) {
        if (!(i >= 0 && i < 32)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return BASE32.charAt(i);
    }
}
