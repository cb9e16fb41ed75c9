/*
 * Provides ready-made Conditions that track whether a PowerAdapter or a Data source is empty,
 * non-empty or still loading. Each public method pairs its source with a predicate. The adapter
 * variants go through Condition.adapter, and the Data variants go through ConditionUtil.data. The
 * predicates hold no fields, so one static instance of each is shared by every Condition built
 * here.
 */
package com.gartatix.android.jesusfilm.poweradapters;

import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.Predicate;
import com.nextfaze.poweradapters.data.Data;

public class PowerAdapterUtil
{
    /**
     * These singletons are stateless, so sharing one per kind across all callers is enough.
     */
    private static IsNotEmptyConditionPowerAdapter isNotEmptyConditionPowerAdapter = new IsNotEmptyConditionPowerAdapter();
    private static IsNotEmptyConditionData isNotEmptyConditionData = new IsNotEmptyConditionData();
    private static IsEmptyConditionPowerAdapter isEmptyConditionPowerAdapter = new IsEmptyConditionPowerAdapter();
    private static IsEmptyConditionData isEmptyConditionData = new IsEmptyConditionData();

    private static IsLoadingConditionData isLoadingConditionData = new IsLoadingConditionData();

    /**
     * Emptiness is judged by the adapter's item count, which covers every item the adapter
     * exposes.
     */
    public static Condition isNotEmpty( PowerAdapter powerAdapter )
    {
        return Condition.adapter( powerAdapter, isNotEmptyConditionPowerAdapter );
    }

    /**
     * Emptiness here comes from Data.isEmpty rather than an item count.
     */
    public static Condition isNotEmpty( Data data )
    {
        return ConditionUtil.data( data, isNotEmptyConditionData );
    }

    public static Condition isEmpty( PowerAdapter powerAdapter )
    {
        return Condition.adapter( powerAdapter, isEmptyConditionPowerAdapter );
    }

    public static Condition isEmpty( Data data )
    {
        return ConditionUtil.data( data, isEmptyConditionData );
    }

    /**
     * There is no adapter variant of this method, because loading state is read from a Data source
     * only.
     */
    public static Condition isLoading( Data data )
    {
        return ConditionUtil.data( data, isLoadingConditionData );
    }

    private static class IsNotEmptyConditionPowerAdapter implements Predicate<PowerAdapter>
    {
        @Override
        public boolean apply( PowerAdapter adapter )
        {
            // An adapter showing three items gives 3 > 0, so the condition is true.
            return adapter.getItemCount() > 0;
        }
    }

    private static class IsNotEmptyConditionData implements Predicate<Data>
    {
        @Override
        public boolean apply( Data data )
        {
            return !data.isEmpty();
        }
    }

    private static class IsEmptyConditionPowerAdapter implements Predicate<PowerAdapter>
    {
        @Override
        public boolean apply( PowerAdapter adapter )
        {
            // Only an exact count of zero counts as empty.
            return adapter.getItemCount() == 0;
        }
    }

    private static class IsEmptyConditionData implements Predicate<Data>
    {
        @Override
        public boolean apply( Data data )
        {
            return data.isEmpty();
        }
    }

    private static class IsLoadingConditionData implements Predicate<Data>
    {

        @Override
        public boolean apply( Data data )
        {
            // For CursorData, this stays true until a cursor has been set.
            return data.isLoading();
        }
    }
}
