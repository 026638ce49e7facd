// Stand-in for com.stfalcon.chatkit.messages.MessagesListAdapter (ChatKit, not served): messages, newest first, in the bubbles of MessageHolders.
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String senderId;
    private final MessageHolders holders;
    private final List<MESSAGE> items = new ArrayList<>();

    /** senderId is the id of this device's user: their messages take the outcoming bubbles. */
    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
    }

    /** Adds the newest message at the bottom of the list. */
    public void addToStart(MESSAGE message, boolean scroll) {
        // The scroll flag is ignored in this stub; ChatKit scrolls to the newest message when it
        // is true.
        items.add(0, message);
        notifyItemInserted(0);
    }

    /** Adds older messages above the others; reverse when the list is oldest first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageHolders.BaseMessageViewHolder<MESSAGE>) holder).onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
