package app.chat.client.chatui;

import com.telvilia.srpprojects.R;

/**
 * The ids of the chat panel's and the chat host's views.
 */
public final class ViewIds {
    public static final int editText = R.id.chat_edit_text;
    public static final int containerView = R.id.chat_panel_container;
    public static final int imageView = R.id.chat_send_icon;
    public static final int recyclerView = R.id.chat_list;
    public static final int sendButton = R.id.chat_send_button;
    public static final int sendingView = R.id.chat_input;
    public static final int retryView = R.id.chat_container;
}
