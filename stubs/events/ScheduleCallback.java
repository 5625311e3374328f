// Stand-in for the transport runtime's schedule callback: the caller's token handed along with an event to store;
// the store task tells it the outcome, null once the event is stored, else the error.
package events;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
