/*
 * Callback that receives the parsed Items list once a content download finishes.
 */
package com.sylerex.downloaders;

import com.sylerex.rockservice.model.Items;

public interface OnDownloadCompleted
{
    void onDownloadCompleted(Items items);
}
