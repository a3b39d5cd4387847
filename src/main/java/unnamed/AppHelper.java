package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Scanner;

public class AppHelper {
    public static Context appContext;
    public static VpnPrefs prefs;

    public AppHelper(Context context) {
        appContext = context.getApplicationContext();
        prefs = VpnPrefs.getInstance(getContext());
        syncSecret(appContext);
        syncKey(appContext);
    }

    public static String readStreamLimited(InputStream inputStream, long j, String str) throws IOException {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            char[] cArr = new char[4096];
            while (true) {
                int read = bufferedReader.read(cArr, 0, 4096);
                if (read <= 0) {
                    return sb.toString();
                }
                sb.append(cArr, 0, read);
                if (j > 0 && ((long) sb.length()) > j) {
                    throw new ExceedsLimitException(str, j);
                }
            }
        } finally {
            inputStream.close();
        }
    }

    public static boolean renameFile(String str, String str2) {
        if (str == null || str2 == null) {
            return false;
        }
        return new File(str).renameTo(new File(str2));
    }

    public static String pickRandomLine(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        if (!str.contains(StringDecoder.decode("", ""))) {
            return str.trim();
        }
        String[] split = str.split(StringDecoder.decode("", ""));
        if (split.length == 0) {
            return str.trim();
        }
        return split[new Random().nextInt(split.length)].trim();
    }

    public static String readAssetText(Context context, String str) throws IOException {
        return readStreamLimited(context.getResources().getAssets().open(str), 0L, str);
    }

    public static String decryptString(String str) {
        try {
            if (str.isEmpty() || prefs.isBlocked()) {
                return "";
            }
            return decryptLegacy(ConfigStore.decrypt(cipherWithKeyK(str), getSecret()));
        } catch (Exception unused) {
            return "";
        }
    }

    // Turns every pair of alphabet symbols into one byte
    public static String decodeCustomBase(String str) {
        String alphabet = ConfigStore.hexAlphabet;
        char[] charArray = str.toCharArray();
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) (((alphabet.indexOf(charArray[i2]) * 16) + alphabet.indexOf(charArray[i2 + 1])) & 0xff);
        }
        return new String(bArr);
    }

    public static String encryptText(String str) {
        if (str.isEmpty()) {
            return "";
        }
        String key = getKey();
        try {
            return PrefFacade.encryptText(key, str);
        } catch (Exception unused) {
            return StringDecoder.decode("", "");
        }
    }

    public static String readUriText(Context context, Uri uri) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getContentResolver().openInputStream(uri)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static File copyAssetToFile(Context context) {
        try {
            File file = new File(context.getFilesDir(), StringDecoder.decode("", ""));
            InputStream open = context.getAssets().open(StringDecoder.decode("", ""));
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr, 0, bArr.length);
                if (read <= 0) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    open.close();
                    return file;
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (Exception unused) {
            return null;
        }
    }

    public static String cipherWithKeyV(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.cipherV(prefs.getKeyV(), str);
    }

    public static String cipherWithKeyR(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.cipherR(prefs.getKeyR(), str);
    }

    public static String cipherWithKeyL(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.cipherL(prefs.getKeyL(), str);
    }

    public static String cipherWithKeyG(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.cipherG(prefs.getKeyG(), str);
    }

    public static String cipherWithKeyK(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.cipherK(prefs.getKeyK(), str);
    }

    public static String decryptLegacy(String str) {
        XorCodec codec = new XorCodec();
        codec.setStep(new CodecStep());
        int parseInt = Integer.parseInt(getSecret());
        return codec.transform(codec.transform(str, parseInt), parseInt);
    }

    public static boolean copyToClipboard(Context context, String str) {
        try {
            ((ClipboardManager) context.getSystemService(StringDecoder.decode("", "")))
                    .setPrimaryClip(ClipData.newPlainText(
                            StringDecoder.decode("",
                                    ""), str));
            return true;
        } catch (Exception e) {
            Logger.log(e.getMessage());
            return false;
        }
    }

    public static String getKey() {
        try {
            return prefs.getKey();
        } catch (Exception unused) {
            return "";
        }
    }

    public static String transformI(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.transformI(str);
    }

    public static String transformJ(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.transformJ(str);
    }

    public static String getParentPath(String str) {
        if (str != null) {
            return new File(str).getParent();
        }
        return null;
    }

    public static String transformL(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.transformL(str);
    }

    public static String transformM(String str) {
        return (str == null || str.isEmpty()) ? "" : PrefFacade.transformM(str);
    }

    public static class ExceedsLimitException extends IOException {
        public ExceedsLimitException(String str, long j) {
            super(String.format(PrideVexApplication.getStringById(StringRes.LIMIT_EXCEEDED), new Object[]{str, Long.valueOf(j)}));
        }
    }

    public static String rotateLetters(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (Character.isLetter(c)) {
                if (Character.isUpperCase(c)) {
                    sb.append((char) (((c - '<') % 26) + 65));
                } else if (Character.isLowerCase(c)) {
                    sb.append((char) (((c - '\\') % 26) + 97));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getSecret() {
        return prefs.getSecret();
    }

    public static String encryptKeyed(String str) {
        if (str.isEmpty()) {
            return "";
        }
        String key = getKey();
        try {
            return PrefFacade.encryptKeyed(key, str);
        } catch (Exception unused) {
            return StringDecoder.decode("", "");
        }
    }

    public static String maskString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(StringDecoder.decode("", ""));
        }
        return sb.toString();
    }

    public static void syncSecret(Context context) {
        try {
            String secret = PrefFacade.readSecret(context);
            if (!secret.equals(prefs.getSecret())) {
                prefs.setSecret(secret);
            }
        } catch (Exception unused) {
        }
    }

    public static void syncKey(Context context) {
        try {
            String key = PrefFacade.readKey(context);
            if (!key.equals(prefs.getKey())) {
                prefs.setKey(key);
            }
        } catch (Exception unused) {
        }
    }

    public static Context getContext() {
        Context context = appContext;
        return context == null ? PrideVexApplication.getInstance() : context;
    }

    public static String readClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode("", ""));
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            CharSequence coerceToText = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(context);
            if (coerceToText != null) {
                return coerceToText.toString();
            }
        }
        return null;
    }

    public static void writeFile(Context context, String str, String str2) throws IOException {
        FileOutputStream openFileOutput = context.openFileOutput(str, 0);
        try {
            openFileOutput.write(str2.getBytes());
        } finally {
            openFileOutput.close();
        }
    }

    public static String readInternalFile(Context context, String str) throws IOException {
        return readStreamLimited(context.openFileInput(str), 0L, str);
    }

    public static String readFileOrAsset(AppCompatActivity androidContext, String str) {
        try {
            File file = new File(androidContext.getFilesDir(), str);
            StringBuilder sb = new StringBuilder();
            char[] cArr = new char[1024];
            BufferedReader bufferedReader = file.exists() ? new BufferedReader(new InputStreamReader(new FileInputStream(file))) : new BufferedReader(new InputStreamReader(androidContext.getAssets().open(str)));
            while (true) {
                int read = bufferedReader.read(cArr, 0, 1024);
                if (read <= 0) {
                    bufferedReader.close();
                    return decryptString(sb.toString());
                }
                sb.append(cArr, 0, read);
            }
        } catch (Exception e) {
            Toast.makeText(androidContext, StringDecoder.decode("", "") + e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public static String readRawResource(Context context, int i) {
        InputStream openRawResource = context.getResources().openRawResource(i);
        Scanner useDelimiter = new Scanner(openRawResource, StringDecoder.decode("", "")).useDelimiter(StringDecoder.decode("", ""));
        StringBuilder sb = new StringBuilder();
        while (useDelimiter.hasNext()) {
            sb.append(useDelimiter.next());
        }
        useDelimiter.close();
        return sb.toString();
    }
}
