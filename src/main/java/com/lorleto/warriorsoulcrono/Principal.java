package com.lorleto.warriorsoulcrono;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleto.warriorsoulcrono.dialogs.RestDialog;
import com.lorleto.warriorsoulcrono.dialogs.RoundsDialog;
import com.lorleto.warriorsoulcrono.dialogs.TimeDialog;
import com.lorleto.warriorsoulcrono.dialogs.WarningDialog;
import com.lorleto.warriorsoulcrono.service.CronoService;

/**
 * Main timer screen. It keeps rounds, round time, rest and warning in fields, saves them in
 * onStop, and drives CronoService through a binding plus a Messenger.
 */
public class Principal extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
	private int rounds; // Número de rounds
	private int rest; // Tiempo de descanso en segundos
	/**
	 * Round time and rest are total seconds. The dialogs send minutes and seconds, and
	 * updateSetting converts them.
	 */
	private int time; // tiempo en segundos
	private int warning; // Segundos del aviso
	// Widgets Principal
	private TextView restText;
	private TextView warningText;
	private TextView roundsText;
	private TextView timeText;
	private ImageView fullLogoImage;
	private ImageView whiteCircleImage; 
	TextView countDownText;
	TextView endText;
	Button startButton;
	private Button resetButton;
	private LinearLayout timeLayout;
	private LinearLayout restLayout;
	private LinearLayout warningLayout;
	private LinearLayout roundsLayout;
	// Widgets pequeños
	TextView stateText;
	// Preferencias
	private SharedPreferences preferences;
	// Para comunicarnos con el servicio
	private ServiceConnection serviceConnection;
	/**
	 * Created once per activity instance and handed to the service in PrincipalConnection, so
	 * service updates reach CronoHandler for this screen.
	 */
	final Messenger messenger = new Messenger(new CronoHandler(this));
	CronoService service;
	/**
	 * Set true only by PrincipalConnection and false in onCreate and onStop. Every service call
	 * checks it together with the service reference.
	 */
	boolean bound = false;

	// Carga las preferencias guardadas o las establecidas por defecto
	private void loadPreferences() {
		// With these defaults a fresh install has one round and zero time, so start is refused
		// until a time is picked.
		rounds = preferences.getInt("rounds", 1);
		time = preferences.getInt("time", 0);
		rest = preferences.getInt("rest", 0);
		warning = preferences.getInt("warning", 0);

		roundsText.setText(String.valueOf(rounds));
		// Seconds are shown as mm:ss, e.g. 90 -> "01:30". Warning is shown as plain seconds.
		timeText.setText(TimeFormat.formatSeconds(time));
		restText.setText(TimeFormat.formatSeconds(rest));
		warningText.setText(String.valueOf(warning));
	}

	// Para arrancar y parar el cronómetro
	private void toggleStartPause() {
		// Si no está enlazado al servicio no hacemos nada
		if (!bound || service == null)
			return;
		// Si el cronómetro no está en marcha ni en pausa...
		if (!service.isRunning() && !service.isPaused()) {
			// Checks run in order and only the first failure shows a toast. Rest matters only with
			// more than one round, and a warning of 0 is accepted.
			if (rounds == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_rounds),
						Toast.LENGTH_SHORT).show();
			} else if (time == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_time),
						Toast.LENGTH_SHORT).show();
			} else if (rounds > 1 && rest == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_rest),
						Toast.LENGTH_SHORT).show();
			} else {
				// Y si las preferencias son válidas...
				service.setRounds(rounds);
				// Settings are pushed before startService, so the service has them when it starts
				// counting. startService also keeps it running after the activity unbinds.
				service.setRoundSeconds(time);
				service.setRestSeconds(rest);
				service.setWarningSeconds(warning);
				startService(new Intent(this, CronoService.class));
				showRunningState();
			}
		// Si ya está en marcha y no está en pausa lo ponemos en pausa
		} else if (service.isRunning() && !service.isPaused()) {
			// While paused the button offers start again.
			service.pause();
			startButton.setText(getResources().getString(R.string.start));
			// Si ya está en pausa lo volvemos a reproducir
		} else {
			startButton.setText(getResources().getString(R.string.pause));
			service.resume();
		}

	}

	private void resetCrono() {
		// The screen returns to idle even if the service is not bound yet.
		showIdleState();
		if (bound && service != null)
			service.stopAll();
	}

	// Los elementos de este layout se hacen visibles y pasan a ser no
	// clickables
	final void showRunningState() {
		fullLogoImage.setVisibility(View.INVISIBLE);
		whiteCircleImage.setVisibility(View.VISIBLE);
		countDownText.setVisibility(View.VISIBLE);
		endText.setVisibility(View.GONE);
		stateText.setVisibility(View.VISIBLE);

		roundsLayout.setClickable(false);
		timeLayout.setClickable(false);
		restLayout.setClickable(false);
		warningLayout.setClickable(false);

		startButton.setText(getResources().getString(R.string.pause));
	}

	// Elementos en estado quieto
	private void showIdleState() {
		fullLogoImage.setVisibility(View.VISIBLE);
		whiteCircleImage.setVisibility(View.INVISIBLE);
		countDownText.setVisibility(View.INVISIBLE);
		stateText.setVisibility(View.INVISIBLE);

		// Cleared so the next run doesn't briefly show the last countdown or round.
		countDownText.setText("");
		stateText.setText("");

		roundsLayout.setClickable(true);
		timeLayout.setClickable(true);
		restLayout.setClickable(true);
		warningLayout.setClickable(true);

		startButton.setText(getResources().getString(R.string.start));
	}

	/**
	 * Type codes match the dialogs: 1 rounds, 2 time, 3 rest, 4 warning. Types 1 and 4 send one
	 * value; types 2 and 3 send {minutes, seconds}. Only the fields change here, and saving waits
	 * for onStop. Unknown types are ignored.
	 */
	public void updateSetting(int type, int[] tiempo) {
		switch (type) {
		case 1:
			roundsText.setText(String.valueOf(tiempo[0]));
			rounds = tiempo[0];
			break;
		case 2:
			timeText.setText(TimeFormat.formatPair(tiempo));
			// E.g. {2, 30} -> 150 seconds.
			time = tiempo[0] * 60 + tiempo[1];
			break;
		case 3:
			restText.setText(TimeFormat.formatPair(tiempo));
			rest = tiempo[0] * 60 + tiempo[1];
			break;
		case 4:
			warningText.setText(String.valueOf(tiempo[0]));
			warning = tiempo[0];
			break;
		default:
			break;
		}
	}

	// Listener para los botones
	@Override
	public void onClick(View v) {
		Bundle bundle;
		int layoutId = v.getId();
		switch (layoutId) {
		case R.id.layout_round:
			RoundsDialog roundsDialog = new RoundsDialog();
			bundle = new Bundle();
			// Each key must match the key the dialog reads back from its arguments.
			bundle.putInt("rounds", rounds);
			roundsDialog.setArguments(bundle);
			roundsDialog.show(getSupportFragmentManager(), "dialog rounds");
			break;
		case R.id.layout_time:
			TimeDialog timeDialog = new TimeDialog();
			bundle = new Bundle();
			bundle.putInt("time", time);
			timeDialog.setArguments(bundle);
			timeDialog.show(getSupportFragmentManager(), "dialog time");
			break;
		case R.id.layout_rest:
			RestDialog restDialog = new RestDialog();
			bundle = new Bundle();
			// RestDialog hereda de TimeDialog, que lee el valor inicial de la clave "time"
			bundle.putInt("time", rest);
			restDialog.setArguments(bundle);
			restDialog.show(getSupportFragmentManager(), "dialog rest");
			break;
		case R.id.layout_warning:
			WarningDialog warningDialog = new WarningDialog();
			bundle = new Bundle();
			bundle.putInt("warning", warning);
			warningDialog.setArguments(bundle);
			warningDialog.show(getSupportFragmentManager(), "dialog warning");
			break;
		case R.id.btnStart:
			toggleStartPause();
			break;
		case R.id.btnReset:
			resetCrono();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Establecemos los valores por defecto de las preferencias
		PreferenceManager.setDefaultValues(this, R.xml.general_settings, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.getBoolean("pref_keep_screen_on", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 1 is the default value for theme
		int theme = Integer.valueOf(preferences.getString("pref_theme", "1"));
		
		ActionBar mainActionBar = getSupportActionBar();
		
		// The layout is chosen only here, so a theme change needs the activity recreated.
		if (theme == 1) {
			setContentView(R.layout.activity_principal_white);
			mainActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rojo)));
		} else {
			setContentView(R.layout.activity_principal);
			mainActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gris)));
		}
		// El listener para que escuche los cambios en preferencias
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		// Los layouts para los botones principales
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.layout_top);
		timeLayout = (LinearLayout) topLayout.findViewById(R.id.layout_time);
		roundsLayout = (LinearLayout) topLayout.findViewById(R.id.layout_round);
		restLayout = (LinearLayout) topLayout.findViewById(R.id.layout_rest);
		warningLayout = (LinearLayout) topLayout
				.findViewById(R.id.layout_warning);
		timeLayout.setClickable(true);
		timeLayout.setOnClickListener(this);
		roundsLayout.setClickable(true);
		roundsLayout.setOnClickListener(this);
		restLayout.setClickable(true);
		restLayout.setOnClickListener(this);
		warningLayout.setClickable(true);
		warningLayout.setOnClickListener(this);
		// Los TextView de los layouts anteriores
		roundsText = (TextView) roundsLayout.findViewById(R.id.tvRounds);
		timeText = (TextView) timeLayout.findViewById(R.id.tvTime);
		restText = (TextView) restLayout.findViewById(R.id.tvRest);
		warningText = (TextView) warningLayout.findViewById(R.id.tvWarning);

		// La imagen del logo de warriorsoul y el círculo blanco a su alrededor
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frmLayout);
		whiteCircleImage = (ImageView) frameLayout
				.findViewById(R.id.imgWhiteCircle);
		fullLogoImage = (ImageView) frameLayout.findViewById(R.id.imgFullLogo);
		// Initial visibility matches showIdleState. PrincipalConnection switches to the running
		// look if a timer is already active.
		whiteCircleImage.setVisibility(View.INVISIBLE);

		// TextViews que muestran información de estado durante el cronómetro
		stateText = (TextView) findViewById(R.id.tvState);
		countDownText = (TextView) findViewById(R.id.tvCountDown);
		endText = (TextView) findViewById(R.id.tvEnd);
		countDownText.setVisibility(View.INVISIBLE);
		stateText.setVisibility(View.INVISIBLE);
		endText.setVisibility(View.GONE);
		// Botones para iniciar y resetear el cronómetro
		startButton = (Button) findViewById(R.id.btnStart);
		resetButton = (Button) findViewById(R.id.btnReset);
		startButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		// The service arrives only through the connection callback after bindService in onStart.
		bound = false;
		// Cargamos las preferencias
		loadPreferences();
		// Instanciamos el objeto que sirve de conexión con el servicio
		serviceConnection = new PrincipalConnection(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflamos el menú
		getMenuInflater().inflate(R.menu.menu_principal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resul;
		// Gestionamos los items del menú
		switch (item.getItemId()) {
		// En el caso del menú ajustes abrimos la actividad SettingsActivity
		case R.id.action_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			resul = true;
			break;
		// para los demás dejamos que sea el sistema quien gestione el menú
		default:
			resul = super.onOptionsItemSelected(item);
		}
		return resul;
	}

	// Método que se ejecuta al cambiar las preferencias
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Restarts this activity so onCreate picks the new layout and colour.
		if (key.equals("pref_theme")) {
			// Si el tema ha cambiado...
			startActivity(new Intent(this, Principal.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		} else if (key.equals("pref_keep_screen_on")) {
			// Si la pantalla debe quedarse o no encendida durante el cronómetro...
			if (prefs.getBoolean("pref_keep_screen_on", false))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE creates the service if needed. bound becomes true later, in the
		// connection callback.
		bindService(new Intent(this, CronoService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Antes de quedar relegados al background guardamos las nuevas
		// preferencias
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("rounds", rounds).putInt("time", time)
				.putInt("rest", rest).putInt("warning", warning)
				.commit();
		// y si estamos conectados al servicio lo desconectamos
		if (service != null && bound) {
			// Called before unbinding, while the service reference is still usable. After this,
			// bound=false blocks further calls even though the reference stays set.
			service.startPausedForeground();
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deja de escuchar los cambios en preferencias registrados en onCreate
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
	}
}
