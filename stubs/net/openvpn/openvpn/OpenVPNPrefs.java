// Stand-in for the OpenVPN engine's settings screen (outside code): an empty screen the drawer can open.
package net.openvpn.openvpn;

import android.app.Activity;

public class OpenVPNPrefs extends Activity {
}
