/*
 * Runs the wallpaper service under Robolectric through the engine calls Android makes, optionally
 * choosing a texture from a system property, and lets the main looper run five seconds of frames
 * while log output goes to standard output.
 */
package com.unnamed.b.lw.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the wallpaper as Android does and lets it draw for a few seconds:
 * mvn -B test -Dtest=StartWallpaper [-Dtunnel_texture=texture5]
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Service service = Robolectric.setupService(Service.class);
        String texture = System.getProperty("tunnel_texture");
        // The texture is committed before the service and engine are created, as WallpaperTest
        // does, so the wallpaper starts with it.
        if (texture != null) service.getSharedPreferences("rajawalisharedprefs", 0).edit().putString("tunnel_texture", texture).commit();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onVisibilityChanged(true);
        // Frames are posted to the main looper, so idling it for five simulated seconds is what
        // makes them draw.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
