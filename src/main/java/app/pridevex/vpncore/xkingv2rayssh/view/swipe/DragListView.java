/*
 * Hosts a full-size RecyclerView with a floating drag image above it, and wires an ItemTouchHelper
 * that can only drag rows, never swipe them. setAdapter must come before any drag, because it
 * hands the helper to the SwipeAdapter so that rows can start drags, and the callbacks reorder
 * that adapter's itemList. While a row is dragged it is made transparent and the dragItem view is
 * moved to follow it. When the drag ends, the row is restored and the listener hears the overall
 * start and end positions once.
 */
package app.pridevex.vpncore.xkingv2rayssh.view.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BubbleAnimator;

// A RecyclerView whose rows are dragged to a new place (ItemTouchHelper); a BubbleAnimator is the drag image.
public class DragListView extends FrameLayout {

    public interface DragListListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    private final RecyclerView recyclerView;
    private final BubbleAnimator dragItem;
    private final ItemTouchHelper touchHelper;
    private SwipeAdapter adapter;
    private DragListListener dragListListener;
    private boolean canDragHorizontally = true;
    private boolean canDragVertically = true;
    /**
     * Adapter position where the current drag began, or -1 when no drag runs; it lets clearView
     * report one move per drag instead of one per step.
     */
    private int dragFrom = -1;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added before the drag image, so FrameLayout draws the image over the list.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dragItem = new BubbleAnimator(context);
        addView(dragItem.getView());
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                // Swipe flags are 0, so rows are never swiped; turning off both drag directions
                // leaves every row fixed.
                return makeMovementFlags((canDragVertically ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0)
                        | (canDragHorizontally ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0), 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false; // the rows start their drag themselves (handle or long press)
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                // Each step moves one entry in the backing list and tells the RecyclerView,
                // keeping data and display in step; dragging row 2 past row 3 removes index 2 and
                // inserts it at 3.
                int from = holder.getBindingAdapterPosition();
                int to = target.getBindingAdapterPosition();
                adapter.itemList.add(to, adapter.itemList.remove(from));
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) return;
                View v = holder.itemView;
                // Setting dragItemId lets SwipeAdapter.bindHolder keep the row hidden even when it
                // is rebound during the drag.
                dragFrom = holder.getBindingAdapterPosition();
                adapter.dragItemId = adapter.getUniqueItemId(dragFrom);
                // The drag image starts at the centre of the row, in the list's coordinates.
                dragItem.attachTo(v, v.getX() + v.getWidth() / 2f, v.getY() + v.getHeight() / 2f);
                // Hides the real row while the image stands in for it.
                v.setAlpha(0f);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean active) {
                View v = holder.itemView;
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // For drags, super is not called, so only the image follows the finger; its
                    // centre is the row's layout centre plus the drag offsets dX and dY.
                    dragItem.placeAt(v.getLeft() + v.getWidth() / 2f + dX, v.getTop() + v.getHeight() / 2f + dY);
                } else {
                    super.onChildDraw(c, rv, holder, dX, dY, actionState, active);
                }
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
                // Runs when the drag ends, and undoes everything onSelectedChanged set up.
                super.clearView(rv, holder);
                holder.itemView.setAlpha(1f);
                dragItem.reset();
                adapter.dragItemId = -1;
                // Compares the final position with the start position, so a drag from 1 to 4 and
                // back to 1 reports nothing.
                int to = holder.getBindingAdapterPosition();
                if (dragFrom != -1 && to != dragFrom && dragListListener != null) {
                    dragListListener.onItemMoved(dragFrom, to);
                }
                // Cleared so that the next drag starts with a fresh start position.
                dragFrom = -1;
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(SwipeAdapter adapter, boolean hasFixedSize) {
        this.adapter = adapter;
        // Without this, SwipeViewHolder.startDrag finds no helper and returns false.
        adapter.dragHelper = touchHelper;
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        this.canDragHorizontally = canDragHorizontally;
    }

    public void setCanDragVertically(boolean canDragVertically) {
        this.canDragVertically = canDragVertically;
    }

    public void setDragListListener(DragListListener dragListListener) {
        this.dragListListener = dragListListener;
    }
}
