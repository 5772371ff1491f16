/*
 * Drives the board screens through Robolectric after syncing the event. Each test opens the boards
 * list from the drawer with openScreen and waits for its adapter to fill. The list is laid out
 * before rows are clicked or read by position. The helpers chain in order: boards waits for rows,
 * openBoard clicks one and builds the started MessageBoardActivity from the captured intent, and
 * messages waits for an exact message count. The tests cover which boards each user sees online
 * and offline, liking, replying and posting, a read-only board, and the board detail screen.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Board;
import com.norralix.cemefi2017.model.MessageBoard;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The boards, a board's messages and who may read it.
 */
public class BoardsTest extends AppTestBase {

    /**
     * Reads each adapter item as a Board and collects its name in adapter order, so a test can
     * compare the whole visible list with one assertEquals. An item that is not a Board would
     * throw ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Board) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private ListView boards(final MapNorralixActivity home) throws Exception {
        final ListView list = (ListView) home.findViewById(R.id.listMapBoard);
        // The adapter fills asynchronously after the screen opens. Returning before at least one
        // row exists would make position-based clicks and name checks fail. The condition
        // dereferences getAdapter(), so the adapter must already be set.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Opens the boards from the drawer and taps the one at that position.
     */
    private MessageBoardActivity openBoard(int position) throws Exception {
        MapNorralixActivity home = openScreen(R.id.nav_board);
        // Lays the list out before the click, because getChildAt only returns views that exist
        // after layout. Without this, the clicked view would be null.
        ListView list = laidOut(boards(home));
        list.performItemClick(list.getChildAt(position), position, position);
        // Under Robolectric the click starts no real activity; the intent is recorded on the
        // shadow. Building MessageBoardActivity from that intent with setup() runs create, start
        // and resume with the extras the app passed.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MessageBoardActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly count rows, not at least that many. A caller that has just posted can
     * therefore wait for the list to grow by one, as the posting test does with 2.
     */
    private static ListView messages(final MessageBoardActivity board, final int count) throws Exception {
        final ListView list = (ListView) board.findViewById(R.id.listMessagesBoard);
        waitUntil(() -> list.getAdapter().getCount() == count);
        return laidOut(list);
    }

    @Test
    public void boardsOpenToTheUserWithTheirUnreadCounts() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_board);
        ListView list = boards(home);

        // Ana is an organizer (role 1): the public boards and the organizers' one.
        assertEquals(Arrays.asList("General", "Organizadores", "Avisos"), names(list));
        // The first board reports 2 unread messages. The same 2 must be stored in preferences and
        // shown on the drawer badge, so the three numbers stay in step.
        assertEquals(2, ((Board) list.getAdapter().getItem(0)).getReaded());
        assertEquals(2, PreferencesNorralix.getBoardsNoRead(context));
        assertEquals("2", MapNorralixActivity.textViewBoard.getText().toString());
        // The synced boards are also written to the local database: 3 rows, matching the 3 names
        // shown.
        assertEquals(3, daoFactory.createBoardsDAOImplem().select(new EventDatabase(context)).size());

