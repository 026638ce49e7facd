// Stand-in for com.stfalcon.chatkit.messages.MessageHolders (ChatKit, not served): the bubble view holders and which one a message takes.
package com.stfalcon.chatkit.messages;

import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no date headers, unlike the library, where MessageHolders also holds a view type
 * and holder for the day separators its adapter puts between messages.
 */
public class MessageHolders {

    private static final int VIEW_TYPE_TEXT = 131;
    private static final int VIEW_TYPE_IMAGE = 132;

    /** Tells whether a message has the content of a registered type. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    private static class HolderConfig {
        final Class<?> holder;
        final int layout;
        final Object payload;

        HolderConfig(Class<?> holder, int layout, Object payload) {
            this.holder = holder;
            this.layout = layout;
            this.payload = payload;
        }
    }

    /** View type (negative for outcoming) to its holder and layout. */
    private final SparseArray<HolderConfig> configs = new SparseArray<>();
    private final List<Byte> contentTypes = new ArrayList<>();
    private ContentChecker<IMessage> contentChecker;

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        configs.put(VIEW_TYPE_TEXT, new HolderConfig(holder, layout, null));
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        configs.put(-VIEW_TYPE_TEXT, new HolderConfig(holder, layout, null));
        return this;
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        configs.put(VIEW_TYPE_IMAGE, new HolderConfig(holder, layout, null));
        return this;
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        configs.put(-VIEW_TYPE_IMAGE, new HolderConfig(holder, layout, null));
        return this;
    }

    /** A content type (type > 0) shown with its own holders; payloads are handed to their constructors. */
    @SuppressWarnings("unchecked")
    public <MESSAGE extends IMessage> MessageHolders registerContentType(
            byte type,
            Class<? extends BaseMessageViewHolder<?>> incomingHolder, Object incomingPayload, int incomingLayout,
            Class<? extends BaseMessageViewHolder<?>> outcomingHolder, Object outcomingPayload, int outcomingLayout,
            ContentChecker<MESSAGE> contentChecker) {
        // There is no check on type here, while the library throws IllegalArgumentException for 0.
        // With 0 here, the incoming and outcoming entries share one key, so the outcoming config
        // replaces the incoming one.
        configs.put(type, new HolderConfig(incomingHolder, incomingLayout, incomingPayload));
        configs.put(-type, new HolderConfig(outcomingHolder, outcomingLayout, outcomingPayload));
        contentTypes.add(type);
        this.contentChecker = (ContentChecker<IMessage>) contentChecker;
        return this;
    }

    int getViewType(IMessage message, String senderId) {
        boolean outcoming = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        int type = VIEW_TYPE_TEXT;
        boolean found = false;
        for (byte contentType : contentTypes) {
            if (contentChecker.hasContentFor(message, contentType)) {
                type = contentType;
                found = true;
                break;
            }
        }
        if (!found && message instanceof MessageContentType.Image && ((MessageContentType.Image) message).getImageUrl() != null) {
            type = VIEW_TYPE_IMAGE;
        }
        return outcoming ? -type : type;
    }

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        HolderConfig config = configs.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        try {
            // This stub looks only for a public (View, Object) constructor and throws without one.
            // The library falls back to a (View) constructor when the holder has none that takes a
            // payload.
            return (RecyclerView.ViewHolder) config.holder.getConstructor(View.class, Object.class).newInstance(view, config.payload);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No (View, Object) constructor in " + config.holder, e);
        }
    }

    /**
     * Base of the bubbles: a message that is an IMessage gets its text into the view with id
     * messageText and its time (HH:mm) into messageTime, when the layout has them.
     */
    public abstract static class BaseMessageViewHolder<M> extends RecyclerView.ViewHolder {

        protected final Object payload;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public void onBind(M message) {
            if (!(message instanceof IMessage)) {
                return;
            }
            IMessage m = (IMessage) message;
            TextView text = findText("messageText");
            if (text != null) {
                text.setText(m.getText());
            }
            TextView time = findText("messageTime");
            if (time != null && m.getCreatedAt() != null) {
                time.setText(DateFormat.format("HH:mm", m.getCreatedAt()));
            }
        }

        private TextView findText(String name) {
            int id = itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName());
            View view = id != 0 ? itemView.findViewById(id) : null;
            return view instanceof TextView ? (TextView) view : null;
        }
    }

    public static class IncomingTextMessageViewHolder<M> extends BaseMessageViewHolder<M> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<M> extends BaseMessageViewHolder<M> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /**
     * The image holders here bind only text and time and load no picture. The library's holders
     * pass the image url to the adapter's ImageLoader, which this stub's adapter ignores.
     */
    public static class IncomingImageMessageViewHolder<M> extends BaseMessageViewHolder<M> {
        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingImageMessageViewHolder<M> extends BaseMessageViewHolder<M> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
