// Part of the Firebase Storage stand-in: the upload of a local file (StorageReference.putFile).
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytesTransferred, StorageMetadata metadata) {
            this.bytesTransferred = bytesTransferred;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /**
         * Equals the bytes transferred, since this stub makes a snapshot only after the whole
         * copy.
         */
        public long getTotalByteCount() {
            return bytesTransferred;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
