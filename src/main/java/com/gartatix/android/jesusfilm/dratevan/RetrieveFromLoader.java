package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.DialogFragmentBase;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.LoaderObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Loads data from the content provider and turns it into an object that represents the retrieved data. The object
 * is delivered through the onReceivedData() method.
 *
 */
public abstract class RetrieveFromLoader<ReturnValue>
   implements Loader.OnLoadCompleteListener<Cursor>, LoaderObserver {

   static final Logger logger = LoggerFactory.getLogger(RetrieveFromLoader.class);

   private ActivityBase subjectActivityBase;
   private FragmentBase subjectFragmentBase;
   private DialogFragmentBase subjectDialogFragmentBase;
   private boolean cancelled;
   boolean loadOnce = false;
   Uri queryUri;
   Context context;
   CursorLoader cursorLoader;

   /**
    * @param context - the context to hold
    * @param cursorLoader - the object to use to load the content provider
    *
    * The uri used to query the content provider is taken from the cursor loader.
    */
   public RetrieveFromLoader(Context context, CursorLoader cursorLoader) throws IllegalArgumentException {
      this.context = context;
      queryUri = cursorLoader.getUri();
      this.cursorLoader = cursorLoader;
      // Id 0 is what loader.getId() returns in onLoadComplete, and that id is passed to
      // destroyLoader after a cancel.
      this.cursorLoader.registerListener(0, this);
   }

   /**
    * @param subjectActivityBase - Will have its loader manager used.
    * @param uri - the uri to query
    */
   public RetrieveFromLoader(ActivityBase subjectActivityBase, Uri uri) {
      this(subjectActivityBase.getBaseContext(), uri);
      // Registering lets the activity call onLoaderShouldCancel. The field is set so that cancel()
      // can unregister again.
      subjectActivityBase.registerLoader(this);
      this.subjectActivityBase = subjectActivityBase;
   }

   /**
    * @param subjectFragmentBase - Will have its activity's loader manager used.
    * @param uri - the uri to query
    */
   public RetrieveFromLoader(FragmentBase subjectFragmentBase, Uri uri) {
      // getActivity() is null while the fragment is detached, so the fragment must be attached
      // here, because its activity becomes the CursorLoader's context.
      this(subjectFragmentBase.getActivity(), uri);
      subjectFragmentBase.registerLoader(this);
      this.subjectFragmentBase = subjectFragmentBase;
   }

   /**
    * @param subjectDialogFragmentBase Will have its activity's loader manager used.
    * @param uri the uri to query
    */
   public RetrieveFromLoader(DialogFragmentBase subjectDialogFragmentBase, Uri uri) {
      this(subjectDialogFragmentBase.getActivity(), uri);
      subjectDialogFragmentBase.registerLoader(this);
      this.subjectDialogFragmentBase = subjectDialogFragmentBase;
   }

   public RetrieveFromLoader(Context context, Uri uri) throws IllegalArgumentException {
      this(context, new CursorLoader(context, uri, null, null, null, null));
   }

   /**
    * Get the object represented by this loader asynchronously
    * Note that this acts like an observer in that when the data is changed,
    * the onLoadComplete method is called. The caller can stop the data from
    * being delivered by using the cancel() method.
    */
   public final void getAsyncWatch() {
      // Clearing cancelled lets a retriever that was cancelled deliver again. loadOnce keeps its
      // value, so after getAsyncOnce, later watches still stop after the first delivery.
      this.cancelled = false;
      cursorLoader.startLoading();
   }

   /**
    * Get the object represented by this loader asynchronously. Receive data
    * only once.
    */
   public final void getAsyncOnce() {
      this.cancelled = false;
      // When this is set, onLoadComplete stops the loader after the first delivery.
      this.loadOnce = true;
      cursorLoader.startLoading();
   }

   public void stopLoading() {
      cursorLoader.stopLoading();
   }

   /**
    * Prevents loaded data from being delivered. The next completed load
    * stops the loader, closes its cursor and destroys the loader in the
    * subject's loader manager.
    */
   public void cancel() {
      this.cancelled = true;

      // Unregister from the subject (FragmentBase, ActivityBase or
      // DialogFragmentBase), if any, so it no longer notifies this loader

      if (this.subjectActivityBase != null) { this.subjectActivityBase.unregisterLoader(this); }
      if (this.subjectFragmentBase != null) { this.subjectFragmentBase.unregisterLoader(this); }
      if (this.subjectDialogFragmentBase != null) { this.subjectDialogFragmentBase.unregisterLoader(this); }
   }

   @Override
   public final void onLoadComplete(Loader<Cursor> loader, Cursor data) {
      // An IllegalStateException from the cursor or the loader manager is logged and not rethrown
      // into the loader's delivery.
      try {
         if (this.cancelled) {
            loader.stopLoading();
            // Nothing will read this cursor, so it is closed here.
            if (data != null && !data.isClosed()) {
               data.close();
            }
            if (this.subjectActivityBase != null)
            {
               this.subjectActivityBase.getLoaderManager().destroyLoader(loader.getId());
            }
            // A detached fragment has no activity, so there is no loader manager to clean up.
            if (this.subjectFragmentBase != null && this.subjectFragmentBase.getActivity() != null)
            {
               this.subjectFragmentBase.getActivity().getLoaderManager().destroyLoader(loader.getId());
            }
            if (this.subjectDialogFragmentBase != null && this.subjectDialogFragmentBase.getActivity() != null)
            {
               this.subjectDialogFragmentBase.getActivity().getLoaderManager().destroyLoader(loader.getId());
            }
         } else {
            // The cursor is left open here. The CursorLoader closes it when it delivers a newer
            // one or is reset.
            this.handleCursorData(data);

            if (this.loadOnce) {
               loader.stopLoading();
               loader.reset();
            }
         }
      }
      catch (IllegalStateException ise)
      {
         // Catch IllegalStateException and log it.
         logger.warn("IllegalStateException for onLoadComplete", ise);
      }
   }

   /**
    * An empty result, or a cursor already past its last row, logs a warning, calls onLoadFailed
    * and returns null. Otherwise the cursor is moved to row 0 first, so subclasses always start on
    * the first row. Either way a callback runs, also from getSync.
    */
   private ReturnValue handleCursorData(Cursor data) {
      ReturnValue result;
      if (!data.isAfterLast() && data.getCount() > 0) {
         data.moveToFirst();
         result = this.createReturnValue(data);
         onReceivedData(result);
      } else {
         logger.warn("Dratevan Loader unable to find {}", this.queryUri);
         result = null;
         onLoadFailed();
      }
      return result;
   }

   @Override
   public void onLoaderShouldCancel() {
      cancel();
   }

   /**
    * Get the object represented by this loader synchronously.
    *
    * @return The object represented by this loader, or null if nothing was found
    */
   public ReturnValue getSync() {
      // This runs the query on the calling thread and blocks until it finishes. onReceivedData or
      // onLoadFailed is called on this thread too. The cursor is closed before returning, so the
      // result must not read it afterwards.
      Cursor cursor = this.cursorLoader.loadInBackground();
      try {
         return this.handleCursorData(cursor);
      } finally {
         cursor.close();
      }
   }

   /**
    * This is for creating something more meaningful than the cursor data
    * @param data - The results from the loader to convert, positioned on the first row
    * @return - Some representation of the data from the loader
    */
   abstract ReturnValue createReturnValue(Cursor data);

   /**
    * Called when data was loaded
    * @param returnValue - The object created from the loaded data
    */
   protected abstract void onReceivedData(ReturnValue returnValue);

   /**
    * Called in the event that the result of a load was empty
    */
   protected void onLoadFailed() {}
}
