package unnamed;

import androidx.lifecycle.ViewModelStore;

// The store OpenVPNClientBase's DefaultStoreFactory objects make.
public class DefaultStore extends ViewModelStore {
}
