// Stand-in for Firebase Storage (not served here): a file under
// <java.io.tmpdir>/glocery-storage/.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File file;

    StorageReference(String path) {
        File current = FirebaseStorage.rootFolder();
        for (String segment : path.split("/")) {
            // Keep every file inside the storage folder.
            if (!segment.isEmpty() && !segment.equals(".") && !segment.equals("..")) {
                current = new File(current, segment);
            }
        }
        this.file = current;
    }

    /**
     * Writes bytes to the file. The returned task is already complete: successful, or failed
     * when bytes is null or the file cannot be written.
     */
    @NonNull
    public UploadTask putBytes(@Nullable byte[] bytes) {
        if (bytes == null) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new IllegalArgumentException("bytes cannot be null")));
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new IOException("Cannot create folder " + parent)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
    }

    /** Already complete when returned: the file:// Uri of the stored file. */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.fromFile(file));
    }

    @NonNull
    @Override
    public String toString() {
        return "StorageReference(" + file + ")";
    }
}
