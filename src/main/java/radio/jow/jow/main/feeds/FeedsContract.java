package radio.jow.jow.main.feeds;

import java.util.ArrayList;

import radio.jow.jow.data.Post;

/**
 * Contract between the feed screen's presenter and its view; the view receives the header
 * description and the posts.
 */
public class FeedsContract {
    public interface View {
        void update(String description, ArrayList<Post> posts);
    }

    public interface Presenter {
        //Set data to view
        void select();

        //View calls on post click to open link
        void postClick(Post post);

        //View call to get view object
        android.view.View getView();
    }
}
