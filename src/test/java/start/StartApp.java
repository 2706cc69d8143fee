/*
 * Drives the app from a JUnit test. start() resolves an intent and launches it through launch(),
 * then types into and presses views that find() locates under root(). It follows any activity a
 * press starts and finally has write() dump texts() and a draw() of the screen. Throws during a
 * launch or a press are kept in the static crash field instead of aborting, so the screen is still
 * written before the throw is rethrown. The main looper is paused, so each launch and each click
 * is followed by idling it for 30 seconds of shadow time.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the manifest's Application and launcher activity under
 * Robolectric, presses the buttons named in -Dstart.press (texts or view id names, comma separated,
 * in order; -Dstart.type=ID=TEXT,... first types each text into the view of that id name), and writes
 * what the screen then shows (or showed when the app threw, which then fails the run) under target/start/: screen.txt (the activity,
 * and every text on the screen and in a showing dialog) and screen.png.
 * -Dstart.activity=NAME opens that activity instead of the launcher; -Dstart.agreed=true first gives the
 * privacy agreement a user gave on an earlier run. -Dstart.location=LAT,LNG gives the device that position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** What the app threw, written to screen.txt with the screen it left and then thrown. */
    private static RuntimeException crash;

    /**
     * All inputs come from system properties that default to empty, so an unset property skips its
     * step.
     */
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A location is set only when the property splits into exactly two parts; an unset
        // property gives one empty part and is skipped, and a part that is not a number throws
        // NumberFormatException before anything launches.
        String[] position = System.getProperty("start.location", "").split(",");
        if (position.length == 2) {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(position[0].trim()));
            fix.setLongitude(Double.parseDouble(position[1].trim()));
            fix.setTime(System.currentTimeMillis());
            // The fix becomes the network provider's last known location in the shadow location
            // manager, where code asking the system for a last known position finds it.
            shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // The package manager may return null when no launch intent resolves, hence the
            // fallback query below.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
                // Takes the first MAIN/LAUNCHER match; with no match, get(0) throws
                // IndexOutOfBoundsException and the run fails before any launch.
                intent = main.setClassName(app, found.get(0).activityInfo.name);
            }
        } else {
            intent = new Intent().setClassName(app, name);
            // Boolean.getBoolean is true only for the text "true", ignoring case. The agreement is
            // replayed only on this branch and before launching, so the named activity starts in
            // the agreed state.
            if (Boolean.getBoolean("start.agreed")) {
                platform.launch.api.CacheEntry.getCurrent().onPrivacyAgreementAgreed();
            }
        }
        Activity activity = launch(intent);
        // Typing happens before any press. An entry without '=', or with '=' first (index 0), is
        // skipped: "name=Ann" types "Ann" into the visible view whose id name or text is "name",
        // while "=Ann" does nothing.
        for (String typed : System.getProperty("start.type", "").split(",")) {
            int equals = typed.indexOf('=');
            if (equals > 0) {
                // The id part is trimmed but the typed text is not, so spaces after '=' are typed
                // too.
                View field = find(root(activity), typed.substring(0, equals).trim());
                if (!(field instanceof TextView)) {
                    throw new AssertionError("no text field named " + typed.substring(0, equals));
                }
                ((TextView) field).setText(typed.substring(equals + 1));
            }
        }
        // Presses run in the given order, and each is searched from the current root, so a dialog
        // or activity opened by one press is where the next press is looked for.
        for (String press : System.getProperty("start.press", "").split(",")) {
            if (press.trim().isEmpty()) {
                continue;
            }
            View target = find(root(activity), press.trim());
            if (target == null) {
                throw new AssertionError("nothing to press named " + press);
            }
            try {
                target.performClick();
                // With the looper paused, the work the click posts only runs here; idling advances
                // the shadow clock by 30 seconds, so delayed tasks within that window also run.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
            } catch (RuntimeException e) {
                // A throw from the click or from work run while idling is kept, and the loop stops
                // so the screen it left is written.
                crash = e;
                break;
            }
            // Robolectric does not start activities by itself; the intent the activity asked to
            // start is taken from its shadow and launched by hand, and only if it names a
            // component class.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            // launch() may have stored a throw from the new activity's setup; stopping here keeps
            // presses off a half-created screen.
            if (crash != null) {
                break;
            }
        }
        // Written before rethrowing, so the output shows the screen as the throw left it.
        write(activity);
        if (crash != null) {
            throw crash;
        }
    }

    /**
     * Loads the class named by the intent's component, so the component must be non-null here.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        try {
            // setup() drives the activity through create, start, resume and visible. A throw from
            // these steps or from idled work is recorded, and the partly created activity is still
            // returned so it can be written.
            controller.setup();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        } catch (RuntimeException e) {
            crash = e;
        }
        return controller.get();
    }

    /** The showing dialog's view where one shows, else the activity's. */
    private static View root(Activity activity) {
        // Only Robolectric's latest dialog is looked at; an older dialog still showing beneath it
        // is not searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * Depth-first search that returns the first visible view whose text equals the name, or whose
     * id's resource entry name does. A view that is not visible hides its whole subtree. On one
     * view, text is tested before id.
     */
    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids made at run time, which have no resource
                // entry; such views can only be matched by text.
                if (name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id with no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints non-empty texts in depth-first order with one fixed indent, so screen.txt lists them
     * flat, not nested; subtrees that are not visible are left out, as in find().
     */
    private static void texts(View view, PrintWriter out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }

    private static void write(Activity activity) throws Exception {
        // The folder defaults to target/start and can be moved with -Dstart.out; a folder that
        // can't be made shows up as a failure when screen.txt is opened.
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Read once, so the text file and the image agree on whether a dialog is shown.
        boolean dialogShowing = dialog != null && dialog.isShowing();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            // " (finishing)" marks an activity that has called finish, for example after a press
            // that closed it.
            out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            if (crash != null) {
                out.println("crashed: " + crash);
            }
            texts(screen, out, "  ");
            if (dialogShowing) {
                out.println("dialog:");
                texts(dialog.getWindow().getDecorView(), out, "  ");
            }
        }
        // A window that was never laid out has size zero; it is then drawn at 1080 by 1920 so the
        // image still shows something.
        int width = screen.getWidth() > 0 ? screen.getWidth() : 1080;
        int height = screen.getHeight() > 0 ? screen.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(screen, canvas, width, height);
        if (dialogShowing) {
            // A translucent black wash (alpha 0x66 of 0xFF, about 40%) dims the activity beneath
            // the dialog.
            canvas.drawColor(0x66000000);
            View dialogView = dialog.getWindow().getDecorView();
            // An unmeasured dialog gets nine tenths of the width and half the height, then is
            // centred: on 1080 by 1920 that is 972 by 960, placed (1080 - 972) / 2 = 54 px from
            // the left and (1920 - 960) / 2 = 480 px from the top.
            int dialogWidth = dialogView.getWidth() > 0 ? dialogView.getWidth() : width * 9 / 10;
            int dialogHeight = dialogView.getHeight() > 0 ? dialogView.getHeight() : height / 2;
            // save and restore limit the translate to the dialog's drawing.
            canvas.save();
            canvas.translate((width - dialogWidth) / 2f, (height - dialogHeight) / 2f);
            draw(dialogView, canvas, dialogWidth, dialogHeight);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Measures and lays out the view at exactly the given size only when its current size differs,
     * so a view already laid out is drawn as it is; draw() then paints it and its children at the
     * canvas's current origin.
     */
    private static void draw(View view, Canvas canvas, int width, int height) {
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        view.draw(canvas);
    }
}
