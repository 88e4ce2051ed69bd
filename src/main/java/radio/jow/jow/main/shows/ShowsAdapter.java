/*
 * Adapts a show list to a grid with one description header in front. Position 0 is the header, and
 * positions 1 to n map to shows[position - 1]. For example, four shows give five items, and
 * position 3 binds shows.get(2). A null list still yields the header alone.
 */
package radio.jow.jow.main.shows;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class ShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ShowsContract.Presenter showsPresenter;
    private String description;
    private ArrayList<Show> shows;

    public ShowsAdapter(ShowsContract.Presenter showsPresenter,
                        String description, ArrayList<Show> shows) {
        this.showsPresenter = showsPresenter;
        this.description = description;
        this.shows = shows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 comes from getItemViewType for position 0 only.
        if(viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shows_header_layout, viewGroup, false);
            ((TextView) view.findViewById(R.id.descText)).setText(description);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // header. Its text is set once here, from this adapter's fixed description.
            return new RecyclerView.ViewHolder(view) {};
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_layout, viewGroup, false);
            return new ShowHolder(showsPresenter, view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Position 0 is skipped because the header was filled when it was created. The cast holds
        // because every other position gets view type 1 and so a ShowHolder.
        if(position >= 1) {
            ((ShowHolder)viewHolder).bind(shows.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        if(shows != null) {
            return shows.size()+1;
        }

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        if(position == 0) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
