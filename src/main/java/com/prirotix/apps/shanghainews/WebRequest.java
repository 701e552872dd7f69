/*
 * Performs one blocking HTTP request and returns the whole response body as a UTF-8 string, or
 * null for any non-200 status or I/O failure.
 */
package com.prirotix.apps.shanghainews;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a web service of the feed
 */
public class WebRequest {

	public final static int GETRequest = 1;

	/**
	 * @return the response body, or null when the call fails
	 */
	public String makeWebServiceCall(String urladdress, int requestmethod) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urladdress).openConnection();
			// Any method code other than GETRequest, for example 2, sends POST.
			conn.setRequestMethod(requestmethod == GETRequest ? "GET" : "POST");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the copy of 4096-byte chunks
			// into memory.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
