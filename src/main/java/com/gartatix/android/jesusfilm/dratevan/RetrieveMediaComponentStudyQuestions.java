/*
 * Loads the study questions for a media component and returns them as a list in cursor order, with
 * one question per row.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RetrieveMediaComponentStudyQuestions extends RetrieveFromLoader<List<MediaComponentStudyQuestion>> {

   static final Logger logger = LoggerFactory.getLogger(RetrieveMediaComponentStudyQuestions.class);

   public RetrieveMediaComponentStudyQuestions(FragmentBase subject, MediaComponentId mediaLanguageId) {
      super(subject, DratevanContract.getMediaComponentStudyQuestionsUri(mediaLanguageId));
   }

   @Override
   List<MediaComponentStudyQuestion> createReturnValue(Cursor data) {
      // The list is sized to the row count up front; when filled through the base class, it holds
      // at least one question.
      List<MediaComponentStudyQuestion> mediaComponentStudyQuestions = new ArrayList<>(data.getCount());

      // Moving to the first row here makes the loop independent of where the cursor was left, so
      // every row is read exactly once.
      if (data.moveToFirst()) {
         do {
            MediaComponentStudyQuestion studyQuestion = new MediaComponentStudyQuestion(data);
            mediaComponentStudyQuestions.add(studyQuestion);
         } while (data.moveToNext());
      }

      return mediaComponentStudyQuestions;
   }
}
