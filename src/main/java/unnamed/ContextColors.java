package unnamed;

import androidx.core.content.ContextCompat;

// getColor(Context, int) of ContextCompat.
public final class ContextColors extends ContextCompat {
}
