/*
 * execute starts a new thread that streams the address into the file at destPath, then posts the
 * callback to the main looper; the callback gets the file whether or not the copy succeeded, so it
 * may be empty or partial.
 */
package subtitles;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads an address to a file in the background, then hands the file on on the main thread. */
public class ZipDownloadTask {

    public interface Callback {
        void onDownloaded(File file);
    }

    private final String destPath;
    private final Callback callback;

    public ZipDownloadTask(String destPath, Callback callback) {
        this.destPath = destPath;
        this.callback = callback;
    }

    public void execute(String url) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(destPath);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read gives -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted only after the try has closed both streams, so everything written is flushed
            // when the file is handed on.
            mainThread.post(() -> callback.onDownloaded(file));
        }).start();
    }
}
