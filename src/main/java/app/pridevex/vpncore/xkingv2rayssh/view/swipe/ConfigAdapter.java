package app.pridevex.vpncore.xkingv2rayssh.view.swipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.R;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.ConfigDialog;
import unnamed.AssetEditDialog;
import unnamed.ConfigItem;
import unnamed.DrawableIds;
import unnamed.NetworkUtils;
import unnamed.ServerConfigDialog;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.VpnPrefs;
import unnamed.ViewIds;

public
class ConfigAdapter extends SwipeAdapter implements StringConstants  {


    public interface OnActionListener {
        void onItemAdded(int index);
        void onMessage(String text);
    }

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public final Context context;
    public final int layoutRes;
    public final int dragHandleId;
    public final boolean dragOnLongPress;


    public OnActionListener listener;
    public final ArrayList<ConfigItem> allItems;
    public final ArrayList<ConfigItem> items;


    public boolean filtering = false;
    public final int mode;
    public final VpnPrefs settings;
    public ConfigAdapter(
            Context context,
            ArrayList<ConfigItem> items,
            int layoutRes,
            int dragHandleId,
            int mode
    ) {

        this.context = context;

        this.prefs = PrideVexApplication.getAppPrefs();
        this.prefsEditor = prefs.edit();

        this.settings = VpnPrefs.getInstance(context);
        this.allItems = new ArrayList<>();

        this.mode = mode;
        this.layoutRes = layoutRes;
        this.dragHandleId = dragHandleId;
        this.dragOnLongPress = false;

        this.items = items;
        this.allItems.addAll(items);

        setItemList(items);
    }

    private String getStatusLabel(JSONObject config) throws JSONException {

        if (config.getInt(StringDecoder.decode("", "")) == 1)
            return StringDecoder.decode("", "");

        if (config.getInt(StringDecoder.decode("", "")) == 2)
            return StringDecoder.decode("", "");

        if (config.getInt(StringDecoder.decode("", "")) == 6)
            return StringDecoder.decode("", "");

        if (config.getInt(StringDecoder.decode("", "")) == 2
                || config.getInt(StringDecoder.decode("", "")) == 3)
            return StringDecoder.decode("", "");

        return StringDecoder.decode("", "");
    }

    private String getTypeLabel(JSONObject config) throws JSONException {

        if (config.getInt(StringDecoder.decode("", "")) == 0)
            return StringDecoder.decode("", "");

        if (config.getInt(StringDecoder.decode("", "")) == 1)
            return StringDecoder.decode("", "");

        if (config.getInt(StringDecoder.decode("", "")) == 2)
            return StringDecoder.decode("", "");

        return StringDecoder.decode("", "");
    }
    private boolean isExpired(JSONObject config) {
        try {
            if (config.has(StringDecoder.decode("", ""))) {

                long expTimestamp = Long.parseLong(
                        config.getString(StringDecoder.decode("", ""))
                                .split(StringDecoder.decode("",""))[0]
                );

                return expTimestamp > 0 && isPastTime(expTimestamp);
            }
        } catch (Exception ignored) {}
        return false;
    }

    private boolean isPastTime(long timestamp) {
        if (timestamp==0) return false;
        return Calendar.getInstance().getTime().getTime() >= timestamp;
    }


    @Override
    public long getUniqueItemId(int index) {
        return ((ConfigItem) itemList.get(index)).id;
    }

    public void importFromServerDialog(){
        ArrayList<ConfigItem> updatedItems = new ArrayList<>();

        ServerConfigDialog serverDialog = new ServerConfigDialog(context);
        serverDialog.buildDialog();

        serverDialog.bindButtons((JSONObject json) -> appendFromServerDialog(updatedItems, json));

        serverDialog.showDialog();
    }

    public void importFromAssetDialog(){
        ArrayList<ConfigItem> updatedItems = new ArrayList<>();

        AssetEditDialog assetDialog = new AssetEditDialog(context);
        assetDialog.initView();

        assetDialog.bindButtons((JSONObject json) -> appendFromAssetDialog(updatedItems, json));

        assetDialog.showDialog();
    }
    public void importFromConfigDialog(){
        ArrayList<ConfigItem> updatedItems = new ArrayList<>();

        ConfigDialog configDialog = new ConfigDialog(context);
        configDialog.inflateView();

        configDialog.setListeners((JSONObject json) -> appendFromConfigDialog(updatedItems, json));

        configDialog.show2();
    }


