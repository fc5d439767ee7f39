package com.lorleto.warriorsoulcrono.service;

import android.os.Binder;

/**
 * Binder para realizar el enlace al servicio y obtener la referencia al mismo.
 */
public class ServiceBinder extends Binder {
    /**
     * Same-process binder: the client gets the service object itself, not a proxy.
     */
    final CronoService service;

    public ServiceBinder(CronoService newService) {
        this.service = newService;
    }

    public CronoService getService() {
        return service;
    }
}
