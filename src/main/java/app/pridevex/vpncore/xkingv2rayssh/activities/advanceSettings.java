package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.ConfigInputDialog;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.NetworkUtils;
import unnamed.ViewIds;

public class advanceSettings extends OpenVPNClientBase {
    public final EditText[] edits = new EditText[9];
    public final TextInputLayout[] inpts = new TextInputLayout[9];
    public final CheckBox[] boxes = new CheckBox[10];
    public final View[] rows = new View[13];

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OpenVPNClient.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getConfig().getThemeColor());
        setContentView(LayoutIds.activityAdvanceSettings);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(resString(StringRes.advanceSettingsTitle));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getThemeColor());
        toolbar.setTitleTextColor(getConfig().isLightTheme() ? 0xff000000 : 0xffffffff);
        toolbar.setSubtitleTextColor(getConfig().isLightTheme() ? 0xff000000 : 0xffffffff);
        toolbar.setNavigationIcon(getConfig().isLightTheme() ? DrawableIds.navIconDark : DrawableIds.navIconLight);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            int[] rowIds = {
                    ViewIds.settingRow0,
                    ViewIds.settingRow1,
                    ViewIds.settingRow2,
                    ViewIds.settingRow3,
                    ViewIds.settingRow4,
                    ViewIds.settingRow5,
                    ViewIds.settingRow6,
                    ViewIds.settingRow7,
                    ViewIds.settingRow8,
                    ViewIds.settingRow9,
                    ViewIds.settingRow10,
            };
            int[] checkBoxIds = {
                    ViewIds.settingCheckBox0,
                    ViewIds.settingCheckBox1,
                    ViewIds.settingCheckBox2,
                    ViewIds.settingCheckBox3,
                    ViewIds.settingCheckBox4,
                    ViewIds.settingCheckBox5,
                    ViewIds.settingCheckBox6,
                    ViewIds.settingCheckBox7,
                    ViewIds.settingCheckBox8};
            int[] lyIds = {
                    ViewIds.settingInputLayout0,
                    ViewIds.settingInputLayout1,
                    ViewIds.settingInputLayout2,
                    ViewIds.settingInputLayout3,
                    ViewIds.settingInputLayout4,
                    ViewIds.settingInputLayout5,
                    ViewIds.settingInputLayout6,
                    ViewIds.settingInputLayout7,
                    ViewIds.settingInputLayout8,};
            int[] ediIds = {
                    ViewIds.settingEditText0,
                    ViewIds.settingEditText1,
                    ViewIds.settingEditText2,
                    ViewIds.settingEditText3,
                    ViewIds.settingEditText4,
                    ViewIds.settingEditText5,
                    ViewIds.settingEditText6,
                    ViewIds.settingEditText7,
                    ViewIds.settingEditText8,
            };
            boolean is_direct = Logger.isDirectMode();
            for (editIndex = 0; editIndex < edits.length; editIndex++) {
                edits[editIndex] = findViewById(ediIds[editIndex]);
                edits[editIndex].setEnabled(!is_direct);
                edits[editIndex].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }
            for (layoutIndex = 0; layoutIndex < inpts.length; layoutIndex++) {
                inpts[layoutIndex] = findViewById(lyIds[layoutIndex]);
                inpts[layoutIndex].setBoxStrokeColor(getConfig().getThemeColor());
            }
            edits[0].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String h = edits[0].getText().toString().trim();
                    getConfig().setField0Text(h);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            edits[1].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String h = edits[1].getText().toString().trim();
                    String p = edits[2].getText().toString().trim();
                    getConfig().setPairFields(h + StringDecoder.decode("", "") + p);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            edits[2].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String h = edits[1].getText().toString().trim();
                    String p = edits[2].getText().toString().trim();
                    getConfig().setPairFields(h + StringDecoder.decode("", "") + p);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            edits[4].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String u = edits[4].getText().toString().trim();
                    getConfig().setField4Text(u);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            edits[5].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String u = edits[5].getText().toString().trim();
                    try {
                        getConfig().setField5Number(Integer.parseInt(u.isEmpty() ? StringDecoder.decode("", "") : u));
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edits[6].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String u = edits[6].getText().toString().trim();
                    getConfig().setField6Text(u);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edits[7].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String u = edits[7].getText().toString().trim();
                    getConfig().setField7Text(u);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edits[8].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String u = edits[8].getText().toString().trim();
                    try {
                        getConfig().setField8Number(Integer.parseInt(u.isEmpty() ? StringDecoder.decode("", "") : u));
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            for (rowIndex = 0; rowIndex < rowIds.length; rowIndex++) {
                rows[rowIndex] = findViewById(rowIds[rowIndex]);
                rows[rowIndex].setOnClickListener(v -> onRowClick(is_direct, v));
            }
            for (checkBoxIndex = 0; checkBoxIndex < checkBoxIds.length; checkBoxIndex++) {
                boxes[checkBoxIndex] = findViewById(checkBoxIds[checkBoxIndex]);
                boxes[checkBoxIndex].setOnClickListener(this::onCheckBoxClick);
                boxes[checkBoxIndex].setEnabled(!is_direct);
                boxes[checkBoxIndex].setButtonTintList(ColorStateList.valueOf(getConfig().getThemeColor()));
            }

            TextView customText = findViewById(ViewIds.customText);
            TextView predefinedText = findViewById(ViewIds.predefinedText);
            customText.setText(StringDecoder.decode("", "") + getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            predefinedText.setText(StringDecoder.decode("", "") + getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            findViewById(ViewIds.configInputButton).setOnClickListener(v -> {
                ConfigInputDialog dialog = new ConfigInputDialog(this);
                dialog.setListener(new PrefStatusUpdater(this, customText, predefinedText));
                if (!is_direct) dialog.dismiss();
            });
            String[] pairFields = getConfig().getPairFields();
            edits[0].setText(getConfig().getField0Text());
            edits[1].setText(pairFields[0]);
            edits[2].setText(pairFields[1]);
            edits[4].setText(getConfig().getField4Text());
            edits[5].setText(String.valueOf(getConfig().getField5Number()));
            edits[6].setText(getConfig().getField6Text());
            edits[7].setText(getConfig().getField7Text());
            edits[8].setText(String.valueOf(getConfig().getField8Number()));
            boxes[1].setChecked(getConfig().isOption1Enabled());
            boxes[2].setChecked(getConfig().isOption2Enabled());
            boxes[3].setChecked(getConfig().isOption3Enabled());
            boxes[4].setChecked(getConfig().isOption4Enabled());
            boxes[5].setChecked(getConfig().isOption5Enabled());
            boxes[6].setChecked(getConfig().isOption6Enabled());
            boxes[7].setChecked(getConfig().isOption7Enabled());
            ((TextView) findViewById(ViewIds.headerText)).setTextColor(getConfig().getThemeColor());
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());

        }

    }


    public final boolean invert(boolean ok) {
        return !ok;
    }

    public int rowIndex = 0;
    public int checkBoxIndex = 0;
    public int editIndex = 0;
    public int layoutIndex = 0;

    // Rows 1-5 toggle their check box unless editing is locked, then store its state
    public final void onRowClick(boolean is_direct, View v) {
        if (v.getId() == ViewIds.settingRow1) {
            if (!is_direct) boxes[1].setChecked(invert(boxes[1].isChecked()));
            getConfig().setOption1Enabled(boxes[1].isChecked());
        } else if (v.getId() == ViewIds.settingRow2) {
            if (!is_direct) boxes[2].setChecked(invert(boxes[2].isChecked()));
            getConfig().setOption2Enabled(boxes[2].isChecked());
        } else if (v.getId() == ViewIds.settingRow3) {
            if (!is_direct) boxes[3].setChecked(invert(boxes[3].isChecked()));
            getConfig().setOption3Enabled(boxes[3].isChecked());
        } else if (v.getId() == ViewIds.settingRow4) {
            if (!is_direct) boxes[4].setChecked(invert(boxes[4].isChecked()));
            getConfig().setOption4Enabled(boxes[4].isChecked());
        } else if (v.getId() == ViewIds.settingRow5) {
            if (!is_direct) boxes[5].setChecked(invert(boxes[5].isChecked()));
            getConfig().setOption5Enabled(boxes[5].isChecked());
        }
    }

    public final void onCheckBoxClick(View v) {
        if (v.getId() == ViewIds.settingCheckBox1) getConfig().setOption1Enabled(boxes[1].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox2) getConfig().setOption2Enabled(boxes[2].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox3) getConfig().setOption3Enabled(boxes[3].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox4) getConfig().setOption4Enabled(boxes[4].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox5) getConfig().setOption5Enabled(boxes[5].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox6) getConfig().setOption6Enabled(boxes[6].isChecked());
        else if (v.getId() == ViewIds.settingCheckBox7) getConfig().setOption7Enabled(boxes[7].isChecked());
    }
}
