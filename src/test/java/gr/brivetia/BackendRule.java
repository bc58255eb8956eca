/*
 * Starts a local Backend on a free port (port 0) from a seed file and records its base url in
 * public fields that tests can read. One instance used both as class rule and as rule shares those
 * fields. The outer evaluation starts and stops the backend, and each per-test evaluation reuses
 * it.
 */
package gr.brivetia;

import backend.Backend;

import gr.brivetia.core.utils.AppDatabase;
import gr.brivetia.core.utils.Utils;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;

/**
 * The backend stand-in on 127.0.0.1: as @ClassRule one for the class, as @Rule alone one per test. Before each
 * test pref "url" points at it; after it the progress bar is hidden and the database closed.
 */
public class BackendRule implements TestRule {
    public Backend backend;
    public String url;

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // own is true only when no backend is running yet. That evaluation starts the
                // backend and is the only one that stops it.
                boolean own = backend == null;
                if (own) {
                    backend = Backend.start("127.0.0.1", 0, Path.of("stubs/backend/seed.json"));
                    url = "http://127.0.0.1:" + backend.port() + "/";
                }
                try {
                    // isTest is false for the class-level evaluation, so the url preference and
                    // the cleanup run once for each test only.
                    if (description.isTest())
                        new Utils().saveInSharedPreferences(url, "url", RuntimeEnvironment.getApplication());
                    base.evaluate();
                } finally {
                    if (description.isTest()) {
                        new Utils().hide_progressBar();
                        closeDatabase();
                    }
                    if (own) {
                        backend.stop();
                        backend = null;
                    }
                }
            }
        };
    }

    /**
     * Uses reflection on the private static INSTANCE field: closes the instance if there is one,
     * then sets the field to null.
     */
    public static void closeDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        if (instance.get(null) != null)
            ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
    }
}
