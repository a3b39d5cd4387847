package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ConfigDialog implements StringConstants {
    public final Context context;
    public final VpnPrefs themeSettings;
    public final SharedPreferences prefs;
    public final AlertDialog dialog;
    public View dialogView;
    public EditText portInput;
    public EditText hostInput;
    public EditText serverInput;
    public EditText uuidInput;
    public EditText wsPathInput;
    public EditText sniInput;
    public EditText tlsPasswordInput;
    public EditText nameInput;
    public EditText passwordInput;
    public EditText userInput;
    public EditText altPortInput;
    public EditText remarkInput;
    public EditText trafficLimitInput;
    public EditText keyInput;
    public EditText notesInput;

    public Spinner configSpinner;
    public Spinner protocolSpinner;
    public Spinner modeSpinner;
    public Spinner levelSpinner;

    public CheckBox trafficCheck;
    public CheckBox showDetailsCheck;
    public CheckBox expiryCheck;

    public TextInputLayout expiryLayout;
    public TextView expiryLabel;

    public long expiryMillis = 0;
    public boolean expiryIncluded = false;
    public final int timeFormat = -100;

    public ConfigDialog(Context context) {
        this.context = context;
        themeSettings = VpnPrefs.getInstance(context);
        prefs = PrideVexApplication.getAppPrefs();
        dialog = new AlertDialog.Builder(context, themeSettings.getDialogTheme())
                .create();
        dialog.setCancelable(false);
    }

    public void setListeners(ConfigCallback callback) {
        dialogView.findViewById(ViewIds.cancelButton).setOnClickListener(v -> onDismissClicked(v));
        dialogView.findViewById(ViewIds.saveButton).setOnClickListener(v -> onSaveClicked(callback, v));
    }

    public final void onTrafficToggled(
            View v) {
        if (
                trafficCheck.isChecked()) {
            dialogView.findViewById(
                    ViewIds.trafficOptionsGroup).setVisibility(View.VISIBLE);
        } else

        {
            dialogView.findViewById(
                    ViewIds.trafficOptionsGroup).setVisibility(View.GONE);
        }

    }

    public final void onExpiryToggled(
            View
                    v) {
        if (
                expiryCheck.isChecked())

        {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
        } else {
            expiryLabel.setVisibility(View.GONE);
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0;
        }

    }

    public final void onDismissClicked(
            View
                    v) {
        dialog.dismiss();
    }

    public final void onSaveClicked(ConfigCallback
                                       cb, View
                                       v) {
        JSONObject json = new JSONObject();
        try {
            final int configIdx = configSpinner.getSelectedItemPosition();
            String[] files = context.getAssets().list(StringDecoder.decode("", ""));

            boolean tlsEnabled = modeSpinner.getSelectedItemPosition() == 0 && showDetailsCheck.isChecked();
            json.put(StringDecoder.decode("", ""), hostInput.getText().toString());
            json.put(StringDecoder.decode("", ""), modeSpinner.getSelectedItemPosition());
            json.put(
                    StringDecoder.decode("", ""),
                    files[configIdx].replace(StringDecoder.decode("", ""), "")
                            .replace(StringDecoder.decode("", ""), ""));
            json.put(StringDecoder.decode("", ""), protocolSpinner.getSelectedItemPosition());
            json.put(StringDecoder.decode("", ""), levelSpinner.getSelectedItemPosition());
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            AppHelper.transformL(AppHelper.transformM(serverInput.getText().toString()))));
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            AppHelper.transformL(AppHelper.transformM(portInput.getText().toString()))));
            json.put(StringDecoder.decode("", ""), "");
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            nameInput.getText().toString()));
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            AppHelper.transformL(AppHelper.transformM(keyInput.getText().toString()))));
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            uuidInput.getText().toString()));
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            passwordInput.getText().toString()));
            json.put(StringDecoder.decode("", ""), userInput.getText().toString());
            json.put(StringDecoder.decode("", ""), altPortInput.getText().toString());
            json.put(
                    StringDecoder.decode("", ""), AppHelper.encryptKeyed(
                            trafficLimitInput.getText().toString()));
            json.put(StringDecoder.decode("", ""), remarkInput.getText().toString());
            json.put(
                    StringDecoder.decode("", ""),
                    trafficCheck.isChecked());
            json.put(StringDecoder.decode("", ""), false);
            json.put(
                    StringDecoder.decode("", ""), trafficCheck.isChecked()
                            ? AppHelper.encryptKeyed(sniInput.getText().toString())
                            : "");
            json.put(
                    StringDecoder.decode("", ""), trafficCheck.isChecked()
                            ? AppHelper.encryptKeyed(wsPathInput.getText().toString())
                            : "");
            json.put(
                    StringDecoder.decode("", ""), tlsEnabled);
            json.put(
                    StringDecoder.decode("", ""), tlsEnabled
                            ? AppHelper.encryptKeyed(tlsPasswordInput.getText().toString())
                            : "");
            json.put(
                    StringDecoder.decode("", ""), expiryCheck.isChecked());
            json.put(
                    StringDecoder.decode("", ""), expiryMillis + StringDecoder.decode("", "")
                            + formatTime(
                            timeFormat));
            json.put(
                    StringDecoder.decode("", ""),
                    notesInput.getText().toString());
            if (
                    expiryIncluded)

            {
                json.put(
                        StringDecoder.decode("", ""), true);
            }

            cb.onSaved(json);
            dialog.dismiss();
        } catch (Exception e) {
            NetworkUtils.showToast(
                    StringDecoder.decode("", ""), e.getMessage());
        }

    }

    public final void showDatePicker(Context context) {
        expiryLabel.setVisibility(
                expiryLabel.getText().
                        toString().

                        isEmpty()

                        ? View.GONE : View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.setTimeInMillis(now + 24 * 60 * 60 * 1000);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        expiryMillis = calendar.getTimeInMillis();

        DatePickerDialog
                datePicker = new DatePickerDialog(context, (view, year1, month1, day1) -> onDateSet(view, year1, month1, day1),
                year, month, day);

        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, StringDecoder.decode("", ""),
                (dialog1, which) -> onDateConfirmed(datePicker, now, context, dialog1, which));
        datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, StringDecoder.decode("", ""), (dialog1, which) -> onExpiryCleared(dialog1, which));
        datePicker.setOnCancelListener(dialog1 ->

                onExpiryDismissed(dialog1)

        );
        datePicker.show();
    }

    public final void
    onExpiryCleared(DialogInterface
                            dialog1, int
                            which) {

        expiryLabel.setVisibility(View.GONE);
        expiryMillis = 0;
        expiryCheck.setChecked(false);
        expiryLayout.setVisibility(View.GONE);
    }

    public final void
    onExpiryDismissed(DialogInterface
                              dialog1) {

        expiryLabel.setVisibility(View.GONE);
        expiryMillis = 0;
        expiryLayout.setVisibility(View.GONE);
        expiryCheck.setChecked(false);
    }

    public void
    inflateView() {

        dialogView = LayoutInflater.from(context)
                .inflate(LayoutIds.configDialog, null);

        dialogView.findViewById(
                        ViewIds.headerView)
                .setBackgroundColor(
                        themeSettings.getColorA());

        ((TextView) dialogView.findViewById(
                ViewIds.titleText)).
                setTextColor(
                        themeSettings.getColorA());

        dialogView.findViewById(
                        ViewIds.saveButton)
                .setBackgroundTintList(
                        ColorStateList.
                                valueOf(
                                        themeSettings.getColorA()));
        hostInput = dialogView.findViewById(
                ViewIds.hostEditText);
        hostInput = dialogView.findViewById(
                ViewIds.hostEditText);
        keyInput = dialogView.findViewById(
                ViewIds.keyEditText);
        configSpinner = dialogView.findViewById(
                ViewIds.configSpinner);
        protocolSpinner = dialogView.findViewById(
                ViewIds.protocolSpinner);
        levelSpinner = dialogView.findViewById(
                ViewIds.levelSpinner);

        serverInput = dialogView.findViewById(
                ViewIds.serverEditText);
        portInput = dialogView.findViewById(
                ViewIds.portEditText);
        nameInput = dialogView.findViewById(
                ViewIds.nameEditText);

        uuidInput = dialogView.findViewById(
                ViewIds.uuidEditText);
        passwordInput = dialogView.findViewById(
                ViewIds.passwordEditText);
        userInput = dialogView.findViewById(
                ViewIds.userEditText);
        altPortInput = dialogView.findViewById(
                ViewIds.altPortEditText);
        tlsPasswordInput = dialogView.findViewById(
                ViewIds.tlsPasswordEditText);
        trafficLimitInput = dialogView.findViewById(
                ViewIds.trafficLimitEditText);
        remarkInput = dialogView.findViewById(
                ViewIds.remarkEditText);
        sniInput = dialogView.findViewById(
                ViewIds.sniEditText);
        wsPathInput = dialogView.findViewById(
                ViewIds.wsPathEditText);

        trafficCheck = dialogView.findViewById(
                ViewIds.trafficCheckBox);
        showDetailsCheck = dialogView.findViewById(
                ViewIds.showDetailsCheckBox);
        expiryCheck = dialogView.findViewById(
                ViewIds.expiryCheckBox);
        notesInput = dialogView.findViewById(
                ViewIds.notesEditText);
        expiryLayout = dialogView.findViewById(
                ViewIds.expiryInputLayout);

        expiryLabel = dialogView.findViewById(
                ViewIds.expiryLabelText);

        expiryLayout.setBoxStrokeColor(themeSettings.getColorA());

        trafficCheck.setTextColor(themeSettings.getColorA());
        showDetailsCheck.setTextColor(themeSettings.getColorA());
        expiryCheck.setTextColor(themeSettings.getColorA());

        trafficCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        showDetailsCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryLabel.setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);
        ((TextView) dialogView.findViewById(
                ViewIds.optionsLabelText)).
                setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);
        ((TextView) dialogView.findViewById(
                ViewIds.actionLabelText)).
                setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);

        trafficCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));
        showDetailsCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));
        expiryCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));

        for (
                int id : new int[]{
                        ViewIds.firstSectionTitle, ViewIds.secondSectionTitle, ViewIds.thirdSectionTitle,
                        ViewIds.fourthSectionTitle, ViewIds.fifthSectionTitle}) {

            ((TextView) dialogView.findViewById(id)).
                    setTextColor(themeSettings.isVpnMode() ? 0xFF000000
                            : 0xFFFFFFFF);
            dialogView.findViewById(id).
                    setBackgroundColor(themeSettings.getColorA());
        }

        for (
                int id : new int[]{
                        ViewIds.firstBoxLayout, ViewIds.secondBoxLayout, ViewIds.thirdBoxLayout,
                        ViewIds.fourthBoxLayout, ViewIds.hostInputLayout, ViewIds.uuidInputLayout,
                        ViewIds.userInputLayout, ViewIds.altPortInputLayout, ViewIds.trafficLimitInputLayout,
                        ViewIds.remarkInputLayout, ViewIds.tlsPasswordInputLayout, ViewIds.portInputLayout,
                        ViewIds.serverInputLayout, ViewIds.keyInputLayout}) {

            ((TextInputLayout) dialogView.findViewById(id)).
                    setBoxStrokeColor(themeSettings.getColorA());
        }

        try {
            String[] files = context.getAssets().list(StringDecoder.decode("", ""));
            ArrayList<String> fileList = new ArrayList<>();
            Collections.addAll(fileList, files);
            AssetImageAdapter fileListAdapter = new AssetImageAdapter(context, fileList);
            configSpinner.setAdapter(fileListAdapter);
        } catch (Exception e) {
            NetworkUtils.showToast(
                    StringDecoder.decode("", ""), e.getMessage());
        }

        modeSpinner = dialogView.findViewById(
                ViewIds.modeSpinner);
        modeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));

        levelSpinner.setEnabled(false);
        levelSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
        modeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {

                        dialogView.findViewById(
                                ViewIds.thirdSectionTitle).
                                setVisibility(
                                        View.VISIBLE);
                        dialogView.findViewById(
                                ViewIds.userInputLayout).
                                setVisibility(
                                        View.VISIBLE);

                        dialogView.findViewById(
                                ViewIds.altPortEditText).
                                setVisibility(
                                        View.VISIBLE);
                        ConfigDialog.this.
                                showDetailsCheck.
                                setVisibility(
                                        View.GONE);
                        dialogView.findViewById(
                                ViewIds.hostInputLayout).
                                setVisibility(
                                        View.VISIBLE);
                        dialogView.findViewById(
                                ViewIds.tlsPasswordInputLayout).
                                setVisibility(
                                        View.GONE);

                        if (((position == 0)) || (position == 1)) {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.userInputLayout)).
                                    setHint(position == 0 ?
                                            StringDecoder.decode("", "")
                                            : StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.thirdSectionTitle).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.userInputLayout).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.altPortInputLayout).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.remarkGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(
                                            View.GONE);
                            if ((position == 0)) {

                                ConfigDialog.this.
                                        showDetailsCheck.
                                        setVisibility(
                                                View.VISIBLE);
                                dialogView.findViewById(
                                        ViewIds.tlsPasswordInputLayout).
                                        setVisibility(
                                                showDetailsCheck.
                                                        isChecked()

                                                        ? View.VISIBLE
                                                        : View.GONE);
                            }
                        } else if (
                                (position == 2))

                        {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                        } else if (
                                (position == 3))

                        {
                            dialogView.findViewById(
                                    ViewIds.hostInputLayout).
                                    setVisibility(
                                            View.GONE);
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(View.GONE);
                        } else if (
                                (position == 4))

                        {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.thirdSectionTitle).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.userInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.altPortInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.remarkGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        showDetailsCheck.setOnClickListener(v -> onShowDetailsClicked(v));
        trafficCheck.setOnClickListener(v -> onTrafficClicked(v));
        expiryCheck.setOnClickListener(v -> onExpiryClicked(v));

        expiryIncluded = true;

        dialog.setView(dialogView);
    }

    public final void onTrafficClicked(
            View v) {

        if (trafficCheck.isChecked()) {
            dialogView.findViewById(ViewIds.trafficOptionsGroup).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(ViewIds.trafficOptionsGroup).setVisibility(View.GONE);
        }
    }

    private void onShowDetailsClicked(
            View v) {
        if (
                showDetailsCheck.isChecked())

        {
            dialogView.findViewById(
                    ViewIds.tlsPasswordInputLayout).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(
                    ViewIds.tlsPasswordInputLayout).setVisibility(View.GONE);
        }
    }

    private void onExpiryClicked(
            View
                    v) {
        if (
                expiryCheck.isChecked())

        {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
        } else {
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0;
        }

    }

    public void
    loadFromJson(JSONObject
                         json) {

        dialogView = LayoutInflater.from(context)
                .inflate(LayoutIds.configDialog, null);
        dialogView.findViewById(
                        ViewIds.headerView)
                .setBackgroundColor(
                        themeSettings.getColorA());
        ((TextView) dialogView.findViewById(
                ViewIds.titleText)).
                setTextColor(
                        themeSettings.getColorA());
        dialogView.findViewById(
                        ViewIds.saveButton)
                .setBackgroundTintList(
                        ColorStateList.
                                valueOf(
                                        themeSettings.getColorA()));
        hostInput = dialogView.findViewById(
                ViewIds.hostEditText);
        keyInput = dialogView.findViewById(
                ViewIds.keyEditText);
        configSpinner = dialogView.findViewById(
                ViewIds.configSpinner);
        protocolSpinner = dialogView.findViewById(
                ViewIds.protocolSpinner);
        levelSpinner = dialogView.findViewById(
                ViewIds.levelSpinner);

        serverInput = dialogView.findViewById(
                ViewIds.serverEditText);
        portInput = dialogView.findViewById(
                ViewIds.portEditText);
        nameInput = dialogView.findViewById(
                ViewIds.nameEditText);

        uuidInput = dialogView.findViewById(
                ViewIds.uuidEditText);
        passwordInput = dialogView.findViewById(
                ViewIds.passwordEditText);
        userInput = dialogView.findViewById(
                ViewIds.userEditText);
        altPortInput = dialogView.findViewById(
                ViewIds.altPortEditText);
        tlsPasswordInput = dialogView.findViewById(
                ViewIds.tlsPasswordEditText);
        trafficLimitInput = dialogView.findViewById(
                ViewIds.trafficLimitEditText);
        remarkInput = dialogView.findViewById(
                ViewIds.remarkEditText);
        sniInput = dialogView.findViewById(
                ViewIds.sniEditText);
        wsPathInput = dialogView.findViewById(
                ViewIds.wsPathEditText);

        trafficCheck = dialogView.findViewById(
                ViewIds.trafficCheckBox);
        showDetailsCheck = dialogView.findViewById(
                ViewIds.showDetailsCheckBox);
        expiryCheck = dialogView.findViewById(
                ViewIds.expiryCheckBox);
        expiryLayout = dialogView.findViewById(
                ViewIds.expiryInputLayout);
        notesInput = dialogView.findViewById(
                ViewIds.notesEditText);
        expiryLabel = dialogView.findViewById(
                ViewIds.expiryLabelText);

        expiryLayout.setBoxStrokeColor(themeSettings.getColorA());
        trafficCheck.setTextColor(themeSettings.getColorA());
        showDetailsCheck.setTextColor(themeSettings.getColorA());
        expiryCheck.setTextColor(themeSettings.getColorA());
        trafficCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        showDetailsCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        ((TextView) dialogView.findViewById(
                ViewIds.actionLabelText)).
                setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);
        ((TextView) dialogView.findViewById(
                ViewIds.optionsLabelText)).
                setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);
        expiryLabel.setTextColor(themeSettings.isVpnMode() ? 0xFF000000 : 0xFFFFFFFF);

        trafficCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));
        showDetailsCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));
        expiryCheck.setButtonTintList(ColorStateList.valueOf(themeSettings.getColorA()));

        for (
                int id : new int[]{
                        ViewIds.firstSectionTitle, ViewIds.secondSectionTitle, ViewIds.thirdSectionTitle,
                        ViewIds.fourthSectionTitle, ViewIds.fifthSectionTitle}) {

            ((TextView) dialogView.findViewById(id)).setTextColor(
                    themeSettings.isVpnMode() ? 0xFF000000
                            : 0xFFFFFFFF);
            dialogView.findViewById(id).setBackgroundColor(themeSettings.getColorA());
        }

        for (
                int id : new int[]{
                        ViewIds.firstBoxLayout, ViewIds.secondBoxLayout, ViewIds.thirdBoxLayout,
                        ViewIds.fourthBoxLayout, ViewIds.hostInputLayout, ViewIds.uuidInputLayout,
                        ViewIds.userInputLayout, ViewIds.altPortInputLayout, ViewIds.trafficLimitInputLayout,
                        ViewIds.remarkInputLayout, ViewIds.tlsPasswordInputLayout, ViewIds.portInputLayout,
                        ViewIds.serverInputLayout, ViewIds.keyInputLayout}) {

            ((TextInputLayout) dialogView.findViewById(id)).setBoxStrokeColor(themeSettings.getColorA());
        }

        try {
            String[] files = context.getAssets().list(StringDecoder.decode("", ""));
            ArrayList<String> configFiles = new ArrayList<>();
            for (String file : files) {
                configFiles.add(file);
            }
            AssetImageAdapter adapter = new AssetImageAdapter(context, configFiles);
            configSpinner.setAdapter(adapter);
        } catch (Exception e) {
            NetworkUtils.showToast(
                    StringDecoder.decode("", ""), e.getMessage());
        }

        modeSpinner = dialogView.findViewById(
                ViewIds.modeSpinner);
        modeSpinner.setEnabled(false);
        modeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
        levelSpinner.setEnabled(false);
        levelSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));

        modeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        dialogView.findViewById(
                                ViewIds.thirdSectionTitle).
                                setVisibility(
                                        View.VISIBLE);
                        dialogView.findViewById(
                                ViewIds.userInputLayout).
                                setVisibility(
                                        View.VISIBLE);

                        dialogView.findViewById(
                                ViewIds.altPortEditText).
                                setVisibility(
                                        View.VISIBLE);
                        ConfigDialog.this.
                                showDetailsCheck.
                                setVisibility(
                                        View.GONE);
                        dialogView.findViewById(
                                ViewIds.hostInputLayout).
                                setVisibility(
                                        View.VISIBLE);

                        dialogView.findViewById(
                                ViewIds.tlsPasswordInputLayout).
                                setVisibility(
                                        View.GONE);

                        if ((position == 0) || (position == 1)) {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.userInputLayout)).
                                    setHint(position == 0 ? StringDecoder.decode("", "")
                                            : StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.thirdSectionTitle).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.userInputLayout).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.altPortInputLayout).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.remarkGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(
                                            View.GONE);
                            if (
                                    (position == 0))

                            {
                                ConfigDialog.this.
                                        showDetailsCheck.
                                        setVisibility(
                                                View.VISIBLE);
                                dialogView.findViewById(
                                        ViewIds.tlsPasswordInputLayout).
                                        setVisibility(
                                                showDetailsCheck.
                                                        isChecked()

                                                        ? View.VISIBLE
                                                        : View.GONE);
                            }
                        } else if (
                                (position == 2))

                        {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(
                                            View.GONE);
                        } else if (
                                (position == 3))

                        {
                            dialogView.findViewById(
                                    ViewIds.hostInputLayout).
                                    setVisibility(
                                            View.GONE);
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.serverInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);

                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(
                                            View.GONE);
                        } else if (
                                (position == 4))

                        {
                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.hostInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            ((TextInputLayout) dialogView.findViewById(
                                    ViewIds.uuidInputLayout)).
                                    setHint(StringDecoder.decode("", ""));

                            dialogView.findViewById(
                                    ViewIds.extraOptionsGroup).
                                    setVisibility(
                                            View.VISIBLE);
                            dialogView.findViewById(
                                    ViewIds.thirdSectionTitle).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.userInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.altPortInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.remarkGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.levelGroup).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.serverInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.keyInputLayout).
                                    setVisibility(
                                            View.GONE);
                            dialogView.findViewById(
                                    ViewIds.portInputLayout).
                                    setVisibility(
                                            View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        showDetailsCheck.setOnClickListener(v -> onShowDetailsChecked(v));
        trafficCheck.setOnClickListener(v -> onTrafficToggled(v));
        expiryCheck.setOnClickListener(v -> onExpiryToggled(v));

        try {
            expiryIncluded = json.has(StringDecoder.decode("", ""));

            hostInput.setText(json.getString(StringDecoder.decode("", "")));
            // read back as onSaveClicked writes them, so that a save keeps them
            serverInput.setText(AppHelper.transformJ(AppHelper.transformI(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))))));
            portInput.setText(AppHelper.transformJ(AppHelper.transformI(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))))));
            keyInput.setText(AppHelper.transformJ(AppHelper.transformI(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))))));
            uuidInput.setText(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))));
            sniInput.setText(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))));
            wsPathInput.setText(AppHelper.encryptText(json.optString(StringDecoder.decode("", ""))));
            nameInput.setText(
                    json.getBoolean(StringDecoder.decode("", ""))
                            ? AppHelper.encryptText(json.getString(StringDecoder.decode("", "")))
                            : "");
            passwordInput.setText(
                    json.getBoolean(StringDecoder.decode("", ""))
                            ? AppHelper.encryptText(
                            json.getString(StringDecoder.decode("", "")))
                            : "");
            userInput.setText(json.getString(StringDecoder.decode("", "")));
            altPortInput.setText(json.getString(StringDecoder.decode("", "")));
            trafficLimitInput.setText(
                    json.has(StringDecoder.decode("", ""))
                            && json.getBoolean(StringDecoder.decode("", ""))
                            ? AppHelper.encryptText(
                            json.getString(StringDecoder.decode("", "")))
                            : "");
            remarkInput.setText(
                    json.has(StringDecoder.decode("", ""))
                            ? json.getString(StringDecoder.decode("", ""))
                            : "");
            tlsPasswordInput.setText(
                    json.has(StringDecoder.decode("", ""))
                            && json.getBoolean(StringDecoder.decode("", ""))
                            ? AppHelper.encryptText(json.getString(StringDecoder.decode("", "")))
                            : "");
            showDetailsCheck.setChecked(
                    json.has(StringDecoder.decode("", ""))
                            ? json.getBoolean(StringDecoder.decode("", ""))
                            : false);
            trafficCheck.setChecked(
                    json.getBoolean(StringDecoder.decode("", "")));
            String[] files = context.getAssets().list(StringDecoder.decode("", ""));
            for (int i = 0; i < files.length; i++) {
                if (files[i]
                        .replace(
                                StringDecoder.decode("", ""), "")
                        .replace(
                                StringDecoder.decode("", ""), "")
                        .equals(json.getString(StringDecoder.decode("", "")))) {
                    configSpinner.setSelection(i);
                }
            }
            notesInput.setText(
                    json.has(StringDecoder.decode("", ""))
                            ? json.getString(StringDecoder.decode("", ""))
                            : "");
            modeSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            protocolSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));
            levelSpinner.setSelection(json.getInt(StringDecoder.decode("", "")));

            dialogView.findViewById(
                    ViewIds.trafficOptionsGroup).setVisibility((json.getBoolean(StringDecoder.decode("", "")) ? View.VISIBLE : View.GONE));

            if ((json.getInt(StringDecoder.decode("", "")) == 0)) {
                if (json.has(StringDecoder.decode("", ""))) {
                    dialogView.findViewById(
                            ViewIds.tlsPasswordInputLayout).
                            setVisibility(
                                    (json.
                                            getBoolean(StringDecoder.decode("", ""))
                                            ? View.VISIBLE : View.GONE));
                }
            }
            if (json.
                    has(StringDecoder.decode("", ""))) {
                expiryCheck.setChecked(json.getBoolean(StringDecoder.decode("", "")));
                if (Long.parseLong(json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0]) != 0) {
                    expiryMillis = Long.parseLong(json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0]);
                    String timeSuffix = json.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[1];
                    long now = Calendar.getInstance().getTimeInMillis();
                    DateFormat dateFormat = DateFormat.getDateInstance();
                    long daysRemaining = ((expiryMillis - now) / 1000 / 60 / 60 / 24);
                    expiryLabel.setVisibility(View.VISIBLE);
                    expiryLayout.setVisibility(View.VISIBLE);
                    String expiryAtFormat = String.
                            format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(expiryMillis));

                    if (expiryAtFormat.startsWith(StringDecoder.decode("", ""))) {
                        expiryLabel.setText(
                                String.format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(
                                        expiryMillis))
                                        + timeSuffix);
                    } else {
                        expiryLabel.setText(
                                String.format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(
                                        expiryMillis
                                )) + timeSuffix);
                    }
                }
            } else {
                expiryMillis = 0;
                expiryCheck.setChecked(false);
                expiryLabel.setVisibility(View.GONE);
                expiryLayout.setVisibility(View.GONE);
            }
        } catch (
                Exception ignored) {

        }
        dialog.setView(dialogView);
    }

    private void onShowDetailsChecked(
            View v) {

        if (
                showDetailsCheck.isChecked())

        {
            dialogView.findViewById(
                    ViewIds.tlsPasswordInputLayout).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(
                    ViewIds.tlsPasswordInputLayout).setVisibility(View.GONE);
        }

    }

    public final void onDateSet(
            DatePicker
                    view, int
                    year, int month, int day) {

        Calendar pickedCal = Calendar.getInstance();
        pickedCal.set(year, month, day);
        expiryMillis = pickedCal.getTimeInMillis();
    }

    public final void
    onDateConfirmed(DatePickerDialog datePicker, long
            now, Context
                            context, DialogInterface
                            dialog, int
                            which) {
        DateFormat dateFormat = DateFormat.getDateInstance();
        DatePicker datePickerInstance = datePicker.getDatePicker();

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(datePickerInstance.getYear(), datePickerInstance.getMonth(), datePickerInstance.getDayOfMonth());
        long millis = selectedCal.getTimeInMillis();
        expiryMillis = millis;
        if ((expiryMillis < now)) {
            expiryMillis = 0;
            Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            return;
        }
        long daysRemaining = ((millis - now) / 1000 / 60 / 60 / 24);
        expiryLabel.setVisibility(View.VISIBLE);

        String expiryAtFormat = String.
                format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(expiryMillis));

        if (expiryAtFormat.startsWith(StringDecoder.decode("", ""))) {
            expiryLabel.setText(
                    String.format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(
                            expiryMillis))
                            + formatTime(timeFormat));
        } else {
            expiryLabel.setText(
                    String.format(StringDecoder.decode("", ""), daysRemaining, dateFormat.format(
                            expiryMillis
                    )) + formatTime(timeFormat));
        }
    }

    public void
    show2() {
        dialog.show();
    }

    public final String formatTime(int type) {
        if (type != 0) {
            Date date = new Date(System.currentTimeMillis());
            DateFormat formatter;
            if (type == 2) {
                formatter = new SimpleDateFormat(StringDecoder.decode("", ""),
                        Locale.getDefault());
            } else {
                if (type == 1) {
                    formatter = new SimpleDateFormat(StringDecoder.decode("", ""));
                } else {
                    formatter = android.text.format.
                            DateFormat.getTimeFormat(context);
                }
            }
            String form = formatter.format(date);
            return form;
        }
        return "";
    }

}
