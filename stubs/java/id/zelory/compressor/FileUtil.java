package id.zelory.compressor;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the FileUtil helper of the old Compressor 2.x (id.zelory.compressor), which no
 * served Compressor holds: from(context, uri) copies the picked content to a file in the cache
 * folder and returns that file.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static File from(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime() + "_" + (name == null ? "file" : new File(name).getName()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
