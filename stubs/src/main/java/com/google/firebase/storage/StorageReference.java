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
        this.file = new File(FirebaseStorage.rootFolder(), path);
    }

    /**
     * Writes bytes to the file. The returned task is already complete: successful, or failed
     * when bytes is null or the file cannot be written.
     */
    @NonNull
    public UploadTask putBytes(@Nullable byte[] bytes) {
        // Null yields a failed task here; Firebase throws IllegalArgumentException at the call.
        if (bytes == null) {
            return new UploadTask(Tasks.forException(
                    new IllegalArgumentException("No bytes to upload.")));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
    }

    /** Already complete when returned: the file:// Uri of the stored file. */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.fromFile(file));
    }
}
