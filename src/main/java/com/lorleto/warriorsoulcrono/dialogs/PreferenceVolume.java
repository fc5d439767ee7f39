package com.lorleto.warriorsoulcrono.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.lorleto.warriorsoulcrono.R;

/**
 * Volume preference edited with a seek bar. 50 is used when the XML gives no default and nothing
 * is saved yet.
 */
public class PreferenceVolume extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private int volume;
	private int defaultVolume = 50;
										 
	// Dentro del constructor se establece el layout para esta vista como el xml
	// preference_volumen
	public PreferenceVolume(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.preference_volumen);
		// Without an XML default and a saved value onSetInitialValue is never called.
		volume = defaultVolume;
	}

	// view representa el layout inflado al llamar al método onCreateDialogView.
	// De ser necesario puede referenciarse y modificarse los controles del
	// dialog preference. En este caso se obtiene una referencia del SeekBar y
	// se marca la barra como consecuencia del valor recuperado del método 
	// onSetInitialValue.
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(R.id.skbVolume);
		seekBar.setOnSeekBarChangeListener(this);
		// volume was already set by onSetInitialValue, the constructor or the last dialog close.
		seekBar.setProgress(volume);
	}

	// El parámetro positiveResult se evalúa para determinar si se ha pulsado el
	// botón positivo. En caso afirmativo, se llama al método persistInt que 
	// almacena el valor en el almácen compartido de preferencias.
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only the positive button saves the value.
		if (positiveResult) {
			persistInt(volume);
		} 
		else {
			// On cancel, drags are discarded by reloading the saved value, so reopening shows what
			// is stored.
			volume = getPersistedInt(defaultVolume);
		}
	}

	// Este método permite definir y devolver un valor por defecto para este
	// control. Para ello, es necesario sobrescribir el método
	// onGetDefaultValue. La clase TypedArray encapsula un array de datos y 
	// contiene métodos como getInt, getString, etc. Elija el más apropiado
	// en función del tipo de dato que devuelva la preferencia.
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as an int, falling back to 50. onSetInitialValue casts it back
		// to Integer.
		return a.getInt(index, defaultVolume);
	}

	// La interfaz OnSeekBarChangeListener obliga a PreferenceVolume a
	// implementar los métodos onProgressChanged, onStartTrackingTouch y 
	// onStopTrackingTouch. En este caso usamos onProgressChanged 
	// para establecer la variable volume con el valor actual de la barra de 
	// progreso.
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		
		// setProgress in onBindDialogView also fires this with fromUser false. Skipping those
		// keeps volume as the loaded value.
		if (fromUser) {
			volume = progress;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {

	}

	// Android almacena automáticamente la última posición del objetos 
	// DialogPreference. Para establecer un valor inicial en el control se 
	// puede usar el método onSetInitialValue. La devolución de este método
	// depende del valor del parámetro restoreValue. Si es true, se llama al 
	// método getPersistedInt para obtener el valor almacenado en el
	// almácen de preferencias. Si es false, el valor inicial se
	// obtiene del parámetro defaultValue.
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {

		// true means a value may already be saved, so it is read with 50 as fallback. Otherwise
		// the default from onGetDefaultValue is used.
		if (restorePersistedValue) {
			volume = getPersistedInt(defaultVolume);
		} 
		else {
			volume = (Integer) defaultValue;
		}
	}
}
