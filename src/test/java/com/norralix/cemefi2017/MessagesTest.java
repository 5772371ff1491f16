/*
 * Exercises notifications, the chat list and the one-to-one conversation in MapNorralixActivity
 * and MessageActivity, after syncEvent has loaded event 1. Each test opens a screen and waits for
 * the expected answers. It then compares row views, the local tables and the backend's stored
 * event JSON. Polling is driven by clockForward and checked through the lists of asked and
 * answered backend actions. Pausing the activity or going offline checks that nothing is requested
 * while the screen is hidden and that stored rows are shown instead.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Message;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications, chats and the conversation screen.
 */
public class MessagesTest extends AppTestBase {

    /**
     * Lays the list out first so the row views exist, then reads the text of view id inside the
     * row at position.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) laidOut(list).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void organizerSeesNotificationsNewestFirstAndSendsOne() throws Exception {
        EventDatabase db = syncEvent();
        final MapNorralixActivity home = openScreen(R.id.nav_notifications);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_notifications);
        // Waits both for the two notifications to show and for the screen to have sent its read
        // mark to the backend.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && backendEvent(1).has("notification_reads"));

        // Row 0 holds the newest notification.
        assertEquals("La plenaria empieza a las 9", text(list, 0, R.id.itemMessageNotification));
        assertEquals("Ana Ruiz", text(list, 0, R.id.itemSenderNotification));
        assertEquals(2, daoFactory.createNotisDAOImplem().select(db).size());
        // The read mark records 2, the highest id of the two notifications shown.
        assertEquals(2, backendEvent(1).getJSONArray("notification_reads").getJSONObject(0).getInt("last"));
        // The send bar is visible to the organizer, the user this test runs as.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_send_notification).getVisibility());

        EditText message = (EditText) home.findViewById(R.id.message_notification);
        // A message of only spaces is refused. After both clicks only "Cambio de salón" is sent,
        // giving three rows and three backend notifications.
        message.setText("   ");
        home.findViewById(R.id.sendNotification).performClick();
        message.setText("Cambio de salón");
        home.findViewById(R.id.sendNotification).performClick();

        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Cambio de salón", text(list, 0, R.id.itemMessageNotification));
        assertEquals(3, backendEvent(1).getJSONArray("notifications").length());
    }

    @Test
    public void newNotificationsArriveOnceByPolling() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_notifications);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_notifications);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && backendEvent(1).has("notification_reads"));

        backendEvent(1).getJSONArray("notifications").put(new JSONObject().put("id", 3).put("user", 1)
                .put("message", "Comida en el jardín").put("date", "2027-05-10 13:00:00"));
        // Notification 3 is added directly to the backend. One 10 s step lets the poll bring it
        // in, so the count goes from 2 to 3.
        clockForward(10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Two more polling periods must not add it again, and the read mark ends at 3.
        clockForward(10000);
        clockForward(10000);
        waitUntil(() -> backendEvent(1).getJSONArray("notification_reads").getJSONObject(0).getInt("last") == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Comida en el jardín", text(list, 0, R.id.itemMessageNotification));
    }

    @Test
    public void notificationsPollOnlyWhileShown() throws Exception {
        syncEvent();
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<MapNorralixActivity> controller = Robolectric.buildActivity(MapNorralixActivity.class).setup();
        MapNorralixActivity home = controller.get();
        // Selecting the menu item directly and then running pending transactions shows the
        // notifications fragment at once.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications));
        home.getSupportFragmentManager().executePendingTransactions();
        // The user leaves the app before the first answer arrives.
        controller.pause();
        // After the first answer, 30 s pass, three 10 s periods, and no news request may be sent
        // while the activity is paused.
        waitUntil(() -> answered.contains("meetmap_get_notifications"));
        clockForward(30000);
        assertFalse(asked.contains("notification_get_news"));

        backendEvent(1).getJSONArray("notifications").put(new JSONObject().put("id", 3).put("user", 1)
                .put("message", "Comida en el jardín").put("date", "2027-05-10 13:00:00"));
        // On resume polling starts again, and one period brings in notification 3.
        controller.resume();
        clockForward(10000);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_notifications);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingNotificationsOrChatsBeforeTheNetworkErrorArrives() throws Exception {
        syncEvent();
        // Both screens are left before their failing request answers, so each error arrives while
        // its screen is gone.
        goOffline();
        leaveBeforeTheAnswer(R.id.nav_notifications, "meetmap_get_notifications");
        leaveBeforeTheAnswer(R.id.nav_messages, "messages_get_list");
    }

    @Test
    public void othersHaveNoSendBarAndOfflineSeeTheStoredNotifications() throws Exception {
        syncEvent();
        openScreen(R.id.nav_notifications);
        waitUntil(() -> daoFactory.createNotisDAOImplem().select(new EventDatabase(context)).size() == 2);
        // A refused answer (an expired token) keeps the stored ones.
        PreferencesNorralix.setToken(context, "tok-caducado");
        // Clearing the answered list makes the next wait match only the answer to the refused
        // request.
        answered.clear();
        openScreen(R.id.nav_notifications);
        waitUntil(() -> answered.contains("meetmap_get_notifications"));
        assertEquals(2, daoFactory.createNotisDAOImplem().select(new EventDatabase(context)).size());
        PreferencesNorralix.setToken(context, "tok-luis");
        // From here the test acts as user 2, who is not the organizer, and has no network.
        PreferencesNorralix.setId(2, context);
        goOffline();

        MapNorralixActivity home = openScreen(R.id.nav_notifications);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_notifications);
        // Offline, the list is filled from the two stored rows with the newest first, and this
        // user gets no send bar.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(View.GONE, home.findViewById(R.id.layout_send_notification).getVisibility());
        assertEquals("La plenaria empieza a las 9", text(list, 0, R.id.itemMessageNotification));
    }

    @Test
    public void chatsShowUnreadCountsAndOpeningOneLowersThem() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_messages);
        final ListView list = (ListView) home.findViewById(R.id.listMapMessage);
        // The chat list has no adapter until its answer arrives, so the wait checks for null
        // first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        laidOut(list);
        assertEquals("Luis Pérez", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameChat)).getText().toString());
        // The first chat shows 2 unread messages. The second has none, so its counter is
        // invisible, and the shared unread total is 2.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.readedChat)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.readedChat).getVisibility());
        assertEquals(2, MapNorralixActivity.unreadMessages.getCount());

        // Tapping chat 0 clears its count in the static totals and in the stored chat row. It also
        // opens MessageActivity for user 2, passing the attendee.
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertEquals(0, MapNorralixActivity.unreadMessages.getCount());
        assertEquals(0, MapNorralixActivity.totalMesages);
        assertEquals(0, daoFactory.createAttendeeChatsDAOImplem().select(new EventDatabase(context)).get(0).getNoRead());
        Intent conversation = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(2, conversation.getIntExtra("idUser", 0));
        assertEquals("Luis", ((Attendee) conversation.getSerializableExtra("attendee")).getName());
    }

    @Test
    public void chatsComeFromTheTableOffline() throws Exception {
        syncEvent();
        final ListView online = (ListView) openScreen(R.id.nav_messages).findViewById(R.id.listMapMessage);
        waitUntil(() -> online.getAdapter() != null && online.getAdapter().getCount() == 2);
        // The chats loaded online were stored, so offline the list is rebuilt from the table with
        // the same two rows.
        goOffline();

        ListView list = (ListView) openScreen(R.id.nav_messages).findViewById(R.id.listMapMessage);

        // No wait is needed, because offline the adapter is filled while the screen opens.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void conversationShowsBothSidesSendsAndPolls() throws Exception {
        syncEvent();
        Intent intent = new Intent(context, MessageActivity.class).putExtra("idUser", 2).putExtra("name", "Luis");
        MessageActivity conversation = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        final ListView list = (ListView) conversation.findViewById(R.id.listMessages);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        EditText text = (EditText) conversation.findViewById(R.id.messageText);
        // A single space is refused, so the count goes from 2 to 3 only with the real message.
        text.setText(" ");
        conversation.findViewById(R.id.sendMessage).performClick();
        text.setText("Sí, ahí nos vemos");
        conversation.findViewById(R.id.sendMessage).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);

        laidOut(list);
        assertEquals("Hola Ana, ¿nos vemos en el taller?", ((Message) list.getAdapter().getItem(0)).getMessage());
        // Masking the gravity shows that the received message in row 0 is aligned to the start and
        // the sent one in row 2 to the end.
        assertEquals(Gravity.START, ((LinearLayout) list.getChildAt(0)).getGravity() & Gravity.START);
        assertEquals("Sí, ahí nos vemos", ((Message) list.getAdapter().getItem(2)).getMessage());
        assertEquals(Gravity.END, ((LinearLayout) list.getChildAt(2)).getGravity() & Gravity.END);

        // Luis sees Ana's message in his conversation with her and answers.
        PreferencesNorralix.setToken(context, "tok-luis");
        PreferencesNorralix.setId(2, context);
        ActivityController<MessageActivity> luis = Robolectric.buildActivity(MessageActivity.class,
                new Intent(context, MessageActivity.class).putExtra("idUser", 1).putExtra("name", "Ana")).setup();
        final ListView his = (ListView) luis.get().findViewById(R.id.listMessages);
        waitUntil(() -> his.getAdapter().getCount() == 3);
        assertEquals("Sí, ahí nos vemos", ((Message) his.getAdapter().getItem(2)).getMessage());
        ((EditText) luis.get().findViewById(R.id.messageText)).setText("Perfecto");
        luis.get().findViewById(R.id.sendMessage).performClick();
        waitUntil(() -> his.getAdapter().getCount() == 4);
        // Pausing Luis's screen stops its polling, so only Ana's screen asks next.
        luis.pause();

        // Ana's conversation asks again after 5 s.
        PreferencesNorralix.setToken(context, "tok-ana");
        PreferencesNorralix.setId(1, context);
        // Ana's activity, still resumed, polls after 5 s and picks up the fourth message.
        clockForward(5000);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("Perfecto", ((Message) list.getAdapter().getItem(3)).getMessage());
    }
}
