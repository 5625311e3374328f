// Stand-in for the transport runtime's event priority.
package f1;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
