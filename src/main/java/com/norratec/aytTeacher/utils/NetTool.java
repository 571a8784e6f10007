/*
 * Sends a POST either as a JSON body or as a multipart form and returns the response body as UTF-8
 * text. Both paths share open for timeouts and method and read for the answer, while copy streams
 * bytes for file parts, responses and Utils' store uploads. Each call uses its own connection,
 * disconnected once the answer has been read.
 */
package com.norratec.aytTeacher.utils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Requests to the app's server: post sends the map as JSON, upload sends it as multipart form data
 * (File values as file parts). Both return the response body; errors are thrown.
 */
public class NetTool {
	private static final int TIMEOUT = 15000;
	private static final String BOUNDARY = "----aytTeacherFormBoundary7MA4YWxk";

	public static String post(String ident, String url, Map<String, Object> map) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/json");
		// The ident value travels as a request header, not inside the JSON body.
		conn.setRequestProperty("ident", ident);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(new Gson().toJson(map).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	public static String upload(String url, Map<String, Object> map) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				// Every part opens with the boundary line and its field name; the map's iteration
				// order decides the order of the parts.
				StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
				// A File value becomes a file part carrying its name and a generic binary type,
				// and its bytes are streamed rather than loaded whole.
				if (e.getValue() instanceof File) {
					File file = (File) e.getValue();
					head.append("; filename=\"").append(file.getName()).append("\"\r\n")
							.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
				} else {
					// Any other value is written through StringBuilder.append, so a null value is
					// sent as the text null.
					head.append("\r\n\r\n").append(e.getValue());
					out.write(head.toString().getBytes("UTF-8"));
				}
				// Ends each part's body before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing -- after the boundary marks the end of the form.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// HttpURLConnection throws here for statuses of 400 and above, so such an answer
			// reaches the caller as an IOException rather than as a body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			// Runs whether reading succeeds or fails.
			conn.disconnect();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Reads in 8 KB chunks until end of stream; neither stream is closed here, which stays
		// with the caller.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
