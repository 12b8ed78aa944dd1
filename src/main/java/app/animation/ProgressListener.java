/*
 * Callback pair carrying an integer progress value or an integer error value.
 */
package app.animation;

public interface ProgressListener {
    void onProgress(int progress);

    void onError(int error);
}
