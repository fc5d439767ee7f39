package com.lorleto.warriorsoulcrono.service;

import android.os.CountDownTimer;

/**
 * Temporizador del round reanudado: inicia a partir de los segundos restantes hasta el final cuando
 * fue pausado, e informa de los segundos restantes hasta el final,
 * y pone en marcha el aviso por proximidad.
 * Al finalizar termina con el round asignado y comienza el siguiente round o descanso, si se indicó.
 */
class ResumedRoundTimer extends CountDownTimer {
    //Referencia al servicio de cronómetro asociado
    final CronoService service;

    /**
     * Length is the remaining time in milliseconds, not the configured round duration.
     */
    ResumedRoundTimer(CronoService cronometer, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.service = cronometer;
    }

    /**
     * Acciones a tomar al completar el round.
     */
    @Override
    public void onFinish() {
        //Avisa al usuario con un sonido
        service.playSound(service.roundEndSoundId);
        //Si el número de round actual es menor al número total lo incrementa y comienza el descanso
        if (service.currentRound < service.rounds) {
            //Inicia el round
            service.currentRound++;
            // Replaces the resumed timers with fresh full-length ones, so the rest below is a new
            // RestTimer. It also loads the next round's music.
            service.startRound();
            //Inicia el descanso
            if (service.restTimer != null && service.restSeconds > 0) {
                // Only starts a rest when one was configured. Otherwise the new round timer is
                // left unstarted.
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
                    // Blocks the callback thread for one second before stopSelf, only when no
                    // client is bound.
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
            // Plays only when a tick lands exactly on warningSeconds whole seconds.
            if ((millisUntilFinished / 1000) == service.warningSeconds) {
                service.playSound(service.warningSoundId);
            }
        }
    }
}
