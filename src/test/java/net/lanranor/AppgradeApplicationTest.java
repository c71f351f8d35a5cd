/*
 * Exercises AppgradeApplication under Robolectric. Each test fills event settings, session files
 * and database rows the way a download and a login would, then reruns onCreate, switches event or
 * drives an activity, and checks the result. State in the application's static fields and in the
 * database singleton outlives a single call, so setUp drops the cached helper and tests rerun
 * onCreate to apply new settings.
 */
package net.lanranor;

import static net.lanranor.AppgradeApplication.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.onesignal.OneSignal;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.User;

@RunWith(RobolectricTestRunner.class)
public class AppgradeApplicationTest {

    private AppgradeApplication app;

    @Before
    public void setUp() {
        app = (AppgradeApplication) RuntimeEnvironment.getApplication();
        // Without this step getInstance would hand back a helper built against an earlier test's
        // application.
        ReflectionHelpers.setStaticField(AppgradeDatabase.class, "instance", null);
    }

    // Settings, sessions and rows, filled as the app's download and login would.
    private SharedPreferences preferences(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void set(String slug, String name, String value) {
        preferences(slug).edit().putString(name, value).commit();
    }

    private void login(String slug, long loginTime, boolean banned) {
        // Writes the keys that User reads: user_id 'u1', login_time in epoch milliseconds, and
        // banned.
        preferences("user_" + slug).edit().putString("user_id", "u1").putLong("login_time", loginTime)
                .putBoolean("banned", banned).commit();
    }

    private void insert(String sql) {
        AppgradeDatabase.getInstance().getWritableDatabase().execSQL(sql);
    }

    private JSONObject tags() throws Exception {
        // Reads the tags OneSignal holds locally by reflection on its state synchronizer; a null
        // result field means no tags are set and comes back as an empty object.
        Object tags = ReflectionHelpers.callStaticMethod(Class.forName("com.onesignal.OneSignalStateSynchronizer"),
                "getTags", ClassParameter.from(boolean.class, false));
        JSONObject result = ReflectionHelpers.getField(tags, "result");
        return result == null ? new JSONObject() : result;
    }

    @Test
    public void startsWithThePackagedResources() {
        // Defaults with nothing stored: event neodent, the São Paulo time zone, Brazilian
        // Portuguese, and the packaged colours in the order main, main text, list section, button,
        // disabled, background, side menu, pressed.
        assertEquals("neodent", getCurrentEventSlug());
        assertEquals("America/Sao_Paulo", TimeZone.getDefault().getID());
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        assertArrayEquals(new int[]{0xFF0D47A1, 0xFFFFFFFF, 0xFFE3F2FD, 0xFF1976D2, 0xFF9E9E9E, 0xFFFAFAFA,
                0xFF263238, 0xFF0A3880}, new int[]{mainColor, mainTextColor, listSectionColor, buttonColor,
                disabledColor, backgroundColor, sideMenuColor, pressedColor});
        assertNotNull(getTracker());
    }

    @Test
    public void localeFollowsTheEventLanguage() {
        // Pairs of a stored language and its expected locale: for example 'es' gives es_ES, and
        // the unknown 'xx' falls back to pt_BR.
        String[] cases = {"en", "en_US", "es", "es_ES", "th", "th_TH", "pt", "pt_BR", "xx", "pt_BR"};
        for (int i = 0; i < cases.length; i += 2) {
            set("neodent", "language", cases[i]);
            app.onCreate();
            assertEquals(cases[i + 1], app.getResources().getConfiguration().locale.toString());
        }
    }

    @Test
    public void eventSwitchReloadsColorsAndTimezoneAndSurvivesRestart() {
        set("other", "event_timezone", "Asia/Bangkok");
        set("other", "main_bar_color", "#FF0000");
        setCurrentEventSlug("other");
        // Only main_bar_color is set for 'other', so mainColor takes #FF0000 while buttonColor
        // keeps the packaged 0xFF1976D2.
        assertEquals(0xFFFF0000, mainColor);
        assertEquals(0xFF1976D2, buttonColor);
        assertEquals("Asia/Bangkok", TimeZone.getDefault().getID());

        // A fresh onCreate must bring back 'other', which shows the switch is persisted.
        app.onCreate();
        assertEquals("other", getCurrentEventSlug());
    }

    @Test
    public void unifiedLoginKeysTheSessionByTheAppEvent() {
        setCurrentEventSlug("other");
        assertFalse(isUnifiedLogin());
        assertEquals("other", getEventSlugWithUnifiedLogin());

        set("neodent", "event_unified_login_enable", "true");
        // With unified login on the app's own event, sessions are keyed by 'neodent' even while
        // 'other' is current.
        assertEquals("neodent", getEventSlugWithUnifiedLogin());
        assertFalse(isLoggedInAndIsUnifiedLogin());
        login("neodent", 0, false);
        assertTrue(isLoggedInAndIsUnifiedLogin());
    }

    @Test
    public void containerAppIsHomeOnlyOnItsOwnEvent() {
        assertFalse(isAppContainer());
        set("neodent", "event_container", "events");
        // event_container on 'neodent' makes it the home container while it is current; switching
        // to 'other' ends that.
        assertTrue(isHomeContainer());
        setCurrentEventSlug("other");
        assertFalse(isHomeContainer());
    }

    @Test
    public void registrationSectionsFollowTheEventSettings() {
        set("other", "login_register_hidden_fields", "phone,info,company_name");
        assertTrue(hasAboutFields("other"));
        set("other", "login_register_hidden_fields", "phone,info,company_name,job_title");
        // Hiding the first three fields still leaves the section, and adding job_title to the list
        // turns the result false.
        assertFalse(hasAboutFields("other"));

        insert("INSERT INTO login_option_category VALUES (1, 'neodent', 'Implants')");
        // Interests follow login_option_category rows for the slug; the only row is filed under
        // 'neodent', so 'other' has none.
        assertFalse(hasInterestsFields("other"));
        assertTrue(hasInterestsFields("neodent"));
    }

    @Test
    public void crashReportsCarryTheStoredUser() {
        assertFalse(ShadowLog.getLogsForTag("Crashlytics").toString().contains("user_"));
        login("neodent", 0, false);
        insert("INSERT INTO person VALUES ('u1', 'Ana', 'ana@example.com')");
        // After the session u1 and its person row are stored, onCreate passes the id, mail and
        // name to the crash reporter.
        app.onCreate();
        String log = ShadowLog.getLogsForTag("Crashlytics").toString();
        assertTrue(log.contains("user_id=u1") && log.contains("user_email=ana@example.com") && log.contains("user_name=Ana"));
    }

    @Test
    public void notificationsMigrateOncePerInstallAfterTheFirstRun() throws Exception {
        // alpha, beta and gamma are accessed and delta is not; alpha and gamma have participant
        // ids 7 and 3, and beta and gamma are restricted.
        insert("INSERT INTO subevent VALUES ('alpha', 1), ('beta', 1), ('gamma', 1), ('delta', 0)");
        preferences("user_alpha").edit().putLong("participant_id", 7).commit();
        preferences("user_gamma").edit().putLong("participant_id", 3).commit();
        set("beta", "event_restricted", "true");
        set("gamma", "event_restricted", "true");
        SharedPreferences application = preferences("application-preferences");
        application.edit().putBoolean("parse_data_migrated", false).commit();
        // isFirstRunning is still unset here, and no tags are expected.
        app.onCreate();
        assertFalse(tags().has("alpha"));

        application.edit().putBoolean("isFirstRunning", false).putBoolean("parse_data_migrated", false).commit();
        app.onCreate();
        // Once it is no longer the first run, only alpha=7 and gamma=3 are tagged, because delta
        // was never accessed and beta, which is restricted, has no participant id. The marker tag
        // follows them.
        assertEquals("{\"alpha\":\"7\",\"gamma\":\"3\",\"parse_data_migrated\":\"true\"}", tags().toString());
        assertTrue(application.getBoolean("parse_data_migrated", false));
        // The migration flag and the current version code are both saved.
        assertEquals(BuildConfig.VERSION_CODE, application.getInt("version_code", 0));

        insert("INSERT INTO subevent VALUES ('epsilon', 1)");
        app.onCreate();
        // With the flag already true, onCreate does not tag a newly accessed event.
        assertFalse(tags().has("epsilon"));
    }

    @Test
    public void openedNotificationSwitchesToTheEventItNames() throws Exception {
        for (String slug : new String[]{null, "other"}) {
            // The custom payload: 'i' is the notification id, distinct on each pass, and 'a' is
            // the additional data. put with a null value removes the key, so the first pass
            // carries no event_slug.
            JSONObject custom = new JSONObject().put("i", "n" + slug).put("a", new JSONObject().put("event_slug", slug));
            OneSignal.handleNotificationOpen(app, new JSONArray().put(new JSONObject().put("custom", custom.toString())), false);
            // Idling the main looper runs any work the open posted there before the check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(slug == null ? "neodent" : slug, getCurrentEventSlug());
        }
    }

    @Test
    public void periodicLogoutClearsASessionOlderThanTheEventPeriod() {
        // Logged in three hours ago: no setting and 4 hours both keep the session, and 2 hours
        // clears it.
        login("neodent", System.currentTimeMillis() - 3 * 3600000L, false);
        for (String hours : new String[]{"", "4", "2"}) {
            set("neodent", "logout_periodic_time", hours);
            // setup takes a new activity through onResume, which runs the resume callbacks.
            Robolectric.buildActivity(Activity.class).setup();
            assertEquals(!hours.equals("2"), User.isLoggedIn("neodent"));
        }
    }

    @Test
    public void bannedLogoutClearsOnlyABannedSession() {
        for (boolean banned : new boolean[]{false, true}) {
            login("neodent", 0, banned);
            Robolectric.buildActivity(Activity.class).setup();
            assertEquals(!banned, User.isLoggedIn("neodent"));
        }
    }
}
