/*
 * Builds a Condition that evaluates a predicate against a Data source, checking both arguments for
 * null up front.
 */
package com.gartatix.android.jesusfilm.poweradapters;

import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.Predicate;
import com.nextfaze.poweradapters.data.Data;
import com.nextfaze.poweradapters.internal.Preconditions;

public class ConditionUtil
{
    public static Condition data( Data data, Predicate<Data> predicate )
    {
        // Each argument is checked before the condition is constructed, so a null input fails at
        // this call.
        return new DataCondition( Preconditions.checkNotNull( data, "data" ), Preconditions.checkNotNull( predicate, "predicate" ) );
    }
}
