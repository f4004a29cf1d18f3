/*
 * Progress callback from copyStream; each call carries one chunk's byte count, not a total.
 */
package com.app.library;

public interface ProgressListener {
    void onProgress(int len);
}
