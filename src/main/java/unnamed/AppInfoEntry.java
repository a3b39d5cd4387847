package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class AppInfoEntry implements Comparable {
    public String name;
    public String packageName;
    public String processName;
    public boolean selected = false;
    public boolean enabled;
    public int uid;
    public String uidName;
    public boolean internet = false;

    @Override
    public int compareTo(Object another) {
        return toString().compareTo(another.toString());
    }

    public int getUid() {
        return uid;
    }

    public String getUidName() {
        return uidName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUidName(String name) {
        this.uidName = name;
    }

    // Методы для флага internet
    public void setInternet(boolean hasInternet) {
        this.internet = hasInternet;
    }

    public boolean isInternet() {
        return internet;
    }

    public static ArrayList loadApps(Context context, SharedPreferences sharedPrefs) {
        ArrayList apps = new ArrayList();

        String _disallowed = sharedPrefs.getString(StringDecoder.decode("", ""), "");

        StringTokenizer st = new StringTokenizer(_disallowed, StringDecoder.decode("", ""));
        String[] _disallowedArray = new String[st.countTokens()];
        int index = 0;
        while (st.hasMoreTokens()) {
            _disallowedArray[index++] = st.nextToken();
        }
        Arrays.sort(_disallowedArray);

        List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(0);

        PackageInfo packageInfo;
        AppInfoEntry item;
        for (ApplicationInfo info : installedApps) {
            item = new AppInfoEntry();
            try {
                packageInfo = context.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
                if (packageInfo != null && packageInfo.requestedPermissions != null) {
                    for (String permission : packageInfo.requestedPermissions) {
                        if (permission.equals(StringDecoder.decode("", ""))) {
                            item.setInternet(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                item.setInternet(true);
            }

            if(! item.isInternet()) continue;
            apps.add(item);


            item.setEnabled(info.enabled);
            item.setUid(info.uid);
            item.setUidName(context.getPackageManager().getNameForUid(item.getUid()));
            item.setProcessName(info.processName);
            item.setPackageName(info.packageName);
            try { // может быть исключение -- пакет удален из системы
                item.setName(context.getPackageManager().getApplicationLabel(info).toString());
            }catch (Exception ignored){
                item.setName(info.packageName);
            }
            // Проверка, если в списке запрещенных -- uidName, то ставим выбор
            if (Arrays.binarySearch(_disallowedArray, item.getUidName()) >= 0) {
                item.setSelected(true);
            }else {
                item.setSelected(false);
            }
        }
        Collections.sort(apps);
        return apps;
    }

    @Override
    public String toString() {
        return getName();
    }
}
