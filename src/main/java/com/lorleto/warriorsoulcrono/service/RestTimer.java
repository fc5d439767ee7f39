package com.lorleto.warriorsoulcrono.service;

import android.os.CountDownTimer;

/**
 * Temporizador del descanso/pausa entre rounds.
 * Al terminar comienza el siguiente round.
 */
class RestTimer extends CountDownTimer {
    //Referencia al servicio de cronómetro asociado
    final CronoService service;

    /**
     * Length and tick interval are in milliseconds.
     */
    RestTimer(CronoService cronometer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = cronometer;
    }

    /**
     * Acciones a tomar al completar el descanso.
     */
    @Override
    public void onFinish() {
        // <= because the round timer already moved currentRound to the next round before the rest
        // started.
        if (service.currentRound <= service.rounds) {
            service.notifyProgress(2, service.currentRound);
            //Reinicia el temporizador del round y reproduce el sonido de inicio
            service.roundTimer.cancel();
            service.roundTimer.start();
            service.resting = false;
            service.playSound(service.roundStartSoundId);
            // Replaces the previous player with the new round's track before starting it.
            service.playMusic(service.currentRound);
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
