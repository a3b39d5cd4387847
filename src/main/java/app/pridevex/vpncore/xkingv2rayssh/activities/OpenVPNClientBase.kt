package app.pridevex.vpncore.xkingv2rayssh.activities

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.StringDecoder
import unnamed.VpnPrefs
import unnamed.DefaultStore

class OpenVPNClientBase {
        companion object {
            suspend fun connect(context: Context, prefs: VpnPrefs?) {
                val nativeId = getNativeIdentity(context)
                withContext(Dispatchers.IO) {
                    prefs?.saveStringB1(nativeId)
                }
            }
        }
    }

    object MmkvHolder : () -> MMKV {
        override fun invoke(): MMKV {
            // mode 2: multi-process
            return MMKV.mmkvWithID(StringDecoder.decode("", ""), 2)
        }
    }

    object DefaultStoreFactory : () -> DefaultStore {

        override fun invoke(): DefaultStore {
            return DefaultStore()
        }
    }

    class ActivityFactoryProvider(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }
    }

    object DefaultStoreFactoryAlt : () -> DefaultStore {

        override fun invoke(): DefaultStore {
            return DefaultStore()
        }
    }

    class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    class ActivityExtrasProvider(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return (extrasProducer?.invoke())
                ?: activity.defaultViewModelCreationExtras
        }
    }

    class ActivityFactoryProviderAlt(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }
    }

    class ActivityStoreProviderAlt(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    class ActivityExtrasProviderAlt(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return (extrasProducer?.invoke())
                ?: activity.defaultViewModelCreationExtras
        }
    }
