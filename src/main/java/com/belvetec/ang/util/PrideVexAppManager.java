package com.belvetec.ang.util;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClientBase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.AppInfoEntry;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtils;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.ViewIds;

public class PrideVexAppManager extends OpenVPNClientBase implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

  public ArrayList apps = null;

  public boolean appsLoaded = false;

  public ListAdapter adapter = null;

  public TextView statusText, secondaryStatus, sectionLetter;

  public Button toggleButton;

  public ImageView loadingIcon;

  public BottomSheetBehavior sheetBehavior;

  public ListView appList = null;

  public PrideVexAppManager listener = null;
  public Set selectedPackages = new HashSet<>();
  public static class ViewHolder {

    public CheckBox checkBox;

    public TextView title;

    public ImageView icon;

    public TableLayout rowLayout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new NetworkUtils(this);

    setContentView(LayoutIds.appManagerActivity);
    SharedPreferences prefs = PrideVexApplication.getDefaultPrefs();
    getWindow().setStatusBarColor(getConfig().getAccentColor());
    Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
    toolbar.setTitle(getResources().getString(StringRes.toolbarTitle));
    toolbar.setSubtitle(StringDecoder.decode("", ""));
    toolbar.setBackgroundColor(getConfig().getAccentColor());
    toolbar.setNavigationIcon(
      getConfig().isVpnMode()
        ? DrawableIds.navigationIconModeOn
        : DrawableIds.navigationIconModeOff
    );

    setSupportActionBar(toolbar);

    toggleButton = (Button) findViewById(ViewIds.toggleButton);
    statusText = (TextView) findViewById(ViewIds.statusText);
    secondaryStatus = (TextView) findViewById(ViewIds.secondaryStatusText);

    // setup dual switch controls.
    SwitchCompat qSwitch = (SwitchCompat) findViewById(ViewIds.primarySwitch);
    SwitchCompat rSwitch = (SwitchCompat) findViewById(ViewIds.secondarySwitch);
    sectionLetter = (TextView) findViewById(ViewIds.sectionLetter);

    View loadingSheetView = findViewById(ViewIds.loadingSheet);
    loadingIcon = (ImageView) findViewById(ViewIds.loadingIcon);

    sheetBehavior = BottomSheetBehavior.from(loadingSheetView);
    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    findViewById(ViewIds.loadingSheetContent)
      .setBackgroundColor(getConfig().getPrimaryColorL());
    loadingIcon.setColorFilter((
        getConfig().getAccentColor()
      ),
      PorterDuff.Mode.SRC_IN
    );
    sectionLetter.setBackgroundColor(getConfig().getAccentColor());
    statusText.setTextColor(getConfig().getColorMode());
    secondaryStatus.setTextColor(getConfig().getColorMode());
    toolbar.setNavigationOnClickListener(v -> {
      hideLoading();
      finish();
    });
    qSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      updateStatusText(isChecked);
      getConfig().saveFlagQ(isChecked);
      prefs.edit().putBoolean(StringDecoder.decode("", ""), isChecked).apply();
    });

    rSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      updateSecondaryStatus(isChecked);
      getConfig().saveFlagR(isChecked);
      prefs.edit().putBoolean(StringDecoder.decode("", ""), isChecked).apply();
    });
    qSwitch.setChecked(getConfig().isFlagQ());
    rSwitch.setChecked(getConfig().isFlagR());
    listener = this;
    statusText.setOnClickListener(view -> {
      if (qSwitch.isChecked()) {
        qSwitch.setChecked(false);
        getConfig().saveFlagQ(false);
        updateStatusText(false);
        prefs.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
      } else {
        qSwitch.setChecked(true);
        getConfig().saveFlagQ(true);
        updateStatusText(true);
        prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
      }
    });
    secondaryStatus.setOnClickListener(view -> {
      if (rSwitch.isChecked()) {
        rSwitch.setChecked(false);
        getConfig().saveFlagR(false);
        updateSecondaryStatus(false);
        prefs.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
      } else {
        rSwitch.setChecked(true);
        getConfig().saveFlagR(true);
        updateSecondaryStatus(true);
        prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    hideLoading();
    finish();
  }


  @Override
  public void onResume() {
    super.onResume();

    updateStatusText(getConfig().isFlagQ());
    updateSecondaryStatus(getConfig().isFlagR());

    // Load apps
    final Thread t =
      new Thread() {

        @Override
        public void run() {
          handler.sendEmptyMessage(1); //Loading Apps
          appList = (ListView) findViewById(ViewIds.appList);
          if (!appsLoaded) buildAdapter();
          handler.sendEmptyMessage(2); // Populate list.
        }
      };

    t.start();
  }

  private void hideLoading() {
    if (loadingIcon != null) loadingIcon.clearAnimation();

    sheetBehavior.setState(
      BottomSheetBehavior.STATE_HIDDEN
    );
  }

  private void showLoading() {
    ((TextView) findViewById(ViewIds.loadingText)).setText(
      StringDecoder.decode("", ""));
    sheetBehavior.setState(
      BottomSheetBehavior.STATE_EXPANDED
    );
    Animation rotate = new RotateAnimation(
      0,
      360,
      Animation.RELATIVE_TO_PARENT,
      0.37f,
      Animation.RELATIVE_TO_PARENT,
      0.37f
    );
    rotate.setDuration(2000);
    rotate.setRepeatCount(Animation.INFINITE);
    rotate.setRepeatMode(Animation.RESTART);
    loadingIcon.startAnimation(rotate);
    // After loading apps, call hideLoading()
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    AppInfoEntry entry = (AppInfoEntry) view.getTag();

    if (entry != null) {
      entry.setSelected(isChecked);
    }

    saveSelection();
  }

  @Override
  public void onClick(View view) {
    CheckBox cb = (CheckBox) view.getTag();

    AppInfoEntry entry = (AppInfoEntry) cb.getTag();

    if (entry != null) {
      entry.setSelected(!entry.isSelected());
      cb.setChecked(entry.isSelected());
    }

    saveSelection();
  }

  public final Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          showLoading();
          break;
        case 2:
          appList.setAdapter(adapter);

          appList.setOnScrollListener(
            new AbsListView.OnScrollListener() {
              @Override
              public void onScroll(AbsListView view,
                int firstVisibleItem,
                int visibleItemCount,
                int totalItemCount) {
                if (userScrolling) {
                  if (
                    (
                      (
                        AppInfoEntry
                          ) apps.get(firstVisibleItem)
                    ).getName() != null &&
                      (
                        (
                          AppInfoEntry
                            ) apps.get(firstVisibleItem)
                      ).getName().length() > 0
                  ) sectionLetter.setText((
                      (
                        AppInfoEntry
                          ) apps.get(firstVisibleItem)
                    ).getName().substring(0, 1)); else sectionLetter.setText(StringDecoder.decode("", ""));
                  sectionLetter.setVisibility(View.VISIBLE);
                }
              }

              boolean userScrolling;
              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScrolling = true;
                if (scrollState == SCROLL_STATE_IDLE) sectionLetter.setVisibility(
                  View.INVISIBLE
                );
              }
            }
          );
          hideLoading();
          break;
      }

      super.handleMessage(msg);
    }
  };

  public final void updateStatusText(boolean isChecked) {
    if (isChecked) {
      statusText.setText(StringDecoder.decode("", ""));
      toggleButton.setVisibility(View.GONE);    // Vanish when ON
    } else {
      statusText.setText(StringDecoder.decode("", ""));
      toggleButton.setVisibility(View.VISIBLE); // Visible when OFF
    }
  }

  public final void updateSecondaryStatus(boolean isChecked) {
    if (isChecked) secondaryStatus.setText(
      StringDecoder.decode("", "")
    ); else secondaryStatus.setText(
      StringDecoder.decode("", "")
    );
  }
  public final void buildAdapter() {
    apps = AppInfoEntry.loadApps(this, PrideVexApplication.getDefaultPrefs());

    final LayoutInflater inflater = LayoutInflater.from(this);

    adapter =
      new ArrayAdapter(this, LayoutIds.appListItem, ViewIds.appName, apps) {

        @Override
        public View getView(int position,
          View convertView,
          ViewGroup parent) {

          ViewHolder vh;

          if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.appListItem, parent, false);

            vh = new ViewHolder();

            vh.rowLayout =
              (
                TableLayout
                  ) convertView.findViewById(ViewIds.appRow);

            vh.icon =
              (
                ImageView
                  ) convertView.findViewById(ViewIds.appIcon);

            vh.checkBox =
              (
                CheckBox
                  ) convertView.findViewById(ViewIds.appCheckBox);

            vh.title =
              (
                TextView
                  ) convertView.findViewById(ViewIds.appName);

            vh.title.setTextColor(getConfig().getColorMode());
            vh.title.setOnClickListener(listener);

            convertView.setTag(vh);

            vh.checkBox.setOnCheckedChangeListener(listener);
          } else {
            vh =
              (
                ViewHolder
                  ) convertView.getTag();
          }

          AppInfoEntry entry = (AppInfoEntry) apps.get(position);

          vh.icon.setTag(entry.getUid());

          vh.icon.setImageDrawable((getAppIcon(entry.getUid())));

          vh.title.setText(entry.getName());

          vh.checkBox.setTag(entry);

          vh.checkBox.setChecked(entry.isSelected());

          vh.title.setTag(vh.checkBox);

          vh.rowLayout.setVisibility(
            entry.getName().length() == 0 || entry.getName().isEmpty()
              ? View.GONE
              : View.VISIBLE
          );

          return convertView;
        }
      };

    appsLoaded = true;
  }

  public final void saveSelection() {
    try {
      if (apps == null) return;

      if (selectedPackages != null) selectedPackages.clear();

      SharedPreferences prefs = PrideVexApplication.getDefaultPrefs();

      SharedPreferences.Editor prefsPrivate = prefs.edit();

      StringBuilder sb = new StringBuilder();

      for (
        Iterator iterator = apps.iterator();
        iterator.hasNext();

      ) {
        AppInfoEntry appEntry = (AppInfoEntry) iterator.next();

        if (appEntry.isSelected()) {
          sb.append(appEntry.getUidName()).append(StringDecoder.decode("", ""));

          selectedPackages.add(appEntry.getUidName());
        }
      }

      getConfig().saveProfileSet(this.selectedPackages);

      prefsPrivate.putString(StringDecoder.decode("", ""), sb.toString()).apply();

      prefsPrivate.putStringSet(
        StringDecoder.decode("", ""),
        this.selectedPackages
      ).apply();
    } catch (Exception e) {
      addlogInfo(e.toString());
    }
  }

  public Drawable getAppIcon(int uid) {
    Drawable icon = null;

    final PackageManager pkgManager = this.getPackageManager();

    icon =
    this.getResources().getDrawable(DrawableIds.defaultAppIcon);

    String[] pkgs = pkgManager.getPackagesForUid(uid);

    if (pkgs == null || pkgs.length != 1) return icon;

    try {
      ApplicationInfo appInfo = pkgManager.getApplicationInfo(pkgs[0], 0);

      icon = pkgManager.getApplicationIcon(appInfo);
    } catch (Exception e) {
      // fall back to the default icon
    }

    return icon;
  }
}
