/*
 * Fills one upcoming-show row: image, type badge, title, description, a compact time range and an
 * optional pictogram. The show is stored as the row tag, so the click listener set once in the
 * constructor forwards whichever show is bound at click time. Every view is set again in bind
 * because the holder is reused for other shows.
 */
package radio.jow.jow.main.live;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;
import radio.jow.jow.data.TimeSlot;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.view.RoundedImageView;

public class LiveShowHolder extends RecyclerView.ViewHolder {

    private LiveContract.Presenter livePresenter;

    private ImageView thumbImage;
    private ImageView fadeImage;
    private ImageView pictoImage;

    private View typeView;
    private TextView typeText;

    private TextView titleText;

    private TextView timeText;
    private TextView descText;


    public LiveShowHolder(LiveContract.Presenter livePresenter, View itemView) {
        super(itemView);

        this.livePresenter = livePresenter;

        thumbImage = itemView.findViewById(R.id.thumbImage);
        fadeImage = itemView.findViewById(R.id.fadeImage);
        pictoImage = itemView.findViewById(R.id.pictoImage);

        typeView = itemView.findViewById(R.id.typeView);
        typeText = itemView.findViewById(R.id.typeText);

        titleText = itemView.findViewById(R.id.titleText);
        timeText = itemView.findViewById(R.id.timeText);
        descText = itemView.findViewById(R.id.descText);

        itemView.setOnClickListener((v)->{
           livePresenter.showClick((Show)v.getTag());
        });
    }

    public void bind(Show show) {
        itemView.setTag(show);
        ((RoundedImageView)thumbImage).setRadius(Util.dipToPixels(thumbImage.getContext(), 5));
        Glide.with(thumbImage.getContext())
                .asBitmap()
                .load(show.images.medium.high)
                .into(thumbImage);

        typeText.setTextColor(Util.getColorByType(typeText.getContext(), show.type));
        typeView.setBackgroundResource(Util.getDrawableByType(show.type));
        typeText.setText(Util.getTextByType(show.type));

        titleText.setText(show.title);

        timeText.setTextColor(Util.getColorByType(timeText.getContext(), show.type));

        descText.setText(show.description);

        String formattedHour = "";

        try {
            // Parses slot times that carry a numeric zone offset after the seconds, such as +0100.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            TimeSlot timeSlot = show.getTimeSlot();
            if (timeSlot != null) {
                Date startDate = iso8601DateFormat.parse(timeSlot.start);
                Date endDate = iso8601DateFormat.parse(timeSlot.end);

                // Formatting uses the device's default time zone and locale, so the hours shown
                // are local times.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                String startTime = simpleDateFormat.format(startDate);
                // Whole hours drop their minutes: 20:00 becomes 20, while 20:30 stays as it is.
                if (startTime.endsWith(":00")) {
                    startTime = startTime.replace(":00", "");
                }
                String endTime = simpleDateFormat.format(endDate);
                if (endTime.endsWith(":00")) {
                    endTime = endTime.replace(":00", "");
                }

                // The parts are joined as start-endh. For example, 20:00 and 21:30 give 20-21:30h.
                formattedHour = startTime + "-" + endTime + "h";

            }
        }
        catch (Exception e) {
            Logger.e(e);
        }

        // The text is empty when there is no time slot or parsing failed, which clears any time
        // left from a previously bound show.
        timeText.setText(formattedHour);

        // Both views are hidden first so a recycled row does not keep the pictogram of an earlier
        // show. They reappear only when Util.getDrawablePicto returns an image rather than -1.
        fadeImage.setVisibility(View.GONE);
        pictoImage.setVisibility(View.GONE);
        int drawableId = Util.getDrawablePicto(show.picto);
        if (drawableId != -1) {
            fadeImage.setVisibility(View.VISIBLE);
            pictoImage.setVisibility(View.VISIBLE);

            pictoImage.setImageResource(drawableId);
        }
    }
}
