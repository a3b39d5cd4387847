package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.mmkv.MMKV;
import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.RulesetItem;
import com.belvetec.ang.dto.V2rayConfig;
import com.belvetec.ang.util.Utils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for looking up profiles and their routing rules.
 */
public final class ProfileHelper {
    public static final ProfileHelper INSTANCE = new ProfileHelper();

    /**
     * Reads an integer setting from the settings storage, falling back to a default value.
     */
    public final int getLastSelectedIndex() {
        Utils utils = Utils.INSTANCE;
        MMKV defaultKv = ProfileStore.INSTANCE.getSettingsStorage();
        String lastGuid = defaultKv != null ? defaultKv.decodeString(StringDecoder.decode("", "")) : null;
        return utils.parseInt(lastGuid, Integer.parseInt(StringDecoder.decode("", "")));
    }

    /**
     * Find profile by remarks
     */
    public final ProfileItem findProfileByRemarks(String remarks) {
        if (remarks == null) return null;
        
        List<String> guids = (List<String>) ProfileStore.INSTANCE.getServerGuids();
        for (String guid : guids) {
            ProfileItem profile = ProfileStore.INSTANCE.getProfile(guid);
            if (profile != null && Intrinsics.areEqual(profile.getRemarks(), remarks)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Reads an integer setting from the settings storage, falling back to a default value.
     */
    public final int getSavedIndex() {
        Utils utils = Utils.INSTANCE;
        MMKV defaultKv = ProfileStore.INSTANCE.getSettingsStorage();
        String lastGuid = defaultKv != null ? defaultKv.decodeString(StringDecoder.decode("", "")) : null;
        return utils.parseInt(lastGuid, Integer.parseInt(StringDecoder.decode("", "")));
    }

    /**
     * Checks whether the current profile sends a specific domain or IP entry to a specific outbound.
     */
    public final boolean hasBypassRule() {
        String guid = ProfileStore.INSTANCE.getCurrentGuid();
        if (guid == null) return false;
        
        ProfileItem profile = ProfileStore.INSTANCE.getProfile(guid);
        if (profile == null) return false;
        
        if (profile.getConfigType() == EConfigType.CUSTOM) {
            String config = ProfileStore.INSTANCE.getRawConfig(guid);
            if (config == null) return false;
            
            V2rayConfig v2rayConfig;
            try {
                v2rayConfig = (V2rayConfig) JsonParser.INSTANCE.fromJson(config,
                            V2rayConfig.class);
            } catch (JsonSyntaxException e) {
                return false;
            }
            // an empty config parses to null; a config may set its routing or rules to null
            if (v2rayConfig == null || v2rayConfig.getRouting() == null || v2rayConfig.getRouting().getRules() == null) return false;
            Iterable<V2rayConfig.RoutingBean.RulesBean> iterable = v2rayConfig.getRouting().getRules();
            ArrayList<V2rayConfig.RoutingBean.RulesBean> destination = new ArrayList<>();
            
            for (V2rayConfig.RoutingBean.RulesBean element : iterable) {
                if (Intrinsics.areEqual(element.getOutboundTag(), StringDecoder.decode("", ""))) {
                    destination.add(element);
                }
            }
            List<V2rayConfig.RoutingBean.RulesBean> filtered = destination;
            
            boolean hasCustomRule = !filtered.isEmpty();
            if (!hasCustomRule) return false;

            for (V2rayConfig.RoutingBean.RulesBean rule : filtered) {
                boolean containsNetwork = false;
                if (rule.getDomain() != null) {
                    ArrayList domain = rule.getDomain();
                    containsNetwork = domain.contains(StringDecoder.decode("", ""));
                    if (containsNetwork) {
                        return true;
                    }
                }
                if (!containsNetwork && rule.getIp() != null) {
                    ArrayList ip = rule.getIp();
                    containsNetwork = ip.contains(StringDecoder.decode("", ""));
                    if (containsNetwork) {
                        return true;
                    }
                }
            }
            return false;
        }
        
        Iterable<?> rulesetItems = ProfileStore.INSTANCE.getRulesets();
        Boolean hasCustomRule;
        if (rulesetItems != null) {
            ArrayList<RulesetItem> destination = new ArrayList<>();
            
            for (Object obj : rulesetItems) {
                RulesetItem element = (RulesetItem) obj;
                boolean conditionMatches = element.getEnabled()
                        && Intrinsics.areEqual(element.getOutboundTag(), StringDecoder.decode("", ""));
                if (conditionMatches) {
                    destination.add(element);
                }
            }
            List<RulesetItem> filtered = destination;
            
            hasCustomRule = !filtered.isEmpty();
            if (!hasCustomRule) return false;

            for (RulesetItem rule : filtered) {
                boolean containsNetwork = false;
                if (rule.getDomain() != null) {
                    List<String> domain = rule.getDomain();
                    containsNetwork = domain.contains(StringDecoder.decode("", ""));
                    if (containsNetwork) {
                        return true;
                    }
                }
                if (!containsNetwork && rule.getIp() != null) {
                    List<String> ip = rule.getIp();
                    containsNetwork = ip.contains(StringDecoder.decode("", ""));
                    if (containsNetwork) {
                        return true;
                    }
                }
            }
            // no enabled rule contained the entry
            hasCustomRule = false;
        } else {
            hasCustomRule = null;
        }
        return Intrinsics.areEqual(hasCustomRule, Boolean.TRUE);
    }
}
