/*
 * Gives nine layout resource ids camel-case names; each constant copies its R.layout id, and
 * extending R.layout also exposes the original names through this class.
 */
package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.R;

// Layouts; file names are lower case.
public final class LayoutIds extends R.layout {
    /**
     * Renaming a layout file changes its R name, so the matching line here must change with it or
     * the build fails.
     */
    public static final int activityAdvanceSettings = R.layout.activity_advance_settings;
    public static final int appListItem = R.layout.app_list_item;
    public static final int appManagerActivity = R.layout.app_manager_activity;
    public static final int configDialog = R.layout.config_dialog;
    public static final int credentialsDialog = R.layout.credentials_dialog;
    public static final int customToast = R.layout.custom_toast;
    public static final int dialogLayout = R.layout.dialog_layout;
    public static final int exitDialog = R.layout.exit_dialog;
    public static final int typedDialog = R.layout.typed_dialog;
}
