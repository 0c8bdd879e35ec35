/*
 * Replays a script against the real activity built by Robolectric, reaching activity methods by
 * reflection and dialogs through tap. After each line settleAndShow waits for quiet and prints
 * only what is new since its last print, tracked by the shown fields. tap and settle are static so
 * that GameTestBase uses the same mechanics in its tests.
 */
package com.melberen.zbgamemain;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soltaza.hjserver.HJServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the Unity host's part. Starts the HJ server stand-in, launches the game
 * activity with the manifest's application, then runs the calls file given by -Dcalls, one JSON
 * array a line: ["method", "arg", ...] calls that public method with string arguments, and
 * ["tap", "positive|negative|neutral", "typed text"] types into the latest dialog and presses
 * that button. After each line it prints what showed.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=calls.example
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private UnityPlayerActivityHJ activity;
    private HJServer server;
    /**
     * The dialog and toast already printed, so the same one is not printed twice.
     */
    private Dialog shownDialog;
    private Toast shownToast;
    /**
     * Counts of log items and server requests already printed; each settleAndShow starts from
     * these.
     */
    private int shownLogs;
    private int shownRequests;

    @Test
    public void run() throws Exception {
        server = new HJServer(0);
        System.setProperty("hj.server", server.url());
        // Also grants WRITE_EXTERNAL_STORAGE, which GameTestBase does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(UnityPlayerActivityHJ.class).setup().get();
        System.out.println("started " + activity.getLocalClassName() + " in " + activity.getApplication().getClass().getSimpleName());
        settleAndShow();
        // The path comes from the calls system property; with none set, Paths.get throws before
        // any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            JsonArray call = JsonParser.parseString(line).getAsJsonArray();
            // Each element after the method name becomes one string argument, so ["logout"] gives
            // an empty array.
            String[] args = new String[call.size() - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = call.get(i + 1).getAsString();
            }
            try {
                if (call.get(0).getAsString().equals("tap")) {
                    // A tap line without text presses the button without typing anything.
                    tap(args[0], args.length > 1 ? args[1] : null);
                } else {
                    invoke(call.get(0).getAsString(), args);
                }
            } catch (Exception e) {
                // A failure is printed and the script goes on; getCause unwraps the
                // InvocationTargetException in which Method.invoke wraps an exception from the
                // activity.
                System.out.println("  threw " + (e.getCause() != null ? e.getCause() : e));
            }
            settleAndShow();
        }
        server.stop();
    }

    private void invoke(String name, String[] args) throws Exception {
        for (Method m : UnityPlayerActivityHJ.class.getMethods()) {
            // The first public method with that name and argument count is taken, so overloads
            // with equal counts cannot be chosen; its parameters must accept strings or invoke
            // throws IllegalArgumentException.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                Object result = m.invoke(activity, (Object[]) args);
                // Results are printed only for non-void methods, for example isSupportUserCenter
                // prints returned true.
                if (m.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Types the text (when given) into the latest dialog's text field and presses the button. */
    static void tap(String which, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            findEditText(dialog.getWindow().getDecorView()).setText(text);
        }
        // Any value other than positive or negative presses the neutral button.
        int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                : which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        // performClick runs the button's listener at once; callers settle afterwards for the work
        // it starts.
        dialog.getButton(button).performClick();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Depth-first: children are searched in order and the first EditText found wins; null
        // comes back when the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the app's background threads (unnamed, so "Thread-N") have ended
     * and the looper has been idle for three rounds of the pause, or 300 rounds have passed.
     */
    static void settle(long pauseMillis) throws InterruptedException {
        // quiet counts consecutive calm rounds and a busy round resets it to 0; with 100 ms pauses
        // the loop takes at least 300 ms and gives up after 300 rounds, about 30 s.
        for (int quiet = 0, round = 0; quiet < 3 && round < 300; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(pauseMillis);
            // Any live thread whose name starts with Thread- counts as work, whoever started it.
            boolean working = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Thread-"));
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !working ? quiet + 1 : 0;
        }
    }

    private void settleAndShow() throws InterruptedException {
        settle(100);
        // Prints the server requests made since the last call, moving the cursor past them.
        for (; shownRequests < server.requests.size(); shownRequests++) {
            System.out.println("  HJ server: " + server.requests.get(shownRequests));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; shownLogs < logs.size(); shownLogs++) {
            ShadowLog.LogItem item = logs.get(shownLogs);
            // Only GaeaGame and GATAAgent lines are printed, but the cursor passes over every log
            // item.
            if (item.tag.equals("GaeaGame") || item.tag.equals("GATAAgent")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, and only while it is showing.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            CharSequence title = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : "";
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : "";
            System.out.println("  dialog: " + title + (message == null || message.length() == 0 ? "" : " | " + message));
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity removes each intent it returns, so this drains and prints every
        // activity started since the last call.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + started);
        }
    }
}
