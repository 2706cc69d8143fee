/*
 * Companion holds the single implementation, which starts MainActivity from the given activity and
 * copies any extras onto its intent.
 */
package app.core.main.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's main screen.
 */
public interface MainRouter {
    Companion Companion = new Companion();

    void open(Activity activity, Bundle extras);

    final class Companion {
        private final MainRouter instance = new MainRouter() {
            @Override
            public void open(Activity activity, Bundle extras) {
                Intent intent = new Intent(activity, MainActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                // Starting from an Activity rather than a plain Context means no NEW_TASK flag is
                // needed.
                activity.startActivity(intent);
            }
        };

        public final MainRouter getInstance() {
            return instance;
        }
    }

    final class Launcher {
        private Launcher() {
        }

        /** open with Kotlin's default arguments: bit 2 of mask leaves extras out. */
        public static void open(MainRouter router, Activity activity, Bundle extras, int mask, Object marker) {
            // Example: a mask of 2 drops the extras even when they are given; a mask of 0 passes
            // them on. Other bits and the marker are ignored.
            router.open(activity, (mask & 2) != 0 ? null : extras);
        }
    }
}
