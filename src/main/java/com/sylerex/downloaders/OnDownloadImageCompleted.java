/*
 * Callback that is told when an ImageSource's image download has finished.
 */
package com.sylerex.downloaders;

public interface OnDownloadImageCompleted
{
    void onDownloadImageCompleted(ImageSource imageSource);
}
