package unnamed;

// One row of the config picker: its id and the config's JSON text.
public class ConfigItem {
    public final long id;
    public final String json;

    /**
     * json is kept as unparsed text; nothing here checks it is valid JSON.
     */
    public ConfigItem(long id, String json) {
        this.id = id;
        this.json = json;
    }
}
