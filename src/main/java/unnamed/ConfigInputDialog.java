package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ConfigInputDialog {

    public AlertDialog.Builder dialog;
    public static SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public DialogListener listener;

    public ConfigInputDialog(Context context) {
        prefs = PrideVexApplication.getAppPrefs();
        editor = prefs.edit();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(40, 0, 40, 0);
        linearLayout.setLayoutParams(params);

        TextInputLayout primaryInputLayout = new TextInputLayout(context);
        TextInputEditText primaryInput = new TextInputEditText(context);
        primaryInput.setHint(StringDecoder.decode("", ""));
        primaryInput.setText(prefs.getString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        ));
        primaryInputLayout.addView(primaryInput);

        TextInputLayout secondaryInputLayout = new TextInputLayout(context);
        TextInputEditText secondaryInput = new TextInputEditText(context);
        secondaryInput.setHint(StringDecoder.decode("", ""));
        secondaryInput.setText(prefs.getString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        ));
        secondaryInputLayout.addView(secondaryInput);

        // Masukkan input ke layout
        linearLayout.addView(primaryInputLayout);
        linearLayout.addView(secondaryInputLayout);

        // konfigurasi dialog
        dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder.decode("", ""));
        dialog.setMessage(StringDecoder.decode(
            "",
            ""
        ));
        dialog.setView(linearLayout);

        dialog.setPositiveButton(
            StringDecoder.decode("", ""),
            (dialogInterface, i) -> saveConfig(primaryInput, secondaryInput, dialogInterface, i)
        );
        dialog.setNegativeButton(StringDecoder.decode("", ""), null);
        dialog.setNeutralButton(
            StringDecoder.decode("", ""),
            (dialogInterface, i) -> saveDefaults(dialogInterface, i)
        );
    }

    public final void saveConfig(TextInputEditText primaryInput, TextInputEditText secondaryInput, DialogInterface dialogInterface, int i) {
        editor.putString(
            StringDecoder.decode("", ""),
            primaryInput.getText().toString()
        ).apply();

        editor.putString(
            StringDecoder.decode("", ""),
            secondaryInput.getText().toString()
        ).apply();

        listener.onConfirm();
    }

    public final void saveDefaults(DialogInterface dialogInterface, int i) {
        editor.putString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        ).apply();

        editor.putString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        ).apply();

        listener.onCancel();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dialog.show();
    }

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }
}
