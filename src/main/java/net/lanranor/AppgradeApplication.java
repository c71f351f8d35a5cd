/*
 * Sets up process-wide state when the app starts and exposes it through static members that the
 * rest of the app reads. The constructor stores the single instance so getContext works from
 * anywhere. onCreate registers activity lifecycle managers, starts the crash-reporting and push
 * SDKs, then runs the configure steps in a fixed order. Two static slugs are shared state:
 * appEventSlug is fixed by the build, while currentEventSlug is persisted in preferences and
 * changed through setCurrentEventSlug, which also reapplies colors and timezone.
 */
package net.lanranor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.onesignal.OneSignal;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.Person;
import net.lanranor.model.Subevent;
import net.lanranor.model.User;
import net.lanranor.notification.NotificationManager;
import net.lanranor.notification.NotificationOpened;
import net.lanranor.util.LogoutBannedUserManager;
import net.lanranor.util.LogoutPeriodicTimeManager;
import net.lanranor.util.ResourceManager;

/***********************************************************************************************************************
 *
 * Application
 *
 **********************************************************************************************************************/

public class AppgradeApplication extends MultiDexApplication {

    /**
     * Filled by configureColors on startup and again on every reconfigure call, so code that
     * copies these values keeps the older ones after an event switch.
     */
    public static int mainColor, listSectionColor, sideMenuColor,
                      mainTextColor, buttonColor, disabledColor, backgroundColor,
                      pressedColor;
    /**
     * Assigned in the constructor, which runs before attachBaseContext and onCreate, so getContext
     * returns this object for any code running after the application exists.
     */
    private static AppgradeApplication instance;
    /**
     * Stays null until configureAnalytics runs in onCreate.
     */
    private static Tracker tracker;
    /**
     * appEventSlug also names the SharedPreferences file holding current_event_slug;
     * currentEventSlug falls back to appEventSlug when nothing is stored.
     */
    private static String currentEventSlug, appEventSlug;

    /*******************************************************************************************************************
     ** Instantiation
     ******************************************************************************************************************/

    public AppgradeApplication() {
        super();

        instance = this;
    }

    /*******************************************************************************************************************
     ** Getters and Setters
     ******************************************************************************************************************/

    public static Context getContext(){
        return instance;
    }

    public static Tracker getTracker(){
        return tracker;
    }

    public static String getCurrentEventSlug() { return currentEventSlug; }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Writes to the same preferences file and key that configureEventSlug reads, so the chosen
     * event survives a restart; apply saves asynchronously.
     */
    public static void setCurrentEventSlug(String eventSlug) {
        currentEventSlug = eventSlug;

        SharedPreferences preferences = getContext().getSharedPreferences(appEventSlug, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("current_event_slug", eventSlug);
        editor.apply();

        reconfigure();
    }

    /**
     * Only colors and timezone are reapplied; language, analytics and the image loader keep their
     * startup settings.
     */
    public static void reconfigure() {
        configureColors();
        configureTimezone();
    }

    public static String getAppEventSlug() { return appEventSlug; }

    /**
     * When unified login is enabled for the app's own slug, every event shares that login, so the
     * app slug is returned; otherwise the currently selected event's slug.
     */
    public static String getEventSlugWithUnifiedLogin() {
        if (ResourceManager.getFlag("event_unified_login_enable", getAppEventSlug())) {
            return appEventSlug;
        } else {
            return currentEventSlug;
        }
    }

    /*******************************************************************************************************************
     ** Override
     ******************************************************************************************************************/

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);

        // Each manager receives lifecycle callbacks for every activity in the process.
        registerActivityLifecycleCallbacks(new LogoutPeriodicTimeManager());

        registerActivityLifecycleCallbacks(new LogoutBannedUserManager());

        Fabric.with(this, new Crashlytics());
        // Tags crash reports with the build's commit.
        Crashlytics.setString("git_sha", BuildConfig.GIT_SHA_COMMIT);

