/*
 * Gathers device information for the SDK: merchant settings parsed from a content provider, a
 * fixed device model and the battery charge as a fraction. No state is kept between calls.
 */
package cielo.sdk.info

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import cielo.orders.domain.DeviceModel
import cielo.orders.domain.Settings
import cielo.sdk.utils.SingleLineQueryProvider
import com.google.gson.Gson

class InfoManager {

    fun getSettings(context: Context): Settings {
        val provider = SingleLineQueryProvider(context.contentResolver)
        // Takes the MERCHANT_DATA value of the queried row as JSON text.
        val json = provider.retrieveData("content://cielo.merchant.consult.provider/merchantInfo")[KEY_MERCHANT_DATA]?.toString()
        if (json.isNullOrBlank()) return Settings()
        return Gson().fromJson(json, Settings::class.java) ?: Settings()
    }

    fun getDeviceModel(): DeviceModel? {
        return DeviceModel.LIO_V3
    }

    fun getBatteryLevel(context: Context): Float {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver only reads the last sticky battery broadcast and registers
        // nothing.
        val batteryStatus = context.registerReceiver(null, intentFilter)
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Example: level 45 with scale 100 gives 0.45. Without a sticky battery broadcast the
        // result is 1.
        return if (scale != null && level != null)
            level.toFloat() / scale.toFloat()
        else
            1F
    }

    companion object {
        private const val KEY_MERCHANT_DATA = "MERCHANT_DATA"
    }

}
