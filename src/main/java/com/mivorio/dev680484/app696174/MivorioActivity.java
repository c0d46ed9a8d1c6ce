package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's activities: theme, layout, ads and action bar come from the subclass's hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected abstract boolean showBackButton();

    public abstract String[] getActivityClasses();

    protected abstract String getSectionName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void setLayout();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setLayout();
        if (shouldShowAds()) {
            setupAds();
        }
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(showBackButton());
        }
    }

    public void setupAds() {
        AdHelper.initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether an activity may show ads: the second argument lists, comma separated, the
     * simple class names of the activities kept free of ads ("none" keeps none free).
     */
    public static class AdGate {
        public boolean isAllowed(Activity activity, String adFreeActivities) {
            return !Arrays.asList(adFreeActivities.split(",")).contains(activity.getClass().getSimpleName());
        }
    }
}
