package serialization;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text and back.
 */
public class Serializer {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
