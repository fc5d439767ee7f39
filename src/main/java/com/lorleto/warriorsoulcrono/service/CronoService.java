package com.lorleto.warriorsoulcrono.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.lorleto.warriorsoulcrono.Principal;
import com.lorleto.warriorsoulcrono.R;
import com.lorleto.warriorsoulcrono.TimeFormat;

/**
 * Servicio de cronómetro
 */
public class CronoService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener{

    //IBinder
    private final IBinder binder = new ServiceBinder(this);
    //Cliente con el que se comunica el servicio, representado por su hilo principal
    private Messenger client;
    //Booleano que indica si el servicio tiene clientes conectados
    boolean bound = false;

    //Temporizadores
    CountDownTimer roundTimer;
    /**
     * Stays null when restSeconds is 0 or less, so every user of restTimer checks for null first.
     */
    CountDownTimer restTimer;

    //Estados del temporizador
    private boolean paused; //Pausado
    private boolean running; //Corriendo
    /**
     * Decides which timer resume() restarts and which text notifyProgress puts in the
     * notification.
     */
    boolean resting;//Descansando/sin round

    //Preferencias de usuario
    /*
    musicEnabled: preferencia de reproducción de música
    soundsEnabled: preferencia de reproducción de sonidos
     */
    boolean musicEnabled;
    private boolean soundsEnabled;

    /*
    Manejadores de música y sonidos
     */
    //Manejador de sonidos
    private SoundPool soundPool;
    //Identificadores de sonidos
    int roundStartSoundId;
    int roundEndSoundId;
    int warningSoundId;
    //Manejador de música
    MediaPlayer mediaPlayer;

    /*
    Configuración
        rounds: número de rounds definidos por el usuario
        restSeconds: duración del descanso entre rounds (en segundos)
        roundSeconds: duración del round (en segundos)
        warningSeconds: número de segundos antes del final del round en el que se reproduce el sonido de aviso
     */
    int rounds;
    int restSeconds;
    private int roundSeconds;
    int warningSeconds;

    /*
    Datos del estado del temporizador
        currentRound: número del round actual
        roundRemaining: número de segundos restantes hasta el final del round actual
        restRemaining: número de segundos restantes hasta el final del descanso actual
     */
    int currentRound;
    /**
     * Whole seconds cut down from the tick's milliseconds: 12700 ms left is stored as 12, and a
     * resume restarts from 12000 ms.
     */
    int roundRemaining;
    int restRemaining;

    /*
    Manejo de audio
     */
    //Gestor de audio
    private AudioManager audioManager;
    //Volumen de audio seleccionado por el usuario
    private int volume;
    //Volumen de audio original, restaurado tras detener el servicio
    private int originalVolume;
    //Porcentaje de volumen seleccionado por el usuario
    private int volumePercent;


    /**
     * Inicia los temporizadores y sonidos/música de fondo.
     */
    public void start() {
        //Inicializa el número de round en el primero y lo pone en marcha
        currentRound = 1;
        //Inicia un nuevo round
        playMusic(currentRound);
        // Message type 2 carries the round number in arg1. Type 1 carries remaining seconds, type
        // 3 marks the start of a rest, and type 4 marks the end of the last round.
        notifyProgress(2, currentRound);
        //Reproduce el sonido de inicio y configura el round
        playSound(roundStartSoundId);
        // startRound builds roundTimer and restTimer, so it has to run before roundTimer.start()
        // below.
        startRound();
        //Inicia el temporizador del round y especifica el estado actual
        roundTimer.start();
        running = true;
        paused = false;
        //Si la música está activa la inicia
        if (musicEnabled) {
            // playMusic prepares a player even with music off; it is only started when
            // musicEnabled is true.
            mediaPlayer.start();
        }
    }

