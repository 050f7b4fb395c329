/*
 * Tests the tunnel wallpaper end to end under Robolectric. Each test starts the service through
 * the engine lifecycle with chosen preferences and advances the main looper to draw frames. It
 * then reads the renderer's private fields by reflection, or the uniform writes recorded by a
 * GLES20 shadow. The shadow's records are static and outlive each test, so the before-hook empties
 * them. Locations hold steady only while names keep their order of first lookup. The tests cover
 * time and offset wrapping, texture choice and fallback, shader text and the logged frame rate.
 */
package com.unnamed.b.lw.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.unnamed.b.lw.tunnel.render.Renderer;
import com.unnamed.b.lw.tunnel.render.TunnelShader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import rajawali.materials.TextureInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingGLES20.class)
public class WallpaperTest {

    /** Gives each uniform name a location, the name's index plus one, and records the values written there. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 {
        /**
         * A name's index here is its location minus one, and a name keeps that location until the
         * list is cleared.
         */
        static final List<String> names = new ArrayList<>();
        /**
         * Keyed by location; every write appends, so each list holds all values set across all
         * frames, in order.
         */
        static final Map<Integer, List<Float>> writes = new HashMap<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            // For example, the first name asked for gets 1 and the second gets 2, and asking again
            // returns the earlier location.
            return names.indexOf(name) + 1;
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            writes.computeIfAbsent(location, l -> new ArrayList<>()).add(x);
        }

        @Implementation
        protected static void glUniform2f(int location, float x, float y) {
            // Both components go into the same list, x then y, so each 2f write adds two entries.
            glUniform1f(location, x);
            glUniform1f(location, y);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperService.Engine engine;

    @Before
    public void clear() {
        RecordingGLES20.names.clear();
        RecordingGLES20.writes.clear();
    }

    /** Starts the wallpaper as Android does, with the given preferences, and returns its renderer. */
    private Renderer start(String... preferences) throws Exception {
        // Preferences come as key and value pairs, and an odd count throws at preferences[i + 1].
        // Values stay in the file for later start calls in the same test.
        for (int i = 0; i < preferences.length; i += 2)
            app.getSharedPreferences("rajawalisharedprefs", 0).edit().putString(preferences[i], preferences[i + 1]).commit();
        Service service = Robolectric.setupService(Service.class);
        engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onVisibilityChanged(true);
        // The renderer is found by field name, so renaming mRenderer in Service breaks this only
        // at run time.
        return field(service, "mRenderer");
    }

    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) throws Exception {
        // Walks up from the object's own class so that fields declared in a superclass are found.
        // The loop ends only by returning, or by rethrowing once the class without a superclass is
        // reached.
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    /** The colour of the texture on the tunnel's material. */
    private static int tunnelColour(Renderer renderer) throws Exception {
        // Only the top-left pixel is compared, so two drawables count as different only if that
        // pixel differs; the texture5 test checks this holds against texture1.
        List<TextureInfo> textures = field(field(field(renderer, "mTunnel"), "mMaterial"), "mTextures");
        return textures.get(0).getTexture().getPixel(0, 0);
    }

    private int drawableColour(int id) {
        return BitmapFactory.decodeResource(app.getResources(), id).getPixel(0, 0);
    }

    private static List<Float> written(String uniform) {
        // Gives null for a uniform never looked up or never written, since indexOf gives -1 and
        // location 0 never has an entry.
        return RecordingGLES20.writes.get(RecordingGLES20.names.indexOf(uniform) + 1);
    }

    @Test
    public void startsAndDrawsFramesWhileVisible() throws Exception {
        Renderer renderer = start();
        run(1);
        float time = field(renderer, "mTimeCounter");
        // About 30 frames in one second (see the frame-rate test) at 0.01 per frame gives 0.3,
        // within 0.02.
        assertEquals(0.3f, time, 0.02f);
        assertEquals(drawableColour(R.drawable.texture1), tunnelColour(renderer));
        // Hiding the engine removes the posted frame, so another second must leave the counter
        // exactly unchanged.
        engine.onVisibilityChanged(false);
        run(1);
        assertEquals(time, (float) field(renderer, "mTimeCounter"), 0);
    }

    @Test
    public void themeTextureIsTheDrawableItNames() throws Exception {
        int colour = tunnelColour(start("tunnel_texture", "texture5"));
        assertEquals(drawableColour(R.drawable.texture5), colour);
        assertNotEquals(drawableColour(R.drawable.texture1), colour);
    }

    @Test
    public void customImageIsTheTextureAndAMissingOneFallsBackToTheTheme() throws Exception {
        // The relative path resolves against the working directory, so the test must run from the
        // module root.
        String path = new File("src/main/res/drawable/texture7.png").getAbsolutePath();
        // The custom-image settings go in the default preference file, not the rajawalisharedprefs
        // file that start() writes.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("isTextureCustom", true).putString("customTexture", path).commit();
        assertEquals(drawableColour(R.drawable.texture7), tunnelColour(start()));

        // isTextureCustom stays true; only the path changes, to a file that does not exist.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("customTexture", path + ".gone").commit();
        Renderer renderer = start();
        run(1);
        assertEquals(drawableColour(R.drawable.texture1), tunnelColour(renderer));
        // Time still advances, so a missing image neither stops drawing nor throws.
        assertTrue((float) field(renderer, "mTimeCounter") > 0);
    }

    @Test
    public void eachFrameAdvancesTimeAndOffsetsAndWraps() throws Exception {
        start("moving_speed", "0.3", "tunnel_rspeed", "0.45", "tunnel_curvature", "4", "tunnel_fog_distance", "9");
        run(25);
        // uTime steps 0.01 per frame and wraps at 6.283186. At about 30 frames a second, 25
        // seconds make roughly 7.5 units, enough to wrap once.
        assertAdvancesAndWraps(written("uTime"), 0.01f, 6.283186f);
        assertAdvancesAndWraps(written("uYOffset"), 0.3f, 1);
        assertAdvancesAndWraps(written("uXOffset"), 0.45f, 1);
        List<Float> divisor = written("uZDivisor");
        // uZDivisor is written with glUniform2f, so its last two entries are the x and y of the
        // final write.
        assertEquals(List.of(4f, 4f), divisor.subList(divisor.size() - 2, divisor.size()));
        assertEquals(9f, written("uFogDistance").get(0), 0);

        // The first engine is hidden so its frames stop before the records are cleared. The second
        // start then runs alone, and at speed 0 every offset it writes must be zero.
        engine.onVisibilityChanged(false);
        clear();
        start("moving_speed", "0");
        run(1);
        assertTrue(written("uYOffset").stream().allMatch(offset -> offset == 0));
    }

    /**
     * Each value must exceed the previous one, starting from 0, by step. A drop counts as a wrap
     * and adds period back: with step 0.3 and period 1, 0.9 then 0.2 gives 0.2 - 0.9 + 1 = 0.3. At
     * least one wrap must occur.
     */
    private static void assertAdvancesAndWraps(List<Float> values, float step, float period) {
        boolean wrapped = false;
        float previous = 0;
        for (float value : values) {
            wrapped |= value < previous;
            assertEquals(step, value < previous ? value - previous + period : value - previous, 1e-4f);
            assertTrue(value <= period);
            previous = value;
        }
        assertTrue(wrapped);
    }

    @Test
    public void shaderHasTheSetOffsetLinesAndDeclaresEveryWrittenUniform() throws Exception {
        // The two flags turn on the x and y offset lines independently, so each single-flag shader
        // must have only its own line.
        String xOnly = new TunnelShader(true, false).getVertexShader();
        String yOnly = new TunnelShader(false, true).getVertexShader();
        assertTrue(xOnly.contains("uv.x += uXOffset;") && !xOnly.contains("uv.y -= uYOffset;"));
        assertTrue(yOnly.contains("uv.y -= uYOffset;") && !yOnly.contains("uv.x += uXOffset;"));

        start();
        run(1);
        String shader = new TunnelShader(true, true).getVertexShader();
        // Every location written during the second of drawing must be a name that the full shader
        // declares as a uniform of some type. The (?s) flag lets .* cross line breaks.
        for (int location : RecordingGLES20.writes.keySet()) {
            String name = RecordingGLES20.names.get(location - 1);
            assertTrue(name, shader.matches("(?s).*uniform \\w+ " + name + ";.*"));
        }
        // Five locations match uTime, uXOffset, uYOffset, uZDivisor and uFogDistance. Uniforms set
        // through calls the shadow does not record, such as uMVPMatrix, have no entry.
        assertEquals(5, RecordingGLES20.writes.size());
    }

    @Test
    public void reportsTheFrameRateToTheLog() throws Exception {
        start();
        run(2);
        // Two seconds ensure at least one report, since the renderer reports once a full second
        // has elapsed; substring(5) drops the "FPS: " prefix.
        String message = ShadowLog.getLogsForTag("Rajawali").get(0).msg;
        assertTrue(message, message.startsWith("FPS: "));
        assertEquals(30, Double.parseDouble(message.substring(5)), 2);
    }
}
