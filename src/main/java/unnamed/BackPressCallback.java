package unnamed;

import androidx.activity.OnBackPressedCallback;

// OnBackPressedCallback under the name the main screen uses.
public abstract class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    public abstract void handleBackPressed();

    @Override
    public void handleOnBackPressed() {
        // Subclasses implement handleBackPressed. The framework calls this only while the callback
        // is enabled.
        handleBackPressed();
    }
}
