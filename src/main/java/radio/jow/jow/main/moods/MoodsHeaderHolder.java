/*
 * Bare holder for the moods header row; MoodsAdapter sets its text when the view is created.
 */
package radio.jow.jow.main.moods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MoodsHeaderHolder extends RecyclerView.ViewHolder {

    public MoodsHeaderHolder(View view) {
        super(view);
    }
}
