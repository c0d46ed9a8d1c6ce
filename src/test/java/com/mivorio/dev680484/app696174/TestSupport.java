package com.mivorio.dev680484.app696174;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps: run background work to its end, open the viewer the way the index does. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until background work (AsyncTask, Glide) has delivered. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Long-presses the view and picks the context menu's item at that place. */
    static void chooseFromContextMenu(View view, int item) {
        view.performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    /** The viewer as a tap on thumbnail position of the launched index starts it. */
    static ActivityController<Gallery111904_Content> openFromIndex(int position) {
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(position).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery111904_Content.class, started).setup();
    }

    /** The view of the viewer's live page at that position. */
    static View page(Gallery111904_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }
}
