package com.lorleto.warriorsoulcrono.service;

import android.os.CountDownTimer;

/**
 * Temporizador del descanso/pausa entre rounds reanudado: comienza a partir de los segundos restantes
 * indicados y al terminar comienza el siguiente round.
 */
class ResumedRestTimer extends CountDownTimer {
    //Referencia al servicio de cronómetro asociado
    final CronoService service;

    /**
     * Length is the remaining rest time in milliseconds.
     */
    ResumedRestTimer(CronoService cronometer, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.service = cronometer;
    }

    /**
     * Acciones a tomar al completar el descanso.
     */
    @Override
    public void onFinish() {
        if (service.currentRound <= service.rounds) {
            //Reinicia el temporizador del round y reproduce el sonido de inicio
            service.startRound();
            service.notifyProgress(2, service.currentRound);
            // Cancels and starts the timer just created by startRound, so the round runs its full
            // configured length.
            service.roundTimer.cancel();
            service.roundTimer.start();
            service.resting = false;
            service.playSound(service.roundStartSoundId);
            //Inicia la música si está habilitada
            if (service.mediaPlayer != null && service.musicEnabled) {
                service.mediaPlayer.start();
            }
        }
    }

    /**
     * Acciones a tomar con cada intervalo de tiempo.
     *
     * @param millisUntilFinished milisegundos restantes para llegar al final del temporizador.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        //Actualiza los valores para el temporizador del descanso
        service.restRemaining = (int) millisUntilFinished / 1000;
        //Notifica el progreso del temporizador
        service.notifyProgress(1, service.restRemaining);
    }
}
