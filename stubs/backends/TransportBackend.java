// Stand-in for the transport runtime's backend: what is registered under a backend name.
package backends;

public interface TransportBackend {
}