        // Shows pushes as system notifications even while the app is in the foreground, routes
        // taps to NotificationOpened, and unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new NotificationOpened())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // configureEventSlug goes first so both slugs are set before the later steps and the
        // static helpers read them; the image loader must be initialised before any image is
        // displayed.
        configureEventSlug();
        configureTimezone();
        configureLanguage();
        configureAnalytics();
        configureImageLoader();
        configureColors();
        configureUser();
        configureNotification();
    }

    /*******************************************************************************************************************
     ** Configuration
     ******************************************************************************************************************/

    private void configureUser() {
        // Only when a user id is stored does this attach the id, email and name to crash reports.
        if (!TextUtils.isEmpty(User.getUserId())) {
            Crashlytics.setUserIdentifier(User.getUserId());

            Person me = Person.retrieveMyData();
            Crashlytics.setUserEmail(me.getMail());
            Crashlytics.setUserName(me.getName());
        }
    }

    /**
     * One-time resubscription of notification topics for events already opened, followed by
     * marking the migration done.
     */
    private void configureNotification() {
        SharedPreferences preferences = getSharedPreferences("application-preferences", Context.MODE_PRIVATE);
        boolean migrated = preferences.getBoolean("parse_data_migrated", false);

        // isFirstRunning defaults to true, so when that key was never written the block is
        // skipped; the migrated flag is still set below, so this never runs later on such
        // installs.
        if (!preferences.getBoolean("isFirstRunning", true) && !migrated) {
            List<String> slugs = Subevent.retrieveAccessed();
            for (String slug : slugs) {
                long participantId = User.getParticipantId(slug);
                // A restricted event with participant id 0 (user not registered there) gets no
                // subscription.
                if (ResourceManager.getFlag("event_restricted", slug) && participantId == 0) {
                    continue;
                }
                NotificationManager.subscribe(slug, participantId);
            }

            NotificationManager.sendMigrated();
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("parse_data_migrated", true);
        // Records the version code that last completed this step.
        editor.putInt("version_code", BuildConfig.VERSION_CODE);
        editor.apply();
    }

    public static void configureColors(){
        mainColor = ResourceManager.getColor(R.color.main_bar_color);
        mainTextColor = ResourceManager.getColor(R.color.main_text_color);
        listSectionColor =  ResourceManager.getColor(R.color.list_section_color);
        buttonColor = ResourceManager.getColor(R.color.button_color);
        // The disabled color is read from the past_event_confirmed resource.
        disabledColor = ResourceManager.getColor(R.color.past_event_confirmed);
        backgroundColor = ResourceManager.getColor(R.color.background_color);
        sideMenuColor = ResourceManager.getColor(R.color.side_menu_color);
        pressedColor = ResourceManager.getColor(R.color.pressed_lanranor_color);
    }

    private void configureEventSlug() {
        appEventSlug = getContext().getResources().getString(R.string.event_slug);

        SharedPreferences preferences = getContext().getSharedPreferences(appEventSlug, Context.MODE_PRIVATE);
        // On first launch nothing is stored, so the current slug equals the app slug.
        currentEventSlug = preferences.getString("current_event_slug", appEventSlug);
    }

    private void configureAnalytics(){

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, i.e. every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(BuildConfig.ANALYTICS);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    private void configureImageLoader() {
        // 2 * 1024 * 1024 = 2,097,152 bytes caps the memory cache; the disk cache below has no
        // size limit.
        final int LOCAL_CACHE_SIZE = 2 * 1024 * 1024;  // 2 MB
        final int THREAD_PRIORITY = Thread.NORM_PRIORITY;
        final int THREAD_POOL_SIZE = 3;

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "cache/cache");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration.Builder builder =
                new ImageLoaderConfiguration.Builder(getApplicationContext())
                        .threadPoolSize(THREAD_POOL_SIZE)
                        .threadPriority(THREAD_PRIORITY)
                        .memoryCache(new UsingFreqLimitedMemoryCache(LOCAL_CACHE_SIZE))
                        .discCache(new UnlimitedDiskCache(cacheDir))
                        .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                        .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    private static void configureTimezone() {
        // Prefers the value from ResourceManager and falls back to the bundled resource when it is
        // empty. TimeZone.getTimeZone returns GMT for an unrecognised id, and setDefault changes
        // date handling for the whole process.
        String timezone = ResourceManager.getString(R.string.event_timezone);
        if (TextUtils.isEmpty(timezone)) {
            timezone = getContext().getResources().getString(R.string.event_timezone);
        }

        TimeZone.setDefault(TimeZone.getTimeZone(timezone));
    }

    private void configureLanguage() {
        // Same fallback order as the timezone: ResourceManager value first, bundled resource
        // second.
        String language = ResourceManager.getString(R.string.language);
        if (TextUtils.isEmpty(language)) {
            language = getResources().getString(R.string.language);

        }

        Locale locale;
        // Any code not listed, for example "fr", falls through to pt-BR, the same result as "pt".
        switch (language) {
            case "en":
                locale = new Locale("en", "US");
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "th":
                locale = new Locale("th", "TH");
                break;
            case "pt":
            default:
                locale = new Locale("pt", "BR");
                break;
        }

        // Sets both the Java default locale and the resource configuration, so formatting and
        // localized resources use the same language.
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /*******************************************************************************************************************
     ** Helpers
     ******************************************************************************************************************/

    public static  boolean isAppContainer() {
        // The app counts as a container when an event_container value is configured for the app's
        // own slug.
        String container = ResourceManager.getString("event_container", getAppEventSlug());

        return !TextUtils.isEmpty(container);

    }

    public static boolean isHomeContainer() {
        // True only in a container app while the current event is still the app's own event rather
        // than another one selected through setCurrentEventSlug.
        return isAppContainer() && getAppEventSlug().equals(getCurrentEventSlug());
    }

    public static boolean isLoggedInAndIsUnifiedLogin() {
        return isUnifiedLogin() && User.isLoggedIn(getAppEventSlug());
    }

    public static boolean isUnifiedLogin() {
        return ResourceManager.getFlag("event_unified_login_enable", getAppEventSlug());
    }

    /**
     * The about section exists unless all four fields are hidden; hiding only phone and info still
     * returns true.
     */
    public static boolean hasAboutFields(String slug) {
        List<String> hidden = ResourceManager.getConfigList("login_register_hidden_fields", slug);

        return !(hidden.contains("phone") &&
                hidden.contains("info") &&
                hidden.contains("company_name") &&
                hidden.contains("job_title"));
    }

    public static boolean hasInterestsFields(String slug) {
        return AppgradeDatabase.getInstance().hasLoginOptionCategories(slug);
    }
}
