// Stand-in for the md_colorfragment colour chooser (not served by Maven Central): a dialog of colour swatches.
package org.polaric.md_colorfragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ColorChooserFragment extends DialogFragment {
    public interface ColorFragmentCallback {
        void onColorSelection(int color);

        void onFragmentDone(String tag);
    }

    public static final int[] COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFC107, 0xFFFF9800, 0xFF795548};
    public int selected = Color.TRANSPARENT;

    public ColorChooserFragment preselect(int color) {
        selected = color;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ColorFragmentCallback callback = (ColorFragmentCallback) requireActivity();
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(4);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            swatch.setAlpha(color == selected ? 1f : 0.5f);
            swatch.setOnClickListener(v -> {
                selected = color;
                for (int i = 0; i < grid.getChildCount(); i++) grid.getChildAt(i).setAlpha(grid.getChildAt(i) == v ? 1f : 0.5f);
                callback.onColorSelection(color);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, params);
        }
        return new AlertDialog.Builder(requireContext()).setView(grid)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onFragmentDone(getTag()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
