/*
 * Feeds the live screen's list. Position 0 is always a single header built from the live response,
 * and each later position shows one upcoming show, offset by one. getItemViewType picks the layout
 * code (0 header, 1 emission-type show, 2 any other show), and onCreateViewHolder inflates by that
 * code. onBindViewHolder dispatches on position alone, so the two must agree that only position 0
 * is a header.
 */
package radio.jow.jow.main.live;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.util.Util;

public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LiveContract.Presenter presenter;

    private LiveResponse liveResponse;
    private ArrayList<Show> upcomingShows;

    public LiveAdapter(LiveContract.Presenter presenter, LiveResponse liveResponse, ArrayList<Show> upcomingShows) {
        this.presenter = presenter;
        this.liveResponse = liveResponse;
        this.upcomingShows = upcomingShows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_header_layout, parent, false);
            LiveHeaderHolder liveHeaderHolder = new LiveHeaderHolder(presenter, liveResponse, headerView);
            // Keeps RecyclerView from putting the header holder into its pool for reuse. The
            // holder sets up its state once in its constructor: player registration and the chosen
            // song index.
            liveHeaderHolder.setIsRecyclable(false);
            return liveHeaderHolder;
        }
        else if (viewType == 1) {
            View upcomingShowEmissionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_show_emission_layout, parent, false);
            return new LiveShowHolder(presenter, upcomingShowEmissionView);
        }
        else {
            View upcomingShowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_show_layout, parent, false);
            return new LiveShowHolder(presenter, upcomingShowView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            LiveHeaderHolder liveHeaderHolder = (LiveHeaderHolder) holder;
            liveHeaderHolder.bind();
        }
        else {
            // Shows start at position 1, so position 3 reads upcomingShows index 2.
            Show upcomingShow = upcomingShows.get(position - 1);
            LiveShowHolder liveShowHolder = (LiveShowHolder) holder;
            liveShowHolder.bind(upcomingShow);
        }
    }

    @Override
    public int getItemCount() {
        // A null show list still yields one row, so the header appears. Three shows give four
        // rows.
        if (upcomingShows != null) {
            return upcomingShows.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        Show show = upcomingShows.get(position - 1);
        // The match ignores case, so any capitalization of Util.EMISSION in the show's type gets
        // the emission layout.
        if (show.type.equalsIgnoreCase(Util.EMISSION)) {
            return 1;
        }
        else {
            return 2;
        }
    }
}
