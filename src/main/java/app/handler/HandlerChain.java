/*
 * Holds a payload and three Processor references given at construction, all in final fields; it
 * declares no methods of its own.
 */
package app.handler;

import processor.Processor;

public final class HandlerChain implements PayloadHandler {

    private final Object payload;
    private final Processor primaryHandler;
    private final Processor secondaryHandler;
    private final Processor fallbackHandler;

    public HandlerChain(Object payload, Processor primaryHandler, Processor secondaryHandler, Processor fallbackHandler) {

        this.payload = payload;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.fallbackHandler = fallbackHandler;
    }


}
