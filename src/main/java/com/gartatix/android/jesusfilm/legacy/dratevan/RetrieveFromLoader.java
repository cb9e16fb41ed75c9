/*
 * Wraps a CursorLoader whose completion callback turns the first row of the returned cursor into a
 * typed value for subclasses. Callers start it either as a continuing watch or as a one-shot load,
 * or they run the same query synchronously with getSync. Both paths go through handleCursorData.
 * That method calls createReturnValue and then onReceivedData on a non-empty cursor, or
 * onLoadFailed on an empty one. When the instance is built from an activity or fragment, it
 * registers with that owner so the owner can cancel it. After cancel(), the next completion is
 * discarded and the loader is destroyed.
 */
package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.gartatix.android.jesusfilm.legacy.FragmentBase;
import com.gartatix.android.jesusfilm.legacy.LoaderObserver;
import com.gartatix.android.jesusfilm.ui.ActivityBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveFromLoader<ReturnValue> implements Loader.OnLoadCompleteListener<Cursor>, LoaderObserver {

	static final Logger logger = LoggerFactory.getLogger(RetrieveFromLoader.class);

	Uri queryUri;

	Context context;

	CursorLoader cursorLoader;

	/**
	 * Set by cancel() and cleared by both getAsync methods; onLoadComplete checks it.
	 */
	private boolean cancelled;

	private FragmentBase subjectFragmentBase;

	private ActivityBase subjectActivityBase;

	/**
	 * Only getAsyncOnce sets this, and no method here clears it. After a one-shot start, a later
	 * getAsyncWatch on the same instance also stops after its first result.
	 */
	boolean loadOnce = false;

	public RetrieveFromLoader(Context context, CursorLoader cursorLoader) throws IllegalArgumentException {
		this.context = context;
		queryUri = cursorLoader.getUri();
		this.cursorLoader = cursorLoader;
		// Registers this object as the loader's completion listener under id 0.
		this.cursorLoader.registerListener(0, this);
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public RetrieveFromLoader(ActivityBase baseActivity, Uri uri) {
		this(baseActivity.getBaseContext(), uri);
		baseActivity.registerLoader(this);
		subjectActivityBase = baseActivity;
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public RetrieveFromLoader(FragmentBase fragmentBase, Uri uri) {
		// Uses the fragment's activity as the Context for the underlying CursorLoader.
		this(fragmentBase.getActivity(), uri);
		fragmentBase.registerLoader(this);
		subjectFragmentBase = fragmentBase;
	}

	public RetrieveFromLoader(Context context, Uri uri) throws IllegalArgumentException {
		this(context, new CursorLoader(context, uri, null, null, null, null));
	}

	public final void getAsyncWatch() {
		cancelled = false;
		cursorLoader.startLoading();
	}

	public final void getAsyncOnce() {
		cancelled = false;
		loadOnce = true;
		cursorLoader.startLoading();
	}

	public void stopLoading() {
		cursorLoader.stopLoading();

	}

	/**
	 * Does not stop the loader itself. It only marks the instance, so the next delivered cursor is
	 * closed and the loader is torn down instead of being handled.
	 */
	public void cancel() {
		cancelled = true;

		// unregister ourselves with the subject activity or fragment if we were registered
		if (subjectActivityBase != null) {
			subjectActivityBase.unregisterLoader(this);
		}
		if (subjectFragmentBase != null) {
			subjectFragmentBase.unregisterLoader(this);
		}
	}

	@Override
	public final void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
		// An IllegalStateException raised anywhere during delivery or teardown is logged, not
		// propagated.
		try {
			if (cancelled) {
				loader.reset();

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (subjectActivityBase != null) {
					subjectActivityBase.getLoaderManager().destroyLoader(loader.getId());
				}
				if (subjectFragmentBase != null && subjectFragmentBase.getActivity() != null) {
					subjectFragmentBase.getActivity().getLoaderManager().destroyLoader(loader.getId());
				}
				return;
			}
			handleCursorData(cursor);
			if (loadOnce) {
				loader.stopLoading();
				loader.reset();
			}
		} catch (IllegalStateException x) {
			logger.warn("IllegalStateException for onLoadComplete", x);
		}
	}

	/**
	 * A null cursor returns null without calling any hook. A cursor with no rows triggers
	 * onLoadFailed. The cursor is not closed here; getSync closes its own cursor.
	 */
	private ReturnValue handleCursorData(Cursor cursor) {
		if (cursor == null) {
			return null;
		} else if (!cursor.isAfterLast() && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ReturnValue v = createReturnValue(cursor);
			onReceivedData(v);
			return v;
		} else {
			//no response from Dratevan!
			logger.warn("Dratevan Loader unable to find {}", queryUri);
			onLoadFailed();
			return null;
		}
	}

	@Override
	public void onLoaderShouldCancel() {
		cancel();
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public ReturnValue getSync() {
		Cursor result = cursorLoader.loadInBackground();
		try {
			return handleCursorData(result);
		} finally {
			if (result != null) {
				result.close();
			}
		}
	}

	protected void onLoadFailed() {
	}

	/**
	 * Receives the cursor already moved to its first row.
	 */
	abstract ReturnValue createReturnValue(Cursor result);

	protected abstract void onReceivedData(ReturnValue arg);

}
