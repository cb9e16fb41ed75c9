/*
 * Shows a compound download indicator whose look is driven by a stored status and progress value.
 * It inflates a layout holding a circular progress bar, play and pause icons, and undownloaded,
 * completed and error icons, then reads its starting status, tint and progress from XML
 * attributes. The setters only store the new values and call invalidate. dispatchDraw then sets
 * each child's visibility from the status on every pass and copies the stored progress into the
 * bar. Because of this, callers change the look only through the setters, never by touching the
 * children directly.
 */
package com.gartatix.android.jesusfilm.ui.downloads

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.DownloadUIStatus

class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    private lateinit var progressCircle: ProgressBar
    private lateinit var pauseIcon: AppCompatImageView
    private lateinit var playIcon: FrameLayout
    private lateinit var undownloadedIcon: AppCompatImageView
    private lateinit var completedIcon: AppCompatImageView
    private lateinit var errorIcon: AppCompatImageView
    private var progress = 0
    private var downloadStatus = DownloadUIStatus.UNDOWNLOADED

    /**
     * Resolved from the context at construction; it is the fallback tint when the color attribute
     * is absent.
     */
    val darkColor = ContextCompat.getColor(context, R.color.dark_text)
    /**
     * Tint for the undownloaded icon; it is reapplied on each UNDOWNLOADED draw.
     */
    private var initialColor = darkColor

    init {
        // Inflate the provided layout file
        val view = LayoutInflater.from(context).inflate(R.layout.view_circle_progress, this, true)
        progressCircle = view.findViewById(R.id.progressCircle)
        pauseIcon = view.findViewById(R.id.pauseIcon)
        playIcon = view.findViewById(R.id.playIcon)
        undownloadedIcon = view.findViewById(R.id.undownloadedIcon)
        completedIcon = view.findViewById(R.id.completedIcon)
        errorIcon = view.findViewById(R.id.errorIcon)
        //Grabbing the theme attributes
        if (!isInEditMode) {
            val ta = context.theme.obtainStyledAttributes(
                attrs, R.styleable.circle_progress_attributes, 0, 0
            )
            try {
                // Attribute indices: 0 = download status, 1 = color, 2 = progress
                progress = ta.getInt(2, 0)
                // The status attribute is an ordinal into DownloadUIStatus; a value outside its
                // range throws here.
                downloadStatus =
                    DownloadUIStatus.values()[ta.getInt(
                        0,
                        0
                    )]
                initialColor = ta.getColor(
                    1, darkColor
                )
            } finally {
                // Recycling in finally releases the TypedArray even if reading a value throws.
                ta.recycle()
            }
        } else {
            undownloadedIcon.visibility = View.VISIBLE
        }
    }

    fun getProgress(): Int {
        return progress
    }

    fun getDownloadStatus(): DownloadUIStatus {
        return downloadStatus
    }

    /**
     * Sets both values with one invalidate, so only one redraw is requested.
     */
    fun setProgressAndStatus(progress: Int, status: DownloadUIStatus) {
        this.downloadStatus = status
        this.progress = progress
        progressCircle.progress = progress
        //Set redraw to true
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        progressCircle.progress = progress
        //Set redraw to true
        invalidate()
    }

    /**
     * Leaves the progress bar value as it is; dispatchDraw copies the stored progress into it on
     * the next pass.
     */
    fun setStatus(status: DownloadUIStatus) {
        this.downloadStatus = status
        //Set redraw to true
        invalidate()
    }

    /**
     * Draws UI components based on download status
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Every branch sets each icon's visibility explicitly, so the result never depends on the
        // state from before.
        when (downloadStatus) {
            DownloadUIStatus.UNDOWNLOADED -> {
                hideCircle()
                undownloadedIcon.visibility = View.VISIBLE
                completedIcon.visibility = View.INVISIBLE
                errorIcon.visibility = View.INVISIBLE
                // setColorFilter persists, so this resets the red tint a QUEUED draw may have left
                // on the same icon.
                undownloadedIcon.setColorFilter(initialColor)
            }

            DownloadUIStatus.COMPLETED -> {
                hideCircle()
                undownloadedIcon.visibility = View.INVISIBLE
                completedIcon.visibility = View.VISIBLE
                errorIcon.visibility = View.INVISIBLE
            }

            DownloadUIStatus.ERROR -> {
                hideCircle()
                undownloadedIcon.visibility = View.INVISIBLE
                completedIcon.visibility = View.INVISIBLE
                errorIcon.visibility = View.VISIBLE
            }

            // showCircle makes the circle, play and pause visible; hiding play then leaves the
            // ring with the pause icon.
            DownloadUIStatus.DOWNLOADING -> {
                hideIcons()
                showCircle()
                playIcon.visibility = View.INVISIBLE
            }

            // After showCircle, hiding the ring and pause icon leaves only the play icon, for
            // example at 40 percent only play is drawn.
            DownloadUIStatus.PAUSED -> {
                hideIcons()
                showCircle()
                progressCircle.visibility = View.INVISIBLE
                pauseIcon.visibility = View.INVISIBLE

            }

            // Queued uses the same icon as undownloaded, set apart only by the red tint.
            DownloadUIStatus.QUEUED -> {
                hideCircle()
                undownloadedIcon.visibility = View.VISIBLE
                completedIcon.visibility = View.INVISIBLE
                errorIcon.visibility = View.INVISIBLE
                val jfmRedColor = ContextCompat.getColor(context, R.color.JfmRed600)
                undownloadedIcon.setColorFilter(jfmRedColor)
            }

            else -> {}
        }
        // Runs after every branch, so the bar shows the stored progress even when setStatus alone
        // caused the redraw.
        progressCircle.progress = progress
    }

    /**
     * Hides download status indicator icons
     */
    private fun hideIcons() {
        undownloadedIcon.visibility = View.INVISIBLE
        completedIcon.visibility = View.INVISIBLE
        errorIcon.visibility = View.INVISIBLE
    }

    /**
     * Hides circular progress bar and play/pause icons
     */
    private fun hideCircle() {
        progressCircle.visibility = View.INVISIBLE
        playIcon.visibility = View.INVISIBLE
        pauseIcon.visibility = View.INVISIBLE
    }

    /**
     * Shows circular progress bar and play/pause icons
     */
    private fun showCircle() {
        progressCircle.visibility = View.VISIBLE
        playIcon.visibility = View.VISIBLE
        pauseIcon.visibility = View.VISIBLE
    }
}
