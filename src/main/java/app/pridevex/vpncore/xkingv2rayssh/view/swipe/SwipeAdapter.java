/*
 * Base adapter for DragListView. It holds the raw item list that drag moves reorder in place, and
 * a view holder that starts drags through the helper DragListView hands it. Subclasses supply an
 * id for each position and call bindHolder while binding, so that the dragged row stays hidden.
 */
package app.pridevex.vpncore.xkingv2rayssh.view.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// A RecyclerView adapter whose rows DragListView can drag to a new place.
public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * DragListView reorders this list in place; a null list counts as empty.
     */
    public List itemList;
    ItemTouchHelper dragHelper;
    /**
     * -1 means no drag is running; an item whose id were -1 would match it and be hidden.
     */
    long dragItemId = -1;

    /**
     * Must be unique for each item, because the dragged row is found again by this id after
     * rebinding.
     */
    public abstract long getUniqueItemId(int position);

    public void setItemList(List itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public List getItemList() {
        return itemList;
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    // the row being dragged stays hidden: the drag image stands in for it
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setAlpha(getUniqueItemId(position) == dragItemId ? 0f : 1f);
    }

    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        public SwipeViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            // onItemClicked and onItemLongClicked do nothing here; subclasses override them.
            itemView.setOnClickListener(this::onItemClicked);
            if (dragOnLongPress) {
                // Long-press mode: a long press starts the drag, and no handle view is looked up.
                itemView.setOnLongClickListener(v -> startDrag());
            } else {
                itemView.setOnLongClickListener(this::onItemLongClicked);
                // Handle mode: the drag starts on the first finger-down on the handle, and
                // returning true consumes that touch; long presses go to onItemLongClicked.
                itemView.findViewById(handleResId).setOnTouchListener((v, event) ->
                        event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag());
            }
        }

        private boolean startDrag() {
            // Before DragListView.setAdapter there is no helper, so the call returns false and the
            // event is not consumed.
            if (dragHelper == null) return false;
            dragHelper.startDrag(this);
            return true;
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
