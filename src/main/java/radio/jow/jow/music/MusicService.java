/*
 * Streams audio from a URL with ExoPlayer as a foreground service, shows a media-style
 * notification and reports playback state by broadcast. Every start intent goes through
 * onStartCommand, which on O and above first posts the foreground notification. It then dispatches
 * on the action: state queries go to getState, play requests store the URL and toggle through
 * playPause, and pause requests go to pause. The player is created on first play and, with the
 * media session set up in onCreate, released in onDestroy. Media button intents are handed to the
 * session, whose callback itself acts only on the pause key.
 */
package radio.jow.jow.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import radio.jow.jow.R;
import radio.jow.jow.util.log.Logger;

public class MusicService extends Service {

    /**
     * These serve both as start-intent actions and as broadcast actions that report state; in this
     * class ACTION_STATE is only received and ACTION_IDLE is only broadcast.
     */
    public static final String ACTION_STATE = "radio.jow.jow.ACTION_STATE";
    public static final String ACTION_PLAY = "radio.jow.jow.ACTION_PLAY";
    public static final String ACTION_PAUSE = "radio.jow.jow.ACTION_PAUSE";
    public static final String ACTION_IDLE = "radio.jow.jow.ACTION_IDLE";

    /**
     * Extra key under which an ACTION_PLAY start intent carries the stream URL.
     */
    public static final String URL = "url";

    /**
     * Channel id shared by createChannel and createNotification; they must match for the
     * notification to post on O and above.
     */
    private static final String CHANNEL_ID = "my_jow_channel";

    private SimpleExoPlayer player;
    private MediaSessionCompat mediaSession;
    /**
     * Last URL received with ACTION_PLAY. Being static, it outlives a single service instance
     * within the process, and play parses it again on every call.
     */
    private static String url;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session must exist before the first onStartCommand, because createNotification reads
        // its token and handleIntent dispatches to it.
        setUpMediaSession();
    }

    @Override
    public void onDestroy() {
        // The player is null when play was never reached.
        if (player != null) {
            player.stop();
            player.release();
        }
        mediaSession.release();

        super.onDestroy();
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The string passed here is the user agent sent with the HTTP requests.
        DataSource.Factory dataSourceFactory =
                new DefaultHttpDataSourceFactory("MyJOW");
        return new ExtractorMediaSource.Factory(dataSourceFactory).
                createMediaSource(uri);
    }

    /**
     * Toggles on playWhenReady: a second ACTION_PLAY while playing pauses, while with no player or
     * a paused one it plays.
     */
    private void playPause() {
        if (player != null && player.getPlayWhenReady()) {
            pause();
        } else {
            play();
        }
    }

    private void play() {
        Logger.i("Play service");

        // The player is built once and reused; each call re-prepares it with a new source built
        // from url.
        if (player == null) {
            TrackSelector trackSelector = new DefaultTrackSelector();
            LoadControl loadControl = new DefaultLoadControl();

            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(this), trackSelector, loadControl);
        }

        // Any failure, such as a null url that cannot be parsed, is logged, and no ACTION_PLAY
        // broadcast is sent.
        try {
            MediaSource mediaSource = buildMediaSource(Uri.parse(url));
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);

            sendBroadcast(new Intent(ACTION_PLAY));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void pause() {
        Logger.i("Pause service");

        try {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);

            // Both branches stop the service, then playback stops. On O and above the foreground
            // state is dropped first, removing the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                stopSelf();
            } else {
                stopSelf();
            }
            // Playback is still stopped here because stopSelf only requests the stop; the player
            // itself is released later in onDestroy.
            if (player != null)
                player.setPlayWhenReady(false);

            sendBroadcast(new Intent(ACTION_PAUSE));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Answers a state query with ACTION_PLAY, ACTION_PAUSE or ACTION_IDLE. When nothing is playing
     * it also stops the service, so a query that forced foreground on O does not leave an idle
     * service running.
     */
    private void getState() {
        if (player != null) {
            if (player.getPlayWhenReady())
                sendBroadcast(new Intent(ACTION_PLAY));
            else {
                sendBroadcast(new Intent(ACTION_PAUSE));
                stopSelf();
            }
        } else {
            sendBroadcast(new Intent(ACTION_IDLE));
            stopSelf();
        }
    }

    private void setUpMediaSession() {
        mediaSession = new MediaSessionCompat(this, "MyJOW music service");

        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // Only the pause key triggers pause directly. Other keys go to super, which maps
                // them to the callback's transport methods, none of which are overridden here.
                Object event = mediaButtonEvent.getExtras().get(
                        Intent.EXTRA_KEY_EVENT);

                if (event instanceof KeyEvent) {
                    if (((KeyEvent) event).getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        pause();
                    }
                }

                return super.onMediaButtonEvent(mediaButtonEvent);
            }
        });

        // These flags declare that the session takes media button and transport control events.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Registering a broadcast to MediaButtonReceiver gives media buttons a route to the app
        // through that receiver, which forwards them to this service.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        PendingIntent mbrIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mediaSession.setMediaButtonReceiver(mbrIntent);
    }

    /**
     * Creates the silent, low-importance channel only when it is missing; an existing channel is
     * left unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);

        if (notificationChannel == null) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            notificationChannel = new NotificationChannel(CHANNEL_ID, "MyJOW", importance);
            notificationChannel.setDescription("MyJOW");
            notificationChannel.setShowBadge(false);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and above the foreground notification is posted for every start intent before the
        // action is handled, pause and state queries included; pause then removes it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            startForeground(1, createNotification());
        }

        if (intent != null) {
            if (intent.getAction().equalsIgnoreCase(ACTION_STATE)) {
                getState();
            } else if (intent.getAction().equalsIgnoreCase(ACTION_PLAY)) {
                // A missing extra leaves url null, and play then only logs the parse failure.
                url = intent.getStringExtra(URL);

                // On versions below O this is the only place the service goes to the foreground.
                startForeground(1, createNotification());
                playPause();
            } else if (intent.getAction().equalsIgnoreCase(ACTION_PAUSE)) {
                pause();
            }
        } else {
            // A null intent arrives when the system restarts this sticky service after killing it;
            // pausing here stops it again.
            pause();
        }

        // Button presses from the notification come back as media button intents that match none
        // of the actions above. handleIntent passes such an intent to the session callback and
        // ignores the others.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent path above.
        return START_STICKY;
    }

    /**
     * Builds the notification passed to startForeground. Its compact view shows action 0, the
     * pause button added by addPlayPauseAction.
     */
    private Notification createNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        addPlayPauseAction(notificationBuilder);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        // Swiping the notification away sends a stop media-button event through the delete intent;
        // the callback's own code acts only on pause.
        NotificationCompat.Builder builder = notificationBuilder.setStyle(
                new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0)
                        .setMediaSession(mediaSession.getSessionToken()))
                .setColor(getResources().getColor(R.color.yellow))
                .setSmallIcon(R.drawable.exo_icon_play)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle("My JOW live")
                .setContentText("Live play")
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
                .setLargeIcon(icon);

        return builder.build();
    }

    /**
     * Always adds a pause action, whatever the player state. Its pending intent sends a pause
     * media-button event that ends up in the session callback and calls pause.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;

        PendingIntent playPauseAction = MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_PAUSE);
        label = "PAUSE";
        icon = R.drawable.exo_icon_pause;

        builder.addAction(new NotificationCompat.Action(icon, label, playPauseAction));
    }
}
