/*
 * Runs the module from a JSON script under Robolectric. One test builds the launcher page, binds a
 * module to it through UniRuntime, optionally joins Wi-Fi through the module tests' helper, and
 * then works through the script in order. For each entry, jsMethod finds the method, each
 * parameter gets either the entry's options or a fresh queued callback, and two-parameter methods
 * wait for that callback's first answer. After each call, the page's next started intent, if there
 * is one, goes to show, which builds that activity, prints its texts through printTexts and draws
 * its window.
 */
package com.pellenia.zz.elekeeper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host example: plays a uni-app page. The application from the manifest starts as the runtime
 * starts it; the page's module is created as the runtime creates it; each call of the calls file
 * (-Dcalls, a JSON array of {"method", "options"}) goes to the @UniJSMethod of that name, and each
 * callback's JSON is printed. An activity a call starts is started too: its visible texts are
 * printed and its window saved as a PNG under -Dout (default target/host-example). With
 * -Dwifi=SSID[,BSSID[,MHz]] the phone is on that Wi-Fi network (2437 MHz unless given) before the
 * first call; without it the phone is off Wi-Fi.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=examples/calls.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Readers of the calls file throw on a missing path, so the test fails before any call
        // runs if the file is absent.
        File calls = new File(System.getProperty("calls", "examples/calls.json"));
        File out = new File(System.getProperty("out", "target/host-example"));
        // mkdirs returns false instead of throwing when the directory exists or can't be made, so
        // such a failure only shows when a PNG is written.
        out.mkdirs();
        // setup() takes the page through create, start, resume and visible, so it is a live
        // foreground activity and each call's started intents can be read from its shadow.
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        EternModule module = UniRuntime.createModule(page);
        String wifi = System.getProperty("wifi");
        if (wifi != null) {
            // Example: -Dwifi=Home gives SSID Home, a null BSSID and 2437 MHz, while
            // -Dwifi=Home,X,5180 uses BSSID X at 5180 MHz. A third part that isn't an integer
            // makes parseInt throw.
            String[] network = wifi.split(",");
            EternModuleTest.connectWifi(network[0], network.length > 1 ? network[1] : null, 1,
                    network.length > 2 ? Integer.parseInt(network[2]) : 2437);
        }
        JSONArray list = JSON.parseArray(new String(Files.readAllBytes(calls.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < list.size(); i++) {
            JSONObject call = list.getJSONObject(i);
            // A call without options still gets an empty object, so no method receives null
            // options.
            JSONObject options = call.getJSONObject("options") == null ? new JSONObject() : call.getJSONObject("options");
            Method method = jsMethod(call.getString("method"));
            // The call is echoed before the lookup, so unknown names appear in the output too.
            System.out.println("> " + call.getString("method") + " " + options.toJSONString());
            if (method == null) {
                System.out.println("  no such method");
                continue;
            }
            // A fresh callback for each call keeps a late answer from one call from being read as
            // the next call's answer.
            UniRuntime.Callback callback = new UniRuntime.Callback();
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            // Every parameter that isn't the callback gets the same options object, whatever its
            // declared type. An incompatible type makes invoke throw IllegalArgumentException.
            for (int a = 0; a < types.length; a++) {
                args[a] = types[a] == UniJSCallback.class ? callback : options;
            }
            // Any exception thrown by the method arrives wrapped in InvocationTargetException,
            // which ends the test and skips the remaining calls.
            method.invoke(module, args);
            // Only methods with exactly two parameters are awaited, and only their first answer is
            // printed. The wait is -DanswerTimeout milliseconds, 15000 by default.
            if (types.length == 2) {
                JSONObject answer = callback.await(Long.getLong("answerTimeout", 15000L));
                System.out.println("  < " + (answer == null ? "(no answer)" : answer.toJSONString()));
            }
            // getNextStartedActivity removes the intent it returns, so only one started activity
            // is shown per call. Example: the third call, to a method named open, saves
            // 3-open.png.
            Intent started = shadowOf(page).getNextStartedActivity();
            if (started != null) {
                show(started, new File(out, (i + 1) + "-" + call.getString("method") + ".png"));
            }
        }
    }

    /**
     * getMethods includes inherited public methods, and the first annotated method with the name
     * wins, so overloads are not told apart.
     */
    private static Method jsMethod(String name) {
        for (Method method : EternModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                return method;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void show(Intent intent, File png) throws Exception {
        // The intent must name an explicit component on the classpath; an implicit intent has a
        // null component, and this line then throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Passing the intent lets the new activity read the extras that the call put in it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("  started " + type.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A window that was never laid out reports 0, so the fallback size is used. Example: a
        // laid-out 720x1280 window gives a 720x1280 PNG, and an unmeasured one gives 1080x1920.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone cuts off its whole subtree, so texts inside a hidden
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        // The walk is depth-first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
