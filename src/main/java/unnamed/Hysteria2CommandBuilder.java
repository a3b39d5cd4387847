package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.Hysteria2Bean;
import com.belvetec.ang.dto.ProfileItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class Hysteria2CommandBuilder {

    public static final String nativeLibName =
            StringDecoder.decode("", "");

    public static final String auxiliaryName =
            StringDecoder.decode("", "");

    public static ProcessRunner service;
    public static final Hysteria2CommandBuilder instance = new Hysteria2CommandBuilder();

    public final List buildCommand(Context context, File configFile) {
        String libPath = new File(
                context.getApplicationInfo().nativeLibraryDir,
                nativeLibName
        ).getAbsolutePath();

        Intrinsics.checkNotNullExpressionValue(libPath, StringDecoder.decode("", ""));

        String configPath = configFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(configPath, StringDecoder.decode("", ""));

        return CollectionsKt.listOf(
                libPath,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                configPath,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
    }

    public final File writeConfigFile(Context context, ProfileItem profileItem, String runtime) throws FileNotFoundException {
        File hysteriaFile;

        String indexStr = null;
        if (runtime != null) {
            List parts = StringsKt.split(
                    runtime,
                    new String[]{StringDecoder.decode("", "")},
                    false,
                    0
            );
            indexStr = (String) CollectionsKt.lastOrNull(parts);
        }

        if (indexStr == null || indexStr.length() == 0) {
            return null;
        }

        int index = Integer.parseInt(indexStr);
        Hysteria2Bean config = Hysteria2BeanFactory.instance.fromProfile(profileItem, index);
        if (config == null) {
            return null;
        }

        hysteriaFile = new File(
                context.getNoBackupFilesDir(),
                "hy2_" + SystemClock.elapsedRealtime() + ".json"
        );

        File parent = hysteriaFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        FilesKt.writeText(hysteriaFile, JsonParser.INSTANCE.toJson(config), Charsets.UTF_8);
        return hysteriaFile;
    }

    public final void start(Context context, ProfileItem profileItem, String runtime) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));

        if (profileItem == null) return;
        EConfigType configType = profileItem.getConfigType();
        if (configType == null || !configType.equals(EConfigType.HYSTERIA2)) return;

        File configFile = writeConfigFile(context, profileItem, runtime);
        if (configFile == null) return;

        List command = buildCommand(context, configFile);

        service = new ProcessRunner();
        service.start(context, command);
		
    }
}