        laidOut(list).performItemClick(list.getChildAt(0), 0, 0);
        Intent board = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageBoardActivity.class.getName(), board.getComponent().getClassName());
        // The tapped board travels to the message screen as a Serializable extra under the key
        // board.
        assertEquals("General", ((Board) board.getSerializableExtra("board")).getName());
    }

    @Test
    public void privateBoardsFollowRoleOrAttendeeAndOfflineComeFromTheTable() throws Exception {
        syncEvent();
        // Replacing the stored token and id switches the next screen load to user 2 without a new
        // sync. That user sees only the two public boards, so the organizers' board is filtered
        // out.
        PreferencesNorralix.setToken(context, "tok-luis");
        PreferencesNorralix.setId(2, context);
        assertEquals(Arrays.asList("General", "Avisos"), names(boards(openScreen(R.id.nav_board))));

        // Offline, the list comes from the local table and must apply the same filtering, giving
        // the same two names.
        goOffline();
        assertEquals(Arrays.asList("General", "Avisos"), names(boards(openScreen(R.id.nav_board))));
    }

    @Test
    public void messagesWithRepliesLikeReplyAndPost() throws Exception {
        syncEvent();
        MessageBoardActivity board = openBoard(0);
        // The board has one top-level message. Its reply is nested inside that message rather than
        // shown as a separate row, so the row count is 1.
        ListView list = messages(board, 1);
        MessageBoard first = (MessageBoard) list.getAdapter().getItem(0);
        assertEquals("¿Alguien comparte taxi?", first.getMessage());
        assertEquals(1, first.getBoardsReply().size());
        assertEquals("Yo, salgo a las 6", first.getBoardsReply().get(0).getMessage());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.message_board_times_liked)).getText().toString());

        // Liking toggles. The first click sets liked to 1 and raises the count from 1 to 2; the
        // second clears it and lowers the count back to 1. Both changes land asynchronously on the
        // same first object, hence each waitUntil.
        list.getChildAt(0).findViewById(R.id.message_board_like).performClick();
        waitUntil(() -> first.getLiked() == 1);
        assertEquals(2, first.getTimes_liked());
        list.getChildAt(0).findViewById(R.id.message_board_like).performClick();
        waitUntil(() -> first.getLiked() == 0);
        assertEquals(1, first.getTimes_liked());

        EditText text = (EditText) board.findViewById(R.id.textBoard);
        // Pressing reply before sending makes the next send a reply to this message. The text is
        // appended to its replies, taking them from 1 to 2, instead of becoming a new top-level
        // message.
        list.getChildAt(0).findViewById(R.id.replyMessageBoard).performClick();
        text.setText("Te acompaño");
        board.findViewById(R.id.sendBoard).performClick();
        waitUntil(() -> ((MessageBoard) list.getAdapter().getItem(0)).getBoardsReply().size() == 2);
        assertEquals("Te acompaño", ((MessageBoard) list.getAdapter().getItem(0)).getBoardsReply().get(1).getMessage());

        // A whitespace-only text must post nothing. If it were posted, the list would reach 3 and
        // the later wait for exactly 2 rows would not be met.
        text.setText("  ");
        board.findViewById(R.id.sendBoard).performClick();
        text.setText("¿Hay café?");
        // The time is read just before sending and again in the assertion, so the check still
        // passes if the minute changes during the send.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        board.findViewById(R.id.sendBoard).performClick();
        messages(board, 2);
        assertEquals("¿Hay café?", ((MessageBoard) list.getAdapter().getItem(1)).getMessage());
        // Shown at the device's time of posting.
        String shown = ((TextView) list.getChildAt(1).findViewById(R.id.dateMEssageBoardTime)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        // The new reply and post reach the backend's stored data: event 1 now lists 5 board
        // messages.
        assertEquals(5, backendEvent(1).getJSONArray("board_messages").length());

        // Tapping the first message's avatar opens a profile for its author, passed as idAttendee
        // 2.
        list.getChildAt(0).findViewById(R.id.itemImageBoard).performClick();
        Intent profile = shadowOf(board).getNextStartedActivity();
        assertEquals(2, profile.getIntExtra("idAttendee", 0));
    }

    @Test
    public void readOnlyBoardHidesReplyAndThePostBar() throws Exception {
        syncEvent();
        // Position 2 is the third board, the read-only one. Both the post bar and the message's
        // reply control are GONE, so this screen offers no way to write.
        MessageBoardActivity board = openBoard(2);
        ListView list = messages(board, 1);

        assertEquals(View.GONE, board.findViewById(R.id.layoutPostBoard).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.replyMessageBoard).getVisibility());
    }

    @Test
    public void detailShowsWhoMayReadTheBoard() throws Exception {
        syncEvent();
        MessageBoardActivity board = openBoard(1);
        // The detail screen is reached from the options menu, and its intent is then built into a
        // real activity.
        shadowOf(board).clickMenuItem(R.id.board_detail);
        Intent intent = shadowOf(board).getNextStartedActivity();
        DetailBoardActivity detail = Robolectric.buildActivity(DetailBoardActivity.class, intent).setup().get();
        final RecyclerView attendees = (RecyclerView) detail.findViewById(R.id.detailBoardAttendees);
        // The attendee list loads asynchronously. The roles list is laid out without its own wait,
        // so it must already be filled by the time attendees have rows.
        waitUntil(() -> attendees.getAdapter().getItemCount() > 0);

        laidOut(attendees);
        RecyclerView roles = laidOut((RecyclerView) detail.findViewById(R.id.detailBoardRoles));
        assertEquals(1, attendees.getAdapter().getItemCount());
        // Only the first word of the shown name is compared, so the row may add more words after
        // it.
        assertEquals("Ana", ((TextView) attendees.getChildAt(0).findViewById(R.id.detail_board_user_name)).getText().toString().split(" ")[0]);
        assertEquals(1, roles.getAdapter().getItemCount());
        assertEquals("Organizador", ((TextView) roles.getChildAt(0).findViewById(R.id.detail_board_role_name)).getText().toString());

        // Tapping an attendee row opens that attendee's detail screen.
        attendees.getChildAt(0).performClick();
        assertEquals(DetailAttendeeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
