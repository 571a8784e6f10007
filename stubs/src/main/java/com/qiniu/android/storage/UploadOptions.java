package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK (its cloud can't be reached here): the options type of
 * UploadManager.put; callers pass null and no option is read.
 */
public final class UploadOptions {
}
