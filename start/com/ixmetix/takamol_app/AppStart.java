/*
 * start launches MainActivity and, when a calls file is given, plays its lines in order, each
 * either a method call or a content URI read. call wraps the arguments in a ContextObject, hands
 * them with a fresh Reply to invokeMethod and idles the main looper until the Reply is filled;
 * fromJson first turns JSON arguments into plain maps and lists. Each call's result, or the data
 * URI of an activity it started, is what the next line gets for "$result".
 */
package com.ixmetix.takamol_app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import device.AndroidKeyStoreProvider;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ContextObject;
import unnamed.ReplyChannel;

/**
 * Starts the app: MainActivity under Robolectric, with the keystore and proxy descriptor stand-ins.
 * With -Dcalls=FILE it then does the Dart side's part: each line of FILE is
 * "channel method {json arguments}", sent over the method channel with its reply printed, or
 * "read content-uri file", which copies what the URI serves into the file. In a line, "$files" stands
 * for the app's files folder and "$result" for the result of the call before it (after an openFile
 * call, the URI of the intent it started).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** One reply of a method call, as the Dart side would receive it. */
    public static final class Reply implements ReplyChannel {
        /**
         * Volatile so the polling loop in call sees a reply set on any thread.
         */
        public volatile boolean done;
        public Object result;
        public String code;
        public String message;
        private String text;

        @Override
        public void success(Object result) {
            this.result = result;
            finish("success: " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            finish("error: " + code + " " + message + (details == null ? "" : " " + details));
        }

        @Override
        public void notImplemented() {
            finish("notImplemented");
        }

        /**
         * A second answer to the same call throws instead of overwriting the first.
         */
        private void finish(String text) {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            this.text = text;
            done = true;
        }

        @Override
        public String toString() {
            // Null until one of the three answers arrives.
            return text;
        }
    }

    public static MainActivity launch() {
        AndroidKeyStoreProvider.install();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends one call on the named channel and runs the main looper until it is answered. */
    public static Reply call(MainActivity activity, String channel, String method, Object arguments)
        throws InterruptedException {
        Reply reply = new Reply();
        // A bare name gets the package name as prefix: "x" becomes "<package>/x".
        String name = channel.contains("/") ? channel : activity.getPackageName() + "/" + channel;
        activity.invokeMethod(name, new ContextObject(method, arguments), reply);
        // Waits at most 300 000 ms, running pending main looper tasks every 5 ms so work posted
        // there can reply.
        long deadline = System.currentTimeMillis() + 300_000;
        while (!reply.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!reply.done) {
            throw new IllegalStateException("No reply to " + method);
        }
        return reply;
    }

    /** Turns JSON into what Flutter's standard codec delivers: maps, lists, strings, numbers. */
    public static Object fromJson(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            // A HashMap, so key order from the JSON text is not kept.
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through as org.json gives them.
        return json;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        String calls = System.getProperty("calls", "");
        // Without -Dcalls the test only checks that the activity starts.
        if (calls.isEmpty()) {
            System.out.println("app started: " + activity.getPackageName());
            return;
        }
        String lastResult = "";
        for (String line : Files.readAllLines(Paths.get(calls))) {
            // Substitution runs before splitting, so "$result" holds the previous line's result.
            line = line.replace("$result", lastResult).replace("$files", activity.getFilesDir().getPath());
            // A limit of 3 keeps the JSON arguments whole even when they contain spaces.
            String[] parts = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with "#" are skipped.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            if (parts[0].equals("read")) {
                try (InputStream input = activity.getContentResolver().openInputStream(Uri.parse(parts[1]))) {
                    // Copies everything the URI serves, replacing any existing target file.
                    long bytes = Files.copy(input, Paths.get(parts[2]), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("read " + parts[1] + " -> " + bytes + " bytes into " + parts[2]);
                }
                continue;
            }
            // With only channel and method given, the call gets null arguments.
            Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            Reply reply = call(activity, parts[0], parts[1], arguments);
            System.out.println(parts[0] + " " + parts[1] + " -> " + reply);
            lastResult = String.valueOf(reply.result);
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // printed once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started.getAction() + " " + started.getData() + " type="
                    + started.getType() + " flags=0x" + Integer.toHexString(started.getFlags()));
                // The started intent's URI replaces the reply result as the next "$result".
                lastResult = String.valueOf(started.getData());
            }
        }
    }
}
