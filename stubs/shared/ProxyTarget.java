// Stand-in for the library interface a reflective proxy forwards its calls to.
package shared;

public interface ProxyTarget {
    Object handle(Object input);
}
