package app.pridevex.vpncore.xkingv2rayssh.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Logger
import unnamed.PrefsViewModel
import unnamed.StringDecoder
import unnamed.VpnPrefs

open class OpenVPNClientBase : AppCompatActivity() {
        private var editor: SharedPreferences.Editor? = null

        fun getConfig(): VpnPrefs = VpnPrefs.getInstance(this)

        fun getPref(): SharedPreferences = PrideVexApplication.getAppPrefs()

        // one editor for the activity: callers put, then apply through a later getEditor()
        fun getEditor(): SharedPreferences.Editor = editor ?: getPref().edit().also { editor = it }

        fun getDEditor(): SharedPreferences.Editor = PrideVexApplication.getDefaultPrefs().edit()

        fun resString(id: Int): String = getString(id)

        fun addlogInfo(message: String) = Logger.log(message)

        fun getAppVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

        open fun startOpenVPN() {
        }

        // mirrors the default settings into MMKV while the screen lives
        val prefsViewModel: PrefsViewModel by ViewModelLazy(PrefsViewModel::class, ActivityStoreProvider(this), ActivityFactoryProvider(this), ActivityExtrasProvider(null, this))

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            prefsViewModel.registerListener()
        }

        companion object {
            @JvmStatic
            fun saveConfig(context: Context, prefs: VpnPrefs?) {
                CoroutineScope(Dispatchers.IO).launch { connect(context, prefs) }
            }

            suspend fun connect(context: Context, prefs: VpnPrefs?) {
                val nativeId = OpenVPNClient.getHardwareId()
                withContext(Dispatchers.IO) {
                    prefs?.saveHardwareId(nativeId)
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

    object DefaultStoreFactory : () -> ViewModelStore {

        override fun invoke(): ViewModelStore {
            return ViewModelStore()
        }
    }

    class ActivityFactoryProvider(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }
    }

    object DefaultStoreFactoryAlt : () -> ViewModelStore {

        override fun invoke(): ViewModelStore {
            return ViewModelStore()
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
