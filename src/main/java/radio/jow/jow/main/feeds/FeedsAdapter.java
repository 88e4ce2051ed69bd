/*
 * Lists feed posts in a RecyclerView below a single header row that shows the feed description.
 * Position 0 is the header (view type 0), and every later position maps to the post one index
 * earlier, bound through a PostHolder that receives the feeds presenter for click handling.
 */
package radio.jow.jow.main.feeds;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Post;
import radio.jow.jow.main.feeds.post.PostHolder;

public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Presenter
    private FeedsContract.Presenter feedsPresenter;
    //Data
    private String description;
    private ArrayList<Post> posts;

    public FeedsAdapter(FeedsContract.Presenter feedsPresenter, String description, ArrayList<Post> posts) {
        this.feedsPresenter = feedsPresenter;
        this.description = description;
        this.posts = posts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Check view type
        if (viewType == 0) {
            //Create header view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.posts_header_layout, parent, false);
            //Set description
            ((TextView) view.findViewById(R.id.descText)).setText(description);
            //Create header view holder
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        } else {
            //Create post view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_layout, parent, false);
            //Create post view holder
            PostHolder holder = new PostHolder(feedsPresenter, view);

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //Skip header, bind posts
        if (position > 0) {
            ((PostHolder) holder).bind(posts.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header, while an empty list shows the
        // header alone.
        if (posts != null) return posts.size() + 1;
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
