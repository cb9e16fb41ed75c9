/*
 * Loads the Bible citations of one media component and hands the first-row cursor to
 * MediaComponentBibleCitations. Both constructors take a fragment or dialog subject, so the
 * retriever always registers with that subject, and the subject's activity supplies the context.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;

import com.gartatix.android.jesusfilm.DialogFragmentBase;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponentBibleCitations extends RetrieveFromLoader<MediaComponentBibleCitations> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponentBibleCitations.class);

   public RetrieveMediaComponentBibleCitations(FragmentBase subject, MediaComponentId mediaLanguageId) {
      super(subject, DratevanContract.getMediaComponentBibleCitationsUri(mediaLanguageId));
   }

   /**
    * A dialog subject behaves like a fragment: cancel unregisters from it, and a cancelled load
    * destroys the loader in its activity's loader manager.
    */
   public RetrieveMediaComponentBibleCitations(DialogFragmentBase subject, MediaComponentId mediaLanguageId) {
      super(subject, DratevanContract.getMediaComponentBibleCitationsUri(mediaLanguageId));
   }

   @Override
   MediaComponentBibleCitations createReturnValue(Cursor data) {
      return new MediaComponentBibleCitations(data);
   }
}
