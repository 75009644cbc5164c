/*
 * Chooses which installed Cielo app receives an SDK intent and starts it there. Each call first
 * probes the package manager for the LIO launcher and then for the order service. The LIO launcher
 * takes priority, and the probe result decides the target package and whether an activity or a
 * service is started.
 */
package cielo.sdk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

object SendIntentHandler {

    fun callService(context: Context, intent: Intent) {
        // With the launcher present, the intent goes to the separate LIO services package, not to
        // the launcher itself.
        if (checkIfLioLauncherIsInstalled(context)) {
            // If neither app is installed, no package is set and the intent is sent without an
            // explicit target.
            intent.setPackage(LIO_SERVICE_PACKAGE)
        } else if (checkIfOrderServiceIsInstalled(context)) {
            intent.setPackage(ORDER_SERVICE_PACKAGE)
        }

        // From Android O on, the service is started as a foreground service, so the receiving
        // service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    // Starts an activity on the LIO launcher, or a service on the order service otherwise.
    fun callActivityOrService(context: Context, intent: Intent) {
        // If neither app is found, nothing is started and the intent is silently dropped.
        if (checkIfLioLauncherIsInstalled(context)) {
            intent.setPackage(LIO_LAUNCHER_PACKAGE)
            context.startActivity(intent)
        } else if (checkIfOrderServiceIsInstalled(context)) {
            intent.setPackage(ORDER_SERVICE_PACKAGE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    fun getServicePackageName(context: Context): String {
        // The order service name is returned even when that app is not installed.
        return if (checkIfLioLauncherIsInstalled(context)) LIO_LAUNCHER_PACKAGE else ORDER_SERVICE_PACKAGE
    }

    private fun checkIfLioLauncherIsInstalled(context: Context): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package, which makes the
            // throw itself the "not installed" signal.
            context.packageManager.getPackageInfo(LIO_LAUNCHER_PACKAGE, 0)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun checkIfOrderServiceIsInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(ORDER_SERVICE_PACKAGE, 0)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }
}
