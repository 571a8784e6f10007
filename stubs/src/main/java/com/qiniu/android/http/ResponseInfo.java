package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu upload SDK (its cloud can't be reached here): the outcome of an upload,
 * the HTTP status the stub server's store answered (-1 when the file or the server could not be
 * reached).
 */
public final class ResponseInfo {
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isOK() {
		return statusCode == 200;
	}
}
