/*
 * Holds the latest filename, percentage and status of one download for a Runnable subclass that
 * presents them; updaters set the fields and then call run().
 */
package com.gartatix.common.download;

public abstract class DownloadStatusProgressCallback implements Runnable
{
	private int m_progress=0;
	private String m_filename = null;
	private DownloadStatus m_status = DownloadStatus.OTHER;
	/**
	 * Both terminal helpers set this before calling run(), and nothing in this class clears it.
	 */
	public boolean force_update = false;
	public void setFilename(String value)
	{
		this.m_filename = value;
	}
	public void setProgress(int progress, DownloadStatus status)
	{
		this.m_progress = progress;
		this.m_status = status;
	}

	/**
	 * Changes only the status, so after an error the percentage stays where it stopped.
	 */
	public void setProgress(DownloadStatus status) {
		this.m_status = status;
	}
	public String getFilename()
	{
		return m_filename;
	}
	public int getProgressInPercent()
	{
		return m_progress;
	}
	public DownloadStatus getStatus()
	{
		return m_status;
	}

	public void progressUpdateSuccess()
	{
		setProgress(100,DownloadStatus.STATUS_FULLY_DOWNLOADED);
		force_update = true;
		run();
	}

	public void progressUpdateErrorDownloading( )
	{
		setProgress(DownloadStatus.STATUS_ERROR_DOWNLOADING);
		force_update = true;
		run();
	}
}
