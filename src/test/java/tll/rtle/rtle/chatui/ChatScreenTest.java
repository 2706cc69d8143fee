/*
 * Hosts the chat fragment in its activity under a paused looper and checks two paths. One asks a
 * question through the input box and the send button. The other feeds two growing replies to a
 * reply callback built on a chat controller; the answer must be shown in steps until it equals the
 * full text. Each step idles the main looper so posted UI work runs before the adapter's last
 * record is read.
 */
package tll.rtle.rtle.chatui;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Open the chat, ask a question: the request fails (the chat server is hidden) and the question can be sent again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatScreenTest {

    @Test
    public void askAQuestion() {
        // the start registered the chat service (MapSdkInitializer's registrant)
        assertEquals(ChatLauncher.INSTANCE, services.registry.core.base.ServiceRegistry.INSTANCE.getServices()
                .get(app.base.core.chat.callback.StartupFlags.class));
        defPackage.ChatFragment host = Robolectric.buildActivity(defPackage.ChatFragment.class).setup().get();
        // With the looper paused, fragment work queued during setup only runs when it is idled, so
        // the fragment is looked up after this.
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(ChatItemIds.retryView);
        assertNotNull(chat);

        chat.requireBinding().editText.setText("Will it rain tomorrow?");
        chat.requireBinding().imageView.performClick();
        // Five seconds of shadow time let the send and its failing request finish. Then the last
        // record must be the sent question, no longer waiting for an answer, and the input box
        // must be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The last adapter record is taken as the newest; an empty list would throw here.
        ChatRecord question = chat.adapter.getData().get(chat.adapter.getData().size() - 1);
        assertEquals("Will it rain tomorrow?", question.content);
        assertEquals(1, question.isSend);
        assertFalse(question.isWaitAnswer);
        assertEquals("", chat.requireBinding().editText.getText().toString());
    }

    @Test
    public void aStreamedAnswerIsPrintedLikeATypewriter() {
        defPackage.ChatFragment host = Robolectric.buildActivity(defPackage.ChatFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(ChatItemIds.retryView);
        // The controller and the callback are built by hand around the hosted fragment, so no
        // request is sent; the callback's second argument is null.
        app.sdk.core.chatui.chat.ChatController controller = new app.sdk.core.chatui.chat.ChatController(host, chat);
        app.sdk.core.chatui.chat.ChatReplyCallback stream = new app.sdk.core.chatui.chat.ChatReplyCallback(controller, null);

        // The second call's text starts with this one, so the two calls together model a reply
        // that grows.
        stream.onMessage("Sunny, ", "session", "message", "text");
        // The content read after 600 ms is kept and later compared with the final content, to show
        // it was printed in steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ChatRecord answer = chat.adapter.getData().get(chat.adapter.getData().size() - 1);
        // isSend is 0 here, where the sent question above had 1.
        assertEquals(0, answer.isSend);
        String firstPrint = answer.content;

        stream.onMessage("Sunny, with a light wind from the east all afternoon.", "session", "message", "text");
        // 30 seconds of shadow time for the whole reply to be printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Sunny, with a light wind from the east all afternoon.", answer.content);
        // printed step by step, not at once
        assertFalse(firstPrint.equals(answer.content));
        assertEquals(0, answer.uiStatus);
    }
}
