// Stand-in for Firebase Storage (the app's cloud backup, appUserData/<uid>/appData.zip). There is no
// bucket here: objects are files in a local folder under the app's files dir
// (<filesDir>/firebase-storage/<path>, or the folder the system property firebase.storage.dir names),
// so that backup and restore run for real. Operations run on
// one background thread and complete Play services tasks, whose listeners run on the main thread.
package com.google.firebase.storage;

import android.content.Context;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final Context context;
    final File root;
    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FirebaseStorage-local");
        t.setDaemon(true);
        return t;
    });

    private FirebaseStorage(Context context) {
        this.context = context;
        // a folder outside the app (system property firebase.storage.dir) keeps the cloud across installs
        String dir = System.getProperty("firebase.storage.dir");
        this.root = dir != null ? new File(dir) : new File(context.getFilesDir(), "firebase-storage");
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The local folder that holds the stored objects. */
    public File getLocalRoot() {
        return root;
    }
}
