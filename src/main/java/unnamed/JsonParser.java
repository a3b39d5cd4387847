package unnamed;

import com.google.gson.Gson;

/** JSON to and from the app's beans (their field names are the JSON keys). */
public final class JsonParser {
    public static final JsonParser INSTANCE = new JsonParser();

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        // Null input gives null, and malformed JSON throws JsonSyntaxException.
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