    /**
     * Detiene todos los procesos y se detiene a si mismo.
     */
    public void stopAll() {
        //Detiene el temporizador del round si está activo
        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }
        //Detiene el temporizador del descanso si está activo
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
        //Detiene la música si está activa
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //Se detiene a sí mismo
        stopSelf();
        //Resetea los estados del temporizador
        paused = false;
        running = false;
        resting = false;
    }

    /**
     * Pausa el temporizador en su estado actual.
     */
    public void pause() {
        // pause() drops both timers. resume() rebuilds them from roundRemaining and restRemaining.
        paused = true;
        //Detiene el temporizador del round y su descanso si están activos
        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
        //Pausa la música si es posible
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reanuda los temporizadores.
     */
    public void resume() {
        paused = false;
        //Reanuda el temporizador del round y su descanso si están activos
        resumeTimers();
        if (resting) {
            restTimer.start();
        } else {
            roundTimer.start();
        }
        //Reanuda la música si está activa
        if (mediaPlayer != null && musicEnabled) {
            mediaPlayer.start();
        }
    }

    /**
     * Se prepara para su uso en segundo plano
     */
    public void startPausedForeground() {
        // With no client, notifyProgress writes every update into the notification instead of
        // sending a message.
        client = null;
        bound = false;
        // Uses the same id 1 as showNotification, so later progress updates replace this
        // foreground notification.
        startForeground(1, buildNotification(getResources().getString(R.string.paused)));
    }

    /**
     * Setter para el número de rounds
     *
     * @param rounds número de rounds
     */
    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    /**
     * Setter para la duración del round (en segundos)
     *
     * @param roundSeconds duración del round
     */
    public void setRoundSeconds(int roundSeconds) {
        this.roundSeconds = roundSeconds;
    }

    /**
     * Setter para la duración del descanso (en segundos)
     *
     * @param restSeconds duración del descanso
     */
    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    /**
     * Setter para los segundos restantes para el final del round en los que se reproducirá el
     * aviso.
     *
     * @param warningSeconds segundos restantes
     */
    public void setWarningSeconds(int warningSeconds) {
        this.warningSeconds = warningSeconds;
    }

    /**
     * Otorga una referencia al hilo principal al servicio.
     *
     * @param messenger mensajero basado en el hilo principal.
     */
    public void attachClient(Messenger messenger) {
        // Both client and bound must be set for notifyProgress and sendMessage to send anything.
        client = messenger;
        bound = true;
        //Si el temporizador está pausado o corriendo actualiza la presentación
        if (isPaused() || isRunning()) {
            if (resting) {
                // Type 3 first switches the client into rest mode, then type 1 sends the remaining
                // rest seconds.
                sendMessage(3);
                notifyProgress(1, restRemaining);
            } else {
                notifyProgress(2, currentRound);
                notifyProgress(1, roundRemaining);
            }
        }
        //Se elimina del foreground, si estaba en él
        stopForeground(true);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Muestra una notificación informativa
     *
     * @param notificationText texto mostrado en la notificación
     */
    public void showNotification(String notificationText) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, buildNotification(notificationText));
    }

    /**
     * Devuelve un IBinder
     *
     * @param intent intent de enlace
     * @return un IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Primera acción al crear el servicio
     */
    @Override
    public void onCreate() {
        /*
        Carga los sonidos y los registra en el administrador de sonidos
         */
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads in the background, so a sound played right after load may not be ready
        // yet. At most 3 streams play at once.
        roundStartSoundId = soundPool.load(this, R.raw.round_start, 1);
        roundEndSoundId = soundPool.load(this, R.raw.round_end, 2);
        warningSoundId = soundPool.load(this, R.raw.round_warning, 3);

        /*
        Obtiene estados iniciales del temporizador y el audio
         */
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        paused = false;
        running = false;
        resting = false;

        //Carga las preferencias por defecto y registra el listener
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Defaults when the preference was never saved: music off, sounds on, volume 50%.
        musicEnabled = sharedPreferences.getBoolean("pref_music", false);
        soundsEnabled = sharedPreferences.getBoolean("pref_sounds", true);
        //Establece el volúmen en el nivel seleccionado por el usuario, pero guarda el original
        volumePercent = sharedPreferences.getInt("pref_volume", 50);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Percentage of the stream maximum, cut to an int: a maximum of 15 at 50% gives 7.5, so 7.
        volume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (volumePercent / 100f));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Acciones a tomar al destruir el servicio
     */
    @Override
    public void onDestroy() {
        //Restaura el volúmen original
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        //Deja de escuchar los cambios en preferencias, que cambiarían el volumen ya restaurado
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        //Detiene la reproducción de música si está activa
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //Detiene el administrador de sonidos si está activo
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        //Detiene los temporizadores si están activos
        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Acciones a tomar al cambiar alguna de las preferencias
     *
     * @param sharedPreferences Preferencias tras efectuar el cambio
     * @param key               Clave de la preferencia cambiada
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys are handled. Any other preference change is ignored.
        switch (key) {
            case "pref_music":
                musicEnabled = sharedPreferences.getBoolean(key, false);
                break;
            case "pref_sounds":
                soundsEnabled = sharedPreferences.getBoolean(key, false);
                break;
            case "pref_volume":
                // Applied at once to the music stream, with the same formula as in onCreate.
                volumePercent = sharedPreferences.getInt(key, 50);
                volume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (volumePercent / 100f));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                break;
        }
    }

    /**
     * Inicia el cronómetro al arrancar el servicio
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts the count from round 1, even if a run is in progress.
        start();
        // After the process is killed, the system does not recreate the service, so a run in
        // progress is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Envía una notificación tipo TIME al cliente
     *
     * @param type    tipo de mensaje
     * @param seconds argumento del mensaje
     */
    final void notifyProgress(int type, int seconds) {
        try {
            //Si existe un hilo principal enlazado envía el mensaje
            if (client != null && bound) {
                client.send(Message.obtain(null, type, seconds, 0));
            } else {
                //Si no, actualiza la notificación
                String msg;
                // Running and not resting shows round and time. Running and resting shows rest and
                // time. Anything else shows the paused text.
                if (running && !resting) {
                    msg = getResources().getString(R.string.round) + " " + currentRound + " - "
                            + TimeFormat.formatSeconds(seconds);
                } else if (running && resting) {
                    msg = getResources().getString(R.string.rest) + " - " + TimeFormat.formatSeconds(seconds);
                } else {
                    msg = getString(R.string.paused);
                }
                showNotification(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            bound = false;
        }
    }

    /**
     * Envía un mensaje al cliente
     *
     * @param type tipo de mensaje
     */
    final void sendMessage(int type) {
        try {
            if (client != null && bound) {
                client.send(Message.obtain(null, type));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            bound = false;
        }
    }

    /**
     * Construye una notificación a partir del texto dado
     *
     * @param data texto a mostrar en la notificación
     * @return notificación nueva
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification buildNotification(String data) {
        Notification notification;

        Intent notificationIntent = new Intent(this, Principal.class);
        // Opens Principal when the notification is tapped. Request code and flags are both 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Notification.Builder.build() needs API 16, so older devices use the older constructor
        // and setLatestEventInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification(R.drawable.ic_notification, getString(R.string.warrior_soul_crono), System.currentTimeMillis());
            notification.setLatestEventInfo(this, getString(R.string.warrior_soul_crono), data, pendingIntent);
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.warrior_soul_crono))
                    .setContentText(data)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        }

        return notification;
    }

    /**
     * Reproduce el sonido solicitado
     *
     * @param soundId Id del sonido a reproducir
     */
    final void playSound(int soundId) {
        if (soundPool != null && soundsEnabled) {
            // Full left and right volume, priority 0, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Reproduce la canción correspondiente al round
     *
     * @param round Round en curso
     */
    final void playMusic(int round) {
        //Si es necesario liberar el anterior MediaPlayer se libera y se elimina la referencia
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //Selecciona la música correspondiente al round
        int musicId = 0;
        switch (round) {
            case 1:
                musicId = R.raw.round_one;
                break;
            case 2:
                musicId = R.raw.round_two;
                break;
            case 3:
                musicId = R.raw.round_three;
                break;
            case 4:
                musicId = R.raw.round_four;
                break;
            case 5:
                musicId = R.raw.round_five;
                break;
            default:
                //Si el round indicado es mayor a 5 busca la melodía correspondiente al round menos 5
                //De esta manera los rounds mayores a 5 reutilizan las mismas melodías
                playMusic(round - 5);
                return;
        }
        //Crea y prepara la música
        mediaPlayer = MediaPlayer.create(this, musicId);
        try {
            //Establece el reproductor en bucle y lo prepara
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inicia un round configurando la música, el temporizador de round y el descanso si se indicó
     */
    final void startRound() {
        playMusic(currentRound);
        // Durations are in milliseconds with a one-second tick: 180 s gives 180000 ms.
        roundTimer = new RoundTimer(this, roundSeconds * 1000, 1000);
        // No rest timer is created when restSeconds is 0 or less, and restTimer keeps its previous
        // value.
        if (restSeconds > 0) {
            restTimer = new RestTimer(this, restSeconds * 1000, 1000);
        }
    }

    /**
     * Reanuda los temporizadores desde sus valores actuales de segundos para el final del round y
     * del descanso (si se estableció).
     */
    private void resumeTimers() {
        // Restarts from whole remaining seconds, not the full configured duration.
        roundTimer = new ResumedRoundTimer(this, roundRemaining * 1000, 1000);
        if (restSeconds > 0) {
            restTimer = new ResumedRestTimer(this, restRemaining * 1000, 1000);
        }
    }
}
