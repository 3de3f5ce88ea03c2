/*
 * Stand-in for the push client's TPushMessage (package mina), written from the app's calls:
 * a pushed message (link, title, content, status, time) carried in intents and echoed back
 * to the push server as JSON.
 */
package mina;

import java.io.Serializable;

public class TPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageLink;
    private String messageTitle;
    private String messageContent;
    private String messageStatu;
    private String messageTime;

    public TPushMessage() {
    }

    public String getMessageLink() {
        return messageLink;
    }

    public void setMessageLink(String messageLink) {
        this.messageLink = messageLink;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageStatu() {
        return messageStatu;
    }

    public void setMessageStatu(String messageStatu) {
        this.messageStatu = messageStatu;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
