/*
 * Plain record of one download thread's progress: which thread, for which url, the start and end
 * positions it covers and how much of it is done. ThreadDao fills it from thread_info and saves it
 * there.
 */
package cn.brinelin.msm.application;

/**
 * 本地缓存多线程下载信息实体类
 */
public class ThreadInfo {


	     private int threadId; //id
	     private String url;//url
	     private int startPos;//开始位置
	     private int endPos;//结束位置
	     /**
	      * ThreadDao.updateFinished adds to this amount in the database rather than overwriting
	      * it.
	      */
	     private int finished;//完成度
	    public ThreadInfo(int threadId, String url, int startPos, int endPos,
	                 int finished) {
	         super();
	         this.threadId = threadId;
	         this.url = url;
	         this.startPos = startPos;
	         this.endPos = endPos;
	         this.finished = finished;
	    }

	    /**
	     * Used by ThreadDao.queryByUrl, which then sets each field from the cursor.
	     */
	    public ThreadInfo() {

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

	    public int getStartPos() {
	         return startPos;
	    }

	    public void setStartPos(int startPos) {
	         this.startPos = startPos;
	    }

	    public int getEndPos() {
	         return endPos;
	    }

	    public void setEndPos(int endPos) {
	         this.endPos = endPos;
	    }

	    public int getFinished() {
	         return finished;
	    }

	   public void setFinished(int finished) {
	         this.finished = finished;
	    }

	   /**
	    * Printed when ThreadDao inserts the object; the text labels the thread id as thread_id.
	    */
	   @Override
	    public String toString() {

	         return "ThreadInfo [thread_id=" + threadId + ", url=" + url
	                     + ", startPos=" + startPos + ", endPos=" + endPos + ", finished="
	                    + finished + "]";
	    }

	   }
