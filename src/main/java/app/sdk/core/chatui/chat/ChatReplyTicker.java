/*
 * Drives the step-by-step reveal of a streamed reply, one run every 500 ms scheduled by
 * ChatReplyCallback.emit. Each run either ends the reply, copies more of the callback's text into
 * reply.content, or, once caught up, switches content between the text with and without a decoded
 * suffix. It shares state only through the parent callback and its owner controller.
 */
package app.sdk.core.chatui.chat;

import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;


public class ChatReplyTicker implements Runnable {
    public final ChatReplyCallback parent;

    public ChatReplyTicker(ChatReplyCallback holder) {
        this.parent = holder;
    }

    // Reveals the received text step by step; the further behind, the more characters per step.
    @Override
    public void run() {
        // Text currently shown; the backlog is measured against it.
        String str = ChatReplyCallback.getReply(this.parent).content;
        // Stops when the stream failed, the owner's generating flag is set, or shown content
        // already matches the text with the decoded suffix in either form.
        if (ChatReplyCallback.isDone(this.parent) || ChatController.isGenerating(this.parent.owner) || TextUtils.equals(ChatReplyCallback.getText(this.parent), str + StringDecoder.decode(new byte[]{}, new byte[]{})) || (TextUtils.equals(ChatReplyCallback.getText(this.parent), str) && !TextUtils.isEmpty(str) && str.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            // Clearing the flag and uiStatus marks the reply as finished before the listener is
            // told.
            ChatController.setGenerating(this.parent.owner, false);
            ChatReplyCallback.getReply(this.parent).uiStatus = 0;
            if (this.parent.owner.listener2 != null) {
                this.parent.owner.listener2.onRecordFinished(ChatReplyCallback.getReply(this.parent));
                return;
            }
            return;
        }
        ChatReplyCallback.getReply(this.parent).uiStatus = 1;
        // Characters received but not yet shown.
        int length = ChatReplyCallback.getText(this.parent).length() - str.length();
        if (length > 0) {
            // With text of 200 characters and 10 shown, the backlog is 190, so 15 more are shown
            // (25); the next run sees 175 and again adds 15.
            if (length > 150) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 15);
            } else if (length > 120) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 12);
            } else if (length > 100) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 8);
            } else if (length > 80) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 6);
            } else if (length > 50) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 4);
            } else if (length > 25) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 3);
            } else if (length > 8) {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 2);
            } else {
                ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent).substring(0, str.length() + 1);
            }
        } else if (TextUtils.equals(ChatReplyCallback.getText(this.parent), ChatReplyCallback.getReply(this.parent).content)) {
            ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent) + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (TextUtils.equals(ChatReplyCallback.getText(this.parent) + StringDecoder.decode(new byte[]{}, new byte[]{}), ChatReplyCallback.getReply(this.parent).content)) {
            ChatReplyCallback.getReply(this.parent).content = ChatReplyCallback.getText(this.parent);
        }
        // Reschedules itself; onRecordSent fires on this and every later tick.
        this.parent.emit(false);
    }
}
