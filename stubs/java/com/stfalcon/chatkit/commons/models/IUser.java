// Stand-in for com.stfalcon.chatkit.commons.models.IUser (ChatKit, not served): the sender of a message.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    /**
     * Only the id; ChatKit's IUser also asks for a name and an avatar.
     */
    String getId();
}
