// Stand-in for com.stfalcon.chatkit.messages.MessageHolders (ChatKit, not served): the four bubble view holders.
package com.stfalcon.chatkit.messages;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessageHolders {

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
