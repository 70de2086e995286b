/*
 * Supplies app identity and device facts: package name and its last segment, version code and
 * name, display size and the host for web pages. It also keeps launch counts in preferences. Both
 * counts are read once when the object is first used. After that they are kept in memory, and each
 * change is written back through AppkitPreferenceService.
 */
package jp.co.valmera.appkit.services

import androidx.core.content.pm.PackageInfoCompat
import util.ResourceUtils
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.R

object AppkitInfoService {
    private val DEBUG = false
    /**
     * The key includes the version code, so each new version starts counting from 0. For example,
     * version code 42 gives "app_launch_count_42".
     */
    private val versionLaunchCountKey = "app_launch_count" + "_" + getVersionCode()
    private var versionLaunchCount: Int =
        AppkitPreferenceService.getInt(
            versionLaunchCountKey,
            0
        )
    private var totalLaunchCount: Int =
        AppkitPreferenceService.getInt("numberOfLaunch", 0)
    val domain:String = ResourceUtils.getString(R.string.appkit_domain)
    /**
     * With domain "example.com" this is "apps.example.com".
     */
    val appsHost:String = "apps.$domain"
    val appPackageName:String
        get() {
            val context = AppkitApplication.instance
            return context.packageName
        }

    /**
     * Read on first access and cached, so later size changes such as rotation are not reflected.
     */
    private val displayWidthLazy by lazy {
        AppkitApplication.instance.resources.displayMetrics.widthPixels
    }

    private val displayHeightLazy by lazy {
        AppkitApplication.instance.resources.displayMetrics.heightPixels
    }

    fun getIsDebug(): Boolean {
        return DEBUG
    }

    fun getDisplayWidth(): Int {
        return displayWidthLazy
    }

    fun getDisplayHeight(): Int {
        return displayHeightLazy
    }

    // パッケージ名の最後の部分
    fun getAppId(): String {
        // For example, "jp.co.valmera.appkit" gives "appkit". A name with no dots is returned
        // whole.
        return appPackageName.split(".").last()
    }

    fun getShareMessage(): String {
        return ResourceUtils.getFormattedString(
            R.string.appkit_app_share_message,
            ResourceUtils.getText(R.string.appkit_app_title),
            appsHost,
            getAppId())
    }

    /**
     * The long version code is returned as a decimal string, e.g. "42".
     */
    fun getVersionCode(): String {
        val context = AppkitApplication.instance
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        return versionCode.toString()
    }

    fun getVersionName(): String {
        val context = AppkitApplication.instance
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Returns an empty string when the package has no versionName.
        return packageInfo.versionName ?: ""
    }

    fun getVersionLabel(): String {
        val versionLabel = "Version " + this.getVersionName() + " " + this.getVersionCode()
        // For example: "Version 1.2.0 42".
        return versionLabel + if (DEBUG) " DEBUG" else ""
    }

    /**
     * Raises both the per-version count and the total count by one.
     */
    fun incrementLaunchCount() {
        versionLaunchCount += 1
        AppkitPreferenceService.putInt(versionLaunchCountKey, versionLaunchCount)
        setLaunchCount(totalLaunchCount + 1)
    }

    /**
     * Overwrites only the total count and leaves the per-version count as it is.
     */
    fun setLaunchCount(count:Int) {
        totalLaunchCount = count
        AppkitPreferenceService.putInt("numberOfLaunch", totalLaunchCount)
    }
}
