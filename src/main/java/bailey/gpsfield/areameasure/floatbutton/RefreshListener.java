/*
 * Callback that Joy_MapDistance calls after each redraw of its markers and line, so the listener
 * can show the new measurement.
 */
package bailey.gpsfield.areameasure.floatbutton;

public interface RefreshListener {
    void displayArea();
}
