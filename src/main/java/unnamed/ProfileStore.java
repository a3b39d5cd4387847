/*
 * Reads profile data from MMKV, opening each store by ID in multi-process mode on every call. The
 * server guid list and current guid come from one store, and profile JSON and raw configs keyed by
 * guid from two others. Rule sets come from the settings store. JSON is parsed with JsonParser,
 * and nothing here writes.
 */
package unnamed;

import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.RulesetItem;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stored profiles: the server list and current server, each profile and its raw config by guid, the rule sets. */
public final class ProfileStore {
    public static final ProfileStore INSTANCE = new ProfileStore();

    static final String ID_SERVERS = "servers";
    static final String ID_PROFILES = "profiles";
    static final String ID_RAW_CONFIGS = "raw_configs";
    static final String KEY_GUIDS = "guids";
    static final String KEY_CURRENT_GUID = "current_guid";
    static final String KEY_RULESETS = "rulesets";

    private ProfileStore() {
    }

    public MMKV getSettingsStorage() {
        return MmkvInitializer.INSTANCE.invoke();
    }

    /**
     * Returns a new mutable list, empty when nothing is stored, so callers can add or remove items
     * without touching storage.
     */
    public List<String> getServerGuids() {
        String json = MMKV.mmkvWithID(ID_SERVERS, 2).decodeString(KEY_GUIDS);
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(JsonParser.INSTANCE.fromJson(json, String[].class)));
    }

    public String getCurrentGuid() {
        return MMKV.mmkvWithID(ID_SERVERS, 2).decodeString(KEY_CURRENT_GUID);
    }

    /**
     * Null when no profile is stored under that guid.
     */
    public ProfileItem getProfile(String guid) {
        String json = MMKV.mmkvWithID(ID_PROFILES, 2).decodeString(guid);
        return json == null ? null : JsonParser.INSTANCE.fromJson(json, ProfileItem.class);
    }

    public String getRawConfig(String guid) {
        return MMKV.mmkvWithID(ID_RAW_CONFIGS, 2).decodeString(guid);
    }

    public List<RulesetItem> getRulesets() {
        String json = getSettingsStorage().decodeString(KEY_RULESETS);
        // Unlike getServerGuids, this returns null rather than an empty list when nothing is
        // stored, and the list it returns is fixed-size.
        return json == null ? null : Arrays.asList(JsonParser.INSTANCE.fromJson(json, RulesetItem[].class));
    }
}
