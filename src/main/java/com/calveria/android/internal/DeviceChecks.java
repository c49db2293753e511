/*
 * Static helpers that read device state (settings tables, location, audio mode, permissions, Play
 * services availability), draw noisy bitmaps with text, compute a hex digest of an APK's signing
 * certificate and pass it through a caller-supplied Cipher2, run a process and call a static
 * String method by reflection. Most helpers catch failures and return a fallback (0, false or a
 * decoded constant) instead of throwing. The executor factories register each pool in one of two
 * queues, and shutdownPools later drains both. Those pools use NamedThreadFactory, whose
 * PriorityThread workers run at background priority.
 */
package com.calveria.android.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.calveria.android.ShieldException;
import com.calveria.android.crypto.Cipher2;
import com.calveria.android.crypto.apk.ApkReader;
import com.calveria.android.crypto.apk.SignatureBlock;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceChecks {

    /**
     * Holds pools from createForcedExecutor; shutdownPools stops them with shutdownNow, which
     * interrupts running tasks and drops queued ones. A concurrent queue lets factories add pools
     * while another thread iterates.
     */
    private static final Queue<ExecutorService> forcedPools = new ConcurrentLinkedQueue<>();
    /**
     * Holds pools from createGracefulExecutor; shutdownPools lets their queued tasks finish,
     * waiting up to 5 seconds per pool before forcing them.
     */
    private static final Queue<ExecutorService> gracefulPools = new ConcurrentLinkedQueue<>();

    /**
     * createWatermarkBitmap picks one of these six colors at random for each letter.
     */
    private static final int[] colors = new int[]{
            Color.YELLOW,
            Color.RED,
            Color.CYAN,
            Color.BLUE,
            Color.GREEN,
            Color.BLACK
    };

    /**
     * createWatermarkBitmap appends one of these, chosen at random, to a decoded prefix to form a
     * font file path; all entries are decoded once at class load.
     */
    private static final String[] fontPaths = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * A missing key returns 0, so callers cannot tell a stored 0 from an absent setting.
     */
    public static int getSystemInt(Context context, String key) {
        try {
            return Settings.System.getInt(context.getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public static String getSystemString(Context context, String key) {
        try {
            // Settings.getString returns null for an absent key, so null is a possible result;
            // only an exception reaches the decoded fallback.
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception ignore) {
            return decode("");
        }
    }

    /**
     * As with getSystemInt, an absent key and a stored 0 both give 0.
     */
    public static int getSecureInt(Context context, String key) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public static String getSecureString(Context context, String key) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), key);
        } catch (Exception ignore) {
            return decode("");
        }
    }

    /**
     * The Global table exists only from API 17, so callers on older devices must guard the call,
     * for example with isSdkAtLeast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getGlobalInt(Context context, String key) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getGlobalString(Context context, String key) {
        try {
            return Settings.Global.getString(context.getContentResolver(), key);
        } catch (Exception ignore) {
            return decode("");
        }
    }

    /**
     * Any failure, such as the service lookup giving no manager, reports location as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(decode(""));
            return LocationManagerCompat.isLocationEnabled(locationManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both decoded classes must load before Play services is asked; a failed load gives false, and
     * only status 0 (ConnectionResult.SUCCESS) gives true.
     */
    public static boolean isGmsAvailable(Context context) {
        try {
            Class.forName(decode(""));
            Class.forName(decode(""));
            int gsmAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return gsmAvailable == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as isGmsAvailable but requires only one decoded class to load first.
     */
    public static boolean isGmsPresent(Context context) {
        try {
            Class.forName(decode(""));
            int gsmAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return gsmAvailable == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds six characters, each taken at an index from 0 to 35 in a decoded alphabet, so that
     * alphabet must hold at least 36 characters or charAt throws.
     */
    public static String randomString() {
        StringBuilder stringBuilder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            stringBuilder.append(decode("").charAt(new Random().nextInt(36)));
        }
        return stringBuilder.toString();
    }

    /**
     * 0 is also AudioManager.MODE_NORMAL, so a missing service or a failure reads as normal mode.
     */
    public static int getAudioMode(Context context) {
        int mode = 0;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(decode(""));
            if (audioManager != null) {
                mode = audioManager.getMode();
            }
        } catch (Exception ignore) {
        }
        return mode;
    }

    public static boolean hasPermission(Context context, String permission) {
        // During an incoming IPC call this checks the calling process as well as this app;
        // otherwise it checks only this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public static <T> T getSystemService(Context context, String name) {
        return (T) context.getSystemService(name);
    }

    /**
     * True only if the decoded class name loads through this class's loader.
     */
    public static boolean hasClass() {
        try {
            Class.forName(decode(""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return androidx.core.content.e_2.a(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null counts as failure and only code 0 as success; any exception while reading the code also
     * gives false.
     */
    public static boolean isSuccessful(ShieldException exception) {
        if (exception == null) {
            return false;
        }
        try {
            if (exception.code == 0) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * True for null, empty or whitespace-only text, since getTrimmedLength ignores characters up
     * to ' '; "  \t" gives true.
     */
    public static boolean isBlank(CharSequence cs) {
        return TextUtils.isEmpty(cs) || TextUtils.getTrimmedLength(cs) == 0;
    }

    // The requested size is not used; every pool is created with a single worker.
    public static WorkerExecutor createGracefulExecutor(int numProcessorFactor, String prefix) {
        // Registering the pool lets shutdownPools stop it later; with size 1 WorkerExecutor gets a
        // core and maximum size of 1.
        final WorkerExecutor executor = new WorkerExecutor(1, prefix);
        gracefulPools.add(executor);
        return executor;
    }

    /**
     * Forced pools are stopped first, then graceful ones; each queue is cleared afterwards, so a
     * second call does nothing until new pools are created. Iteration over the concurrent queues
     * is weakly consistent, so a pool added meanwhile may or may not be visited.
     */
    public static void shutdownPools() {
        for (ExecutorService executor : forcedPools) {
            try {
                if (!executor.isShutdown()) {
                    executor.shutdownNow();
                    try {
                        // Waits up to 5 seconds per pool, so the method can block about 5 seconds
                        // for every pool still running.
                        if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                            executor.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        // Once the flag is set, later awaitTermination calls in this method throw
                        // at once unless their pool has already terminated, so the remaining pools
                        // are forced without waiting.
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (Exception e) {
                executor.shutdownNow();
            }
        }
        forcedPools.clear();


        for (ExecutorService executor : gracefulPools) {
            try {
                if (!executor.isShutdown()) {
                    // shutdown stops new submissions but lets already queued tasks run to
                    // completion.
                    executor.shutdown();
                }
                try {
                    if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    // Restore the interrupt status and go on with the remaining pools.
                    Thread.currentThread().interrupt();
                }
            } catch (Exception e) {
                // Any other failure while stopping falls back to forcing the pool.
                executor.shutdownNow();
            }
        }
        gracefulPools.clear();
    }

    // The requested size is not used; every pool is created with a single worker.
    public static WorkerExecutor createForcedExecutor(int numProcessorFactor, String prefix) {
        // Same construction as createGracefulExecutor, but registered for forced shutdown.
        final WorkerExecutor executor = new WorkerExecutor(1, prefix);

        forcedPools.add(executor);
        return executor;
    }

    /**
     * Draws black 24-pixel text with its baseline at (30, 50) on a fresh 200x120 noise bitmap;
     * with x = 3 and scale = 4 the text is "3", a decoded separator, "4", then a decoded suffix.
     */
    public static Bitmap createCaptchaBitmap(int x, int scale) {

        Bitmap noiseBitmap = createNoiseBitmap();


        Canvas canvas = new Canvas(noiseBitmap);
        canvas.drawBitmap(noiseBitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        canvas.drawText(x + decode("") + scale + decode(""), 30, 50, paint);

        return noiseBitmap;
    }

    /**
     * Each letter gets its own random color, font and size and sits 24 pixels right of the
     * previous one, starting at x = 30; the third letter (i = 2) starts at x = 78, and from the
     * eighth letter (x = 198) on, letters fall at or beyond the 200-pixel right edge. Null text
     * throws NullPointerException.
     */
    public static Bitmap createWatermarkBitmap(String watermarkText) {

        Bitmap noiseBitmap = createNoiseBitmap();


        Canvas canvas = new Canvas(noiseBitmap);
        canvas.drawBitmap(noiseBitmap, 0, 0, null);


        Paint paint = new Paint();


        for (int i = 0; i < watermarkText.toCharArray().length; i++) {
            char letter = watermarkText.toCharArray()[i];


            paint.setColor(colors[new Random().nextInt(colors.length)]);


            // A missing or unreadable font file is ignored, and the letter keeps the previous
            // typeface, or the default for the first letter.
            try {
                paint.setTypeface(Typeface.createFromFile(decode("") + fontPaths[new Random().nextInt(fontPaths.length)]));
            } catch (Exception ignore) {
            }

            // nextInt(8) gives 0 to 7, so text size ranges from 24 to 31.
            paint.setTextSize(new Random().nextInt(8) + 24);


            // nextInt(10) - 5 gives -5 to 4, so the baseline varies between 45 and 54.
            canvas.drawText(String.valueOf(letter), 30 + 24 * i, 50 + new Random().nextInt(10) - 5, paint);
        }

        return noiseBitmap;
    }

    /**
     * Fills a 200x120 opaque gray image, then ORs a random gray into about 41 of every 101 pixels,
     * because nextInt(101) >= 60 holds for 41 of its 101 values. The pixels are copied into a
     * second bitmap, which is returned.
     */
    private static Bitmap createNoiseBitmap() {
        int width = 200;
        int height = 120;

        Bitmap noiseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        noiseBitmap.eraseColor(0xFF888888);


        int[] pixels = new int[width * height];
        noiseBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Random random = new Random();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (random.nextInt(101) >= 60) {
                    int index = y * width + x;
                    // nextInt(255) gives 0 to 254 for each channel.
                    int gray = random.nextInt(255);
                    // OR can only set bits, so each channel ends at 0x88 | gray; a gray of 0x11
                    // gives 0x99, and alpha stays 0xFF because both operands are opaque.
                    pixels[index] = Color.rgb(gray, gray, gray) | pixels[index];
                }
            }
        }


        Bitmap result = Bitmap.createBitmap(width, height, noiseBitmap.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);


        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(result, 0, 0, null);

        return result;
    }

    /**
     * Returns the cipher-encoded uppercase hex digest of the first signer's certificate. On API 24
     * and up it first tries the signing-block reader, taking the first scheme found in the order
     * v1, v2, v3, v4; any failure there falls through to the jar scan, and if both fail the
     * decoded fallback is returned.
     */
    public static String getSignatureDigest(String path, Cipher2 cipher) {
        String apkDigest;
        try {

            Certificate certificate = null;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    ApkReader reader = new ApkReader(new File(path));
                    SignatureBlock signatureBlock = reader.build().read();
                    if (signatureBlock.usesV1Scheme()) {
                        certificate = ((SignatureBlock.V1Signer) signatureBlock.getV1Signers().get(0)).getCertificate();
                    } else if (signatureBlock.usesV2Scheme()) {
                        certificate = ((SignatureBlock.SchemeSigner) signatureBlock.getV2Signers().get(0)).getCertificate();
                    } else if (signatureBlock.usesV3Scheme()) {
                        certificate = ((SignatureBlock.SchemeSigner) signatureBlock.getV3Signers().get(0)).getCertificate();
                    } else if (signatureBlock.usesV4Scheme()) {
                        certificate = ((SignatureBlock.V4Signer) signatureBlock.getV4Signers().get(0)).getCertificate();
                    }
                    if (certificate != null) {
                        byte[] certRaw = certificate.getEncoded();
                        final MessageDigest messageDigest = MessageDigest.getInstance(decode(""));
                        String encodedCert = toHex(messageDigest.digest(certRaw));
                        // The hex digest is turned into UTF-8 bytes and handed to the cipher,
                        // whose output is the result.
                        return cipher.encode(encodedCert.getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Throwable ignore) {
                }
            }


            // Takes the first file entry whose name contains all three decoded fragments and whose
            // certificates can be read after a full read.
            JarFile jarFile = new JarFile(path);
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry jarEntry;

            while (entries.hasMoreElements()) {
                jarEntry = entries.nextElement();
                String name = jarEntry.getName();
                if (!jarEntry.isDirectory() && name.contains(decode("")) && name.contains(decode("")) && name.contains(decode(""))) {


                    // A null result, from a failed read or an unsigned entry, moves the scan on to
                    // the next matching entry.
                    Certificate[] certificates = readCertificates(jarFile, jarEntry, new byte[8192]);

                    if (certificates != null) {
                        byte[] certRaw = certificates[0].getEncoded();
                        final MessageDigest messageDigest = MessageDigest.getInstance(decode(""));
                        String encodedCert = toHex(messageDigest.digest(certRaw));
                        // StandardCharsets is available only from API 19, so older devices look
                        // the charset up by a decoded name.
                        if (Build.VERSION.SDK_INT >= 19) {
                            apkDigest = cipher.encode(encodedCert.getBytes(StandardCharsets.UTF_8));
                        } else {
                            apkDigest = cipher.encode(encodedCert.getBytes(Charset.forName(decode(""))));
                        }
                        return apkDigest;
                    }
                }
            }


        } catch (Throwable ignore) {
        }
        return decode("");
    }

    /**
     * A JSONException, for example from a NaN or infinite number, is swallowed and leaves the
     * object without that key.
     */
    public static void putJsonSafe(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    /**
     * The buffer must hold at least 8192 bytes, because each read asks for up to 8192 bytes at
     * offset 0; any failure returns null.
     */
    private static Certificate[] readCertificates(JarFile jf, JarEntry je, byte[] buffer) {
        try {
            InputStream is = jf.getInputStream(je);
            // the entry has to be read completely before its certificates are available
            while (is.read(buffer, 0, 8192) != -1) {

            }
            is.close();
            if (je != null) {
                return je.getCertificates();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Collects only the process's standard output, decoding each chunk with the platform default
     * charset, and blocks until that output is closed; any failure, such as a missing program,
     * returns the decoded fallback.
     */
    public static String runCommand(String[] cmd) {
        try {
            StringBuilder log = new StringBuilder();
            byte[] buffer = new byte[1024];
            ProcessBuilder builder = new ProcessBuilder(cmd);
            InputStream inputStream = builder.start().getInputStream();
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                log.append(new String(buffer, 0, read));
            }
            inputStream.close();
            return log.toString();
        } catch (Throwable ignore) {
        }
        return decode("");
    }

    @SuppressLint("PrivateApi")
    public static String invokeStringMethod(String clazz, String argument) {
        try {
            // Looks up a method with a decoded name that takes one String and calls it with a null
            // receiver, so it must be static and accessible; otherwise the exception is swallowed
            // and the fallback is returned.
            Method declaredMethod = Class.forName(clazz).getDeclaredMethod(decode(""), new Class[]{String.class});
            return (String) declaredMethod.invoke(null, new Object[]{argument});
        } catch (Exception ignore) {
        }
        return decode("");
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first; masking with 0xff turns the
     * byte -81 into 175, so {0x0A, -81} gives "0AAF".
     */
    public static String toHex(byte[] data) {
        final char[] hexArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        final char[] hexChars = new char[data.length << 1];
        for (int i = 0; i < data.length; i++) {
            final int v = data[i] & 0xff;
            hexChars[i << 1] = hexArray[v >>> 4];
            hexChars[(i << 1) + 1] = hexArray[v & 0x0f];
        }
        return new String(hexChars);
    }

    // Returns the first part of the input that matches the pattern, or null if none does.
    public static String parseToken(String input) {
        // Null or empty input returns null without splitting.
        if (input == null || input.isEmpty()) return null;

        String p = null;
        int matches = 0;
        // Splits on a decoded pattern; the counter grows for every matching part, but only the
        // first match is kept as the result.
        for (String part : input.split(decode(""))) {
            if (part.matches(decode(""))) {
                matches++;
                if (matches == 1) {
                    p = part;
                }
            }
        }

        return p;
    }

    // Strings are stored masked by a fixed key and each character's position.
    public static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            // XORing each character with its position (kept within char range by % 65535) and a
            // fixed key is its own inverse, so the same function both masks and unmasks.
            builder.append((char) (i % 65535 ^ 61595 ^ charAt));
        }
        return builder.toString();
    }


    /**
     * Names threads as the prefix followed by 1, 2, 3 and so on; the counter belongs to each
     * factory, so names repeat only across pools that share a prefix.
     */
    static final class NamedThreadFactory implements ThreadFactory {

        /**
         * The constructor always overwrites this initial value.
         */
        private String prefix = decode("");
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public final Thread newThread(Runnable r) {
            return new PriorityThread(r, prefix + this.threadCounter.getAndIncrement());
        }

        // Strings of this class are stored masked by a fixed key.
        public static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char charAt = s.charAt(i);
                // Unlike the outer decode, this key does not depend on the character's position.
                builder.append((char) (charAt ^ 62752));
            }
            return builder.toString();
        }

    }

    /**
     * A thread pool {@link ThreadPoolExecutor} backed by a {@link LinkedBlockingQueue}
     * whose threads come from {@link NamedThreadFactory}.
     */
    public static final class WorkerExecutor extends ThreadPoolExecutor {

        /**
         * Core size is 1 when size is below 2, otherwise 2, and maximum size is size; size 1 gives
         * 1/1, and size 0 or less makes ThreadPoolExecutor throw IllegalArgumentException. With an
         * unbounded queue the pool never grows past its core size, so the 2-second keep-alive
         * applies only to threads above it.
         */
        private WorkerExecutor(int size, String name) {
            super(
                    size < 2 ? 1 : 2,
                    size,
                    2L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory(name)
            );

        }
    }

    /**
     * Thread that runs its task at background priority.
     */
    static final class PriorityThread extends Thread {

        public PriorityThread(Runnable r, String name) {
            super(r, name);
        }

        @Override
        public final void run() {
            // setThreadPriority without a thread id changes the calling thread, so it must run
            // here on the worker thread rather than in the constructor, which runs on the creating
            // thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

}
