package com.gartatix.android.jesusfilm.couchbase;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.gartatix.android.jesusfilm.couchbase.model.CouchbaseSyncedDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A reusable {@link RecyclerView.Adapter} connected to the {@link QueryEnumerator} of a {@link LiveQuery}.
 * Observes the {@link LiveQuery} for changes and has the results enumerated for the {@link RecyclerView}.
 */
public abstract class CouchbaseRecyclerViewAdapter<M extends CouchbaseSyncedDocument, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    private static Logger logger = LoggerFactory.getLogger(CouchbaseRecyclerViewAdapter.class);
    private final LiveQuery adapterLiveQuery;
    private final Context context;
    /**
     * Registered with the query only between onAttachedToRecyclerView and
     * onDetachedFromRecyclerView, so a detached adapter receives no query changes.
     */
    private LiveQuery.ChangeListener listener;


    /**
     * goodFastHash picks its seed per process, so ids from getHashFromString are stable within one
     * run only and must not be stored.
     */
    private static HashFunction hashFunction = Hashing.goodFastHash(64);
    /** Constructor
     * @param adapterLiveQuery The {@link com.couchbase.lite.LiveQuery} to observe and enumerate.
     * */
    public CouchbaseRecyclerViewAdapter(Context context, LiveQuery adapterLiveQuery) {
        // setHasStableIds below must stay in the constructor, because RecyclerView refuses to
        // change it once an observer is registered.
        this.context = context;
        this.adapterLiveQuery = adapterLiveQuery;

        //Tell the RecyclerView that it can use stable ids to know if this RecyclerView.ViewHolder is already
        //created and can be reused
        setHasStableIds(true);

        // Built once here so the same instance is added and removed in the attach and detach
        // callbacks. removeChangeListener needs that identity.
        listener = createListener();


    }
//============================================================================================================================
//	Change Listener
//============================================================================================================================


    private LiveQuery.ChangeListener createListener() {
        return new LiveQuery.ChangeListener() {
            @Override
            public void changed(LiveQuery.ChangeEvent event) {
                // Change events may arrive off the main thread, and notifyDataSetChanged must run
                // on it, so the call is posted to the main looper.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This is a full refresh. Stable ids let RecyclerView keep existing
                        // holders for rows whose key hash is unchanged.
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }
//============================================================================================================================
//	RecyclerView.Adapter
//============================================================================================================================


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapterLiveQuery.addChangeListener(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapterLiveQuery.removeChangeListener(listener);
    }




    /**
     * Rows with equal keys get the same id, so stable ids need one row per key.
     */
    @Override
    public long getItemId(int position) {
        //getItemId must return a long, so the key of the QueryRow at this position
        //is hashed into one.
        return getHashFromString(adapterLiveQuery.getRows().getRow(position).getKey().toString());
    }

    /**
     * Hashes the bytes in the default charset. The length argument is only a size hint. Equal
     * strings give equal values within the same process.
     */
    public static long getHashFromString(String hashMeString){
        Hasher hasher = hashFunction.newHasher(hashMeString.length());
        hasher.putBytes(hashMeString.getBytes());
        return hasher.hash().asLong();


    }

    @Override
    public int getItemCount() {
        //Use the QueryEnumerator's built in getCount() method
        QueryEnumerator enumerator = adapterLiveQuery.getRows();
        // Zero until the live query has produced its first result.
        return enumerator != null ? enumerator.getCount() : 0;
    }

    /**
     * @param position The position of the object in the {@link QueryEnumerator} to return.
     * @return {@link CouchbaseSyncedDocument} at that position.
     */
    public M getItem(int position, Class<M> clazz) {
        // M must declare a public constructor taking a QueryRow. Any reflection failure, including
        // an exception thrown by that constructor, is logged and null is returned, so callers must
        // handle null.
        try {
            Constructor<M> constructor = clazz.getConstructor(QueryRow.class);
            return constructor.newInstance(adapterLiveQuery.getRows().getRow(position));
        } catch (NoSuchMethodException e) {
            logger.error("Unable to getItem for CouchbaseRecyclerViewAdapter", e);
        } catch (IllegalAccessException e) {
            logger.error("Unable to getItem for CouchbaseRecyclerViewAdapter", e);
        } catch (InvocationTargetException e) {
            logger.error("Unable to getItem for CouchbaseRecyclerViewAdapter", e);
        } catch (InstantiationException e) {
            logger.error("Unable to getItem for CouchbaseRecyclerViewAdapter", e);
        }
        return null;
    }


    /**
     * @return True if the query yields no rows.
     */
    public boolean isEmpty() {
        QueryEnumerator enumerator = adapterLiveQuery.getRows();
        // A query with no result yet counts as empty.
        return enumerator == null || !enumerator.hasNext();
    }

}
