package defPackage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dR.velneria.poo.aRtt_2;

import java.util.ArrayList;
import java.util.List;

import plaao.tdidollr.reariitr_2;

import Strings2.app.main.chatui.ChatColorIds;
import Strings2.app.main.chatui.ChatDrawableIds;
import Strings2.app.main.chatui.ChatLauncher;
import Strings2.app.main.chatui.ChatViewIds;
import Strings2.app.main.chatui.databinding.ChatBinding;
import Strings2.app.main.listener.chat.ChatRecordCallback;
import Strings2.app.main.support.StringDecoder;

import base.ui.binding.activity.BaseBindingActivity;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatFragment extends BaseBindingActivity<ChatBinding> {

    @Override
    public void onViewBound(ChatBinding binding, Bundle savedInstanceState) {
        showChatFragment();
        binding.sendButton.setOnClickListener(v -> {
            final String userInput = reariitr_2.laolrtto(String.valueOf(binding.inputField.getText())).toString();
            if (userInput.length() > 0) {
                ChatLauncher.Companion.sendMessage(ChatFragment.this, userInput, new ChatRecordCallback() {
                    @Override
                    public void onRecordSent(ChatRecord chatRecord) {
                        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (chatRecord == null ? null : chatRecord.content));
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
    public ChatBinding createBinding(LayoutInflater inflater) {
        return ChatBinding.inflate(inflater);
    }

    public final void showChatFragment() {
        final List<ChatRecord> chatRecords = new ArrayList<>();
        chatRecords.add(new ChatRecord(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
        Fragment fragment = ChatLauncher.Companion.createChatFragment(chatRecords, ChatColorIds.colorPrimary, ChatDrawableIds.iconDrawable);
        aRtt_2 transaction = leeR().al();
        transaction.reariitr(ChatViewIds.retryView, fragment);
        transaction.tttldRrrp();
    }
}
