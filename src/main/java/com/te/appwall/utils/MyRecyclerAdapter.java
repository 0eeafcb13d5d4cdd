/*
 * Binds each AppInfo in the given list to an inflated appwall_recycler_item row. Each row shows
 * the title in a randomly picked color, the description, and an icon fetched by
 * ImageDownloaderTask. Taps on the row's card reach the CardViewClickListener with the row's
 * position. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.te.appwall.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivan.me.homesdk.R;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder1> {
    private List<AppInfo> appInfos;
    private Context mContext;
    private CardViewClickListener cardClickListener;

    /**
     * A null listener is allowed; clicks then do nothing.
     */
    public MyRecyclerAdapter(Context context, List<AppInfo> AppInfos, CardViewClickListener listener) {
        mContext=context;
        appInfos=AppInfos;
        cardClickListener=listener;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwall_recycler_item, parent, false);
        return new ViewHolder1(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, final int i) {
        holder.titleName.setText(appInfos.get(i).appTitle);
        holder.description.setText(appInfos.get(i).appDesc);
        // Each bind picks a new random color, so a row's title color changes whenever it is
        // rebound. Color.parseColor throws IllegalArgumentException for a string it cannot read as
        // a color.
        holder.titleName.setTextColor(Color.parseColor(GetColorName.getRandomColor(mContext)));
        // A new download task starts on every bind and targets this holder's ImageView.
        new ImageDownloaderTask(holder.appIcon).execute(appInfos.get(i).AppIconUrl);
        // The click listener is replaced on each bind, so the captured i is the position this
        // holder was last bound to.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the callback until after the current click handling on the UI
                // thread has finished.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cardClickListener!=null)
                            cardClickListener.onCardViewClicked(i);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the row's child views once per inflated row so that binds do not search the view
     * tree again.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        CardView cv;
        TextView titleName;
        TextView description;
        ImageView appIcon;

        ViewHolder1(View itemView) {
            super(itemView);
            // Each ID must exist in appwall_recycler_item, or the field is null and binding
            // throws.
            cv = (CardView)itemView.findViewById(R.id.card_view);
            titleName = (TextView)itemView.findViewById(R.id.appWallTitleText);
            description = (TextView)itemView.findViewById(R.id.appWallTitleDesc);
            appIcon = (ImageView)itemView.findViewById(R.id.appWallTitleImageView);
        }
    }

}
