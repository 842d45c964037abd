/*
 * Downloads one URL into a local file by splitting it into byte ranges, one per thread count, and
 * keeping each range's progress in the database through Dao so that an interrupted download can
 * resume. getDownloaderInfors must run before download, because it either preallocates the file
 * and saves fresh ranges or loads the saved ones into infos. download then fetches the ranges one
 * after another on the calling thread. It uses an HTTP Range request for each one, writes each
 * chunk at the matching file offset, and stores progress after every chunk. After each chunk it
 * asks HttpDownload whether the file is complete and verified.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 文件下载实现类
 * 
 */
public class Downloader {
	private Dao dao;// 业务类
	private int threadcount;// 线程数目
	private String urlstr;// URL
	private String localfile;// 本地存储路径
	/**
	 * Null until getDownloaderInfors runs, so download depends on that call coming first.
	 */
	private List infos;// 存放DownloadInfo类对象的集合

	/**
	 * 构造函数
	 * 
	 * @param urlstr URL
	 * @param localfile 本地存储路径
	 * @param threadcount 线程数
	 * @param context
	 */
	public Downloader(String urlstr, String localfile, int threadcount,
			Context context) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		dao = new Dao(context);
	}

	/**
	 * 得到downloader里面的信息
	 * 首先进行判断是否是第一次下载，如果是第一次，就按照线程数来分配
	 * 任务，比如2个线程，文件大小是2M，那么每个线程下载1M。
	 * 否则从数据库中读取已有的下载信息。
	 * @param fileSize  文件大小
	 */
	public void getDownloaderInfors(int fileSize) {
		// A true answer from dao.isHasInfors leads to preallocating the file and saving fresh
		// ranges; otherwise the saved ranges, with their completed sizes, are loaded.
		if (this.isFirst(urlstr)) {
			createTmpFile(fileSize);// 创建占位文件
			// With fileSize 1000 and threadcount 3, range is 333, so the ranges are 0-332 and
			// 333-665, and the last is 666-999.
			int range = fileSize / threadcount;// 计算每条线程下载的数据长度
			infos = new ArrayList();
			for (int i = 0; i < threadcount - 1; i++) {
				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
						* range - 1, 0, fileSize, urlstr);
				infos.add(info);
			}
			// The last range always ends at fileSize - 1, so it takes the remainder left by
			// integer division.
			DownloadInfo info = new DownloadInfo(threadcount - 1,
					(threadcount - 1) * range, fileSize - 1, 0, fileSize,
					urlstr);
			infos.add(info);
			dao.saveInfos(infos);// 保存infos中的数据到数据库中
		} else {
			infos = dao.getInfos(urlstr);// 得到数据库中已有的urlstr的下载器的具体信息
		}

	}

	/**
	 * 创建临时占位文件 要保证数据的正确，肯定是不能有脏数据的，最好的方法就是事先开辟出一个文件大小一样的空间，
	 * 再保存文件
	 * 
	 * @param fileSize
	 */
	private void createTmpFile(int fileSize) {
		try {
			File file = new File(localfile);// 本地存储路径
			if (!file.exists()) {
				file.createNewFile();
			}

			// Mode "rwd" writes content synchronously, and setLength sizes the file so each range
			// can be written at its own offset; failures here are only logged.
			RandomAccessFile tmpAccessFile = new RandomAccessFile(file, "rwd");
			tmpAccessFile.setLength(fileSize);// 支持随机访问的设置内容长度

			tmpAccessFile.close();
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
		}
	}

	/**
	 * 判断是否第一次下载,判断数据库中是否有数据
	 * 
	 * @param urlstr URL
	 * @return true表示第一次下载，否则不是第一次下载
	 */
	private boolean isFirst(String urlstr) {
		return dao.isHasInfors(urlstr);
	}

	/**
	 * 开始下载数据
	 * 
	 * @return -1表示下载异常,0表示下载并且校验成功，1010表示md5失败，6表示文件不存在，7表示连接失败
	 */
	public int download() {
		// Stays -1 unless a finished chunk or an exception sets a code; only the outcome of the
		// last entry is returned.
		int result = -1;
		// 依次下载每条下载信息对应的数据
		for (Iterator it = infos.iterator(); it.hasNext();) {
			DownloadInfo info = (DownloadInfo) it.next();
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			try {
				LogUtil.e("开始下载...", "Start downloading");
				// The stored URL is the combined "&" string, so the address is picked again by
				// network type for each entry.
				URL url = new URL(HttpDownload.getInstance().getCurDownLoadUrl(
						info.getUrl()));
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(1000 * 20);// 设置超时时间为20秒
				conn.setReadTimeout(10000);// 设置拿数据过程的超时
				conn.setRequestMethod("GET");// 设置请求方法为GET
				// 设置请求头的http协议 告诉服务器请求的数据位置
				conn.setRequestProperty(
						"Range",
						"bytes="
								+ (info.getStartPos() + info.getCompeleteSize())
								+ "-" + info.getEndPos());
				// Both the request and the file position resume after the bytes already written;
				// for example, start 0 with 4096 complete and end 9999 gives "bytes=4096-9999" and
				// a seek to 4096.
				randomAccessFile = new RandomAccessFile(localfile, "rwd");
				randomAccessFile.seek(info.getStartPos()
						+ info.getCompeleteSize());
				is = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int length = 0;

				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);

					// Progress is saved after every read of up to 4096 bytes, so a break loses at
					// most one chunk.
					int complete_size = info.getCompeleteSize() + length;
					// 累加每个线程完成的进度
					info.setCompeleteSize(complete_size);
					dao.updataInfos(info.getThreadId(), complete_size,
							info.getUrl());// 更新数据库中的下载信息

					LogUtil.e("线程"
							+ info.getThreadId()
							+ ":下载完成"
							+ info.getCompeleteSize(), "Thread"
							+ info.getThreadId() + ":downloaded"
							+ info.getCompeleteSize());
					// -2 means the file is still incomplete; any other value stops this entry's
					// loop and becomes the result.
					int finish = HttpDownload.getInstance().downLoad_File_Finish(
							info.getUrl(), complete_size,
							info.getFileSize());
					// -2表示未下载完成，继续读取
					if (finish != -2) {
						result = finish;
						break;
					}
				}
			} catch (Exception e) {
				LogUtil.e("e1 = " + e, null);
				// FileNotFoundException maps to 6, ConnectException maps to 7, and anything else
				// maps to -1.
				if (e instanceof FileNotFoundException) {
					result = 6;
				} else if (e instanceof ConnectException) {
					result = 7;
				} else {
					result = -1;
				}
			} finally {
				try{
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					// 关闭数据库
					dao.closeDb();
				} catch (Exception e) {
					// A failure while closing replaces result, using the same mapping.
					LogUtil.e("e2 = " + e, "e2 = " + e);
					if (e instanceof FileNotFoundException) {
						result = 6;
					} else if (e instanceof ConnectException) {
						result = 7;
					} else {
						result = -1;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 删除数据库中的相关记录
	 */
	public void delete() {
		// Uses the application context from SdkMain, not the context given to the constructor.
		dao.delete(SdkMain.getInstance().appContext);
	}

}
