/*
 * Downloads a list of remote files in order on its own thread. The setters must supply the
 * directory, names, URIs and listener before run, and the name list must be at least as long as
 * the URI list. Each file goes through fetch, which streams it and reports progress, and then
 * through onOneFinish; after the last file comes onAllDone. Any exception, including one from
 * onOneFinish, ends the run with onError, or with onInterrupt if the thread was interrupted.
 */
package com.evranex.core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads remoteUriList[i] to localDir/localFileNameList[i], one after another, reporting to the
 * listener on this thread. interrupt() cancels: the listener then gets onInterrupt only.
 */
public class DownLoaderThread extends Thread {

	private static final int TIMEOUT = 20000;

	private String localDir;
	private String[] localFileNameList;
	private String[] remoteUriList;
	private FetcherListener listener;

	public interface FetcherListener {
		void onStart(String fileName, int fullFileSize);

		void onReceive(int index, int allCount, int fullFileSize, int downloaded);

		void onOneFinish(File file, int index, int allCount) throws Exception;

		void onInterrupt();

		void onError();

		void onAllDone();
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public void setLocalFileNameList(String[] localFileNameList) {
		this.localFileNameList = localFileNameList;
	}

	public void setRemoteUriList(String[] remoteUriList) {
		this.remoteUriList = remoteUriList;
	}

	public void setListener(FetcherListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			File dir = new File(localDir);
			if (!dir.exists()) {
				// If the directory cannot be made, the later FileOutputStream call throws and the
				// run ends with onError.
				dir.mkdirs();
			}
			int allCount = remoteUriList.length;
			for (int i = 0; i < allCount; i++) {
				File file = new File(dir, localFileNameList[i]);
				if (!fetch(remoteUriList[i], file, i, allCount)) {
					listener.onInterrupt();
					return;
				}
				listener.onOneFinish(file, i, allCount);
			}
			listener.onAllDone();
		} catch (Exception e) {
			if (isInterrupted()) {
				listener.onInterrupt();
			} else {
				listener.onError();
			}
		}
	}

	/**
	 * Returns false when the thread was interrupted before the file was complete.
	 */
	private boolean fetch(String remoteUri, File file, int index, int allCount) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(remoteUri).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + remoteUri);
			}
			// getContentLength is -1 when the server sends no length, and that -1 is what onStart
			// and onReceive receive as fullFileSize.
			int fullFileSize = conn.getContentLength();
			listener.onStart(file.getName(), fullFileSize);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int downloaded = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					// The interrupt flag is checked after each read, so a cancel takes effect
					// within one 8192-byte chunk, and the partly written file stays on disk.
					if (isInterrupted()) {
						return false;
					}
					out.write(buf, 0, n);
					downloaded += n;
					listener.onReceive(index, allCount, fullFileSize, downloaded);
				}
			} finally {
				out.close();
				in.close();
			}
			return !isInterrupted();
		} finally {
			conn.disconnect();
		}
	}
}
