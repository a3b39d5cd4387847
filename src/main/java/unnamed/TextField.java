package unnamed;

import android.content.Context;

import com.google.android.material.textfield.TextInputEditText;

public class TextField extends TextInputEditText {
    public TextField(Context context) {
        super(context);
    }
}
