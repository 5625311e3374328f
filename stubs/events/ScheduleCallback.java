// Stand-in for the transport runtime's schedule callback: the caller's token handed along with an event to store;
// nothing in the store task calls it.
package events;

public interface ScheduleCallback {
}
