/*
 * Plain record of one thread_info row: a thread id, the target url, start and end offsets, a
 * finished count, a status code, a file path and a date string. Every value is stored exactly as
 * given, with no checks.
 */
package cn.brinelin.msm.application;

public class UploadThreadInfo{
	
	private int threadId;
	
	private String url;
	private long	startPos;
	private long	endPos;
	private long	finished;
	private int status; //上传状态
	private String path;//路径
	private String date;//日期
	
	/**
	 * Used by the DAO queries, which then fill each field through the setters.
	 */
	public UploadThreadInfo(){
		
	}

	/**
	 * The date goes through setDate while the other fields are assigned directly. Both store the
	 * value unchanged.
	 */
	public UploadThreadInfo(int threadId, String url, long startPos, long endPos,
			long finished ,int status ,String path,String date) {
		super();
		this.threadId = threadId;
		this.url = url;
		this.startPos = startPos;
		this.endPos = endPos;
		this.finished = finished;
		this.status = status;
		this.path = path;
		this.setDate(date);
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public long getFinished() {
		return finished;
	}

	public void setFinished(long finished) {
		this.finished = finished;
	}

	@Override
	public String toString() {
		return "ThreadInfo [thread_id=" + threadId + ", url=" + url
				+ ", startPos=" + startPos + ", endPos=" + endPos
				+ ", finished=" + finished + ", status=" + status + "]";
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
