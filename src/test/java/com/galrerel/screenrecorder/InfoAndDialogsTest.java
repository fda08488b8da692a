/*
 * Checks the info screens and the dialog helpers by following the intents and dialogs they
 * produce. It covers About, the privacy and help pages with their script interfaces, credits, the
 * crash mail, the no-mail fallback, the unfinished-recording dialog, and DialogUtils' dialogs with
 * their buttons. Started activities are read from the shadow's queue, and dialogs come from
 * ShadowDialog's latest one.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrerel.screenrecorder.ui.activity.ActivityAbout;
import com.galrerel.screenrecorder.ui.activity.ActivityCredits;
import com.galrerel.screenrecorder.ui.activity.ActivityHelpCenter;
import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.activity.ActivityPrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.AppSettings;
import unnamed.DialogUtils;
import unnamed.EmailSender;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoAndDialogsTest {

    @Before
    public void setUp() {
        TestApps.setUp();
    }

    /**
     * Calls a public no-argument method by name on a script interface object whose class isn't
     * known here; setAccessible lets the call through when that class itself is not public.
     */
    private static Object callPage(Object pageObject, String method) throws Exception {
        Method call = pageObject.getClass().getMethod(method);
        call.setAccessible(true);
        return call.invoke(pageObject);
    }

    private static Intent nextStarted(Activity activity) {
        // Idles first so starts posted by click handlers are recorded; each call takes the next
        // queued intent, so calls return starts in order.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(AlertDialog dialog) {
        // The title is read from the alertTitle view of the dialog's layout.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndLeadsToPrivacyAndCredits() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
        about.findViewById(R.id.about_version_privacy_policy).performClick();
        assertEquals(ActivityPrivacyPolicy.class.getName(), nextStarted(about).getComponent().getClassName());
        about.findViewById(R.id.about_credits).performClick();
        assertEquals(ActivityCredits.class.getName(), nextStarted(about).getComponent().getClassName());
    }

    @Test
    public void privacyPageGetsItsTextAndSendsFeedback() throws Exception {
        // Built but not set up: it only serves as the context for createIntent.
        Activity about = Robolectric.buildActivity(ActivityAbout.class).get();
        ActivityPrivacyPolicy page = Robolectric.buildActivity(ActivityPrivacyPolicy.class, ActivityPrivacyPolicy.createIntent(about)).setup().get();
        WebView web = page.findViewById(R.id.privacy_web_view);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        // The page registers its script interface under the name "privacy", and its methods are
        // called here as the page script would call them.
        Object privacy = shadowOf(web).getJavascriptInterface("privacy");
        assertEquals(page.getString(R.string.privacy_content), callPage(privacy, "getContent"));
        callPage(privacy, "openEmail");
        assertEquals(Intent.ACTION_SEND, nextStarted(page).getAction());

        // A link followed inside the page is handed on as a VIEW intent carrying the same Uri.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/terms");
        Intent outside = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://example.org/terms"), outside.getData());
    }

    @Test
    public void helpCentreGetsItsTextAndItsMenuSendsFeedback() throws Exception {
        ActivityHelpCenter help = Robolectric.buildActivity(ActivityHelpCenter.class, ActivityHelpCenter.createIntent(TestApps.context())).setup().get();
        WebView web = help.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/help_center.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(help.getString(R.string.help_content), callPage(shadowOf(web).getJavascriptInterface("help"), "getContent"));
        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(help).clickMenuItem(R.id.action_feedback));
        Intent mail = nextStarted(help);
        // The feedback mail goes to the email_account address as its first recipient.
        assertEquals(help.getString(R.string.email_account), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void creditsListTheTranslatorsAndMailTheTranslationAddress() {
        ActivityCredits credits = Robolectric.buildActivity(ActivityCredits.class).setup().get();
        RecyclerView list = credits.findViewById(R.id.credits_translators);
        // The list holds ten translator entries.
        assertEquals(10, list.getAdapter().getItemCount());
        credits.findViewById(R.id.credits_translate).performClick();
        Intent mail = nextStarted(credits);
        assertEquals(credits.getString(R.string.email_account_translator), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void crashReportUsesGmailAndCarriesTheLog() {
        // Installs a package with that id so the report can be aimed at it.
        TestApps.install("com.google.android.gm", "Gmail");
        Activity activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        EmailSender.sendErrorReport(activity, true);
        Intent mail = nextStarted(activity);
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        // The mail's data Uri is the crash address string itself, and the log file is attached as
        // the stream.
        assertEquals(Uri.parse(activity.getString(R.string.email_account_crash)), mail.getData());
        File log = new File(StorageUtils.getDataDir(), "error_log.txt");
        assertEquals(Uri.fromFile(log), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // The log has content by the time the mail starts, so it is written first.
        assertTrue(log.length() > 0);
    }

    @Test
    public void noMailAppShowsTheNoEmailDialog() {
        Activity activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // With activity checks on, starting an intent that nothing resolves throws, which sends
        // the report down its no-mail path to the dialog.
        shadowOf(TestApps.context()).checkActivities(true);
        EmailSender.sendErrorReport(activity, false);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.email_no_email_title), title((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void unfinishedRecordingDialogLeadsToTheHelpCentreOnce() {
        // Marks the last recording as unfinished, which the main screen checks when it starts.
        AppSettings.setAppRecordFinish(TestApps.context(), false);
        // Enough free storage, so no storage dialog comes on top.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.record_exception_title), title(dialog));
        // The negative button opens the help center and sets the finish flag back to true.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ActivityHelpCenter.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(AppSettings.isAppRecordFinish(main));
    }

    @Test
    public void dialogsShowTheirTextsAndReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        DialogUtils.showSdcardUnavailable(activity);
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sdcard_available_content, "0 B"),
                ((TextView) storage.findViewById(android.R.id.message)).getText().toString());

        // Two flags in an array let the anonymous callback record which of onAccept and onCancel
        // ran.
        final boolean[] accepted = new boolean[2];
        DialogUtils.Callback callback = new DialogUtils.Callback() {
            @Override
            public void onAccept() {
                accepted[0] = true;
            }

            @Override
            public void onCancel() {
                accepted[1] = true;
            }
        };
        // The size is passed in quotes and appears without them: '1920*1080' becomes 1920*1080 in
        // the message.
        DialogUtils.showVideoSizeWarning(activity, "'1920*1080'", callback);
        AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.video_setting_dp_warning_content, "1920*1080"),
                ((TextView) size.findViewById(android.R.id.message)).getText().toString());
        // The positive button reaches onAccept once the looper runs.
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(accepted[0]);

        // The mic dialog's positive button reaches onCancel, which sets the second flag.
        DialogUtils.showMicUnavailable(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(accepted[1]);

        // With the movies directory marked unwritable, the move notice is shown; its negative
        // button sets the move flag.
        AppSettings.setDirectoryMoviesCanWrite(activity, false);
        DialogUtils.showMoveVideoNotice(activity);
        AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.move_video_notice), title(move));
        move.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.isDirectoryMoviesMove(activity));

        DialogUtils.showExceptionDialog(activity);
        AlertDialog exception = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exception_title), title(exception));
        // The negative button starts a crash mail to the email_account_crash address.
        exception.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent crash = nextStarted(activity);
        assertEquals(activity.getString(R.string.email_account_crash), crash.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
