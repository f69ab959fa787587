package de.pellatec.truth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class JsonUtils {

    /**
     * Returns null for text that is not a JSON object.
     */
    public static JsonObject parseObject(String str) {
        try {
            JsonElement element = JsonParser.parseString(str);
            // Arrays and primitives, such as "[1]" or "5", also give null.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns null when the key is missing or holds JSON null.
     */
    public static JsonElement getElement(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }
}
