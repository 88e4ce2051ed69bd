/*
 * Lists a show's podcast episodes under a show header, reading the show from the presenter on
 * every call instead of keeping a copy. Because of that, a notifyDataSetChanged from the activity
 * picks up whatever the presenter currently holds. Position 0 binds the whole Show to the header,
 * and position p binds podcasts[p - 1]. For example, three podcasts give four rows, and position 1
 * binds podcasts.get(0).
 */
package radio.jow.jow.main.shows.show;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import radio.jow.jow.R;
import radio.jow.jow.main.shows.show.podcast.PodcastHolder;
import radio.jow.jow.main.shows.show.podcast.PodcastsHeaderHolder;

public class PodcastsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ShowContract.Presenter presenter;

    public PodcastsAdapter(ShowContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 is the header, anything else is a podcast row.
        if(viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_header_layout, viewGroup, false);
            return new PodcastsHeaderHolder(presenter, view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_layout, viewGroup, false);
            return new PodcastHolder(presenter, view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The casts rely on getItemViewType giving 0 only at position 0, so that
        // onCreateViewHolder made the matching holder type.
        if(position == 0) {
            ((PodcastsHeaderHolder)viewHolder).bind(presenter.getShow());
        }
        else {
            ((PodcastHolder)viewHolder).bind(presenter.getShow().podcasts.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        // With no show or no podcast list there is still one row, so the header is still created
        // and bound.
        if(presenter.getShow() != null && presenter.getShow().podcasts != null) {
            return presenter.getShow().podcasts.size()+1;
        }
        else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder and with the position - 1 offset used in
        // onBindViewHolder.
        if(position == 0) {
            return 0;
        }
        else{
            return 1;
        }
    }
}
