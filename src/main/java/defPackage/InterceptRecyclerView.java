/*
 * RecyclerView that decides, during each gesture, whether its parent may take over touch events.
 * On press it records the start point and blocks parent interception. On each move it compares
 * horizontal and vertical travel; for a mainly horizontal drag it lets the parent take over only
 * when the list is already at the end it is being dragged toward. Mainly vertical drags always go
 * to the parent. Any exception is printed, such as a missing layout manager or one that is not a
 * LinearLayoutManager, and the event still goes to normal dispatch.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecyclerView extends RecyclerView {

    /**
     * Press coordinates from ACTION_DOWN, compared with every later ACTION_MOVE of the same
     * gesture.
     */
    public int downX;
    public int downY;

    public InterceptRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            switch (action) {
                case android.view.MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    // Claims the gesture at the start so the parent cannot take it before the
                    // first move is judged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case android.view.MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // Travel measured from the press point; a move of 30 px sideways and 10 px
                    // down gives disX 30 and disY 10, so it counts as horizontal. Equal travel
                    // counts as vertical.
                    int disX = Math.abs(moveX - downX);
                    int disY = Math.abs(moveY - downY);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int total = layoutManager.getItemCount();
                    if (disX > disY) {
                        // The finger moves left while the last item is fully shown, so the list
                        // cannot scroll further and the parent gets the gesture.
                        if (lastItem == total - 1 && downX > moveX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (firstItem == 0 && downX < moveX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dispatch goes on in every case; the request only changes whether the parent may
        // intercept later events.
        return super.dispatchTouchEvent(event);
    }
}
