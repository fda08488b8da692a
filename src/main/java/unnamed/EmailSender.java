/*
 * Opens an email composer prefilled with a subject, body and recipient, for error reports and for
 * translation credits. Each public method builds the subject and body from string resources and
 * first tries the com.google.android.gm compose activity directly. If that app is missing or
 * starting it throws, it falls back to a generic ACTION_SEND intent. An int type selects the
 * recipient: 0 for email_account, 1 for email_account_crash, 2 for email_account_translator. When
 * no activity accepts the send intent, a no-email dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.galrerel.screenrecorder.R;

import java.io.File;

/**
 * Email sender
 */
public class EmailSender {

    /**
     * Send crash report per Email
     */
    public static void sendErrorReport(final Context c, final boolean isCrashed) {
        // The subject is email_subject followed directly by the setting_app_version text, then ":
        // " and the app version name.
        String subject = c.getResources().getString(R.string.email_subject) + c.getResources().getString(R.string.setting_app_version) + ": " + AppUtils.getVersionName(c);
        String text = c.getResources().getString(R.string.email_body);
        // A timestamp line and then a device id line, each starting with a newline, are passed to
        // FileSizeFormatter.write for error_log.txt. This happens for every report, crashed or
        // not.
        String device = "\n date:" + FileNameUtils.getTimestamp();
        FileSizeFormatter.write(device.getBytes(), "error_log.txt", true);
        device = "\n aid:" + DeviceInfo.getDeviceId(c);
        FileSizeFormatter.write(device.getBytes(), "error_log.txt", true);
        Uri attachment = null;
        // Only a crash report attaches a file, and only when error_log.txt exists in
        // StorageUtils.getDataDir(); otherwise the mail carries no attachment.
        if (isCrashed) {
            try {
                File file = new File(StorageUtils.getDataDir(), "error_log.txt");
                if (file.exists()) {
                    attachment = Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Gmail
        if (AppUtils.isAppInstalled(c, "com.google.android.gm")) {
            // Type 1 routes a crash report to the crash recipient and type 0 routes any other
            // report to the general one; the chooser fallback keeps the same type.
            try {
                if (isCrashed) {
                    sendViaGmail(c, subject, text, attachment, 1);
                } else {
                    sendViaGmail(c, subject, text, attachment, 0);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                //Chooser
                if (isCrashed) {
                    sendViaChooser(c, subject, text, attachment, 1);
                } else {
                    sendViaChooser(c, subject, text, attachment, 0);
                }
            }
        } else {
            //Chooser
            if (isCrashed) {
                sendViaChooser(c, subject, text, attachment, 1);
            } else {
                sendViaChooser(c, subject, text, attachment, 0);
            }
        }
    }

    /**
     * To support translation
     *
     * @param c Context
     */
    public static void sendCredits(final Context c) {
        String subject = c.getResources().getString(R.string.credits_send) + " APP " + c.getResources().getString(R.string.setting_app_version) + ": " + AppUtils.getVersionName(c);
        String text = c.getResources().getString(R.string.credits_content);
        // Credits never carry an attachment and always use type 2.
        Uri attachment = null;

        //Gmail
        if (AppUtils.isAppInstalled(c, "com.google.android.gm")) {
            try {
                sendViaGmail(c, subject, text, attachment, 2);
            } catch (Exception e) {
                e.printStackTrace();
                //Chooser
                sendViaChooser(c, subject, text, attachment, 2);
            }
        } else {
            //Chooser
            sendViaChooser(c, subject, text, attachment, 2);
        }
    }

    /**
     * Send per Gmail
     *
     * @param c          Context
     * @param subject    Subject
     * @param text       Text
     * @param attachment Attachment file
     * @throws Exception
     */
    private static void sendViaGmail(final Context c, final String subject, String text, final Uri attachment, int type) throws Exception {
        // ACTION_VIEW aimed by class name at ComposeActivityGmail throws if that activity cannot
        // be started. The callers catch that exception and fall back to the chooser path.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        // Each recipient resource is used both as the intent data, parsed as a Uri, and as
        // EXTRA_EMAIL; a type outside 0 to 2 sets neither.
        switch (type) {
            case 0:
                emailIntent.setData(Uri.parse(c.getResources().getString(R.string.email_account)));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account)});
                break;
            case 1:
                emailIntent.setData(Uri.parse(c.getResources().getString(R.string.email_account_crash)));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account_crash)});
                break;
            case 2:
                emailIntent.setData(Uri.parse(c.getResources().getString(R.string.email_account_translator)));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account_translator)});
                break;
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        if (attachment != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        }
        c.startActivity(emailIntent);
    }

    /**
     * Send per chooser
     *
     * @param c          Context
     * @param subject    Subject
     * @param text       Text
     * @param attachment Attachment file
     */
    private static void sendViaChooser(final Context c, final String subject, final String text, final Uri attachment, int type) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("vnd.android.cursor.dir/email");
            // Unlike the direct path, only EXTRA_EMAIL is set here. Any exception, including a
            // missing resource or no matching activity, shows the no-email dialog instead of
            // propagating.
            switch (type) {
                case 0:
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account)});
                    break;
                case 1:
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account_crash)});
                    break;
                case 2:
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{c.getResources().getString(R.string.email_account_translator)});
                    break;
            }
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            if (attachment != null) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
            }
            c.startActivity(emailIntent);
        } catch (Resources.NotFoundException e) {
            DialogUtils.showNoEmailDialog(c);
        } catch (Exception e) {
            DialogUtils.showNoEmailDialog(c);
        }
    }
}
