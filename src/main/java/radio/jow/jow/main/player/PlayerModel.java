/*
 * Connects the live player to MusicService. It listens for the service's play and pause
 * broadcasts, sends play and pause requests as intents, and turns each broadcast into a presenter
 * state update carrying the current program's title, hour range and type. Until setData runs, taps
 * send nothing and broadcasts produce no update.
 */
package radio.jow.jow.main.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.TimeSlot;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.music.MusicService;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.log.Logger;

public class PlayerModel extends BroadcastReceiver implements PlayerContract.Model {

    /**
     * These are the state codes PlayerView.updateState switches on; IDLE is 0, the int default
     * PlayerPresenter holds before any update.
     */
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    private PlayerContract.Presenter presenter;
    private Context context;
    private ResponseHandler handler;
    private SettingsResponse settingsResponse;
    private LiveResponse liveResponse;

    public PlayerModel(PlayerContract.Presenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        // Both filters register this same receiver, so the single unregisterReceiver in release
        // removes both; registering before the service start below lets a broadcast sent in reply
        // already be received.
        context.registerReceiver(this, new IntentFilter(MusicService.ACTION_PLAY));
        context.registerReceiver(this, new IntentFilter(MusicService.ACTION_PAUSE));
        handler = new ResponseHandler();

        final Intent serviceIntent = new Intent(context, MusicService.class);
        serviceIntent.setAction(MusicService.ACTION_STATE);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public void setData(SettingsResponse settingsResponse, LiveResponse liveResponse) {
        this.settingsResponse = settingsResponse;
        this.liveResponse = liveResponse;
        try {
            // The first state reported is always PAUSED, whatever the service is doing; a later
            // broadcast replaces it.
            presenter.updateState(PAUSED,
                    liveResponse.currentProgram.title,
                    getTime(),
                    liveResponse.currentProgram.type);
        } catch (Exception e) {
            // A missing current program throws above and is only logged, so no state update is
            // sent.
            Logger.e(e);
        }
    }

    @Override
    public void onPlayPause() {
        // The bar can be tapped before setData, when there is no stream to send yet.
        if(settingsResponse == null)
            return;
        // Every tap sends the same ACTION_PLAY intent with the stream URL; the shown state changes
        // only when the service broadcasts back.
        final Intent serviceIntent = new Intent(context, MusicService.class);
        // liveUrl is the stream sent to the service.
        serviceIntent.putExtra(MusicService.URL, settingsResponse.liveUrl);
        serviceIntent.setAction(MusicService.ACTION_PLAY);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public void release() {
        try {
            // unregisterReceiver throws if this receiver is not registered, for example on a
            // second release, so that error is ignored.
            context.unregisterReceiver(this);
        } catch (Exception e) { }

        final Intent serviceIntent = new Intent(context, MusicService.class);
        // Without settings the pause intent goes out with no URL.
        if(settingsResponse != null)
            serviceIntent.putExtra(MusicService.URL, settingsResponse.liveUrl);
        serviceIntent.setAction(MusicService.ACTION_PAUSE);
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public void stop() {
    }

    private String getTime() {
        String time = "";
        try {
            TimeSlot timeSlot = liveResponse.currentProgram.getTimeSlot();
            if(timeSlot != null) {
                // Timestamps carry a numeric zone offset and are shown as hours in the device's
                // zone, so a slot from 14:00 to 16:00 gives "14-16H"; any parse failure or missing
                // program leaves the result empty.
                SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Date start = startFormat.parse(timeSlot.start);
                Date end = startFormat.parse(timeSlot.end);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH", Locale.getDefault());
                time = timeFormat.format(start) + "-" + timeFormat.format(end) + "H";
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return time;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(MusicService.ACTION_PAUSE)){
            // Broadcasts that arrive before setData have no program to show and are dropped.
            if(liveResponse != null)
                handler.sendResponse(msg -> presenter.updateState(PAUSED,
                        liveResponse.currentProgram.title,
                        getTime(),
                        liveResponse.currentProgram.type));
        } else if(intent.getAction().equalsIgnoreCase(MusicService.ACTION_PLAY)){
            // The play event is logged for every play broadcast, even before setData.
            FirebaseController.logEvent(FirebaseController.LIVE_PLAYER);
            if(liveResponse != null)
                handler.sendResponse(msg -> presenter.updateState(PLAYING,
                        liveResponse.currentProgram.title,
                        getTime(),
                        liveResponse.currentProgram.type));
        } else if(intent.getAction().equalsIgnoreCase(MusicService.ACTION_IDLE)) {
        }
   }
}
