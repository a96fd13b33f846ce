/*
 * Saves files into the device's shared media collections for a method channel and manages the
 * permission flow around that. Engine attachment stores the application context and registers the
 * channel handler; activity attachment registers for permission results. A caller that needs a
 * permission parks a CameraFactory action and a cancelable callback in static fields;
 * onRequestPermissionsResult runs the action if granted or cancels the callback if denied, and
 * detaching from the activity cancels whatever is still pending. The action, via PluginTask, runs
 * saveToGallery on the single-thread executor and posts the outcome back through the main-thread
 * handler.
 */
package app.audio.webrtc;

import activity.ActivityAware;
import activity.ActivityPluginBinding;
import base.Cancelable;
import base.MediaStoreCompat;
import binding.ActivityPluginBindingImpl;
import engine.EnginePlugin;
import engine.EnginePluginBinding;
import plugin.MethodChannel;
import plugin.PermissionResultListener;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class MediaStorePlugin implements EnginePlugin, ActivityAware, PermissionResultListener {
    /**
     * Null while detached from the engine; saveToGallery returns false in that state.
     */
    public static Context appContext;
    public static ActivityPluginBinding activityBinding;
    /**
     * Consumed together with pendingCallback: both are cleared whenever a permission result
     * arrives or the activity detaches.
     */
    public static CameraFactory pendingAction;
    public static Cancelable pendingCallback;
    public static final MediaStorePlugin INSTANCE = new MediaStorePlugin();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so gallery saves run one at a time in submission order and off the main
     * thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MediaStorePlugin() {
    }

    public static boolean saveToGallery(File file, String fileName, String kind) throws IOException {
        Context context = appContext;
        // Returns false without touching storage when detached or when the source path is not a
        // regular file, such as a missing path or a directory.
        if (context != null && file.isFile()) {
            String suffix = "";
            // The extension comes from the requested name, not the source file: "Clip.MP4" gives
            // "mp4"; a name with no dot gives "", which finds no MIME type and falls back on the
            // kind.
            String extension = StringsKt.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                if (kind.equals("image")) {
                    mimeType = "image/jpeg";
                } else if (kind.equals("video")) {
                    mimeType = "video/mp4";
                } else {
                    mimeType = "application/octet-stream";
                }
            }
            String directory;
            if (kind.equals("image")) {
                directory = Environment.DIRECTORY_PICTURES;
            } else if (kind.equals("video")) {
                directory = Environment.DIRECTORY_MOVIES;
            } else {
                directory = Environment.DIRECTORY_DOWNLOADS;
            }
            // API 29 and up write through MediaStore into a relative path; older versions copy
            // straight into the public directory and ask the media scanner to index the new file.
            if (Build.VERSION.SDK_INT >= 29) {
                Uri contentUri;
                if (kind.equals("image")) {
                    contentUri = MediaStore.Images.Media.getContentUri("external_primary");
                } else if (kind.equals("video")) {
                    contentUri = MediaStore.Video.Media.getContentUri("external_primary");
                } else {
                    contentUri = MediaStoreCompat.downloadsUri();
                }
                ContentValues values = new ContentValues();
                values.put("_display_name", fileName);
                values.put("mime_type", mimeType);
                values.put("relative_path", directory + "/Chatem");
                // The row is inserted as pending so other apps do not see a half-written file; it
                // is published only after the copy succeeds.
                values.put("is_pending", Integer.valueOf(1));
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = contentResolver.insert(contentUri, values);
                // A null URI from insert falls through to the final return false.
                if (uri != null) {
                    OutputStream stream;
                    try {
                        stream = contentResolver.openOutputStream(uri);
                        if (stream == null) {
                            throw new IllegalStateException("no stream");
                        }
                    } catch (Exception e) {
                        // Removes the pending row so a failed open leaves no empty entry behind.
                        contentResolver.delete(uri, null, null);
                        return false;
                    }
                    try {
                        try {
                            FileInputStream input = new FileInputStream(file);
                            try {
                                ByteStreamsKt.copyTo(input, stream, 8192);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(input, th);
                                throw th;
                            }
                            input.close();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(stream, th);
                            throw th;
                        }
                        stream.close();
                        // Publishes the entry once the copy is complete.
                        ContentValues published = new ContentValues();
                        published.put("is_pending", Integer.valueOf(0));
                        contentResolver.update(uri, published, null, null);
                        return true;
                    } catch (Exception e) {
                        contentResolver.delete(uri, null, null);
                        return false;
                    }
                }
            } else {
                File folder = new File(Environment.getExternalStoragePublicDirectory(directory), "Chatem");
                if (folder.isDirectory() || folder.mkdirs()) {
                    // getName keeps only the last path segment, dropping any directories in the
                    // requested name.
                    String name = new File(fileName).getName();
                    File target = new File(folder, name);
                    File parent = target.getCanonicalFile().getParentFile();
                    // The target must sit directly inside the folder after canonicalisation: a
                    // name of ".." resolves to the folder's parent, whose own parent differs from
                    // the folder, so the save is refused.
                    if (parent == null || !parent.equals(folder.getCanonicalFile())) {
                        return false;
                    }
                    if (target.exists()) {
                        int dot = name.lastIndexOf('.');
                        String baseName;
                        if (dot == -1) {
                            baseName = name;
                        } else {
                            baseName = name.substring(0, dot);
                        }
                        // For "a.tar.gz" the base is "a.tar" and the suffix ".gz", so copies
                        // become "a.tar (1).gz", "a.tar (2).gz"; a name without a dot keeps the
                        // empty suffix, giving "notes (1)".
                        String fileExtension = StringsKt.substringAfterLast(name, '.', "");
                        if (fileExtension.length() != 0) {
                            suffix = ".".concat(fileExtension);
                        }
                        // Picks the first free "name (n).ext".
                        int i = 1;
                        while (target.exists()) {
                            target = new File(folder, baseName + " (" + i + ")" + suffix);
                            i++;
                        }
                    }
                    // With overwrite false an existing target raises an error instead of being
                    // replaced; the loop above has already picked a free name.
                    FilesKt.copyTo(file, target, false, 8192);
                    MediaScannerConnection.scanFile(context, new String[]{target.getPath()},
                            new String[]{mimeType}, null);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAttachedToEngine(EnginePluginBinding b) {
        appContext = b.applicationContext;
        // Each engine attachment creates a channel on its messenger and installs the dispatch
        // handler; engine detachment installs a null handler on the same channel name.
        new MethodChannel(b.binaryMessenger, "org.velvevo/media_store").setMethodCallHandler(new DispatchHandler(1));
    }

    @Override
    public void onDetachedFromEngine(EnginePluginBinding b) {
        appContext = null;
        new MethodChannel(b.binaryMessenger, "org.velvevo/media_store").setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding b) {
        activityBinding = b;
        ((ActivityPluginBindingImpl) b).addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach, so any pending permission callback
        // is cancelled rather than carried across to the new activity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding b) {
        onAttachedToActivity(b);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityPluginBinding activityPluginBinding = activityBinding;
        if (activityPluginBinding != null) {
            ((ActivityPluginBindingImpl) activityPluginBinding).requestPermissionsResultListeners.remove(this);
        }
        activityBinding = null;
        Cancelable cancelable = pendingCallback;
        if (cancelable != null) {
            cancelable.cancel();
        }
        pendingAction = null;
        pendingCallback = null;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to other listeners by returning false.
        if (requestCode != 20056) {
            return false;
        }
        // Only the first grant result counts; 0 is PackageManager.PERMISSION_GRANTED, and an empty
        // array counts as denied.
        boolean granted = grantResults.length != 0 && grantResults[0] == 0;
        CameraFactory action = pendingAction;
        Cancelable cancelable = pendingCallback;
        // Pending state is cleared before the action runs, so each parked pair is used at most
        // once.
        pendingAction = null;
        pendingCallback = null;
        // Granted with no parked action does nothing, and denied with no parked callback does
        // nothing; either way the request code is reported as handled.
        if (granted) {
            if (action != null) {
                action.get();
                return true;
            }
        } else if (cancelable != null) {
            cancelable.cancel();
        }
        return true;
    }
}
