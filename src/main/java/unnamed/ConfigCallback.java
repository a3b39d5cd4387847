package unnamed;

import org.json.JSONObject;

// Receives the config a dialog saved.
@FunctionalInterface
public interface ConfigCallback {
    /**
     * The dialog calls this after every field is put, and closes once it returns normally.
     */
    void onSaved(JSONObject json);
}
