/*
 * Binds a list of shows to cards inflated from my_jow_show_layout and gives each holder the
 * presenter, so taps on a card reach it. The adapter keeps the caller's list by reference and
 * reads it on every bind and count.
 */
package radio.jow.jow.main.myjow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

/**
 * One card per saved show that has stored episodes.
 */
public class MyJowAdapter extends RecyclerView.Adapter<MyJowShowHolder> {

    private MyJowContract.Presenter presenter;
    private ArrayList<Show> shows;

    public MyJowAdapter(MyJowContract.Presenter presenter, ArrayList<Show> shows) {
        this.presenter = presenter;
        this.shows = shows;
    }

    @NonNull
    @Override
    public MyJowShowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_jow_show_layout, parent, false);
        return new MyJowShowHolder(presenter, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyJowShowHolder holder, int position) {
        holder.bind(shows.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return shows != null ? shows.size() : 0;
    }
}
