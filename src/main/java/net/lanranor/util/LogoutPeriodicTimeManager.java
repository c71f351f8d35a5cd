/*
 * Ends a login once it is older than the event's logout_periodic_time, checked each time an
 * activity resumes. The setting comes from the event's settings and the login time from its
 * session, both for the slug that login is keyed by. The remaining lifecycle callbacks do nothing.
 */
package net.lanranor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import net.lanranor.AppgradeApplication;
import net.lanranor.model.User;

/***********************************************************************************************************************
 *
 * Logs the session out once the event's logout_periodic_time (hours) has passed since its login
 *
 **********************************************************************************************************************/

public class LogoutPeriodicTimeManager implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        String slug = AppgradeApplication.getEventSlugWithUnifiedLogin();
        String hours = ResourceManager.getString("logout_periodic_time", slug);
        // An empty setting skips the check before parseDouble runs, and hours may be fractional.
        // For example, with a login 3 hours ago, '2' needs 2 × 3,600,000 = 7,200,000 ms, which the
        // 10,800,000 ms elapsed meets, so the session is cleared; '4' needs 14,400,000 ms and
        // keeps it.
        if (User.isLoggedIn(slug) && !TextUtils.isEmpty(hours)
                && System.currentTimeMillis() - User.getLoginTime(slug)
                        >= Double.parseDouble(hours) * DateUtils.HOUR_IN_MILLIS) {
            User.logout(slug);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
