/*
 * Logs out a banned user whenever any activity resumes. On each onActivityResumed it checks the
 * ban flag in the session of the event that login is keyed by, and it clears that whole session
 * when the flag is set. The other lifecycle callbacks do nothing.
 */
package net.lanranor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.lanranor.AppgradeApplication;
import net.lanranor.model.User;

/***********************************************************************************************************************
 *
 * Logs a banned session out
 *
 **********************************************************************************************************************/

public class LogoutBannedUserManager implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        String slug = AppgradeApplication.getEventSlugWithUnifiedLogin();
        // A missing flag reads as false, so a session without it, or no session at all, is kept.
        if (User.isBanned(slug)) {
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
