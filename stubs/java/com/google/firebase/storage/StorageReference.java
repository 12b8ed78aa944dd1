// Stand-in for a Firebase Storage object reference (app/storage2/AppDataStorage.kt,
// app/dialog/ZipDataCoroutine.kt, app/dialog/MainViewModel.kt). The object is a file under
// FirebaseStorage's local folder; its custom metadata is kept beside it in "<name>.metadata".
// Reading metadata or the file of an object that does not exist fails, as in the real service.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File objectFile() {
        return new File(storage.root, path);
    }

    private File metadataFile() {
        return new File(storage.root, path + ".metadata");
    }

    /**
     * Every missing-object failure here is this FileNotFoundException, whereas the real SDK fails
     * such tasks with a StorageException carrying an object-not-found code.
     */
    private static FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location.");
    }

    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask();
        storage.worker.execute(() -> {
            try {
                File target = objectFile();
                target.getParentFile().mkdirs();
                long bytes;
                try (InputStream in = open(uri); OutputStream out = new FileOutputStream(target)) {
                    bytes = copy(in, out);
                }
                task.succeed(new UploadTask.TaskSnapshot(bytes, readMetadata()));
            } catch (Exception e) {
                task.fail(e);
            }
        });
        return task;
    }

    public FileDownloadTask getFile(final File destination) {
        final FileDownloadTask task = new FileDownloadTask();
        storage.worker.execute(() -> {
            try {
                File source = objectFile();
                if (!source.isFile()) {
                    throw notFound();
                }
                long bytes;
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                    bytes = copy(in, out);
                }
                task.succeed(new FileDownloadTask.TaskSnapshot(bytes));
            } catch (Exception e) {
                task.fail(e);
            }
        });
        return task;
    }

    public Task<StorageMetadata> getMetadata() {
        final TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            try {
                if (!objectFile().isFile()) {
                    throw notFound();
                }
                source.setResult(readMetadata());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Sets the given custom keys on the stored object; keys not given keep their values. */
    public Task<StorageMetadata> updateMetadata(final StorageMetadata metadata) {
        final TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            try {
                if (!objectFile().isFile()) {
                    throw notFound();
                }
                StorageMetadata current = readMetadata();
                current.customMetadata.putAll(metadata.customMetadata);
                Properties props = new Properties();
                props.putAll(current.customMetadata);
                try (OutputStream out = new FileOutputStream(metadataFile())) {
                    props.store(out, null);
                }
                source.setResult(readMetadata());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private StorageMetadata readMetadata() throws IOException {
        Map<String, String> custom = new LinkedHashMap<>();
        File file = metadataFile();
        if (file.isFile()) {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
            for (String key : props.stringPropertyNames()) {
                custom.put(key, props.getProperty(key));
            }
        }
        // The update time is the object file's modification time, so updateMetadata, which writes
        // only the sidecar file, leaves it unchanged; the real service also moves the update time
        // when metadata changes.
        return new StorageMetadata(custom, objectFile().lastModified());
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = storage.context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    @Override
    public String toString() {
        // The real reference prints its bucket name here; this stub always prints local.
        return "gs://local/" + path;
    }
}
