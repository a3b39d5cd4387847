package unnamed;

import androidx.appcompat.app.AppCompatActivity;

// The activity base under its other name: OpenVPNClientBase extends it.
public class AndroidContext extends AppCompatActivity {
}
