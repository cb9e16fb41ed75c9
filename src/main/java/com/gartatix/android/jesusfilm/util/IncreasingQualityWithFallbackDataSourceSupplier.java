/*
 * Merges several Fresco data sources into one that always offers the best result so far, index 0
 * being the best. Each get() builds a FallbackDataSource, which takes one source from every
 * supplier in order and subscribes to all at once. Callbacks run on the delivering thread. They
 * update indexOfResult, finishedCount and failed under the object's lock, then call setResult or
 * setFailure outside it.
 */
package com.gartatix.android.jesusfilm.util;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.AbstractDataSource;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a data source over several image requests given from the best quality to the lowest,
 * e.g. the requested image and then a small bundled one. All start at once; the best result so far
 * is shown, a better one replaces it when it arrives, and a request that fails only falls back to
 * the others. The data source fails only when every request has failed.
 */
public class IncreasingQualityWithFallbackDataSourceSupplier<T> implements Supplier<DataSource<T>> {

    private final List<Supplier<DataSource<T>>> dataSourceSuppliers;

    private IncreasingQualityWithFallbackDataSourceSupplier(List<Supplier<DataSource<T>>> dataSourceSuppliers) {
        this.dataSourceSuppliers = dataSourceSuppliers;
    }

    public static <T> IncreasingQualityWithFallbackDataSourceSupplier<T> create(List<Supplier<DataSource<T>>> dataSourceSuppliers) {
        return new IncreasingQualityWithFallbackDataSourceSupplier<>(dataSourceSuppliers);
    }

    @Override
    public DataSource<T> get() {
        return new FallbackDataSource();
    }

    private class FallbackDataSource extends AbstractDataSource<T> {
        private final List<DataSource<T>> dataSources = new ArrayList<>();
        /**
         * Index of the best data source that has a result; the list size while none has one.
         */
        private int indexOfResult;
        /**
         * Counts failures only, so it reaches the list size only when every source has failed.
         */
        private int finishedCount;
        /**
         * isFinalResult needs every source better than the result to be marked here.
         */
        private final boolean[] failed = new boolean[dataSourceSuppliers.size()];

        FallbackDataSource() {
            for (Supplier<DataSource<T>> supplier : dataSourceSuppliers) {
                dataSources.add(supplier.get());
            }
            // Means "no result yet" and is set before any callback can arrive.
            indexOfResult = dataSources.size();
            for (int i = 0; i < dataSources.size(); i++) {
                dataSources.get(i).subscribe(new InternalSubscriber(i), CallerThreadExecutor.getInstance());
            }
        }

        @Override
        public synchronized T getResult() {
            // Delegates to the chosen source, so this object never stores the value itself.
            return indexOfResult < dataSources.size() ? dataSources.get(indexOfResult).getResult() : null;
        }

        @Override
        public synchronized boolean hasResult() {
            return indexOfResult < dataSources.size() && dataSources.get(indexOfResult).hasResult();
        }

        @Override
        public boolean close() {
            List<DataSource<T>> toClose;
            synchronized (this) {
                // super.close() is false when already closed, so the sources are closed only once.
                if (!super.close()) {
                    return false;
                }
                toClose = new ArrayList<>(dataSources);
            }
            // Closed outside the lock, so their callbacks cannot run while it is held.
            for (DataSource<T> dataSource : toClose) {
                dataSource.close();
            }
            return true;
        }

        private void onNewResult(int index, DataSource<T> dataSource) {
            boolean better = false;
            List<DataSource<T>> worse = new ArrayList<>();
            synchronized (this) {
                // With results from source 2 and then 1, the second sets indexOfResult to 1 and
                // closes sources 2 and up; a repeat result from the current source also passes.
                if (dataSource.hasResult() && index <= indexOfResult) {
                    better = true;
                    // Results of lower quality are no longer needed.
                    for (int i = index + 1; i < dataSources.size(); i++) {
                        worse.add(dataSources.get(i));
                    }
                    indexOfResult = index;
                }
            }
            for (DataSource<T> other : worse) {
                other.close();
            }
            if (better) {
                // The null only signals a change; getResult reads the chosen source.
                setResult(null, isFinalResult(index));
            }
        }

        private synchronized boolean isFinalResult(int index) {
            // With three sources, a finished result at 1 is final only once source 0 has failed,
            // as a better result could still arrive.
            if (!dataSources.get(index).isFinished()) {
                return false;
            }
            for (int i = 0; i < index; i++) {
                if (!failed[i]) {
                    return false;
                }
            }
            return true;
        }

        private void onFailure(int index, DataSource<T> dataSource) {
            boolean allFailed;
            boolean finalResult;
            synchronized (this) {
                finishedCount++;
                failed[index] = true;
                allFailed = finishedCount == dataSources.size() && indexOfResult == dataSources.size();
                finalResult = indexOfResult < dataSources.size() && isFinalResult(indexOfResult);
            }
            if (allFailed) {
                // With three sources and no result, the third failure fails the whole source with
                // that failure's cause.
                setFailure(dataSource.getFailureCause());
            } else if (index < indexOfResult || index == dataSources.size() - 1) {
                // The best request failed: what has arrived, or arrives, from the others stays shown.
                setResult(null, finalResult);
            }
            // A failed source is closed and never used for a result.
            dataSource.close();
        }

        private class InternalSubscriber implements DataSubscriber<T> {
            private final int index;

            InternalSubscriber(int index) {
                this.index = index;
            }

            @Override
            public void onNewResult(DataSource<T> dataSource) {
                FallbackDataSource.this.onNewResult(index, dataSource);
            }

            @Override
            public void onFailure(DataSource<T> dataSource) {
                FallbackDataSource.this.onFailure(index, dataSource);
            }

            @Override
            public void onCancellation(DataSource<T> dataSource) {
            }

            @Override
            public void onProgressUpdate(DataSource<T> dataSource) {
                // Progress comes only from the best source.
                if (index == 0) {
                    setProgress(dataSource.getProgress());
                }
            }
        }
    }
}
