package com.mivorio.dev680484.app696174;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base activity of the dashboard. It handles the share menu item, the optional content ad banner and finds the
 * index of this activity among the activity names.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class DashboardActivity extends MivorioActivity {
    /**
     * Abstract method to indicate if the activity should show the ad banner.
     *
     * @return true if the ad banner should be shown.
     */
    protected abstract boolean shouldShowAdBanner();

    /**
     * Abstract method to indicate if the activity should hide the action bar.
     *
     * @return true if the action bar should be hidden
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * The value stays -1 until the lookup in onCreate succeeds. It also stays -1 when no entry
     * matches the class name or when the action bar is hidden.
     */
    int selectedIndex = -1; // The index of this activity among the activity names

    private ImageView backgroundImage;


    // Activity methods


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Default activity method called when the activity is created.
     *
     * @param savedInstanceState    the {@link Bundle} object containing the saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialize activity
        super.onCreate(savedInstanceState);

        // Hiding the action bar also skips the index lookup, so selectedIndex keeps its current
        // value.
        boolean hideActionBar = shouldHideActionBar();
        // Support for no actionbar
        if (hideActionBar) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
        // Otherwise find the index of this activity among the activity names
        else {
            // Get the index of the selected item
            if (selectedIndex == -1) {
                String[] activityNames = getActivityClasses();
                String className = getClass().getName();
                // Activity names are relative to the app package. An entry Main in package p
                // matches only the class p.Main.
                String packageName = getPackageName() + ".";
                int index = -1;
                // Iterate over the activity names
                for (int i = 0, m = activityNames.length; i < m; i++) {
                    // Compare the full activity name to the running class name
                    // compareTo returns 0 only on exact equality. The first matching entry wins
                    // when names repeat.
                    int difference = className.compareTo(packageName + activityNames[i]);
                    // If the difference is 0, we found a match; break now; otherwise increment the index up to size
                    if (difference == 0) {
                        index = i;
                        break;
                    }
                }

                // Set the selected index
                selectedIndex = index;
            }
        }

        // Configure Ad banner if any
        if (shouldShowAdBanner()) {
            // The banner container is looked up by id and passed on only when the subclass asks
            // for a banner.
            final LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdHelper.setupBannerAd(this, layout, AdConfig.Placement.CONTENT);
        }

        // Initialize adhelper
        AdHelper.initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added in code after the inflated menu and is always shown in the
        // action bar.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Create shareables
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Set icon
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Handle background image for recycling
        super.onDestroy();

        // Dropping the drawables after destroy keeps the view from holding its image.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks
        int id = item.getItemId();
        switch (id) {
        case R.id.share:
                // Share is handled here first. Any other id goes to MenuHandler and then to super.
                startActivity(ShareIntents.createShareIntent(this));
            return true;
        }

        // Check to see for default handling; if it is handled, return true; otherwise return super handling
        return MenuHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }
}
