package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PrefsCipherStore {
    public static final String DEFAULT_PREFIX = StringDecoder.decode("", "");
    public String keyPrefix;
    public String keyAlgorithm;
    public IvParameterSpec iv;
    public SecretKey secretKey;
    public byte[] salt;
    public final SharedPreferences preferences;

    public PrefsCipherStore(SharedPreferences sharedPreferences) {
        this.keyPrefix = StringDecoder.decode("", "");
        this.preferences = sharedPreferences;
        initialize(false);
    }

    // Stores 16 fresh random bytes as the key derivation salt
    public final void generateSalt() {
        byte[] saltBytes = new byte[16];
        new SecureRandom().nextBytes(saltBytes);
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(buildKey(StringDecoder.decode("", ""), StringDecoder.decode("", "")), Base64.encodeToString(saltBytes, 2));
        edit.apply();
    }

    public final byte[] loadSalt() {
        byte[] decode = null;
        try {
            String string = this.preferences.getString(buildKey(StringDecoder.decode("", ""), StringDecoder.decode("", "")), null);
            if (string != null) {
                decode = Base64.decode(string, 0);
            }
        } catch (Exception e) {
        }
        return decode;
    }

    public final String buildPrefix(String str) {
        if (str != null) {
            return String.format(StringDecoder.decode("", ""), this.keyPrefix, str);
        }
        return String.format(StringDecoder.decode("", ""), this.keyPrefix);
    }

    public final String buildKey(String str, String str2) {
        return String.format(StringDecoder.decode("", ""), this.keyPrefix, str, str2);
    }

    public void initialize(boolean regenerate) {
        this.keyAlgorithm = StringDecoder.decode("", "");
        byte[] bArr = {-42, -31, -117, 101, 25, 119, 127, 37, 121, -54, 46, 49, -35, -48, -72, 97};
        String password = StringDecoder.decode("", "");
        this.salt = null;
        if (!regenerate) {
            this.salt = loadSalt();
        }
        if (regenerate || this.salt == null) {
            removeWithPrefix(null);
            generateSalt();
            this.salt = loadSalt();
        }
        if (this.salt != null) {
            try {
                this.secretKey = new SecretKeySpec(SecretKeyFactory.getInstance(StringDecoder.decode("", "")).generateSecret(new PBEKeySpec(password.toCharArray(), this.salt, 16, 128)).getEncoded(), this.keyAlgorithm);
                this.iv = new IvParameterSpec(bArr);
                return;
            } catch (Exception e) {
                StringDecoder.decode("", "");
            }
        }
        this.secretKey = null;
        this.keyPrefix = null;
    }

    public void removeWithPrefix(String str) {
        SharedPreferences.Editor edit = this.preferences.edit();
        Set<String> keySet = this.preferences.getAll().keySet();
        String prefix = buildPrefix(str);
        for (String str2 : keySet) {
            if (str2.startsWith(prefix)) {
                edit.remove(str2);
            }
        }
        edit.apply();
    }

    public void removeEntry(String str, String str2) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(buildKey(str, str2));
        edit.apply();
    }
}
