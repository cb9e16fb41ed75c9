/*
 * Binds one recent search row. Each item view from list_item_recent is wrapped in a RecentsHolder.
 * On every bind, the row shows the model's query and gets a click handler that passes that model
 * to an optional listener.
 */
package com.gartatix.android.jesusfilm.search;

import android.content.Context;
import android.view.View;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

public final class RecentsBinder extends ViewHolderBinder<RecentsDataModel, RecentsHolder> {
    private ClickListener clickListener;
    private Context context;

    public RecentsBinder(Context context) {
        this(context, null);
    }

    public RecentsBinder(Context context, ClickListener clickListener) {
        super(R.layout.list_item_recent);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected RecentsHolder newViewHolder(View itemView) {
        return new RecentsHolder(itemView);
    }

    @Override
    protected void bindViewHolder(final RecentsDataModel data,
                                  final RecentsHolder holder, Holder rootHolder) {
        super.bindViewHolder(data, holder, rootHolder);

        // A fresh handler is attached on every bind, so a recycled row reports the model it
        // currently shows rather than an earlier one.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null when the one-argument constructor is used, and clicks are
                // then ignored.
                if (clickListener != null) {
                    clickListener.onClick(data);
                }
            }
        });
        holder.txtQuery.setText(data.getQuery());
    }

    public interface ClickListener {
        void onClick(RecentsDataModel data);
    }
}
