package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServerConfigDialog implements StringConstants {
    public final Context context;
    public final VpnPrefs theme;
    public final AlertDialog dialog;
    public final SharedPreferences prefs;
    public View dialogView;
    public Spinner serverSpinner;
    public Spinner protocolSpinner;
    public Spinner networkSpinner;
    public Spinner headerSpinner;
    public RadioGroup securityGroup;
    public EditText nameEdit;
    public EditText passwordEdit;
    public EditText pathEdit;
    public EditText hostEdit;
    public CheckBox presetCheckBox;
    public EditText presetEdit;
    public EditText userEdit;
    public EditText tlsSniEdit;
    public EditText alpnEdit;
    public ImageButton addButton;
    public CheckBox tlsCheckBox;
    public boolean isExisting = false;

    public ServerConfigDialog(final Context context) {
        this.context = context;
        this.theme = VpnPrefs.getInstance(context);
        this.prefs = PrideVexApplication.getAppPrefs();
        this.dialog = new AlertDialog.Builder(context, theme.getDialogTheme()).create();
        this.dialog.setCancelable(false);
    }

    public void buildDialog() {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_server_config, null);
        dialogView.findViewById(ViewIds.dialog_header).setBackgroundColor(theme.getIntC1());
        ((TextView) dialogView.findViewById(ViewIds.dialog_title)).setTextColor(theme.getIntC1());
        dialogView.findViewById(ViewIds.save_button).setBackgroundTintList(ColorStateList.valueOf(theme.getIntC1()));
        serverSpinner = dialogView.findViewById(ViewIds.server_spinner);
        protocolSpinner = dialogView.findViewById(ViewIds.protocol_spinner);
        networkSpinner = dialogView.findViewById(ViewIds.network_spinner);
        headerSpinner = dialogView.findViewById(ViewIds.header_spinner);
        securityGroup = dialogView.findViewById(ViewIds.security_group);
        nameEdit = dialogView.findViewById(ViewIds.name_edit);
        passwordEdit = dialogView.findViewById(ViewIds.password_edit);
        pathEdit = dialogView.findViewById(ViewIds.path_edit);
        hostEdit = dialogView.findViewById(ViewIds.host_edit);
        presetCheckBox = dialogView.findViewById(ViewIds.preset_check);
        presetEdit = dialogView.findViewById(ViewIds.preset_edit);
        userEdit = dialogView.findViewById(ViewIds.user_edit);
        tlsSniEdit = dialogView.findViewById(ViewIds.tls_sni_edit);
        alpnEdit = dialogView.findViewById(ViewIds.alpn_edit);
        addButton = dialogView.findViewById(ViewIds.add_button);
        addButton.setColorFilter(theme.getIntC1(), PorterDuff.Mode.SRC_IN);
        tlsCheckBox = dialogView.findViewById(ViewIds.tls_check);
        tlsCheckBox.setTextColor(theme.getIntC1());
        presetCheckBox.setTextColor(theme.getIntC1());
        tlsCheckBox.setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
        presetCheckBox.setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
        ((TextView) dialogView.findViewById(ViewIds.heading_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        ((TextView) dialogView.findViewById(ViewIds.caption_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);

        int[] labelIds = {
                ViewIds.section_label_1,
                ViewIds.section_label_2,
                ViewIds.section_label_3,
                ViewIds.section_label_4
        };

        for (int id : labelIds) {
            ((TextView) dialogView.findViewById(id)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
            dialogView.findViewById(id).setBackgroundColor(theme.getIntC1());
        }

        int[] radios = {
                ViewIds.radio_option_1,
                ViewIds.radio_option_2,
                ViewIds.radio_option_3
        };

        for (int id : radios) {
            ((RadioButton) dialogView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
        }

        int[] inputs = {
                ViewIds.input_layout_1,
                ViewIds.input_layout_2,
                ViewIds.input_layout_3,
                ViewIds.input_layout_4,
                ViewIds.input_layout_5,
                ViewIds.input_layout_6,
                ViewIds.credential_input_layout,
                ViewIds.extra_input_layout
        };

        for (int id : inputs) {
            ((TextInputLayout) dialogView.findViewById(id)).setBoxStrokeColor(theme.getIntC1());
        }

        presetCheckBox.setChecked(true);
        presetEdit.setEnabled(false);
        securityGroup.check(ViewIds.radio_option_1);
        protocolSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
        networkSpinner.setEnabled(false);
        networkSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));

        protocolSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.VISIBLE);
                            addButton.setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        } else if (position == 1) {
                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.VISIBLE);
                            addButton.setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        } else if (position == 2) {

                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.GONE);
                            addButton.setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        } else if (position == 3) {
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                            addButton.setVisibility(View.GONE);
                        }

                    }
                }
        );

        presetCheckBox.setOnClickListener(v -> {

            if (presetCheckBox.isChecked()) {
                presetEdit.setText(StringDecoder.decode("", ""));
                presetEdit.setEnabled(false);
            } else {
                presetEdit.setText("");
                presetEdit.setEnabled(true);
            }

        });

        addButton.setOnClickListener(this::showFormatEditor);

        try {
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));
            List<String> names = new ArrayList<>();

            for (String file : assets) {
                String cleanName = file.replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "");
                names.add(cleanName);
            }

            serverSpinner.setAdapter(new AssetImageAdapter(context, names));
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }

        isExisting = true;

        dialog.setView(dialogView);
    }

    public void fillFromJson(JSONObject json) {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_server_config, null);
        dialogView.findViewById(ViewIds.dialog_header).setBackgroundColor(theme.getIntC1());
        ((TextView) dialogView.findViewById(ViewIds.dialog_title)).setTextColor(theme.getIntC1());
        dialogView.findViewById(ViewIds.save_button).setBackgroundTintList(ColorStateList.valueOf(theme.getIntC1()));
        serverSpinner = dialogView.findViewById(ViewIds.server_spinner);
        protocolSpinner = dialogView.findViewById(ViewIds.protocol_spinner);
        securityGroup = dialogView.findViewById(ViewIds.security_group);
        networkSpinner = dialogView.findViewById(ViewIds.network_spinner);
        headerSpinner = dialogView.findViewById(ViewIds.header_spinner);
        nameEdit = dialogView.findViewById(ViewIds.name_edit);
        passwordEdit = dialogView.findViewById(ViewIds.password_edit);
        pathEdit = dialogView.findViewById(ViewIds.path_edit);
        hostEdit = dialogView.findViewById(ViewIds.host_edit);
        presetCheckBox = dialogView.findViewById(ViewIds.preset_check);
        presetEdit = dialogView.findViewById(ViewIds.preset_edit);
        userEdit = dialogView.findViewById(ViewIds.user_edit);
        tlsSniEdit = dialogView.findViewById(ViewIds.tls_sni_edit);
        alpnEdit = dialogView.findViewById(ViewIds.alpn_edit);
        addButton = dialogView.findViewById(ViewIds.add_button);
        addButton.setColorFilter(theme.getIntC1(), PorterDuff.Mode.SRC_IN);
        tlsCheckBox = dialogView.findViewById(ViewIds.tls_check);
        tlsCheckBox.setTextColor(theme.getIntC1());
        presetCheckBox.setTextColor(theme.getIntC1());
        tlsCheckBox.setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
        presetCheckBox.setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
        ((TextView) dialogView.findViewById(ViewIds.caption_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        ((TextView) dialogView.findViewById(ViewIds.heading_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);

        int[] labelIds = {
                ViewIds.section_label_1,
                ViewIds.section_label_2,
                ViewIds.section_label_3,
                ViewIds.section_label_4
        };

        for (int id : labelIds) {
            ((TextView) dialogView.findViewById(id)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
            dialogView.findViewById(id).setBackgroundColor(theme.getIntC1());
        }

        int[] inputs = {
                ViewIds.input_layout_1,
                ViewIds.input_layout_2,
                ViewIds.input_layout_3,
                ViewIds.input_layout_4,
                ViewIds.input_layout_5,
                ViewIds.input_layout_6,
                ViewIds.credential_input_layout,
                ViewIds.extra_input_layout
        };

        for (int id : inputs) {
            ((TextInputLayout) dialogView.findViewById(id)).setBoxStrokeColor(theme.getIntC1());
        }

        protocolSpinner.setEnabled(false);
        protocolSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
        networkSpinner.setEnabled(false);
        networkSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));

        protocolSpinner.setOnItemSelectedListener(

                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.VISIBLE);
                            addButton.setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        } else if (position == 1) {

                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.VISIBLE);
                            addButton.setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        } else if (position == 2) {
                            ((TextInputLayout) dialogView.findViewById(ViewIds.credential_input_layout)).setHint(StringDecoder.decode("", ""));
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.GONE);
                            addButton.setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                        }

                        if (position == 6) {
                            protocolSpinner.getSelectedItemPosition();
                        } else if (position == 3) {
                            dialogView.findViewById(ViewIds.credential_input_layout).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_1).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_2).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.option_row_4).setVisibility(View.GONE);
                            dialogView.findViewById(ViewIds.extra_input_layout).setVisibility(View.VISIBLE);
                            dialogView.findViewById(ViewIds.option_row_3).setVisibility(View.GONE);
                            addButton.setVisibility(View.GONE);

                        }

                    }

                }

        );

        presetCheckBox.setOnClickListener(v -> {

            if (presetCheckBox.isChecked()) {
                presetEdit.setText(StringDecoder.decode("", ""));
                presetEdit.setEnabled(false);
            } else {
                presetEdit.setText("");
                presetEdit.setEnabled(true);
            }

        });

        addButton.setOnClickListener(this::showFormatEditorAlt);

        try {
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));
            List<String> names = new ArrayList<>();

            for (String file : assets) {
                names.add(
                        file
                                .replace(StringDecoder.decode("", ""), "")
                                .replace(StringDecoder.decode("", ""), "")
                );
            }

            serverSpinner.setAdapter(new AssetImageAdapter(context, names));
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }

        try {
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));

            for (int i = 0; i < assets.length; i++) {
                String cleanName = assets[i].replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "");

                if (cleanName.equals(json.getString(StringDecoder.decode("", "")))) {
                    serverSpinner.setSelection(i);
                }

            }

            int protocol = json.getInt(StringDecoder.decode("", ""));

            // protocol 6 is shown at spinner position 3
            if (protocol == 6) {
                protocolSpinner.setSelection(3);
            } else {
                protocolSpinner.setSelection(protocol);
            }

            networkSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            headerSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            nameEdit.setText(json.getString(StringDecoder.decode("", "")));
            passwordEdit.setText(json.getBoolean(StringDecoder.decode("", "")) ? UrlEncoder.encryptText(json.getString(StringDecoder.decode("", ""))) : "");
            hostEdit.setText(json.getString(StringDecoder.decode("", "")));
            presetCheckBox.setChecked(json.getBoolean(StringDecoder.decode("", "")));
            tlsCheckBox.setChecked(json.has(StringDecoder.decode("", "")) ? json.getBoolean(StringDecoder.decode("", "")) : false);
            userEdit.setText(json.getString(StringDecoder.decode("", "")));
            tlsSniEdit.setText(UrlEncoder.encryptText(json.getString(StringDecoder.decode("", ""))));
            alpnEdit.setText(UrlEncoder.encryptText(json.getString(StringDecoder.decode("", ""))));
            isExisting = json.has(StringDecoder.decode("", ""));

            int[] radios = {
                    ViewIds.radio_option_1,
                    ViewIds.radio_option_2,
                    ViewIds.radio_option_3
            };

            for (int id : radios) {
                ((RadioButton) dialogView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(theme.getIntC1()));
            }

            if (json.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                securityGroup.check(ViewIds.radio_option_1);
            }

            if (json.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                securityGroup.check(ViewIds.radio_option_2);
            }

            if (json.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                securityGroup.check(ViewIds.radio_option_3);
            }

            if (json.getBoolean(StringDecoder.decode("", ""))) {
                presetEdit.setText(StringDecoder.decode("", ""));
                presetEdit.setEnabled(false);
            } else {
                presetEdit.setEnabled(true);
            }

        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }

        dialog.setView(dialogView);
    }

    public void showDialog() {
        dialog.show();
    }

    public final void showFormatEditor(View v) {
        AlertDialog d = new AlertDialog.Builder(context, theme.getDialogTheme()).create();
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_format_editor, null);
        EditText host = view.findViewById(ViewIds.editor_host_edit);
        EditText path = view.findViewById(ViewIds.editor_path_edit);
        EditText streamTypeField = view.findViewById(ViewIds.stream_type_edit);
        EditText modeField = view.findViewById(ViewIds.mode_edit);
        EditText scMaxPostField = view.findViewById(ViewIds.sc_max_post_edit);
        EditText concurrencyField = view.findViewById(ViewIds.concurrency_edit);
        EditText mimField = view.findViewById(ViewIds.mim_edit);
        EditText maxConcuField = view.findViewById(ViewIds.max_concurrency_edit);
        ((TextView) view.findViewById(ViewIds.editor_title_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        view.findViewById(ViewIds.dialog_header).setBackgroundColor(theme.getIntC1());
        ((TextView) view.findViewById(ViewIds.editor_subtitle_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        ((TextView) view.findViewById(ViewIds.dialog_title)).setTextColor(theme.getIntC1());
        view.findViewById(ViewIds.editor_save_button).setBackgroundTintList(ColorStateList.valueOf(theme.getIntC1()));

        int[] inputs = {
                ViewIds.input_layout_1,
                ViewIds.input_layout_2,
                ViewIds.input_layout_3,
                ViewIds.input_layout_4,
                ViewIds.input_layout_5,
                ViewIds.input_layout_6,
                ViewIds.input_layout_7,
                ViewIds.input_layout_8,
        };

        for (int id : inputs) {
            ((TextInputLayout) view.findViewById(id)).setBoxStrokeColor(theme.getIntC1());
        }

        view.findViewById(ViewIds.editor_save_button).setOnClickListener(v1 -> {

            try {
                String pathText = path.getText().toString();
                String hostText = StringDecoder.decode("", "") + host.getText().toString();
                String fixedValue = StringDecoder.decode("", "");
                int scMaxPost = Integer.parseInt(scMaxPostField.getText().toString());
                int concurrency = Integer.parseInt(concurrencyField.getText().toString());
                int streamType = Integer.parseInt(streamTypeField.getText().toString());
                int mode = Integer.parseInt(modeField.getText().toString());
                String mim = StringDecoder.decode("", "");
                String max = StringDecoder.decode("", "");
                int maxi = Integer.parseInt(mimField.getText().toString());
                int maxiConcu = Integer.parseInt(maxConcuField.getText().toString());
                passwordEdit.setText(String.format(StringDecoder.decode("", ""), hostText, pathText, fixedValue, scMaxPost, concurrency, streamType, mode, mim, max, true, true, "", maxi, maxiConcu));
                d.dismiss();
            } catch (Exception e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }

        });

        view.findViewById(ViewIds.cancel_button).setOnClickListener(v1 -> d.dismiss());
        d.setCancelable(false);
        d.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        d.setView(view);
        d.show();
    }


    public final void showFormatEditorAlt(View v) {
        AlertDialog d = new AlertDialog.Builder(context, theme.getDialogTheme()).create();
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_format_editor, null);
        EditText host = view.findViewById(ViewIds.editor_host_edit);
        EditText path = view.findViewById(ViewIds.editor_path_edit);
        EditText streamTypeField = view.findViewById(ViewIds.stream_type_edit);
        EditText modeField = view.findViewById(ViewIds.mode_edit);
        EditText scMaxPostField = view.findViewById(ViewIds.sc_max_post_edit);
        EditText concurrencyField = view.findViewById(ViewIds.concurrency_edit);
        EditText mimField = view.findViewById(ViewIds.mim_edit);
        EditText maxConcuField = view.findViewById(ViewIds.max_concurrency_edit);
        ((TextView) view.findViewById(ViewIds.editor_title_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        view.findViewById(ViewIds.dialog_header).setBackgroundColor(theme.getIntC1());
        ((TextView) view.findViewById(ViewIds.editor_subtitle_text)).setTextColor(theme.isVpnMode() ? -16777216 : -1);
        ((TextView) view.findViewById(ViewIds.dialog_title)).setTextColor(theme.getIntC1());
        view.findViewById(ViewIds.editor_save_button).setBackgroundTintList(ColorStateList.valueOf(theme.getIntC1()));

        int[] inputs = {
                ViewIds.input_layout_1,
                ViewIds.input_layout_2,
                ViewIds.input_layout_3,
                ViewIds.input_layout_4,
                ViewIds.input_layout_5,
                ViewIds.input_layout_6,
                ViewIds.input_layout_7,
                ViewIds.input_layout_8,
        };

        for (int id : inputs) {
            ((TextInputLayout) view.findViewById(id)).setBoxStrokeColor(theme.getIntC1());
        }

        view.findViewById(ViewIds.editor_save_button).setOnClickListener(v1 -> {

            try {
                String pathText = path.getText().toString();
                String hostText = StringDecoder.decode("", "") + host.getText().toString();
                String fixedValue = StringDecoder.decode("", "");
                int scMaxPost = Integer.parseInt(scMaxPostField.getText().toString());
                int concurrency = Integer.parseInt(concurrencyField.getText().toString());
                int streamType = Integer.parseInt(streamTypeField.getText().toString());
                int mode = Integer.parseInt(modeField.getText().toString());
                String mim = StringDecoder.decode("", "");
                String max = StringDecoder.decode("", "");
                int maxi = Integer.parseInt(mimField.getText().toString());
                int maxiConcu = Integer.parseInt(maxConcuField.getText().toString());
                passwordEdit.setText(String.format(StringDecoder.decode("", ""), hostText, pathText, fixedValue, scMaxPost, concurrency, streamType, mode, mim, max, true, "", maxi, maxiConcu));
                d.dismiss();
            } catch (Exception e) {
                NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            }

        });

        view.findViewById(ViewIds.cancel_button).setOnClickListener(v2 -> d.dismiss());
        d.setCancelable(false);
        d.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        d.setView(view);
        d.show();
    }

    public final void dismissDialog(View v) {
        dialog.dismiss();
    }

    public final void saveConfig(ConfigCallback callback, View v) {
        JSONObject config = new JSONObject();

        try {
            int configId = serverSpinner.getSelectedItemPosition();
            String[] assets = context.getAssets().list(StringDecoder.decode("", ""));
            int protocol = protocolSpinner.getSelectedItemPosition();
            String protocolSpinnerSelectedItem = protocolSpinner.getSelectedItem().toString();

            // this entry is stored as protocol 6
            if (protocolSpinnerSelectedItem.equals(StringDecoder.decode("", ""))) {
                protocol = 6;
            }

            if (protocol == 0 && headerSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                return;
            }

            config.put(StringDecoder.decode("", ""), assets[configId].replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), ""));
            config.put(StringDecoder.decode("", ""), protocol);
            config.put(StringDecoder.decode("", ""), getSecurityType());
            config.put(StringDecoder.decode("", ""), nameEdit.getText().toString());
            config.put(StringDecoder.decode("", ""), NetworkUtils.getCountryName(context));
            config.put(StringDecoder.decode("", ""), UrlEncoder.encryptKeyed(passwordEdit.getText().toString()));
            config.put(StringDecoder.decode("", ""), UrlEncoder.encryptKeyed(pathEdit.getText().toString()));
            config.put(StringDecoder.decode("", ""), hostEdit.getText().toString());
            config.put(StringDecoder.decode("", ""), presetCheckBox.isChecked());
            config.put(StringDecoder.decode("", ""), tlsCheckBox.isChecked());
            config.put(StringDecoder.decode("", ""), UrlEncoder.encryptKeyed(presetEdit.getText().toString()));
            config.put(StringDecoder.decode("", ""), userEdit.getText().toString());
            config.put(StringDecoder.decode("", ""), headerSpinner.getSelectedItemPosition());
            config.put(StringDecoder.decode("", ""), networkSpinner.getSelectedItemPosition());
            config.put(StringDecoder.decode("", ""), UrlEncoder.encryptKeyed(tlsSniEdit.getText().toString()));
            config.put(StringDecoder.decode("", ""), UrlEncoder.encryptKeyed(alpnEdit.getText().toString()));

            if (isExisting) {
                config.put(StringDecoder.decode("", ""), true);
            }

            callback.onSaved(config);
            dialog.dismiss();
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
        }

    }

    public final String getSecurityType() {

        if (securityGroup.getCheckedRadioButtonId() == ViewIds.radio_option_1) {
            return StringDecoder.decode("", "");
        } else if (securityGroup.getCheckedRadioButtonId() == ViewIds.radio_option_2) {
            return StringDecoder.decode("", "");
        } else {
            return StringDecoder.decode("", "");
        }

    }

    public void bindButtons(final ConfigCallback callback) {
        dialogView.findViewById(ViewIds.cancel_button).setOnClickListener(this::dismissDialog);
        dialogView.findViewById(ViewIds.save_button).setOnClickListener(v -> saveConfig(callback, v));
    }


}
