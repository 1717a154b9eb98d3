/*
 * Runs the customer-service screen, sdk_service, against the game server. The tests post a ticket
 * through ReportFragment, list it in the history RecyclerView, open it in HistoryDetailFragment
 * and reply there, with and without a picked picture. Server replies are handled asynchronously,
 * so every step that depends on one goes through waitFor. waitFor idles the main looper until a
 * field the screen sets, such as a dialog or an adapter count, shows the reply has arrived. Each
 * test signs in a different guest account, and SpinnerSelectionShadow is installed for the whole
 * class.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.recyclerview.widget.RecyclerView;

import app.sdk.ui.HistoryDetailFragment;
import app.sdk.ui.MessageAlertDialog;
import app.sdk.ui.ReportFragment;

import com.softstar.dwave.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerSelectionShadow.class)
public class CustomerServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void allowPictures() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_MEDIA_IMAGES is granted to the application before every test, including those that
        // pick a picture.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    private static sdk_service open(Context context) {
        // Every opening passes the GAME_ID and server_id extras, and setup() takes the activity
        // through create, start and resume.
        Intent intent = new Intent(context, sdk_service.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "1");
        return Robolectric.buildActivity(sdk_service.class, intent).setup().get();
    }

    private static ReportFragment newTicketForm(sdk_service service) throws Exception {
        // The new-post click fills historyFragment asynchronously. The wait ends once the fragment
        // exists and has a view whose inputs the tests can fill.
        service.<android.widget.Button>findViewById(R.id.btnNewPost).performClick();
        waitFor(() -> service.historyFragment != null && service.historyFragment.getView() != null);
        return service.historyFragment;
    }

    @Test
    public void aTicketIsPostedListedAndAnswered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "service-1");
        sdk_service service = open(context);
        // Waiting for the empty-history text gives the screen's opening load time to finish before
        // the form is opened.
        waitFor(() -> service.noHistoryView.getText().length() > 0);

        ReportFragment form = newTicketForm(service);
        // Index 2 picks the third category, which the detail later shows as 遊戲問題.
        form.sortSpinner.setSelection(2);
        form.titleInput.setText("無法領取獎勵");
        form.contentInput.setText("活動獎勵沒有發到信箱");
        form.sendButton.performClick();
        // The wait ends on the form's progressDialog, whose title must be the sevice_report
        // string.
        waitFor(() -> form.progressDialog != null);
        assertEquals(context.getString(R.string.sevice_report), form.progressDialog.title);

        service.historyButton.performClick();
        waitFor(() -> service.questionAdapter.getItemCount() == 1);
        RecyclerView list = service.questionList;
        // RecyclerView creates view holders only once it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // A newly posted ticket is listed with the pending_reply status.
        assertEquals(context.getString(R.string.pending_reply),
                ((TextView) row.itemView.findViewById(R.id.serviceStatus)).getText().toString());

        row.itemView.performClick();
        waitFor(() -> service.postFragment != null && service.postFragment.subjectView != null
                && service.postFragment.subjectView.getText().length() > 0);
        HistoryDetailFragment detail = service.postFragment;
        assertEquals("無法領取獎勵", detail.subjectView.getText().toString());
        assertEquals("遊戲問題", detail.sortView.getText().toString());

        detail.editButton.performClick();
        // A reply with empty content is refused with the text_null toast, which is read straight
        // after the click.
        detail.againButton.performClick();
        assertEquals(context.getString(R.string.text_null), ShadowToast.getTextOfLatestToast());

        // onActivityResult is called directly, with request code 1 and the gallery reply that
        // pickPicture builds.
        detail.onActivityResult(1, Activity.RESULT_OK, pickPicture(service, "reward.png"));
        detail.contentEdit.setText("請協助補發");
        detail.againButton.performClick();
        waitFor(() -> detail.loadingDialog != null);
        MessageAlertDialog first = detail.loadingDialog;
        assertEquals(context.getString(R.string.sevice_report), first.title);
        // The detail is reloaded from the server with the reply in it.
        waitFor(() -> shows(detail.answerLayout, "請協助補發"));
        // two messages, each a row and a line under it, and the reply's row of pictures
        assertEquals(5, detail.answerLayout.getChildCount());

        // a second reply, with no picture picked, goes without the first one's
        first.dismiss();
        detail.contentEdit.setText("謝謝");
        detail.againButton.performClick();
        waitFor(() -> shows(detail.answerLayout, "謝謝"));
        // Two more children than the first reply's five: the new message's row and line, and no
        // row of pictures, since none was picked this time.
        assertEquals(7, detail.answerLayout.getChildCount());
    }

    // the gallery's pick: a picture it names by its file
    private static Intent pickPicture(sdk_service service, String name) throws Exception {
        // Writes a real 40 by 30 PNG into the cache. A content URI is mapped to it through a
        // cursor whose _data column holds the file's path, and the URI is returned as the single
        // ClipData item.
        File picture = new File(service.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        Uri picked = Uri.parse("content://gallery.example/images/" + name);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_data"));
        cursor.setResults(new Object[][] {{picture.getPath()}});
        shadowOf(service.getContentResolver()).setCursor(picked, cursor);
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("", picked));
        return result;
    }

    private static HistoryDetailFragment openTicket(sdk_service service, int row, String subject) throws Exception {
        // Lays out the list so the row's holder exists, clicks it, and waits until the detail
        // shows the given subject. A detail still showing an earlier ticket is therefore not
        // taken.
        RecyclerView list = service.questionList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> service.postFragment != null && service.postFragment.subjectView != null
                && subject.contentEquals(service.postFragment.subjectView.getText()));
        return service.postFragment;
    }

    @Test
    public void aTicketsPictureIsShownAndTheNextTicketGoesWithoutIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "service-4");
        sdk_service service = open(context);
        ReportFragment form = newTicketForm(service);
        form.onActivityResult(1, Activity.RESULT_OK, pickPicture(service, "screenshot.png"));
        form.titleInput.setText("畫面異常");
        form.contentInput.setText("附上截圖");
        form.sendButton.performClick();
        waitFor(() -> form.progressDialog != null);
        MessageAlertDialog first = form.progressDialog;
        first.dismiss();
        form.titleInput.setText("另一個問題");
        form.contentInput.setText("沒有附件");
        form.sendButton.performClick();
        // Waiting for a different dialog object than first tells the second post's answer apart
        // from the first one's.
        waitFor(() -> form.progressDialog != first);

        service.historyButton.performClick();
        waitFor(() -> service.questionAdapter.getItemCount() == 2);
        // The order of the two tickets is not assumed: categories.get(0) says which row holds the
        // ticket with the picture, and 1 - withPicture is the other row.
        int withPicture = "畫面異常".equals(service.categories.get(0)) ? 0 : 1;
        HistoryDetailFragment detail = openTicket(service, withPicture, "畫面異常");
        assertTrue(shows(detail.answerLayout, "附上截圖"));
        // findViewById searches the whole tree under answerLayout, so the picture's view need not
        // be a direct child.
        ImageView shown = detail.answerLayout.findViewById(101);
        // Picasso hands its decoded pictures over in batches, 200 ms apart
        waitFor(() -> {
            // idleFor moves the looper's clock forward 200 ms on each try, so deliveries scheduled
            // for later become due; plain idle() would not move the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.getDrawable() != null;
        });

        detail = openTicket(service, 1 - withPicture, "另一個問題");
        assertTrue(shows(detail.answerLayout, "沒有附件"));
        // the message's row and line, no row of pictures
        assertEquals(2, detail.answerLayout.getChildCount());
    }

    /**
     * Searches the group depth first, recursing into nested groups, and returns true on the first
     * TextView whose text equals the given one by content.
     */
    private static boolean shows(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return true;
            if (child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, text)) return true;
        }
        return false;
    }

    @Test
    public void returningToTheScreenReloadsTheListWithoutRepeatingRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "service-3");
        // The controller is kept so that the screen can be paused and resumed later in the test.
        org.robolectric.android.controller.ActivityController<sdk_service> controller = Robolectric.buildActivity(
                sdk_service.class, new Intent(context, sdk_service.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "1"));
        sdk_service service = controller.setup().get();
        ReportFragment form = newTicketForm(service);
        form.titleInput.setText("帳號被鎖");
        form.contentInput.setText("無法登入");
        form.sendButton.performClick();
        waitFor(() -> form.progressDialog != null);
        service.historyButton.performClick();
        waitFor(() -> service.questionAdapter.getItemCount() == 1);

        controller.pause().resume();
        // The reply to the reload clears and refills the list; wait until it has come back.
        service.replies.clear();
        // replies is emptied before the reload's answer is counted, so a size of 1 is that answer
        // alone. The adapter must then hold one row, not two.
        waitFor(() -> service.replies.size() == 1);
        assertEquals(1, service.questionAdapter.getItemCount());
    }

    @Test
    public void withoutTheServerTheErrorsAreShownAndTheTicketKeepsItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "service-5");
        // Pointing softstar.server at port 1 on the loopback address makes requests fail to
        // connect. finally restores the server's url, so later tests reach it again.
        System.setProperty("softstar.server", "http://127.0.0.1:1");
        try {
            sdk_service service = open(context);
            waitFor(() -> service.alertDialog != null);
            // The failed opening load puts the record_error message in the screen's alertDialog.
            assertEquals(context.getString(R.string.record_error), service.alertDialog.message);

            ReportFragment form = newTicketForm(service);
            form.titleInput.setText("斷線");
            form.contentInput.setText("送不出去");
            form.sendButton.performClick();
            waitFor(() -> form.progressDialog != null);
            // After the failed post, the title input keeps its text.
            assertEquals("斷線", form.titleInput.getText().toString());
            form.progressDialog.okButton.performClick();
            // The ok button closes the error dialog.
            assertFalse(form.progressDialog.isShowing());
        } finally {
            System.setProperty("softstar.server", AccountTestSupport.server.url);
        }
    }

    @Test
    public void aTicketWithoutSubjectIsRefusedWithTheWarning() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "service-2");
        sdk_service service = open(context);

        ReportFragment form = newTicketForm(service);
        form.contentInput.setText("沒有主旨的內容");
        form.sendButton.performClick();

        // Content without a subject is refused with the subject_null toast, read straight after
        // the click.
        assertEquals(context.getString(R.string.subject_null), ShadowToast.getTextOfLatestToast());
        service.historyButton.performClick();
        // Waiting for the empty-history text lets the history request answer before the count of
        // zero is checked.
        waitFor(() -> service.noHistoryView.getText().length() > 0);
        assertEquals(0, service.questionAdapter.getItemCount());
    }
}
