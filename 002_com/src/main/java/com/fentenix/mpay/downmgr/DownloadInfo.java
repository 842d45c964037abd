package com.fentenix.mpay.downmgr;

/**
 * One download thread's part of a file: its byte range, how much of it is done, the file size and
 * the URL, as kept in download.db.
 */
public class DownloadInfo {
	private final int threadId;
	private final int startPos;
	private final int endPos;
	private int compeleteSize;
	private final int fileSize;
	private final String url;

	public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, int fileSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.fileSize = fileSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getUrl() {
		return url;
	}
}
