/*
 * Runs ProfileHelper.hasBypassRule for a current custom profile held in the MMKV stores, once for
 * each raw config that is empty, has a null routing or is not JSON. The finally block removes all
 * three entries so that later tests sharing those stores see none of them.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import com.tencent.mmkv.MMKV;

import org.junit.Test;

// The bypass check on a custom profile whose config is empty, unparsable or has no routing.
public class ProfileHelperTest {

    @Test
    public void customConfigWithoutRoutingHasNoBypassRule() {
        MMKV.mmkvWithID(ProfileStore.ID_PROFILES, 2).encode("c1", "{\"configType\":\"CUSTOM\"}");
        MMKV.mmkvWithID(ProfileStore.ID_SERVERS, 2).encode(ProfileStore.KEY_CURRENT_GUID, "c1");
        try {
            for (String config : new String[]{"", "{\"routing\":null}", "not a config"}) {
                MMKV.mmkvWithID(ProfileStore.ID_RAW_CONFIGS, 2).encode("c1", config);
                assertFalse(config, ProfileHelper.INSTANCE.hasBypassRule());
            }
        } finally {
            // The (String) cast picks one encode overload, as a bare null would be ambiguous
            // between the String and Set versions.
            MMKV.mmkvWithID(ProfileStore.ID_PROFILES, 2).encode("c1", (String) null);
            MMKV.mmkvWithID(ProfileStore.ID_SERVERS, 2).encode(ProfileStore.KEY_CURRENT_GUID, (String) null);
            MMKV.mmkvWithID(ProfileStore.ID_RAW_CONFIGS, 2).encode("c1", (String) null);
        }
    }
}
