package com.gartatix.android.jesusfilm.network.download;

/**
 * Callback that is meant to be implemented to update clients of the
 * progress of a download.
 */
abstract public class DownloadStatusProgressCallback implements Runnable {

	/**
	 * The download currently equals (m_progress)% of the total.
	 */
	private int m_progress = 0;
	private String m_filename = null;
	private DownloadStatus m_status = DownloadStatus.OTHER;
	
	public boolean force_update = false;	// set to true to indicate that this update should happen regardless of the last update

	public DownloadStatusProgressCallback() {}

	public void setFilename(String _filename) {
		m_filename = _filename;
	}
	
	/**
	 * The percentage is stored as given, with no clamping to 0..100.
	 */
	public void setProgress(int _progress_in_percent, DownloadStatus _status) {
		m_progress = _progress_in_percent;
		m_status = _status;
	}
	
	/**
	 * Changes only the status, so the last stored percentage is kept.
	 */
	public void setProgress(DownloadStatus _status) {
		m_status = _status;
	}

	public String getFilename() {
		return m_filename;
	}
	
	public int getProgressInPercent() {
		return m_progress;
	}
	
	public DownloadStatus getStatus() {
		return m_status;
	}
	
	/**
	 * Calls run() on the caller's thread. force_update stays true afterwards, since nothing here
	 * resets it.
	 */
	public void progressUpdateSuccess() {
		this.setProgress(100, DownloadStatus.STATUS_FULLY_DOWNLOADED);
		this.force_update = true;
		this.run();
	}
	
	public void progressUpdateErrorDownloading() {
		this.setProgress(DownloadStatus.STATUS_ERROR_DOWNLOADING);
		this.force_update = true;
		this.run();
	}
}
