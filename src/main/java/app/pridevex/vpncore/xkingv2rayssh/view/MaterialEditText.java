package app.pridevex.vpncore.xkingv2rayssh.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

// An input field whose underline and cursor take a tint colour.
public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The background tint colours the underline. The same colour goes to the text selection
     * highlight, not the cursor itself.
     */
    public void setTintColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        setHighlightColor(color);
    }
}
