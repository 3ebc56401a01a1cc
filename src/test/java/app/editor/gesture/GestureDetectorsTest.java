/*
 * Drives RotationDetector and DragDetector with synthetic touchscreen MotionEvents under
 * Robolectric and records what their listeners receive. ev builds each event 10 ms after the
 * previous one, and turn places the second finger on a circle around a fixed first finger so the
 * finger angle is set directly. The tests check the wrapped rotation delta and that a lifted
 * finger ends a gesture. They also check that a finger near the screen edge starts no gesture and
 * the averaged y of a shove.
 */
package app.editor.gesture;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gesture.AlphaEvent;
import gesture.TouchGestureListener;
import scroll.ScrollEvent;
import scroll.ScrollListener;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {
    /**
     * Static, so event times keep increasing across tests and test instances.
     */
    private static long time;

    /** A touchscreen event with a finger at each x,y pair. */
    public static MotionEvent ev(int action, float... xy) {
        // Pointer ids follow argument order, 0 for the first pair; an odd trailing value is
        // dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        time += 10;
        // Arguments after the coordinates: no meta or button state, precision 1 on both axes,
        // device 0, no edge flags, a touchscreen source and no flags; downTime is 0 for every
        // event.
        return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Pointer down and pointer up with pointer index 1 packed into the action, i.e. the second
     * finger of the gesture.
     */
    public static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    public static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private final List<Float> deltas = new ArrayList<>();
    private final RotationDetector rotation = new RotationDetector(RuntimeEnvironment.getApplication(),
            new ScrollListener() {
                @Override
                public void onScrollChanged(ScrollEvent event) {
                    deltas.add(event.getDelta());
                }
            });

    /** Second finger at angle deg (screen, y down) and distance 50 from the first at (160, 240). */
    private void turn(int action, double deg) {
        double r = Math.toRadians(deg);
        // Example: at 30 degrees the second finger sits at about (203.3, 265), right of and below
        // the first, which on a y-down screen is a clockwise step from 0.
        rotation.onTouchEvent(ev(action, 160, 240, (float) (160 + 50 * Math.cos(r)), (float) (240 + 50 * Math.sin(r))));
    }

    @Test
    public void rotationDeltaIsTheCounterClockwiseTurnWrappedTo180() {
        rotation.onTouchEvent(ev(ACTION_DOWN, 160, 240));
        turn(SECOND_DOWN, 0);
        turn(ACTION_MOVE, 30); // clockwise on screen
        turn(ACTION_MOVE, 170);
        turn(ACTION_MOVE, -170); // across the atan2 seam: 20 degrees more
        // Each report is previous minus current angle. 0 to 30 gives -30, 30 to 170 gives -140,
        // and 170 to -170 gives a raw 340, which wraps to 340 - 360 = -20.
        assertEquals(3, deltas.size());
        assertEquals(-30f, deltas.get(0), 0.01f);
        assertEquals(-140f, deltas.get(1), 0.01f);
        assertEquals(-20f, deltas.get(2), 0.01f);

        // A lifted finger ends the gesture: the next move starts a new one without a report.
        rotation.onTouchEvent(ev(SECOND_UP, 160, 240, 110, 240));
        turn(ACTION_MOVE, 0);
        assertEquals(3, deltas.size());
    }

    @Test
    public void twoFingerGesturesDoNotStartAtTheScreenEdge() {
        // The second finger 2 px from the left edge: no gesture.
        rotation.onTouchEvent(ev(ACTION_DOWN, 100, 240));
        rotation.onTouchEvent(ev(SECOND_DOWN, 100, 240, 2, 240));
        rotation.onTouchEvent(ev(ACTION_MOVE, 100, 240, 2, 200));
        assertTrue(deltas.isEmpty());

        // In a view 200 px below the screen top, y 2 of the view is y 202 on the screen.
        MotionEvent down = ev(SECOND_DOWN, 100, 240, 150, 204);
        // offsetLocation shifts only the view coordinates: the second finger reads y 4 in the view
        // but stays at raw y 204 on the screen, and the move below is shifted the same way so both
        // events agree.
        down.offsetLocation(0, -200);
        rotation.onTouchEvent(down);
        MotionEvent move = ev(ACTION_MOVE, 100, 240, 150, 260);
        move.offsetLocation(0, -200);
        rotation.onTouchEvent(move);
        assertEquals(1, deltas.size());
    }

    @Test
    public void shoveReportsTheFingersAverageY() {
        final List<AlphaEvent> events = new ArrayList<>();
        DragDetector drag = new DragDetector(RuntimeEnvironment.getApplication(), new TouchGestureListener(12) {
            @Override
            public void onAlphaChanged(AlphaEvent event) {
                events.add(event);
            }
        });
        drag.onTouchEvent(ev(ACTION_DOWN, 100, 200));
        drag.onTouchEvent(ev(SECOND_DOWN, 100, 200, 200, 220));
        drag.onTouchEvent(ev(ACTION_MOVE, 100, 150, 200, 190));
        drag.onTouchEvent(ev(ACTION_MOVE, 100, 160, 200, 200));
        // Average y: (200 + 220) / 2 = 210 at the pointer down, (150 + 190) / 2 = 170 after the
        // first move, (160 + 200) / 2 = 180 after the second. Each report pairs the previous
        // average with the current one.
        assertEquals(2, events.size());
        assertEquals(210f, events.get(0).previousValue, 0.01f);
        assertEquals(170f, events.get(0).currentValue, 0.01f);
        assertEquals(170f, events.get(1).previousValue, 0.01f);
        assertEquals(180f, events.get(1).currentValue, 0.01f);
    }
}
