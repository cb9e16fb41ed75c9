/*
 * Maps download states to stable integer codes and back, and to the string resource that labels
 * each state for display.
 */
package com.gartatix.common.download;

import android.content.res.Resources;

import com.gartatix.android.jesusfilm.R;

public enum DownloadStatus
{
	/**
	 * Code 0 has no special branch in getEnum; it reaches the final else and comes back as OTHER.
	 */
	OTHER(0),
	STATUS_FULLY_DOWNLOADED(1),
	STATUS_ERROR_DOWNLOADING(2),
	STATUS_DOWNLOADING(3),
	STATUS_QUEUED(4),
	STATUS_NOT_QUEUED(5),
	STATUS_NOT_DOWNLOADABLE(6);
	
	/**
	 * The integer form used by getValue and getEnum, so each constant needs a distinct code.
	 */
	final int value;
	DownloadStatus(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return value;
	}
	
	/**
	 * Compares the input with each constant's code in turn: 4 returns STATUS_QUEUED, while -1 or 7
	 * match nothing and fall through to OTHER.
	 */
	public static DownloadStatus getEnum(int i)
	{
		if (i == STATUS_FULLY_DOWNLOADED.getValue())
		{
			return STATUS_FULLY_DOWNLOADED;
		}
		else if (i == STATUS_ERROR_DOWNLOADING.getValue())
		{
			return STATUS_ERROR_DOWNLOADING;
		}
		else if (i == STATUS_DOWNLOADING.getValue())
		{
			return STATUS_DOWNLOADING;
		}
		else if (i == STATUS_QUEUED.getValue())
		{
			return STATUS_QUEUED;
		}
		else if (i == STATUS_NOT_QUEUED.getValue())
		{
			return STATUS_NOT_QUEUED;
		}
		else if (i == STATUS_NOT_DOWNLOADABLE.getValue())
		{
			return STATUS_NOT_DOWNLOADABLE;
		}
		else
		{
			return OTHER;
		}
	}

	/**
	 * Returns a resource id rather than text, so callers still resolve it through a Context or
	 * Resources.
	 */
	public int getDescriptionRes(Resources res) {
		switch(this) {
			case STATUS_FULLY_DOWNLOADED:
				return R.string.DownloadStatusDownloaded;
			case STATUS_DOWNLOADING:
				return R.string.DownloadStatusDownloading;
			case STATUS_NOT_QUEUED:
				return R.string.DownloadStatusNotQueued;
			case STATUS_QUEUED:
				return R.string.DownloadStatusQueued;
			case STATUS_NOT_DOWNLOADABLE:
				return R.string.DownloadStatusNotDownloadable;
			case STATUS_ERROR_DOWNLOADING:
				return R.string.DownloadStatusErrorDownloading;
			case OTHER:
				return R.string.DownloadStatusOther;
			// Reached only if a constant without a case is added; it fails at runtime instead of
			// returning a wrong label.
			default:
				throw new IllegalStateException("Download state not accounted for: " + this);
		}
	}
}
