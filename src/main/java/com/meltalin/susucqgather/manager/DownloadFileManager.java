/*
 * Downloads one girl's zip on a background thread from the URL in R.string.girl_res_url. It unzips
 * the file into a temporary directory and renames that directory to girlN under
 * FileUtil.getUnzipDir(). Progress and the final result are posted to the GL thread, the first to
 * LoadingDialogLayer.updateProcess and the second to the caller's DownloadListener. The downloaded
 * zip is deleted whatever the outcome.
 */
package com.meltalin.susucqgather.manager;

import android.util.Log;

import com.meltalin.susucqgather.R;
import com.meltalin.susucqgather.layer.LoadingDialogLayer;
import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.nodes.Director;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载妹子N(2~4)的资源girlN.zip并解压到FileUtil.getUnzipDir()+"girlN/"。
 * 下载地址在设置R.string.girl_res_url中
 */
public class DownloadFileManager {

	private static DownloadFileManager instance = new DownloadFileManager();

	public interface DownloadListener {
		void onDownloadEnd(boolean isSucceed);
	}

	private DownloadFileManager() {
	}

	public static DownloadFileManager getInstance() {
		return instance;
	}

	/**
	 * 在子线程中下载,进度显示在dialog上,结束时在GL线程中回调listener
	 */
	public void downloadGirl(final int girlIndex, final LoadingDialogLayer dialog, final DownloadListener listener) {
		final String url = Director.getInstance().getContext().getString(R.string.girl_res_url)
				+ "girl" + girlIndex + ".zip";
		GameProcessManager.getInstance().runSubThread(girlIndex, new GameProcessManager.IThreadWork() {
			@Override
			public void dowork() {
				// download blocks until it is done; the listener is posted to the GL thread so
				// that it can touch engine nodes, as MenuLayer's listener does.
				final boolean isSucceed = download(url, girlIndex, dialog);
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadEnd(isSucceed);
					}
				});
			}
		});
	}

	private boolean download(String url, int girlIndex, final LoadingDialogLayer dialog) {
		File zipFile = new File(FileUtil.getUnzipDir() + "girl" + girlIndex + ".zip");
		// 先解压到临时目录,成功后再改名,失败时不留下半个目录
		File tmpDir = new File(FileUtil.getUnzipDir() + "girl" + girlIndex + ".tmp");
		try {
			// Creates the unzip directory so that FileOutputStream can open the zip file.
			zipFile.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + conn.getResponseCode());
			}
			// A content length of -1 (unknown) or 0 skips the progress updates. Example: done
			// 500000 of total 2000000 gives 500000*100/2000000 = 25. done is a long, so done*100
			// does not overflow for large files.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(zipFile);
			byte[] buffer = new byte[8192];
			long done = 0;
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					final int process = (int) (done * 100 / total);
					Director.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							dialog.updateProcess(process);
						}
					});
				}
			}
			out.close();
			in.close();
			unzip(zipFile, tmpDir);
			// The method returns the result of the rename, so a failed rename reports failure even
			// though the files were unpacked.
			return tmpDir.renameTo(new File(FileUtil.getUnzipDir() + "girl" + girlIndex));
		} catch (IOException e) {
			Log.e("download", "girl" + girlIndex + " failed", e);
			// Any IO failure, including a non-200 status, removes the partly filled temporary
			// directory.
			deleteAll(tmpDir);
			return false;
		} finally {
			zipFile.delete();
		}
	}

	private void unzip(File zipFile, File dir) throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry entry;
		byte[] buffer = new byte[8192];
		while ((entry = zin.getNextEntry()) != null) {
			File file = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Parent directories are created for each file too, since a zip need not list
			// directory entries before the files inside them.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			int len;
			while ((len = zin.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
		}
		zin.close();
	}

	private void deleteAll(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				// Children are deleted first because File.delete removes only empty directories.
				deleteAll(child);
			}
		}
		file.delete();
	}
}
