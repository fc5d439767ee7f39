package com.lorleto.warriorsoulcrono.service;

import android.os.CountDownTimer;

/**
 * Temporizador del round: en cada Tick informa de los segundos restantes hasta el final,
 * y pone en marcha el aviso por proximidad.
 * Al finalizar termina con el round asignado y comienza el descanso, si se indicó, o finaliza.
 */
class RoundTimer extends CountDownTimer {
    //Referencia al servicio de cronómetro asociado
    final CronoService service;

    /**
     * Length and tick interval are in milliseconds.
     */
    RoundTimer(CronoService cronometer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = cronometer;
    }

    /**
     * Acciones a tomar al completar el round.
     */
    @Override
    public void onFinish() {
        //Avisa al usuario con un sonido
        service.playSound(service.roundEndSoundId);
        //Detiene la música de fondo si es necesario
        if (service.mediaPlayer != null && service.musicEnabled && service.mediaPlayer.isPlaying()) {
            // With music disabled, a player that is still running is left alone here.
            service.mediaPlayer.stop();
        }
        //Si el número de round actual es menor al número total lo incrementa y comienza el descanso
        if (service.currentRound < service.rounds) {
            service.currentRound++;
            //Inicia el tiempo de descanso
            if (service.restTimer != null && service.restSeconds > 0) {
                // Without a rest timer or with restSeconds at 0, this branch only advances the
                // round counter.
                service.sendMessage(3);
                service.restTimer.start();
                service.resting = true;
            }
        } else {
            //Si es el último round finaliza el temporizador
            service.sendMessage(4);
            //Detiene la música de fondo si está activa
            if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                service.mediaPlayer.stop();
            }
            //Si no hay ningún cliente enlazado espera un segundo antes de detener el servicio
            if (!service.bound) {
                try {
                    // Blocks the timer's callback thread for one second before stopSelf, only when
                    // no client is bound.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            service.stopSelf();
        }
    }

    /**
     * Acciones a tomar con cada intervalo de tiempo.
     *
     * @param millisUntilFinished milisegundos restantes para llegar al final del temporizador.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        //Actualiza los valores para el temporizador del round
        service.roundRemaining = (int) millisUntilFinished / 1000;
        //Notifica el progreso del temporizador
        service.notifyProgress(1, service.roundRemaining);
        //Pone en marcha el aviso por proximidad
        if (service.warningSeconds > 0) {
            // Fires only on a tick whose whole seconds equal warningSeconds exactly: with 10, a
            // tick at 10400 ms plays it.
            if ((millisUntilFinished / 1000) == service.warningSeconds) {
                service.playSound(service.warningSoundId);
            }
        }
    }
}
