/*
 * Drives a horizontal RecyclerView of editor sections with one row per section, where item 0 of a
 * section is its head and any later items are sub-items shown only while the head is expanded.
 * Taps arrive through toggleItem. A head tap on a multi-item section flips its expanded flag and
 * animates the row's container width with a ValueAnimator. Any other tap moves the
 * (selectedSection, selectedItem) pair, reports it to the listener and rebinds the affected rows.
 * In FILTER mode, head thumbnails load while a row is attached and are cancelled when it detaches.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class EditorAdapter extends RecyclerView.Adapter<EditorViewHolder> {
    public EditorListener listener;
    public Context context;
    public EditorMode mode;
    public EditorData data;
    public LayoutInflater inflater;
    public int padding;
    public int[] offsets;
    /**
     * One thumbnail task slot per section, filled with nulls in the constructor; outside FILTER
     * mode it stays null, which turns thumbnail loading off in the attach and detach callbacks.
     */
    public List<ThumbnailTask> thumbnailTasks;
    public LinearLayoutManager layoutManager;
    public Bitmap placeholder;
    /**
     * Background resource for rows other than section 0 in FILTER mode; null keeps the rounded
     * default.
     */
    public Integer selectedBackground;
    public RecyclerView recyclerView;
    /**
     * Width animation of the last head toggle, kept so that a new toggle can end it first.
     */
    public ValueAnimator valueAnimator;
    public boolean animating = false;
    /**
     * Section whose head is expanded, or -1 when none is.
     */
    public int expandedPosition = -1;
    /**
     * Selected section index, paired with selectedItem, where item 0 is the section head.
     */
    public int selectedSection = 0;
    public int selectedItem = 0;

    public EditorAdapter(RecyclerView recyclerView, EditorMode mode, EditorData data) {
        context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // Converted from 13dp to pixels, so it scales with screen density.
        padding = ViewUtils.dpToPx(13f, context);

        offsets = IntArrays.ofSize(padding);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and then the animator is removed, so notifyItemChanged
        // rebinds rows in place and the toggle width animation is the only motion.
        recyclerView.setItemAnimator(null);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only FILTER mode gets a placeholder and thumbnail slots; the list is padded with one
        // null per section so that a later set(position) hits an existing index.
        if (mode == EditorMode.FILTER) {
            placeholder = new BitmapLoader(context).decodeResource(R.drawable.vmedtrflter);
            thumbnailTasks = new ArrayList<>();
            for (int i = 0; i < data.sections.size(); i++) {
                thumbnailTasks.add(null);
            }
        }
        // Every item starts collapsed, which matches expandedPosition starting at -1.
        for (int i = 0; i < data.sections.size(); i++) {
            ViewItemList section = data.sections.get(i);
            for (int j = 0; j < section.children.size(); j++) {
                section.children.get(j).expanded = false;
            }
        }
    }

    // Accessors used by the adapter's helper classes
    public static EditorListener getListener(EditorAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(EditorAdapter adapter) {
        return adapter.context;
    }

    public static EditorMode getMode(EditorAdapter adapter) {
        return adapter.mode;
    }

    public static EditorData getData(EditorAdapter adapter) {
        return adapter.data;
    }

    public static int getPadding(EditorAdapter adapter) {
        return adapter.padding;
    }

    public static int[] getOffsets(EditorAdapter adapter) {
        return adapter.offsets;
    }

    public static Bitmap getPlaceholder(EditorAdapter adapter) {
        return adapter.placeholder;
    }

    public static EditorItem itemAt(EditorAdapter adapter, int sectionPosition, int position) {
        return adapter.getItem(sectionPosition, position);
    }

    public static void scrollTo(EditorAdapter adapter, int section, Runnable callback) {
        adapter.scrollToPosition(section, callback);
    }

    public static void clearSubViews(EditorAdapter adapter, EditorViewHolder holder) {
        adapter.removeSubViews(holder);
    }

    /**
     * Returns the value it stored, so callers can set and test the flag in one expression.
     */
    public static boolean setAnimating(EditorAdapter adapter, boolean animating) {
        adapter.animating = animating;
        return animating;
    }

    public final ViewItemList getSection(int position) {
        return data.sections.get(position);
    }

    public final EditorItem getItem(int sectionPosition, int position) {
        return data.sections.get(sectionPosition).children.get(position);
    }

    public final boolean isItemSelected(int sectionPosition, int position) {
        return selectedSection == sectionPosition && selectedItem == position;
    }

    /**
     * True when the section has a head plus at least one sub-item; only such sections expand.
     */
    public final boolean hasMultipleItems(int position) {
        return getSection(position).children.size() > 1;
    }

    public final boolean hasExtraItems(int position) {
        if (hasMultipleItems(position)) {
            for (int i = 1; i < getSection(position).children.size(); i++) {
            }
        }
        return false;
    }

    /**
     * Checks sub-items only, from index 1, so a selected head does not count; with section 2
     * holding four items, selection (2, 3) gives true and (2, 0) gives false.
     */
    public final boolean isAnyItemSelected(int position) {
        if (hasMultipleItems(position)) {
            for (int i = 1; i < getSection(position).children.size(); i++) {
                if (isItemSelected(position, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void bindSubItems(EditorViewHolder holder) {
        // The holder's adapter position is its section index, and each item holder (the head and
        // any inflated sub-items) is bound against it.
        int position = holder.getAdapterPosition();
        for (int j = 0; j < holder.itemHolders.size(); j++) {
            bindSubItem(holder.itemHolders.get(j), position);
        }
    }

    @Override
    public EditorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditorViewHolder(this, inflater.inflate(R.layout.video_editor_newact, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(EditorViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // Thumbnails load only in FILTER mode and only for a bound position that has a slot; the
        // task draws into the head icon and is stored so the detach callback can cancel it.
        if (position >= 0 && thumbnailTasks != null && thumbnailTasks.size() > position) {
            ImageView imageView = holder.itemHolders.get(0).icon;
            EditorItem item = getItem(position, 0);
            ThumbnailTask task = new ThumbnailTask(this, imageView, item.id, item.thumbnailSource);
            task.execute();
            thumbnailTasks.set(position, task);
        }
    }

    @Override
    public void onViewDetachedFromWindow(EditorViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position >= 0 && thumbnailTasks != null && thumbnailTasks.size() > position) {
            // Cancelling and clearing the slot stops the load for a row that has left the screen;
            // the next attach starts a new one.
            if (thumbnailTasks.get(position) != null) {
                thumbnailTasks.get(position).cancel();
                thumbnailTasks.set(position, null);
            }
        }
    }

    /**
     * Sets the selection without rebinding rows, then scrolls so the selected item sits near the
     * start edge; picking a sub-item (index above 0) also marks the section head expanded and
     * records it as the expanded section.
     */
    public void selectItem(int section, int position) {
        selectedSection = section;
        selectedItem = position;

        if (selectedItem > 0) {
            EditorItem item = getItem(selectedSection, 0);
            item.expanded = true;
            expandedPosition = selectedSection;
        }

        int availableWidth;

        float headWidth = context.getResources().getDimension(R.dimen.dmns80_0);
        float itemMargin = context.getResources().getDimension(R.dimen.dmns5_0);

        float itemWidth = context.getResources().getDimension(R.dimen.dmns65);

        if (selectedItem == 0) {
            availableWidth = 0;
        } else {
            // Width of the head plus the sub-items before the selected one. For example, with
            // headWidth=200, itemMargin=10, itemWidth=150 px and selectedItem=3, the width is
            // 200+10+2*160 = 530.
            availableWidth = (int) (headWidth + itemMargin + (selectedItem - 1) * (itemMargin + itemWidth));
        }
        // The negative offset pulls the section left by the width in front of the selected item;
        // for the head alone the offset is 0 and the section starts at the edge.
        layoutManager.scrollToPositionWithOffset(selectedSection, -availableWidth);
    }

    public final void scrollToPosition(int section, Runnable callback) {
        // The ScrollEndListener is registered before the smooth scroll starts, so the callback is
        // in place for the end of this scroll.
        recyclerView.addOnScrollListener(new ScrollEndListener(this, callback));
        RecyclerView.SmoothScroller smoothScroller = new SectionSmoothScroller(this, context);
        smoothScroller.setTargetPosition(section);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    public void toggleItem(int section, int position) {
        // Ending a running animation jumps it to its final value and fires its end listener, so
        // the previous toggle settles before this one reads the container width.
        if (animating && valueAnimator != null) {
            valueAnimator.end();
        }
        // A head tap on a multi-item section expands or collapses it; heads of single-item
        // sections and all sub-items fall through to selection.
        if (position == 0 && hasMultipleItems(section)) {
            int oldExpandedPosition = expandedPosition;
            EditorViewHolder holder = (EditorViewHolder) recyclerView.findViewHolderForAdapterPosition(section);
            LinearLayout container = holder.container;
            EditorItem item = getItem(section, position);
            item.expanded = !item.expanded;
            int currentWidth = container.getWidth();
            int startWidth = 0;
            int targetWidth = 0;
            // Cleared first and set again only when expanding, so a collapse leaves no section
            // marked expanded.
            expandedPosition = -1;
            if (item.expanded) {
                addSubViews(holder);
                // Zero measure specs are UNSPECIFIED, so this yields the full natural width
                // including the new sub-views; that width is the target, animated up from 0.
                container.measure(0, 0);
                targetWidth = container.getMeasuredWidth();
                expandedPosition = section;
            } else {
                // Collapsing animates from the current on-screen width down to 0.
                startWidth = currentWidth;
            }
            // Rebinding before the animation starts puts the head highlight in its new state,
            // since a collapsed head is highlighted when one of its sub-items is selected.
            bindSubItems(holder);
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(new ValueChangeListener(this, startWidth, targetWidth, container));
            valueAnimator.addListener(new SelectionAnimatorListener(this, item, oldExpandedPosition, section, holder));
            valueAnimator.start();
            animating = true;
        } else {
            // The old pair is kept to tell the listener whether the same item was tapped again and
            // to rebind the row that lost the selection.
            int oldSelectedSection = selectedSection;
            int oldSelectedItem = selectedItem;
            selectedSection = section;
            selectedItem = position;
            EditorItem item = getItem(section, position);
            if (listener != null) {
                // The last argument is true only on a repeat tap of the already selected item.
                listener.onItemSelected(mode, item.id, item.thumbnailSource, oldSelectedSection == section && oldSelectedItem == position);
            }
            // Moving from (1, 2) to (3, 0) rebinds rows 1 and 3; a change within section 3 rebinds
            // only row 3.
            if (oldSelectedSection != section) {
                notifyItemChanged(oldSelectedSection);
            }
            notifyItemChanged(section);
        }
    }

    /**
     * Strips inflated sub-items, leaving the row as head only.
     */
    public final void removeSubViews(EditorViewHolder holder) {
        holder.container.removeAllViews();
        // Resetting to WRAP_CONTENT lets the container size to its remaining content again,
        // whatever fixed width it had been given.
        holder.container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.container.requestLayout();
        // Holder 0 is kept while every container child is removed, so onBindViewHolder can read an
        // empty container as a row without sub-items.
        ItemHolder first = holder.itemHolders.get(0);
        holder.itemHolders.clear();
        holder.itemHolders.add(first);
    }

    public final void addSubViews(EditorViewHolder holder) {
        int sectionPosition = holder.getAdapterPosition();
        ViewItemList section = getSection(sectionPosition);
        // Adds one view and ItemHolder per sub-item, indexed from 1; a section of four items adds
        // three views and leaves itemHolders with four entries.
        for (int i = 1; i < section.children.size(); i++) {
            View view = inflater.inflate(R.layout.video_editor_action, holder.container, false);
            holder.container.addView(view);
            holder.itemHolders.add(new ItemHolder(this, view, i, holder));
        }
    }

    public final void bindSubItem(ItemHolder holder, int position) {
        EditorItem item = getItem(position, holder.index);
        // An iconRes of -1 leaves whatever icon the view already shows.
        if (item.iconRes != -1) {
            holder.icon.setImageResource(item.iconRes);
        }
        if (holder.index == 0 && hasMultipleItems(position) && hasExtraItems(position)) {
        }
        if (holder.label != null && item.label != null) {
            holder.label.setText(item.label);
        }
        // The overlay is hidden on every bind, so a reused view never carries it over.
        holder.overlay.setVisibility(View.GONE);
        // -50 marks the reset item
        if (item.id == -50) {
            holder.background.setBackgroundResource(R.drawable.vmedtrreset);
        } else if (mode == EditorMode.FILTER && selectedBackground != null) {
            if (position == 0) {
                holder.background.setBackgroundResource(R.drawable.editor_round_right);
            } else {
                holder.background.setBackgroundResource(selectedBackground);
            }
        } else {
            holder.background.setBackgroundResource(R.drawable.editor_round_right);
        }
        long selectDuration;
        long deselectDuration;
        boolean select;
        // The head of a multi-item section is highlighted only while collapsed with one of its
        // sub-items selected, fading both ways over 250 ms; once expanded, the selected sub-item
        // carries the highlight instead.
        if (holder.index == 0 && hasMultipleItems(position)) {
            select = (!item.expanded && isAnyItemSelected(position));
            selectDuration = 250;
            deselectDuration = 250;
        } else {
            // Any other holder is highlighted only when it is the exact selection, fading in over
            // 100 ms and dropping out at once.
            selectDuration = 100;
            deselectDuration = 0;
            select = isItemSelected(position, holder.index);
        }
        if (select) {
            holder.highlight.animate().alpha(0.5f).setDuration(selectDuration).start();
            holder.background.animate().alpha(1f).setDuration(selectDuration).start();
        } else {
            holder.highlight.animate().alpha(0).setDuration(deselectDuration).start();
            holder.background.animate().alpha(0).setDuration(deselectDuration).start();
        }
    }


    @Override
    public void onViewRecycled(EditorViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder may next bind a different section, so it is reduced to its head here,
        // and onBindViewHolder adds sub-items back only when needed.
        removeSubViews(holder);
    }

    @Override
    public void onBindViewHolder(EditorViewHolder holder, int position) {
        EditorItem item = getItem(position, 0);
        // Adds sub-views only when the section is expanded and the container is empty, and removes
        // them only when it is collapsed and non-empty, so rebinding a row that already matches
        // inflates nothing.
        if (hasMultipleItems(position) && item.expanded && holder.container.getChildCount() == 0) {
            addSubViews(holder);
        } else if (hasMultipleItems(position) && !item.expanded && holder.container.getChildCount() > 0) {
            removeSubViews(holder);
        }
        bindSubItems(holder);
    }

    @Override
    public int getItemCount() {
        // One row per section; sub-items live inside their section's row, not as adapter items.
        return data.sections.size();
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    public void setSelectedBackground(Integer selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the section index.
        return position;
    }
}
