/*
 * Draws the live player bar: colours, type label and backgrounds follow the program type, the
 * button icon follows the play state, and taps on the button area go to the presenter. Showing and
 * hiding change only the bar's opacity.
 */
package radio.jow.jow.main.player;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import radio.jow.jow.R;
import radio.jow.jow.util.Util;

public class PlayerView implements PlayerContract.View {
    private View view;
    private PlayerContract.Presenter presenter;
    private ImageView controlButton;
    private ConstraintLayout controlButtonBackground;
    private TextView titleText;
    private TextView timeText;
    private TextView typeText;
    private View typeView;

    public PlayerView(PlayerContract.Presenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
        controlButtonBackground = view.findViewById(R.id.controlButtonBackground);
        controlButton = view.findViewById(R.id.controlButton);
        // The listener sits on the background layout, not the icon, so the whole button area
        // responds.
        controlButtonBackground.setOnClickListener(clickedView -> onPlayPauseClick());
        titleText = view.findViewById(R.id.titleText);
        timeText = view.findViewById(R.id.timeText);
        typeView = view.findViewById(R.id.typeView);
        typeText = view.findViewById(R.id.typeText);
    }

    @Override
    public void show() {
        setAlpha(1);

    }

    @Override
    public void hide() {
        // Alpha 0 hides the bar visually without changing its visibility, so its layout space is
        // kept.
        setAlpha(0);
    }

    @Override
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public void updateState(int state, String title, String time, String type) {
        // The three texts share the colour for the type, and the button background and type marker
        // share its drawable, so one type value restyles the whole bar.
        titleText.setTextColor(Util.getColorByType(typeText.getContext(), type));
        timeText.setTextColor(Util.getColorByType(typeText.getContext(), type));
        typeText.setTextColor(Util.getColorByType(typeText.getContext(), type));
        typeText.setText(Util.getTextByType(type));
        controlButtonBackground.setBackgroundResource(Util.getDrawableByType(type));
        typeView.setBackgroundResource(Util.getDrawableByType(type));
        switch(state){
            // IDLE leaves the icon as it was; PLAYING shows pause and PAUSED shows play, so the
            // icon offers the next action.
            case PlayerModel.IDLE: break;
            case PlayerModel.PLAYING: controlButton.setImageResource(R.drawable.pause); break;
            case PlayerModel.PAUSED: controlButton.setImageResource(R.drawable.play); break;
        }
        titleText.setText(title);
        timeText.setText(time);
    }

    @Override
    public void release() {
        // Release passes through the presenter to the model, which unregisters its broadcasts and
        // sends a pause to the service.
        presenter.release();
    }

    @Override
    public void onPlayPauseClick() {
        presenter.onPlayPauseClick();
    }

    @Override
    public void stop() {

    }
}