    public void filterItems(String query) {
        try {
            String lowerQuery = query.toLowerCase(Locale.getDefault());

            items.clear();
            notifyDataSetChanged();

            if (lowerQuery.isEmpty()) {
                filtering = false;
                items.addAll(allItems);
            } else {
                filtering = true;
                for (ConfigItem item : allItems) {
                    JSONObject jsonObject = new JSONObject(item.json);
                    String title = jsonObject.getString(StringDecoder.decode("", ""));
                    String extraText = "";
                    String subtitle = "";
                    if (new JSONObject(item.json).has(StringDecoder.decode("", ""))){
                        extraText = new JSONObject(item.json).getString(StringDecoder.decode("", ""));
                    }
                    if (new JSONObject(item.json).has(StringDecoder.decode("", ""))){
                        subtitle = new JSONObject(item.json).getString(StringDecoder.decode("", ""));
                    }

                    if (title.toLowerCase(Locale.getDefault()).contains(lowerQuery) || subtitle.toLowerCase(Locale.getDefault()).contains(lowerQuery) || extraText.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                        items.add(item);
                    }
                }
            }

            setItemList(items);
            notifyDataSetChanged();

        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public String getRemark(int position) {
        try {
            JSONObject json = new JSONObject(((ConfigItem) itemList.get(position)).json);
            return json.getString(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelectedIndex() {
        try {
            JSONArray array = new JSONArray(prefs.getString(StringConstants.configList, StringDecoder.decode("", "")));
            String target = settings.getStringM1();

            if (target == null || target.isEmpty()) return 0;

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                String json = obj.optString(StringDecoder.decode("", ""), "");

                if (json.equalsIgnoreCase(target)) {
                    return i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
    public String getItemsJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (ConfigItem item : wholeList()) {

                JSONObject jsonObject = new JSONObject(item.json);
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            return null;
        }
    }

    // the whole list, of which a filter shows only part; a drag reorders the shown one
    private List<ConfigItem> wholeList() {
        if (!filtering) {
            allItems.clear();
            allItems.addAll((List<ConfigItem>) getItemList());
        }
        return allItems;
    }

    public boolean updateSelectionPrefs() {
        if (mode == 0) {
            int storedValue = prefs.getInt(StringDecoder.decode("", ""), 0);
            if (storedValue == 0) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 0).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 4).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 1) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 1).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 2).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                prefsEditor.putInt(StringDecoder.decode("", ""),
                        prefs.getInt(StringDecoder.decode("", ""), 0)).apply();
            }
            return true;
        }

        if (prefs.getInt(StringDecoder.decode("", ""), 0) != 0
                && prefs.getInt(StringDecoder.decode("", ""), 0) != 1) {

            if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 1).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 2).apply();
            }

