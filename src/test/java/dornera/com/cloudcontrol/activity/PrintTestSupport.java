package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.BluetoothChatService;
import dornera.com.cloudcontrol.constant.GlobalConst;

import static dornera.com.cloudcontrol.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the print screens as a user takes them. The printer is Robolectric's Bluetooth
 * stand-in: what goes to its socket is the print.
 */
public final class PrintTestSupport {

    private PrintTestSupport() {
    }

    /** Opens the time dialog and confirms a range, written into the fields its pickers fill. */
    static void chooseRange(Activity screen, String begin, String end) {
        screen.findViewById(R.id.radiobutton_select_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_select_begin_time)).setText(begin);
        ((TextView) dialog.findViewById(R.id.tv_select_end_time)).setText(end);
        dialog.findViewById(R.id.btn_select_sure).performClick();
    }

    /** No printer connected; the phone's adapter switched on, set as the login screen sets it. */
    public static void reset(Activity any) {
        BlueBoothInfo info = BlueBoothInfo.getInstance(any);
        info.getmChatService().stop();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        info.setmBluetoothAdapter(adapter);
    }

    /** Taps the button, which must ask for a printer, picks one and waits for the link. */
    public static void connectThrough(Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchBTActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SearchBTActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55")
                .putExtra(SearchBTActivity.EXTRA_DEVICE_NAME, "BT-58"));
        waitFor(() -> GlobalConst.ISCONNECT);
    }

    /** What the printer has received, read until it holds end. */
    public static String printed(String end) throws Exception {
        Field field = BluetoothChatService.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) field.get(BlueBoothInfo.getInstance(null).getmChatService());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        waitFor(() -> {
            while (sink.available() > 0) {
                out.write(sink.read());
            }
            return new String(out.toByteArray(), Charset.forName("GBK")).contains(end);
        });
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    /** Answers the screen's create-document request with a file: the stream it gets. */
    static ByteArrayOutputStream createDocument(Activity screen) {
        Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri uri = Uri.parse("content://documents/export.pdf");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, pdf);
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));
        return pdf;
    }

    /** The first page's text, once the PDF is written. */
    static String pdfText(ByteArrayOutputStream pdf) throws Exception {
        waitFor(() -> pdf.size() > 0 && new String(pdf.toByteArray(), "ISO-8859-1").contains("%%EOF"));
        return new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
    }
}
