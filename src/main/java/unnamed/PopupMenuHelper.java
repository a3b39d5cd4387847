package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public class PopupMenuHelper extends PopupMenu {
    public PopupMenuHelper(Context context, View anchor) {
        super(context, anchor);
    }
}
