/*
 * Resolves the launcher activity through the package manager and builds it through its lifecycle.
 * It waits until the grid's last child shows a thumbnail, then prints what is on screen and draws
 * the decor view into a bitmap written as a PNG.
 */
package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, on a phone-sized screen: prints what it shows and writes a
 * PNG of the window. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Only the last child is waited on; earlier ones may still print as loading.
        TestSupport.waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.thumbnail)).getDrawable() != null);
        System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
        // Child i is paired with entry i of the index file array.
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery111904_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("Thumbnail " + i + ": " + thumbnails[i] + (thumbnail.getDrawable() != null ? " (shown)" : " (loading)"));
        }
        View window = activity.getWindow().getDecorView();
        // The qualifiers set a 360 by 640 dp screen, which xhdpi's factor of 2 makes 720 by 1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Relative to the working directory, so the PNG lands in its target folder;
        // getAbsoluteFile gives the printed path in full.
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
