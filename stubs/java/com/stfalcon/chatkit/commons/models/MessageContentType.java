// Stand-in for com.stfalcon.chatkit.commons.models.MessageContentType (ChatKit, not served): messages with other content.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    /** A message showing an image; the list uses the image bubbles when its url is set. */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