            else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {
                prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                prefsEditor.putInt(StringDecoder.decode("", ""),
                        prefs.getInt(StringDecoder.decode("", ""), 0)).apply();
            }
        } else {
            prefsEditor.putInt(StringDecoder.decode("", ""), 0).apply();
        }
        return false;
    }


    public final void appendFromServerDialog(ArrayList<ConfigItem> updatedItems, JSONObject json) {
        try {
            JSONArray current = new JSONArray(getItemsJson());
            current.put(json);

            allItems.clear();
            notifyDataSetChanged();

            for (int i = 0; i < current.length(); i++) {
                updatedItems.add(new ConfigItem(Long.valueOf(i), current.getJSONObject(i).toString()));
            }
            allItems.addAll(updatedItems);

            setItemList(updatedItems);

            notifyDataSetChanged();
            listener.onItemAdded(current.length() - 1);
        } catch (JSONException e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }
    public final void appendFromAssetDialog(ArrayList<ConfigItem> updatedItems, JSONObject json) {
        try {
            JSONArray current = new JSONArray(getItemsJson());
            current.put(json);

            allItems.clear();
            notifyDataSetChanged();

            for (int i = 0; i < current.length(); i++) {
                updatedItems.add(new ConfigItem(Long.valueOf(i), current.getJSONObject(i).toString()));
            }

            allItems.addAll(updatedItems);

            setItemList(updatedItems);

            notifyDataSetChanged();
            listener.onItemAdded(current.length() - 1);
        } catch (JSONException e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void appendFromConfigDialog(ArrayList<ConfigItem> updatedItems, JSONObject json) {
        try {
            JSONArray current = new JSONArray(getItemsJson());
            current.put(json);

            allItems.clear();
            notifyDataSetChanged();

            for (int i = 0; i < current.length(); i++) {
                updatedItems.add(new ConfigItem(Long.valueOf(i), current.getJSONObject(i).toString()));
            }
            allItems.addAll(updatedItems);

            setItemList(updatedItems);

            notifyDataSetChanged();
            listener.onItemAdded(current.length() - 1);
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public void bindItem(ConfigViewHolder holder, int position) {
        super.bindHolder(holder, position);
        try {
            JSONObject jsonObject = new JSONObject(((ConfigItem) itemList.get(position)).json);

            if (jsonObject.has(StringDecoder.decode("", "")) && prefs.getBoolean(StringConstants.protectedLiteral4, false)) {
                holder.itemView.findViewById(ViewIds.menuButton).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(ViewIds.menuButton).setVisibility(View.GONE);
            }

            holder.nameView.setText(jsonObject.getString(StringDecoder.decode("", "")));
            holder.itemView.setTag(itemList.get(position));

            InputStream iconStream;

            if (mode == 0) {
                holder.badgeLayout.setBackgroundTintList(ColorStateList.valueOf(settings.getIntC1()));

                holder.remarkView.setVisibility(View.GONE);
                if (jsonObject.has(StringDecoder.decode("", "")) && !jsonObject.getString(StringDecoder.decode("", "")).isEmpty()) {
                    holder.remarkView.setText(jsonObject.getString(StringDecoder.decode("", "")));
                    holder.remarkView.setVisibility(View.VISIBLE);
                }

                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    Animation blinkAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.blink);
                    String expiredText = getExpiryText(jsonObject);

                    holder.expiryView.setVisibility(expiredText.isEmpty() ? View.GONE : View.VISIBLE);

                    if (isExpired(jsonObject)) {
                        holder.expiryView.setTextColor(Color.RED);
                        holder.typeView.setText(StringDecoder.decode("", ""));
                        holder.expiryView.setText(StringDecoder.decode("", ""));
                        holder.badgeLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
                        holder.frameLayout.startAnimation(blinkAnimation);
                    } else {
                        blinkAnimation.cancel();
                        holder.expiryView.setTextColor((settings.isVpnMode()) ? Color.parseColor(StringDecoder.decode("", "")) : Color.parseColor(StringDecoder.decode("", "")));
                        holder.typeView.setText(getTypeLabel(jsonObject));
                        holder.expiryView.setText(expiredText);
                        holder.frameLayout.clearAnimation();
                    }
                } else {
                    holder.typeView.setText(getTypeLabel(jsonObject));
                    holder.expiryView.setVisibility(View.GONE);
                }

                iconStream = context.getAssets().open(StringDecoder.decode("", "") + jsonObject.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", ""));

            } else {
                // Mode 1 or other
                holder.typeView.setText(getStatusLabel(jsonObject));

                holder.remarkView.setVisibility(View.GONE);
                if (jsonObject.has(StringDecoder.decode("", "")) && !jsonObject.getString(StringDecoder.decode("", "")).isEmpty()) {
                    holder.remarkView.setText(jsonObject.getString(StringDecoder.decode("", "")));
                    holder.remarkView.setVisibility(View.VISIBLE);
                }

                iconStream = context.getAssets().open(StringDecoder.decode("", "")
                        + jsonObject.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", ""));

                if (settings.getLanguage().equals(StringDecoder.decode("", ""))) {
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                } else if (settings.getLanguage().equals(StringDecoder.decode("", ""))) {
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                    holder.badgeLayout.setBackgroundTintList(ColorStateList.valueOf(settings.getIntC1()));
                }
            }

            holder.selectedMark.setVisibility(filtering ? View.GONE : View.VISIBLE);

            // Highlight selected item
            if (position == prefs.getInt(StringConstants.srv, 0) && mode == 0) {
                holder.frameLayout.setBackgroundResource(prefs.getBoolean(StringDecoder.decode("", ""), false) ? DrawableIds.itemBackground : DrawableIds.itemBackgroundSelected);
            } else {
                if (position == getSelectedIndex() && mode == 1) {
                    holder.frameLayout.setBackgroundResource(DrawableIds.itemBackgroundSelected);
                } else {
                    holder.frameLayout.setBackgroundResource(DrawableIds.itemBackground);
                }
            }

            // Set config icon
            holder.iconView.setImageDrawable(Drawable.createFromStream(iconStream, null));
            iconStream.close();

        } catch (Exception e) {
            holder.nameView.setText(e.getMessage());
        }
    }

    @Override
    public ConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ConfigViewHolder) holder, position);
    }


    public void importFromClipboard() {
        try {
            String clipboard = AppHelper.readClipboard(context);
            if (clipboard != null && clipboard.startsWith(StringDecoder.decode("", ""))) {
                clipboard = clipboard.replace(StringDecoder.decode("", ""), "").trim();
                String decrypted = AppHelper.encryptText(clipboard);
                JSONObject json = new JSONObject(decrypted);

                JSONArray current = new JSONArray(getItemsJson());
                current.put(json);

                ArrayList<ConfigItem> updatedItems = new ArrayList<>();
                allItems.clear();
                notifyDataSetChanged();

                for (int i = 0; i < current.length(); i++) {
                    updatedItems.add(new ConfigItem(Long.valueOf(i), current.getJSONObject(i).toString()));
                }

                allItems.addAll(updatedItems);
                setItemList(updatedItems);

                notifyDataSetChanged();
                listener.onItemAdded(current.length() - 1);

                NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }


    public final String getExpiryText(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(StringDecoder.decode("", ""))) {
            long expiredTimestamp = Long.parseLong(jsonObject.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("",""))[0]);
            String suffix = jsonObject.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("",""))[1];

            if (expiredTimestamp != 0) {
                Calendar cal = Calendar.getInstance();
                long diffMillis = expiredTimestamp - cal.getTimeInMillis();
                cal.setTimeInMillis(cal.getTimeInMillis() + 86400000L);
                Format dateFormat = DateFormat.getDateInstance();

                long daysLeft = ((diffMillis / 1000) / 60) / 60 / 24;
                String result = String.format(StringDecoder.decode("",""), Long.valueOf(daysLeft), dateFormat.format(Long.valueOf(expiredTimestamp)));

                if (result.startsWith(StringDecoder.decode("",""))) {
                    result = String.format(StringDecoder.decode("", ""), Long.valueOf(daysLeft), dateFormat.format(Long.valueOf(expiredTimestamp)));
                } else {
                    result = String.format(StringDecoder.decode("",""), Long.valueOf(daysLeft), dateFormat.format(Long.valueOf(expiredTimestamp)));
                }
                return result + suffix;
            }
        }
        return "";
    }

    public class ConfigViewHolder extends SwipeAdapter.SwipeViewHolder {
        public LinearLayout frameLayout;
        public RelativeLayout badgeLayout;
        public TextView nameView, expiryView, typeView, remarkView;
        public ImageView iconView;

        public RelativeLayout selectedMark;

        public ConfigViewHolder(View itemView) {
            super(itemView, dragHandleId, dragOnLongPress);
            frameLayout = itemView.findViewById(ViewIds.frameLayout);
            badgeLayout = itemView.findViewById(ViewIds.badgeLayout);

            nameView = itemView.findViewById(ViewIds.nameView);
            expiryView = itemView.findViewById(ViewIds.expiryView);
            typeView = itemView.findViewById(ViewIds.typeView);
            remarkView = itemView.findViewById(ViewIds.remarkView);
            iconView = itemView.findViewById(ViewIds.iconView);

            selectedMark = itemView.findViewById(ViewIds.selectedMark);

            nameView.setTextColor(settings.getColorMode());
            typeView.setTextColor((settings.isVpnMode()) ? Color.BLACK : Color.WHITE);
            remarkView.setTextColor(settings.getIntC1());


            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            expiryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);

            View menuButton = itemView.findViewById(ViewIds.menuButton);
            menuButton.setOnClickListener(v -> showMenu(v));
        }

        @Override
        public void onItemClicked(View view) {
            listener.onMessage(getRemark(getBindingAdapterPosition()));
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        // the row's place in the whole list
        private int wholeListPosition() {
            return wholeList().indexOf(itemList.get(getBindingAdapterPosition()));
        }

        public final void showMenu(View anchorView) {
            final PopupMenu menuHelper = new PopupMenu(context, anchorView);
            try {

                JSONArray jsonArray = new JSONArray(getItemsJson());
                int adapterPosition = wholeListPosition();

                if (adapterPosition < 0 || adapterPosition >= jsonArray.length()) {
                    NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }

                JSONObject curJSONObject = jsonArray.getJSONObject(adapterPosition);

                if (curJSONObject.has(StringDecoder.decode("", ""))) {
                    boolean hideOption = prefs.getBoolean(StringConstants.protectedLiteral86, false);

                    if (curJSONObject.getBoolean(StringDecoder.decode("", "")) && !hideOption) {
                        menuHelper.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
                    }

                    if (!hideOption) {
                        menuHelper.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
                    }

                    menuHelper.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
                }

                menuHelper.setOnMenuItemClickListener(item ->
                        onMenuItemSelected(curJSONObject, jsonArray, adapterPosition, item)
                );

                menuHelper.show();

            } catch (Exception e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        public final boolean onMenuItemSelected(JSONObject curJSONObject, JSONArray jsonArray, int adapterPosition, MenuItem item) {
            switch (item.getItemId()) {
                case 0: // Edit selected config
                    try {
                        if (curJSONObject.has(StringDecoder.decode("", ""))) {
                            if (mode == 0) {
                                if (curJSONObject.has(StringDecoder.decode("", ""))) editViaConfigDialog();
                            } else {
                                int configType = curJSONObject.optInt(StringDecoder.decode("", ""), 0);
                                if (configType == 3 || configType == 4 || configType == 5) {
                                    if (curJSONObject.has(StringDecoder.decode("", ""))) editViaAssetDialog();
                                } else {
                                    if (curJSONObject.has(StringDecoder.decode("", ""))) editViaServerDialog();
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                    return true;

                case 1: // Delete selected config
                    try {
                        JSONArray updatedArray = new JSONArray();
                        // Skip the item to be deleted
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i != adapterPosition) updatedArray.put(jsonArray.getJSONObject(i));
                        }

                        ArrayList<ConfigItem> updatedItems = new ArrayList<>();
                        allItems.clear();
                        notifyDataSetChanged();

                        for (int i = 0; i < updatedArray.length(); i++)
                            updatedItems.add(new ConfigItem(Long.valueOf(i), updatedArray.getJSONObject(i).toString()));

                        allItems.addAll(updatedItems);
                        setItemList(updatedItems);

                        notifyDataSetChanged();
                        listener.onItemAdded(0);
                    } catch (Exception e) {
                        NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
                    }
                    return true;

                case 2: // Copy selected config to the clipboard
                    if (curJSONObject.has(StringDecoder.decode("", ""))) {
                        try {
                            String publicVal = curJSONObject.getString(StringDecoder.decode("", ""));
                            if (publicVal.endsWith(StringDecoder.decode("", ""))) {
                                curJSONObject.put(StringDecoder.decode("", ""), curJSONObject.getString(StringDecoder.decode("", "")));
                            } else {
                                curJSONObject.put(StringDecoder.decode("", ""), curJSONObject.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", ""));
                            }
                            curJSONObject.put(StringDecoder.decode("", ""), false);

                            AppHelper.copyToClipboard(context, StringDecoder.decode("", "") + AppHelper.encryptKeyed(curJSONObject.toString()));
                            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        } catch (Exception e) {
                            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
                        }
                    }
                    return true;

                default:
                    return true;
            }
        }

        public final void editViaServerDialog() {
            int position = wholeListPosition();
            ServerConfigDialog networkConfigDialog = new ServerConfigDialog(context);
            try {
                JSONArray jsonArray = new JSONArray(getItemsJson());
                ArrayList<ConfigItem> updatedItems = new ArrayList<>();

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    networkConfigDialog.fillFromJson(jsonArray.getJSONObject(position));
                } else networkConfigDialog.buildDialog();

                networkConfigDialog.bindButtons((JSONObject edited) -> applyServerDialogFields(jsonArray, position, updatedItems, edited));
                networkConfigDialog.showDialog();

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }

        public final void applyServerDialogFields(JSONArray jsonArray, int position, ArrayList<ConfigItem> updatedItems, JSONObject edited) {
            try {
                allItems.clear();
                notifyDataSetChanged();

                String[] keys = {
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                };

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    keys = new String[]{
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    };
                }

                // Replace the stored fields with the edited values
                for (String key : keys) jsonArray.getJSONObject(position).remove(key);

                for (int i = 0; i < edited.length(); i++) jsonArray.getJSONObject(position).put(keys[i], edited.getString(keys[i]));

                for (int i = 0; i < jsonArray.length(); i++) updatedItems.add(new ConfigItem(Long.valueOf(i), jsonArray.getJSONObject(i).toString()));

                allItems.addAll(updatedItems);
                setItemList(updatedItems);
                notifyDataSetChanged();
                listener.onItemAdded(position);

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }

        public final void editViaAssetDialog() {
            int position = wholeListPosition();
            AssetEditDialog assetDialog = new AssetEditDialog(context);
            try {
                JSONArray jsonArray = new JSONArray(getItemsJson());
                ArrayList<ConfigItem> updatedItems = new ArrayList<>();

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    assetDialog.loadFromJson(jsonArray.getJSONObject(position));
                } else assetDialog.initView();

                assetDialog.bindButtons((JSONObject edited) -> applyAssetDialogFields(jsonArray, position, updatedItems, edited));
                assetDialog.showDialog();

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }

        public final void applyAssetDialogFields(JSONArray jsonArray, int position, ArrayList<ConfigItem> updatedItems, JSONObject edited) {
            try {
                allItems.clear();
                notifyDataSetChanged();

                String[] keys = {
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                };

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    keys = new String[] {
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    };
                }

                // Replace the stored fields with the edited values
                for (String key : keys) jsonArray.getJSONObject(position).remove(key);
                for (int i = 0; i < edited.length(); i++) jsonArray.getJSONObject(position).put(keys[i], edited.getString(keys[i]));
                for (int i = 0; i < jsonArray.length(); i++) updatedItems.add(new ConfigItem(Long.valueOf(i), jsonArray.getJSONObject(i).toString()));

                allItems.addAll(updatedItems);
                setItemList(updatedItems);
                notifyDataSetChanged();
                listener.onItemAdded(position);

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }

        public final void editViaConfigDialog() {
            int position = wholeListPosition();
            ConfigDialog configDialog = new ConfigDialog(context);
            try {
                JSONArray jsonArray = new JSONArray(getItemsJson());
                ArrayList<ConfigItem> updatedItems = new ArrayList<>();

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    configDialog.loadFromJson(jsonArray.getJSONObject(position));
                } else configDialog.inflateView();

                configDialog.setListeners((JSONObject edited) -> applyConfigDialogFields(jsonArray, position, updatedItems, edited));
                configDialog.show2();

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }

        public final void applyConfigDialogFields(JSONArray jsonArray, int position, ArrayList<ConfigItem> updatedItems, JSONObject edited) {
            try {
                allItems.clear();
                notifyDataSetChanged();

                String[] keys = {
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                };

                if (jsonArray.getJSONObject(position).getBoolean(StringDecoder.decode("", ""))) {
                    keys = new String[]{
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", "")
                    };
                }

                // Replace the stored fields with the edited values
                for (String key : keys) jsonArray.getJSONObject(position).remove(key);
                for (int i = 0; i < edited.length(); i++) jsonArray.getJSONObject(position).put(keys[i], edited.getString(keys[i]));
                for (int i = 0; i < jsonArray.length(); i++) updatedItems.add(new ConfigItem(Long.valueOf(i), jsonArray.getJSONObject(i).toString()));

                allItems.addAll(updatedItems);
                setItemList(updatedItems);
                notifyDataSetChanged();
                listener.onItemAdded(position);

            } catch (JSONException e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

}
