/*
 * Forwards every event from a ServiceEventListener source to MoreTVService.init, whatever the
 * event code.
 */
package com.quadarix.middleware.service;

class ServiceEventAdapter implements ServiceEventListener {
    final MoreTVService service;

    ServiceEventAdapter(MoreTVService service) {
        this.service = service;
    }

    @Override
    public void onEvent(int event) {
        this.service.init();
    }
}
