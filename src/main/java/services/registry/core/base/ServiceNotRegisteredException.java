/*
 * Unchecked exception whose message is the service name followed by a fixed sentence; a null name
 * prints as "null".
 */
package services.registry.core.base;

/**
 * Thrown when a service is requested before it has been registered.
 */
public final class ServiceNotRegisteredException extends RuntimeException {

    /**
     * Create a new [ServiceNotRegisteredException].
     *
     * @param service The name of the service.
     */
    public ServiceNotRegisteredException(final String service) {
        super(service + " was NOT registered yet!");
    }
}
