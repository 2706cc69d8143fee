/*
 * Hosts a chat screen. On binding it puts a chat fragment from ChatLauncher into the retryView
 * container, seeded with one record. It then wires the send button so trimmed input text goes to
 * ChatLauncher.sendMessage. The listener given to that call logs the returned record and writes
 * its content back into the input field, while onRecordAdded does nothing. createBinding supplies
 * the InputBarBinding that onViewBound receives.
 */
package defPackage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import tll.rtle.rtle.chatui.ColorIds;
import tll.rtle.rtle.chatui.IconIds;
import tll.rtle.rtle.chatui.ChatLauncher;
import tll.rtle.rtle.chatui.ChatItemIds;
import app.chat.client.chatui.databinding.InputBarBinding;
import feature.assistant.module.api.launch.StartupListener;
import tll.rtle.rtle.support.StringDecoder;

import shell.ui.base.common.BindingActivity;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatFragment extends BindingActivity<InputBarBinding> {

    @Override
    public void onViewBound(InputBarBinding binding, Bundle savedInstanceState) {
        // The fragment is placed on every bind, before the send listener exists; replace keeps
        // this from stacking fragments.
        showChatFragment();
        binding.sendButton.setOnClickListener(v -> {
            // Trimming makes whitespace-only input such as "   " length 0, so it is not sent;
            // String.valueOf turns a null text into "null", which is sent.
            final String userInput = StringsKt.trim(String.valueOf(binding.inputField.getText())).toString();
            if (userInput.length() > 0) {
                ChatLauncher.INSTANCE.sendMessage(ChatFragment.this, userInput, new StartupListener() {
                    @Override
                    public void onRecordSent(ChatRecord chatRecord) {
                        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (chatRecord == null ? null : chatRecord.content));
                        // A null record or null content sets the empty string; otherwise the field
                        // shows the record's content.
                        binding.inputField.setText(chatRecord != null && chatRecord.content != null ? chatRecord.content : "");
                    }

                    @Override
                    public void onRecordAdded(ChatRecord chatRecord) {

                    }
                });
            }
        });
    }

    @Override
    public InputBarBinding createBinding(LayoutInflater inflater) {
        return InputBarBinding.inflate(inflater);
    }

    public final void showChatFragment() {
        final List<ChatRecord> chatRecords = new ArrayList<>();
        // The chat fragment opens with this single record as its starting history.
        chatRecords.add(new ChatRecord(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
        Fragment fragment = ChatLauncher.INSTANCE.createChatFragment(chatRecords, ColorIds.colorPrimary, IconIds.iconDrawable);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in retryView, so calling showChatFragment
        // again still leaves exactly one chat fragment there.
        transaction.replace(ChatItemIds.retryView, fragment);
        transaction.commit();

    }
}
