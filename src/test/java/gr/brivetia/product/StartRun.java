/*
 * Runs the app's start path once as a walkthrough rather than a check. It starts backend.Backend
 * as a child JVM, with the test's own java binary and classpath and the arguments 0 and the seed
 * file, reads the first line it prints as its URL, and stores that as the app's "url" preference.
 * It then signs in through MainActivity, opens the customers screen, picks the first customer and
 * taps through two tile levels to a product list. After each screen settles it calls show, which
 * renders the window to a numbered PNG under target/start and prints its visible texts. The
 * finally block kills the backend process even when a wait fails.
 */
package gr.brivetia.product;

import static gr.brivetia.product.StartTest.await;
import static gr.brivetia.product.StartTest.list;
import static gr.brivetia.product.StartTest.signIn;
import static gr.brivetia.product.StartTest.started;
import static gr.brivetia.product.StartTest.tap;
import static gr.brivetia.product.StartTest.texts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.customers.CustomersActivity;
import gr.brivetia.product.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The program as run here (README "Start"): starts stubs/backend as a process, launches MainActivity under
 * Robolectric, signs in as the seed seller, picks a customer and opens a category, saving a PNG of each screen
 * (target/start/) and printing its visible texts. Run with: mvn test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class StartRun {
    /**
     * Counts the screens saved so far; each file name starts with it, so the files sort in the
     * order they were taken.
     */
    private int screen = 0;

    @Test
    public void run() throws Exception {
        // redirectErrorStream merges the child's stderr into the stream read below.
        Process backend = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "backend.Backend", "0", "stubs/backend/seed.json")
                .redirectErrorStream(true).start();
        try {
            // Blocks until the backend prints its first line, and nothing after that line is read.
            String url = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
            System.out.println("backend: " + url);
            // Stored before MainActivity is built, so the app's requests go to this process.
            new Utils().saveInSharedPreferences(url, "url", RuntimeEnvironment.getApplication());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(main, "sign-in");
            CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class,
                    started(signIn(main, "nikolaou", "seller2026"))).setup().get();
            // Waits only for an adapter before the screenshot.
            await(() -> list(customers, R.id.customerRecyclerView).getAdapter() != null);
            show(customers, "customers");
            tap(list(customers, R.id.customerRecyclerView), 0);
            MainActivity catalogue = Robolectric.buildActivity(MainActivity.class, started(customers)).setup().get();
            await(() -> list(catalogue, R.id.tiles) != null && list(catalogue, R.id.tiles).getChildCount() > 0);
            show(catalogue, "mother-categories");
            tap(list(catalogue, R.id.tiles), 0);
            // Tapping the first mother tile is expected to show its three categories.
            await(() -> list(catalogue, R.id.tiles).getAdapter().getItemCount() == 3);
            show(catalogue, "categories");
            tap(list(catalogue, R.id.tiles), 0);
            // The products screen counts as ready when the list exists, no text reads " 0,00€"
            // (prices still missing) and at least one text ends in "€".
            await(() -> catalogue.findViewById(R.id.list) != null && !texts(catalogue.findViewById(R.id.list)).contains(" 0,00€")
                    && texts(catalogue.findViewById(R.id.list)).stream().anyMatch(t -> t.endsWith("€")));
            show(catalogue, "products");
        } finally {
            backend.destroy();
        }
    }

    private void show(Activity activity, String name) throws Exception {
        await(() -> true);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; under NATIVE graphics mode, drawing
        // onto it produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is incremented before use, so the first file is "1-sign-in.png".
        File out = new File("target/start/" + (++screen) + "-" + name + ".png");
        // The directory may already exist; the result of mkdirs is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== " + out + "\n" + String.join("\n", visible(root)));
    }

    /**
     * Like StartTest.texts, but an empty TextView contributes its hint instead, so empty input
     * fields still show up in the printout. Texts come out depth-first, in child order.
     */
    private static List<String> visible(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                out.add(shown.toString());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(visible(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
