package com.miledex.newmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miledex.newmall.receiver.DataService;
import com.miledex.newmall.server.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test: its name keeps it out of `mvn test`). Runs the backend stand-in on a free loopback port,
 * points the app at it, launches LogoActivity as the launcher does, lets the splash and the first-run guide lead to
 * the main screen, then prints the texts on screen and saves it to target/screen.png.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port.
        MallServer server = new MallServer(0).start();
        System.setProperty("newmall.server", server.url());
        try {
            Activity screen = Robolectric.buildActivity(LogoActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Gives the splash time to run its timer and start the next screen.
            run(4000);
            // Follows each started activity until the main screen. A screen that starts nothing
            // ends the run with an error.
            while (!(screen instanceof MainActivity)) {
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    throw new IllegalStateException(screen.getClass().getSimpleName() + " started nothing");
                }
                screen = Robolectric.buildActivity(startedClass(next), next).setup().get();
                if (screen instanceof GuideActivity) {
                    ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
                    // Jumps to the last guide page, where the start button shows, then lets it lay
                    // out.
                    pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                    run(100);
                    clickStart(pages);
                }
                run(1000);
            }
            run(3000);
            System.out.println("== " + screen.getString(R.string.app_name) + ": " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView(), "");
            save(screen.getWindow().getDecorView(), "target/screen.png");
            System.out.println("== saved target/screen.png");
        } finally {
            server.stop();
            // Cleared so later runs in this JVM do not use the stopped server.
            System.clearProperty("newmall.server");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> startedClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper for this long (the app's timers, animations and server answers), and the services
     * the app starts, as the system would. */
    static void run(long millis) throws InterruptedException {
        // Steps of 100 ms, so run(4000) idles the looper 40 times.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedService consumes the intent. Services other than DataService are
            // dropped without running.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && DataService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(DataService.class, service).create().handleIntent();
            }
            // Real time lets work outside the main looper, such as server answers, arrive.
            Thread.sleep(20);
        }
    }

    /** Taps the guide's start button, shown on its last page. */
    static void clickStart(ViewGroup pages) {
        // ViewPager keeps only some pages as children, so each one is searched for a visible
        // button.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View start = pages.getChildAt(i).findViewById(R.id.btn_ok);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
                return;
            }
        }
        throw new IllegalStateException("no start button on the guide");
    }

    private static void printTexts(View view, String indent) {
        // Neither INVISIBLE nor GONE subtrees are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, String path) throws Exception {
        // The root must already be laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
