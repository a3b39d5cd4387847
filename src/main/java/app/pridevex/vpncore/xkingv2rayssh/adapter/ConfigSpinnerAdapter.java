package app.pridevex.vpncore.xkingv2rayssh.adapter;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.view.swipe.ConfigAdapter;
import app.pridevex.vpncore.xkingv2rayssh.view.swipe.DragListView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimRes;
import unnamed.ConfigEntry;
import unnamed.ConfigItem;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtils;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;
import unnamed.VpnPrefs;

public class ConfigSpinnerAdapter extends AppCompatActivity implements StringConstants {
    public ConfigAdapter configAdapter;
    public View optionsBar;
    public EditText searchEdit;
    public ImageView clearButton, confirmButton;
    public DragListView listView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout leftTab, rightTab;
    public TextView leftTabText, rightTabText;
    public VpnPrefs vpnPrefs;
    public final ArrayList<ConfigEntry> itemList = new ArrayList<>();
    public String configType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vpnPrefs = VpnPrefs.getInstance(this);
        setTheme(vpnPrefs.isVpnMode() ? AnimRes.theme_primary : AnimRes.theme_secondary);
        setContentView(LayoutIds.activity_config_spinner);

        prefs = PrideVexApplication.getAppPrefs();
        prefsEditor = prefs.edit();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        searchEdit = findViewById(ViewIds.search_input);
        listView = findViewById(ViewIds.config_list);
        TextView titleText = findViewById(ViewIds.title_text);
        View btnFilter = findViewById(ViewIds.filter_button);
        optionsBar = findViewById(ViewIds.options_bar);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        titleText.setTextColor(vpnPrefs.isVpnMode() ? Color.BLACK : Color.WHITE);
        LinearLayoutManager manager = new LinearLayoutManager(ConfigSpinnerAdapter.this);
        configType = extras.getString(StringDecoder.decode("", ""));
        if (Objects.equals(configType, StringDecoder.decode("", ""))) {
            titleText.setText(StringDecoder.decode("", ""));
            btnFilter.setVisibility(View.VISIBLE);
        } else if (Objects.equals(configType, StringDecoder.decode("", ""))) {
            titleText.setText(StringDecoder.decode("", ""));
            btnFilter.setVisibility(View.GONE);
        }
        listView.setBackgroundColor(Color.TRANSPARENT);
        ((TextView) findViewById(ViewIds.header_title)).setTextColor(vpnPrefs.isVpnMode() ? Color.BLACK : Color.WHITE);
        ((TextView) findViewById(ViewIds.header_subtitle)).setTextColor(vpnPrefs.getColorMode());
        ((TextView) findViewById(ViewIds.hint_label)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        ((TextView) findViewById(ViewIds.note_label)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        findViewById(ViewIds.header_bar).setBackgroundColor(vpnPrefs.getAccentColor());
        findViewById(ViewIds.root_layout).setBackgroundColor(vpnPrefs.isVpnMode() ? ContextCompat.getColor(this, R.color.panel_background) : Color.WHITE);
        optionsBar.setVisibility(prefs.getBoolean(FX_REST_REALTIME_STORE, false) ? View.VISIBLE : View.GONE);
        listView.getRecyclerView().setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(manager);

        configAdapter = new ConfigAdapter(
                ConfigSpinnerAdapter.this,
                loadItems(configType),
                LayoutIds.item_config,
                ViewIds.item_drag_handle,
                Integer.parseInt(configType)
        );

        listView.setAdapter(configAdapter, true);
        listView.setCanDragHorizontally(false);
        listView.setCanDragVertically(true);
        listView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                saveSelection(configAdapter.getItemsJson(), toPosition);
            }
        });

        clearButton = findViewById(ViewIds.clear_button);
        confirmButton = findViewById(ViewIds.confirm_button);
        RelativeLayout btnCancel = findViewById(ViewIds.cancel_button);
        RelativeLayout btnSummon = findViewById(ViewIds.summon_button);

        searchEdit.setText(prefs.getString(StringDecoder.decode("", "") + configType, ""));
        initTabs();

        configAdapter.setListener(new ConfigAdapter.OnActionListener() {
            @Override
            public void onMessage(String realRemark) {
                loadItems(configType);
                int index = 0;
                for (ConfigEntry item : itemList) {
                    String remark = item.getRemark();
                    int i = item.getIndex();
                    if (remark.equals(realRemark)) {
                        index = i;
                    }
                }
                if (Objects.equals(configType, StringDecoder.decode("", ""))) {
                    prefsEditor.putInt(FX_SPINNER_ONE_ID, index).apply();
                    prefsEditor.putBoolean(StringDecoder.decode("", ""), false).apply();
                } else if (Objects.equals(configType, StringDecoder.decode("", ""))) {
                    vpnPrefs.saveSelectedRemark(realRemark);
                    prefsEditor.putInt(FX_SPINNER_TWO_ID, index).apply();
                }
                finish();
            }

            @Override
            public void onItemAdded(int position) {
                saveSelection(configAdapter.getItemsJson(), position);
                listView.getRecyclerView().scrollToPosition(position);
                onFilterChanged(
                        Objects.equals(configType, StringDecoder.decode("", "")),
                        prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                );
            }
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(btnFilter, v, actionId, event));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterTxt = searchEdit.getText().toString().trim();
                prefsEditor.putString(StringDecoder.decode("", "") + configType, filterTxt).apply();
                clearButton.setVisibility(searchEdit.length() > 0 ? View.VISIBLE : View.GONE);
                confirmButton.setVisibility(searchEdit.length() > 0 ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(filterTxt)) {
                    configAdapter.filterItems("");
                } else {
                    configAdapter.filterItems(filterTxt);
                }
                refreshList(listView, configAdapter);
                btnFilter.setVisibility(prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(configType, StringDecoder.decode("", "")) && configAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(v -> onClearClick(manager, v));

        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        btnCancel.setOnClickListener(this::onCancelClick);
        btnFilter.setOnClickListener(this::onDoneClick);
        btnFilter.setBackgroundResource(prefs.getBoolean(StringDecoder.decode("", ""), false) ? DrawableIds.bg_done_checked : DrawableIds.bg_done_unchecked);
        btnCancel.setBackgroundTintList(ColorStateList.valueOf(vpnPrefs.getAccentColor()));
        btnSummon.setBackgroundTintList(ColorStateList.valueOf(vpnPrefs.getAccentColor()));
        findViewById(ViewIds.options_button).setBackgroundResource(vpnPrefs.isVpnMode() ? DrawableIds.bg_options_primary : DrawableIds.bg_options_secondary);
        ((TextView) findViewById(ViewIds.accent_label)).setTextColor(vpnPrefs.getAccentColor());
        initOptionsButton();
        if (refreshSearchState()) {
            listView.getRecyclerView().scrollToPosition(Objects.equals(configType, StringDecoder.decode("", "")) ? prefs.getInt(FX_SPINNER_ONE_ID, 0) : getNetworkPosition());
        }
        if (prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(configType, StringDecoder.decode("", ""))) {
            btnFilter.setVisibility(configAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }
    }

    public JSONArray getFilteredConfigs() {
        JSONArray filtered = new JSONArray();
        try {
            int selectedModeId = prefs.getInt(StringDecoder.decode("", ""), 0);
            if (selectedModeId == 0) {
                JSONArray allConfigs = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < allConfigs.length(); i++) {
                    JSONObject config = allConfigs.getJSONObject(i);
                    if (config.getInt(StringDecoder.decode("", "")) == 0) {
                        filtered.put(config);
                    }
                }
            } else if (selectedModeId == 1) {
                JSONArray allConfigs = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < allConfigs.length(); i++) {
                    JSONObject config = allConfigs.getJSONObject(i);
                    if (config.getInt(StringDecoder.decode("", "")) == 1) {
                        filtered.put(config);
                    }
                }
            } else if (selectedModeId == 2) {
                JSONArray allConfigs = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < allConfigs.length(); i++) {
                    JSONObject config = allConfigs.getJSONObject(i);
                    if (config.getInt(StringDecoder.decode("", "")) == 2) {
                        filtered.put(config);
                    }
                }
            } else if (selectedModeId == 3) {
                JSONArray allConfigs = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                JSONArray allConfigs1 = getAllConfigs();
                JSONObject o = allConfigs1.getJSONObject(getNetworkPosition());
                int positionN = o.getInt(StringDecoder.decode("", ""));
                for (int i = 0; i < allConfigs.length(); i++) {
                    JSONObject config = allConfigs.getJSONObject(i);
                    if (config.getInt(StringDecoder.decode("", "")) == 3 && config.has(StringDecoder.decode("", "")) && config.getInt(StringDecoder.decode("", "")) == positionN) {
                        filtered.put(config);
                    }
                }
            } else if (selectedModeId == 4) {
                JSONArray allConfigs = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                for (int i = 0; i < allConfigs.length(); i++) {
                    JSONObject config = allConfigs.getJSONObject(i);
                    if (config.getInt(StringDecoder.decode("", "")) == 4) {
                        filtered.put(config);
                    }
                }
            }
            prefsEditor.putBoolean(StringDecoder.decode("", ""), filtered.length() >= 2).apply();
        } catch (JSONException e) {
            prefsEditor.putBoolean(StringDecoder.decode("", ""), false).apply();
            prefsEditor.putBoolean(StringDecoder.decode("", ""), false).apply();
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            return null;
        }
        return filtered;
    }

    public JSONArray getAllConfigs() {
        try {
            JSONArray unfiltered = new JSONArray();
            JSONArray source = new JSONArray(prefs.getString(FX_REST_MIDDLEWARE, StringDecoder.decode("", "")));
            for (int i = 0; i < source.length(); i++) {
                unfiltered.put(source.getJSONObject(i));
            }
            return unfiltered;
        } catch (JSONException e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            return null;
        }
    }

    public final ArrayList<ConfigItem> loadItems(String type) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        itemList.clear();
        try {
            JSONArray allConfigs = null;
            if (Objects.equals(type, StringDecoder.decode("", ""))) {
                allConfigs = getFilteredConfigs();
            } else if (Objects.equals(type, StringDecoder.decode("", ""))) {
                allConfigs = getAllConfigs();
            }
            for (int i = 0; i < allConfigs.length(); i++) {
                String remark = allConfigs.getJSONObject(i).getString(StringDecoder.decode("", ""));
                ConfigEntry entry = new ConfigEntry(remark, i);
                itemList.add(entry);
                items.add(new ConfigItem((long) i, allConfigs.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }

    public final void onCancelClick(View v) {
        finish();
    }

    public final void onDoneClick(View v) {
        prefsEditor.putBoolean(StringDecoder.decode("", ""), true).apply();
        finish();
    }

    public final void onClearClick(LinearLayoutManager layoutManager, View v) {
        searchEdit.getText().clear();
        prefsEditor.putString(StringDecoder.decode("", "") + configType, "").apply();

        if (refreshSearchState()) {
            listView.getRecyclerView().scrollToPosition(Objects.equals(configType, StringDecoder.decode("", "")) ? prefs.getInt(FX_SPINNER_ONE_ID, 0) : getNetworkPosition());
        }
    }

    // Returns true when neither a search text nor a tab filter is active.
    public final boolean refreshSearchState() {
        String filterTxt = searchEdit.getText().toString().trim();
        String savedFilterTxt = prefs.getString(FX_SELECTED_TAB_FILTER, "");
        boolean hasNoFilter;
        clearButton.setVisibility(!filterTxt.isEmpty() ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(!filterTxt.isEmpty() ? View.VISIBLE : View.GONE);
        hasNoFilter = !prefs.getBoolean(FX_REST_DOM_MERGE, false);
        if (prefs.getBoolean(FX_REST_DOM_MERGE, false) && StringDecoder.decode("", "").equals(configType)) {
            configAdapter.filterItems(savedFilterTxt);
        } else if (!TextUtils.isEmpty(filterTxt)) {
            configAdapter.filterItems(filterTxt);
        } else {
            configAdapter.filterItems("");
        }
        updateTabColors();
        return TextUtils.isEmpty(filterTxt) && hasNoFilter;
    }

    public final void onFilterChanged(boolean empty, String notEmpty) {
    }

    private void onConfirmClick(View v) {
        String text = searchEdit.getText().toString().trim();
        prefsEditor.putString(StringDecoder.decode("", "") + configType, text).apply();
        if (TextUtils.isEmpty(text)) {
            configAdapter.filterItems("");
        } else {
            configAdapter.filterItems(text);
        }
        refreshList(listView, configAdapter);
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final void showPopupMenu(View anchor) {
        boolean isOptionsVisible = prefs.getBoolean(FX_REST_REALTIME_STORE, false);
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE,
                isOptionsVisible
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", ""));

        if (vpnPrefs.getLanguage().equals(StringDecoder.decode("", ""))) {
            popupMenu.getMenu().add(1, 1, 1, Objects.equals(configType, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        } else if (
                prefs.getInt(StringDecoder.decode("", ""), 0) != 0
                        && !vpnPrefs.getLanguage().equals(StringDecoder.decode("", ""))) {
            popupMenu.getMenu().add(1, 1, 1, Objects.equals(configType, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        } else {
            popupMenu.getMenu().add(1, 1, 1, Objects.equals(configType, StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            if (Objects.equals(configType, StringDecoder.decode("", ""))) {
                popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
            }
        }
        popupMenu.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 0: {
                    if (isOptionsVisible) {
                        prefsEditor.putBoolean(FX_REST_REALTIME_STORE, false).apply();
                        refreshList(listView, configAdapter);
                    } else {
                        prefsEditor.putBoolean(FX_REST_REALTIME_STORE, true).apply();
                        refreshList(listView, configAdapter);
                    }
                }
                break;
                case 1: {
                    if (configAdapter != null) {
                        if (configAdapter.updateSelectionPrefs()) {
                            configAdapter.importFromConfigDialog();
                        } else configAdapter.importFromServerDialog();
                    }
                }
                break;
                case 2: {
                    if (configAdapter != null) {
                        configAdapter.importFromAssetDialog();
                    }
                }
                break;
                case 3: {
                    if (configAdapter != null) {
                        configAdapter.importFromClipboard();
                    }
                }
                break;
            }
            popupMenu.dismiss();
            return false;
        });
        popupMenu.show();
    }

    public final void refreshList(final DragListView itemList, ConfigAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        optionsBar.setVisibility(prefs.getBoolean(FX_REST_REALTIME_STORE, false) ? View.VISIBLE : View.GONE);
        itemList.setLayoutManager(manager);
        itemList.setAdapter(adapter, true);
        itemList.setCanDragHorizontally(false);
        itemList.setCanDragVertically(true);
        manager.scrollToPosition(Objects.equals(configType, StringDecoder.decode("", "")) ? prefs.getInt(FX_SPINNER_ONE_ID, 0) : getNetworkPosition());
    }

    public final void initTabs() {
        String filterText = prefs.getString(FX_REST_ZATOICHI, "");
        leftTab = findViewById(ViewIds.left_tab);
        rightTab = findViewById(ViewIds.right_tab);
        leftTabText = findViewById(ViewIds.left_tab_text);
        rightTabText = findViewById(ViewIds.right_tab_text);
        leftTabText.setText(StringDecoder.decode("", ""));
        refreshList(listView, configAdapter);
        updateTabColors();
        leftTab.setOnClickListener(v -> {
            onLeftTabClick(filterText, v);
        });
        rightTab.setOnClickListener(this::onRightTabClick);
    }

    public final void updateTabColors() {
        if (StringDecoder.decode("", "").equals(configType)) {
            findViewById(ViewIds.tab_container).setVisibility(View.GONE);
            return;
        }
        if (StringDecoder.decode("", "").equals(configType)) {
            boolean isSelected = prefs.getBoolean(FX_REST_DOM_MERGE, false);
            leftTab.setBackgroundTintList(ColorStateList.valueOf(isSelected ? vpnPrefs.getAccentColor() : vpnPrefs.getSecondaryColor()));
            rightTab.setBackgroundTintList(ColorStateList.valueOf(isSelected ? vpnPrefs.getSecondaryColor() : vpnPrefs.getAccentColor()));
            findViewById(ViewIds.tab_container).setBackgroundTintList(ColorStateList.valueOf(vpnPrefs.getAccentColor()));
            leftTabText.setTextColor(isSelected ? ContextCompat.getColor(this, R.color.tab_text) : vpnPrefs.getAccentColor());
            rightTabText.setTextColor(isSelected ? vpnPrefs.getAccentColor() : ContextCompat.getColor(this, R.color.tab_text));
            findViewById(ViewIds.options_button).setVisibility(!isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public final void onLeftTabClick(String filterText, View v) {
        if (TextUtils.isEmpty(filterText)) {
            configAdapter.filterItems("");
        } else {
            configAdapter.filterItems(filterText);
            prefsEditor.putString(FX_SELECTED_TAB_FILTER, filterText).apply();
            prefsEditor.putBoolean(FX_REST_DOM_MERGE, true).apply();
        }
        updateTabColors();
        applyScrollPosition(v);
    }

    public final void onRightTabClick(View v) {
        configAdapter.filterItems("");
        prefsEditor.putString(FX_SELECTED_TAB_FILTER, "").apply();
        prefsEditor.putBoolean(FX_REST_DOM_MERGE, false).apply();
        updateTabColors();
        applyScrollPosition(v);
    }

    private void applyScrollPosition(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        LinearLayoutManager scroll = new LinearLayoutManager(this);
        listView.setLayoutManager(scroll);
        scroll.scrollToPosition(Objects.equals(configType, StringDecoder.decode("", "")) ? prefs.getInt(FX_SPINNER_ONE_ID, 0) : getNetworkPosition());
    }

    // Index of the currently selected network within the stored config list, or 0 if not found.
    public int getNetworkPosition() {
        try {
            JSONArray configs = new JSONArray(prefs.getString(FX_REST_MIDDLEWARE, StringDecoder.decode("", "")));
            String saved = vpnPrefs.getSelectedNetworkName();
            if (saved == null || saved.isEmpty()) return 0;

            for (int i = 0; i < configs.length(); i++) {
                JSONObject obj = configs.getJSONObject(i);
                String name = obj.optString(StringDecoder.decode("", ""), "");
                if (name.equalsIgnoreCase(saved)) {
                    return i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final boolean onEditorAction(View btnFilter, TextView view, int actionId, KeyEvent event) {
        String newFilterText = searchEdit.getText().toString().trim();
        prefsEditor.putString(StringDecoder.decode("", "") + configType, newFilterText).apply();
        if (TextUtils.isEmpty(newFilterText)) {
            configAdapter.filterItems("");
        } else {
            configAdapter.filterItems(newFilterText);
        }
        refreshList(listView, configAdapter);
        btnFilter.setVisibility(prefs.getBoolean(StringDecoder.decode("", ""), false) && Objects.equals(configType, StringDecoder.decode("", "")) && configAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }

    // Stores the reordered list and the selected position under the key matching the config type.
    public final void saveSelection(String text, int toPosition) {
        try {
            if (Objects.equals(configType, StringDecoder.decode("", ""))) {
                String listKey = StringDecoder.decode("", "");
                prefsEditor.putInt(FX_SPINNER_ONE_ID, toPosition).apply();
                if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0) {
                    listKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {
                    listKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 1) {
                    listKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {
                    listKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {
                    listKey = StringDecoder.decode("", "");
                }
                prefsEditor.putString(listKey, text).apply();
            } else if (Objects.equals(configType, StringDecoder.decode("", ""))) {
                prefsEditor.putInt(FX_SPINNER_TWO_ID, toPosition).apply();
                prefsEditor.putString(FX_REST_MIDDLEWARE, text).apply();
            }
        } catch (Exception e) {
        }
    }

    public final void initOptionsButton() {
        findViewById(ViewIds.options_button).setOnClickListener(this::showPopupMenu);
    }
}
