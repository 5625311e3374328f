// Stand-in for the transport runtime's priority mapping: the number a priority is stored as.
package f1;

public final class PriorityMapper {
    public static int toValue(Priority priority) {
        return priority.ordinal();
    }
}
