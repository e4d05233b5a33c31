/*
 * Callback that reports progress as a current value, a total and a done flag.
 */
package com.nornetia.elohas.api.download;

public interface ProgressListener{

    void onProgress(long progress, long total, boolean done);

}
