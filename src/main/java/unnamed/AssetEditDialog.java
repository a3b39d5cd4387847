/*
 * Builds a modal form whose spinners and text fields become a JSONObject handed to a
 * ConfigCallback. The calls go in order: initView, or loadFromJson, which calls it, inflates and
 * binds the views; bindButtons then wires cancel and save; showDialog displays it. The icon
 * spinner lists asset file names with two substrings removed, and the type spinner's position is
 * the stored type minus 3.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.xkingv2rayssh.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Add/edit dialog for the network configs of types 3-5 (ConfigAdapter opens it for those):
// icon, type, name and remark, under the keys ConfigAdapter's rows read.
public class AssetEditDialog implements StringConstants {
    public final Context context;
    public final VpnPrefs theme;
    public final AlertDialog dialog;
    public View dialogView;
    public Spinner iconSpinner;
    public Spinner typeSpinner;
    public EditText nameEdit;
    public EditText remarkEdit;
    public List<String> icons = new ArrayList<>();
    public boolean isExisting = false;

    public AssetEditDialog(Context context) {
        this.context = context;
        this.theme = VpnPrefs.getInstance(context);
        this.dialog = new AlertDialog.Builder(context, theme.getDialogTheme()).create();
        // Not cancelable, so back or a tap outside leaves it open; only the two buttons close it.
        this.dialog.setCancelable(false);
    }

    public void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_asset_edit, null);
        dialogView.findViewById(ViewIds.dialog_header).setBackgroundColor(theme.getAccentColor());
        ((TextView) dialogView.findViewById(ViewIds.dialog_title)).setTextColor(theme.getAccentColor());
        dialogView.findViewById(ViewIds.save_button).setBackgroundTintList(ColorStateList.valueOf(theme.getAccentColor()));
        iconSpinner = dialogView.findViewById(ViewIds.server_spinner);
        typeSpinner = dialogView.findViewById(ViewIds.protocol_spinner);
        nameEdit = dialogView.findViewById(ViewIds.name_edit);
        remarkEdit = dialogView.findViewById(ViewIds.remarkEditText);
        try {
            // Each asset name becomes an icon choice once two substrings are removed; if listing
            // fails, a toast reports it and the icon spinner gets no adapter.
            for (String file : context.getAssets().list(StringDecoder.decode("", ""))) {
                icons.add(file.replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), ""));
            }
            iconSpinner.setAdapter(new AssetImageAdapter(context, icons));
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
        // True after a bare initView; loadFromJson then replaces it with whether the loaded JSON
        // has that key.
        isExisting = true;
        dialog.setView(dialogView);
    }

    public void loadFromJson(JSONObject json) {
        initView();
        try {
            // indexOf gives -1 for an icon no longer among the assets, and the clamp selects the
            // first icon instead.
            iconSpinner.setSelection(Math.max(0, icons.indexOf(json.getString(StringDecoder.decode("", "")))));
            // Stored types start at 3, so type 3 selects the first row and type 5 the third.
            typeSpinner.setSelection(json.getInt(StringDecoder.decode("", "")) - 3);
            nameEdit.setText(json.getString(StringDecoder.decode("", "")));
            remarkEdit.setText(json.optString(StringDecoder.decode("", "")));
            isExisting = json.has(StringDecoder.decode("", ""));
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Needs initView first, because both buttons are looked up in dialogView.
     */
    public void bindButtons(ConfigCallback callback) {
        dialogView.findViewById(ViewIds.cancel_button).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(ViewIds.save_button).setOnClickListener(v -> saveConfig(callback));
    }

    public final void saveConfig(ConfigCallback callback) {
        JSONObject config = new JSONObject();
        try {
            config.put(StringDecoder.decode("", ""), icons.get(iconSpinner.getSelectedItemPosition()));
            // The reverse of the load offset: the second row saves as type 4.
            config.put(StringDecoder.decode("", ""), typeSpinner.getSelectedItemPosition() + 3);
            config.put(StringDecoder.decode("", ""), nameEdit.getText().toString());
            config.put(StringDecoder.decode("", ""), remarkEdit.getText().toString());
            // The saved JSON carries the flag that loadFromJson reads back only while isExisting
            // is set.
            if (isExisting) {
                config.put(StringDecoder.decode("", ""), true);
            }
            callback.onSaved(config);
            dialog.dismiss();
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public void showDialog() {
        dialog.show();
    }
}
