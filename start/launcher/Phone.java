// The phone's part, for the start command and the job tests: runs the app under Robolectric from its manifest's
// launcher activity, follows each activity that gets started, and plays the user's taps and typing, back, the
// system's permission prompt, a home-screen widget being added and a notification being tapped. After each step
// it prints the foreground activity, dialog or popup with the texts and id names of its visible views, new toasts and
// the home screen's widgets, and saves a PNG.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class Phone {
    /** A new user's way to home, as in the README's start command: consent, WeChat sign-in, the guide, a constellation. */
    public static final String SIGN_UP = "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit";
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> system = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File shots;
    private final List<Integer> widgets = new ArrayList<>();
    private int step, toasts;
    private ShadowActivity.PermissionsRequest asked;
    private boolean away;

    /** What the process prints. */
    private static final java.io.ByteArrayOutputStream OUT = new java.io.ByteArrayOutputStream();

    /** Starts the backend replacement once per JVM, on the port of the setting (0 = a free one), and points the app at it. */
    public static void backend() {
        if (System.getProperty("backend.url") == null) {
            java.io.PrintStream out = System.out;
            System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
                @Override public void write(int b) { out.write(b); OUT.write(b); }
                @Override public void write(byte[] b, int o, int l) { out.write(b, o, l); OUT.write(b, o, l); }
            }, true));
            LocalServer server = LocalServer.start(Integer.getInteger("backend.port", 0));
            System.setProperty("backend.url", server.baseUrl());
            // the code's own static host (widget background styles) is served by the backend replacement: the
            // JVM's HTTP proxy setting points it here (127.0.0.1 itself is never proxied)
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** What the process has printed since the backend started: the backend replacement's SMS and usage points among it. */
    public static String printed() {
        return OUT.toString();
    }

    /** The verification code of the last SMS the backend sent to that number, or null. */
    public static String sms(String number) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to " + number + ": verification code (\\d+)").matcher(printed());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** @param shots where each step's PNG and printout go; null prints and saves nothing. */
    public Phone(File shots) {
        this.shots = shots;
        if (shots != null) shots.mkdirs();
        // the content providers the manifest declares, the phone's storage, and its own device id
        try {
            for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                @SuppressWarnings("unchecked")
                Class<? extends android.content.ContentProvider> cls = (Class<? extends android.content.ContentProvider>) Class.forName(p.name);
                Robolectric.buildContentProvider(cls).create(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(new java.util.Random().nextLong()));
    }

    public Phone launch() {
        open();
        return settle(1500);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top: the last shown that still shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** One action: tap:X, type:X=text, back, home (the app goes to the background), close (swiped away from the recent
     * apps), open (its icon tapped), wait:ms, grant, pick:imageFile, slide:X=percent, swipe:X=dx,dy, widget:ProviderClass,
     * notify:ActivityClass?k=v&k=v. */
    public Phone act(String action) throws Exception {
        String[] a = action.split(":", 2);
        String arg = a.length > 1 ? a[1] : "";
        switch (a[0]) {
            case "tap": tap(arg); break;
            case "type": type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
            case "back": back(); break;
            case "home": home(); break;
            case "close": close(); break;
            case "open": open(); break;
            case "wait": return settle(Long.parseLong(arg)).show(action);
            case "grant": grant(); break;
            case "pick": pick(arg); break;
            case "slide": slide(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "swipe": {
                String[] d = arg.substring(arg.indexOf('=') + 1).split(",");
                swipe(arg.substring(0, arg.indexOf('=')), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "widget": widget(arg); break;
            case "notify": notify(arg); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        return settle(1500).show(action);
    }

    /** Each action of a list separated by ';'. */
    public Phone acts(String actions) throws Exception {
        for (String action : actions.split(";")) if (!action.trim().isEmpty()) act(action.trim());
        return this;
    }

    /** The text of the latest toast (the app's own toast view or a plain one). */
    public String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        if (v == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        TextView text = v.findViewById(v.getResources().getIdentifier("tvToast", "id", app.getPackageName()));
        return text.getText().toString();
    }

    /** The text shown by the view of that id name or text. */
    public String text(String idOrText) {
        return ((TextView) find(idOrText)).getText().toString();
    }

    public Phone tap(String idOrText) {
        View v = find(idOrText);
        View inside = v instanceof ViewGroup && !v.isClickable() ? clickableIn((ViewGroup) v) : null;
        if (inside != null) v = inside;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) throw new IllegalStateException("nothing to tap: " + idOrText);
        v.performClick();
        return this;
    }

    private View clickableIn(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View f = c.isClickable() ? c : c instanceof ViewGroup ? clickableIn((ViewGroup) c) : null;
            if (f != null) return f;
        }
        return null;
    }

    /** Types the text into field id; {sms:number} in it is the code the phone received by SMS for that number, as the
     * user reads it, and {sms:number:i} its i-th digit. */
    public Phone type(String id, String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{sms:(\\d+)(?::(\\d+))?}").matcher(text);
        StringBuffer typed = new StringBuffer();
        while (m.find()) {
            String code = sms(m.group(1));
            if (code == null) throw new IllegalStateException("no SMS to " + m.group(1));
            int i = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            m.appendReplacement(typed, i == 0 ? code : code.substring(i - 1, i));
        }
        m.appendTail(typed);
        ((EditText) find(id)).setText(typed);
        return this;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed(); else top().onBackPressed();
    }

    /** The home key: the app's screen stops and the app stays in the background. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        away = true;
    }

    /** The app swiped away from the recent apps: each of its screens ends. */
    public void close() {
        if (!stack.isEmpty() && !away) stack.get(stack.size() - 1).pause().stop();
        for (int i = stack.size() - 1; i >= 0; i--) stack.remove(i).destroy();
        away = false;
    }

    /** The app's icon tapped: its task comes back to the front as it was, or its launcher activity starts when none runs. */
    public void open() {
        if (stack.isEmpty()) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        else if (away) stack.get(stack.size() - 1).restart().resume();
        away = false;
    }

    /** The system's permission prompt: every permission asked for is granted. */
    public void grant() {
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (r == null) return;
        shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] granted = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // the answer comes back as the permission controller's result, which also ends the activity's pending request
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, r.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "grant"));
    }

    /** A finger put down on a slider at that percent of its track, then lifted. */
    public Phone slide(String id, int percent) {
        View v = find(id);
        return drag(v, v.getPaddingLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) * percent / 100f, v.getHeight() / 2f, 0, 0);
    }

    /** A finger put down in the middle of the view, moved by dx, dy pixels and lifted. */
    public Phone swipe(String id, float dx, float dy) {
        View v = find(id);
        return drag(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    private Phone drag(View v, float x, float y, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 250, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return this;
    }

    /** The phone's album: that image file picked for the app's request; a crop asked for next is confirmed as it stands. */
    public void pick(String path) throws Exception {
        ShadowActivity screen = shadowOf(top());
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(path))));
        settle(500);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        if (crop != null && "com.android.camera.action.CROP".equals(crop.intent.getAction())) {
            android.net.Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.copy(new File(path).toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
    }

    @SuppressWarnings("unchecked")
    public int widget(String provider) throws Exception {
        Class<? extends AppWidgetProvider> cls = (Class<? extends AppWidgetProvider>) Class.forName(provider);
        android.content.pm.ActivityInfo info = app.getPackageManager().getReceiverInfo(
                new android.content.ComponentName(app, cls), PackageManager.GET_META_DATA);
        int xml = info.metaData.getInt("android.appwidget.provider");
        android.content.res.XmlResourceParser p = app.getResources().getXml(xml);
        while (p.next() != org.xmlpull.v1.XmlPullParser.START_TAG) { }
        int layout = p.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        String configure = p.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        p.close();
        android.appwidget.AppWidgetProviderInfo widget = new android.appwidget.AppWidgetProviderInfo();
        widget.provider = new android.content.ComponentName(app, cls);
        widget.initialLayout = layout;
        if (configure != null) widget.configure = new android.content.ComponentName(app, configure.startsWith(".") ? app.getPackageName() + configure : configure);
        int id = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(cls, layout);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).putWidgetInfo(id, widget);
        widgets.add(id);
        if (configure != null) start(new Intent().setComponent(widget.configure).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        return id;
    }

    /** A notification tapped: the intent of the notification's content, with its extras. */
    public void notify(String spec) throws Exception {
        String[] s = spec.split("\\?", 2);
        Intent i = new Intent().setClassName(app, s[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (s.length > 1) for (String kv : s[1].split("&")) i.putExtra(kv.split("=", 2)[0], kv.split("=", 2)[1]);
        start(i);
    }

    /** By id name, by text, or as parent[i][j]: a child of the view of that id name (printed for views without either),
     * in the popup, dialog or activity in front, or on the home screen's widgets when no screen of the app shows. */
    public View find(String idOrText) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)\\[(\\d+)]").matcher(idOrText);
        if (m.matches()) return ((ViewGroup) find(m.group(1))).getChildAt(Integer.parseInt(m.group(2)));
        for (View window : windows()) {
            View v = find(window, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    /** What the phone shows, the front first: the app's popup, dialog and activity, or else the home screen's widgets. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        if (top() == null || away) {
            for (int id : widgets) shown.add(shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id));
            return shown;
        }
        if (popup() != null) shown.add(popup().getContentView());
        if (dialog() != null) shown.add(dialog().getWindow().getDecorView());
        shown.add(top().getWindow().getDecorView());
        return shown;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** How tap: reaches a view that has neither id name nor text: parent[i][j] from the nearest ancestor its id name finds. */
    private String handle(View v) {
        String path = "";
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup parent = (ViewGroup) c.getParent();
            path = "[" + parent.indexOfChild(c) + "]" + path;
            if (idName(parent) != null && find(idName(parent)) == parent) return idName(parent) + path;
        }
        return null;
    }

    private String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets the app run for ms of wall and app time: its looper, its requests' answers, the activities it starts and finishes. */
    public Phone settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            follow(); // an activity asked for starts before the app's later posts run, as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    private void follow() {
        // the activities started since the last look, oldest first
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        for (Intent next : started) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                system.add(next.toString());
                if (shots != null) System.out.println("[system] " + next);
            } else {
                start(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // as Android does: the finishing one pauses, the one it uncovers comes back, then it stops
                ActivityController<? extends Activity> c = stack.remove(i).pause();
                if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
                c.stop().destroy();
            }
        }
    }

    private void start(Intent intent) {
        try {
            Activity top = top();
            if (top != null && top.getClass().getName().equals(intent.getComponent().getClassName()) && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
                // a single-top activity already on top gets the intent instead of a second copy
                ActivityController<? extends Activity> same = stack.get(stack.size() - 1);
                if (away) same.restart();
                same.newIntent(intent);
                if (away) same.resume();
                away = false;
                return;
            }
            // in the background the top one is stopped already
            ActivityController<? extends Activity> covered = stack.isEmpty() || away ? null : stack.get(stack.size() - 1).pause();
            away = false;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (covered != null) covered.stop();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the foreground screen, new toasts and the home screen's widgets, and saves the screen's PNG. */
    public Phone show(String action) {
        if (shots == null) return this;
        StringBuilder sb = new StringBuilder("== step " + ++step + " (" + action + "): ");
        List<View> windows = windows();
        if (top() == null) sb.append("the app has closed\n");
        else if (away) sb.append("home screen (the app in the background)\n");
        else {
            sb.append(top().getClass().getSimpleName());
            if (dialog() != null) sb.append(" + dialog ").append(dialog().getClass().getSimpleName());
            sb.append('\n');
            for (int i = windows.size() - 1; i >= 0; i--) {
                if (i < windows.size() - 1) sb.append(popup() != null && windows.get(i) == popup().getContentView() ? "  -- popup --\n" : "  -- dialog --\n");
                dump(windows.get(i), sb, 1);
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            if (request != null && request != asked) {
                sb.append("  -- system: permission request ").append(String.join(", ", request.requestedPermissions)).append(" --\n");
            }
            asked = request;
        }
        List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            android.widget.Toast toast = shown.get(toasts);
            sb.append("  -- toast --\n");
            if (toast.getView() != null) dump(toast.getView(), sb, 1);
            else sb.append("    \"").append((String) org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text")).append("\"\n");
        }
        for (int id : widgets) {
            sb.append("  -- home screen: widget ").append(id).append(" --\n");
            dump(shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id), sb, 1);
        }
        System.out.print(sb);
        if (top() == null || away) return this;
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        for (int i = windows.size() - 2; i >= 0; i--) {
            View w = windows.get(i);
            int save = c.save();
            c.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
            w.draw(c);
            c.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(new File(shots, "step-" + step + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    /** The popup window that shows, or null. */
    private android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private void dump(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v), handle;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && text.length() == 0 && ((EditText) v).getHint() != null) text = "(hint) " + ((EditText) v).getHint();
        if (id != null || text != null && text.length() > 0) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            sb.append('\n');
        } else if (v.isClickable() && (handle = handle(v)) != null) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(" @").append(handle).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, depth + 1);
        }
    }
}
