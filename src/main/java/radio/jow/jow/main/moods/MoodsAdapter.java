/*
 * Fills the moods grid with a header row showing the description, followed by one row per show.
 * Position 0 is always the header and show i sits at position i + 1, so every show lookup
 * subtracts one. With a null list only the header appears.
 */
package radio.jow.jow.main.moods;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class MoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String description;
    private ArrayList<Show> shows;
    private MoodsContract.Presenter moodsPresenter;

    public MoodsAdapter(MoodsContract.Presenter moodsPresenter, String description, ArrayList<Show> shows) {
        this.moodsPresenter = moodsPresenter;
        this.description = description;
        this.shows = shows;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The description is set when the header view is created, because onBindViewHolder skips
        // position 0.
        if(viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moods_header_layout, parent, false);
            TextView descText = headerView.findViewById(R.id.descText);
            descText.setText(description);
            return new MoodsHeaderHolder(headerView);
        }

        View showView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mood_layout, parent, false);
        return new MoodsHolder(moodsPresenter, showView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example: position 3 binds shows.get(2). Position 0 is the header and needs no binding.
        if(position >= 1) {
            MoodsHolder moodsHolder = (MoodsHolder) holder;
            Show show = shows.get(position - 1);
            moodsHolder.bind(show);
        }
    }

    @Override
    public int getItemCount() {
        if(shows != null) {
            // Three shows give four rows; a null list still gives the single header row.
            return shows.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header, and MoodsView's span lookup gives that position both grid
        // columns.
        return position == 0 ? 0 : 1;
    }
}
