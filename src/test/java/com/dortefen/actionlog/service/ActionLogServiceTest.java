/*
 * Drives the action-log pipeline end to end under Robolectric, from writing a record to posting
 * it. writeRecord passes a record from ActionLogUtils through the controller's looper and the main
 * looper until ActionLogService is started. runNextStartedService then runs that service's
 * onHandleIntent by reflection, so the record reaches the log file. The send tests fire
 * PhoneStateReceiver with the SEND action, run the two services it starts in start order, and poll
 * the StandInServer's uploads and the file system, because the post finishes on another thread.
 * Every test starts its own server and first deletes the log file and log directory, so line and
 * upload counts start from a known state.
 */
package com.dortefen.actionlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.dortefen.actionlog.client.ActionLogConstant.UserTraceLib;
import com.dortefen.actionlog.client.ActionLogUtils;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.push.PhoneStateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.ActionLogRoutes;
import server.StandInServer;

/** An action log record is written to the log file by the service; the send path zips and posts it. */
@RunWith(RobolectricTestRunner.class)
public class ActionLogServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both paths come from the UserTraceLib constants, so the test reads and deletes the same file
     * and directory that the assertions expect the service to use.
     */
    private final File log = new File(UserTraceLib.ACTIONLOG_PATH);
    private final File logDir = new File(UserTraceLib.LOG_DIR_PATH);
    private StandInServer server;

    @Before
    public void startServerAndClearTheLogs() throws Exception {
        // A new server for each test, stopped in stopServer after it.
        server = StandInServer.start();
        log.getParentFile().mkdirs();
        log.delete();
        delete(logDir);
        // Empties Robolectric's queue of started-service intents, so runNextStartedService only
        // sees intents started by the current test.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth first: children go before their directory, because File.delete does nothing to a
     * non-empty directory; a file that does not exist gives null children and a delete that
     * returns false.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Runs the intent of the next service the app started, as the system would, and returns it. */
    private Intent runNextStartedService() throws Exception {
        // Robolectric only records service starts, so nothing runs until the next intent is popped
        // here in start order; with none queued the intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedService();
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // Building through Robolectric runs onCreate before the intent is handled, as the system
        // would do.
        IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent)
                .create().get();
        // getDeclaredMethod looks only at the concrete class, so the started service must declare
        // onHandleIntent itself; setAccessible is needed because it is protected.
        Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        return intent;
    }

    /** Writes a record the way the app does: ActionLogUtils -> controller thread -> main thread -> service. */
    private void writeRecord(String pagetype, String actiontype, String cate, String param) throws Exception {
        ActionLogUtils.writeActionLog(pagetype, actiontype, cate, param);
        // The controller works on its own IntentService thread, found here by thread name; its
        // looper is idled first so that the start it posts to the main looper is already queued
        // when the main looper runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("IntentService[ActionLogController]")) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the started service and checks it was ActionLogService; a different first start
        // fails here before the file is read.
        assertEquals(ActionLogService.class.getName(), runNextStartedService().getComponent().getClassName());
    }

    private List<String> logLines() throws Exception {
        return Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a
        // condition that never holds fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aWrittenRecordIsAppendedToTheLogFile() throws Exception {
        writeRecord("detail", "call", "car", "infoId=7");

        List<String> lines = logLines();
        assertEquals(1, lines.size());
        // The -1 limit keeps trailing empty fields, so a record whose last fields are empty still
        // splits into 9 parts.
        String[] fields = lines.get(0).split("\t", -1);
        assertEquals(9, fields.length);
        // Field 1 holds the cate and field 3 the pagetype; field 5 carries the actiontype as JSON
        // along with the param text.
        assertEquals("car", fields[1]);
        assertEquals("detail", fields[3]);
        assertTrue(fields[5], fields[5].contains("\"actiontype\":\"call\"") && fields[5].contains("infoId=7"));
        // Writing a record also sets the has-log flag that the send path reads.
        assertTrue(PublicPreferencesUtils.getActionLogHasLog());
    }

    @Test
    public void theSendBroadcastZipsTheLogAndPostsItToTheServer() throws Exception {
        writeRecord("list", "show", "car", "page=1");
        // The upload count before sending is the index at which this test's upload will appear.
        int before = ActionLogRoutes.uploads().size();

        new PhoneStateReceiver().onReceive(app, new Intent("com.dortefen.intent.actionlog.SEND"));
        // The receiver starts ActionLogObservService, and running it starts a second service whose
        // intent carries action_name actionlog_send_process; running that one performs the send.
        assertEquals(ActionLogObservService.class.getName(), runNextStartedService().getComponent().getClassName());
        assertEquals("actionlog_send_process", runNextStartedService().getStringExtra("action_name"));

        // The post completes off the test thread, so the test waits for the upload list to grow.
        waitFor(() -> ActionLogRoutes.uploads().size() > before);
        ActionLogRoutes.Upload upload = ActionLogRoutes.uploads().get(before);
        assertEquals("45", upload.fields.get("p"));
        assertEquals("com.dortefen", upload.fields.get("bundle"));
        // Exactly one zipped log file is posted, and it holds the single record written above.
        assertEquals(1, upload.logFiles.size());
        List<String> sent = upload.logFiles.values().iterator().next();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\tlist\t"));
        // answered "0": the sent logs are removed and nothing is left to send
        waitFor(() -> !logDir.exists());
        assertFalse(log.exists());
        assertFalse(PublicPreferencesUtils.getActionLogHasLog());
    }

    @Test
    public void aSendThatFailsOnTheNetworkKeepsTheFlagForTheNextSend() throws Exception {
        // The flag is set by this write and must survive the failed send.
        writeRecord("list", "show", "car", "page=1");
        System.setProperty("ercar.server", "http://127.0.0.1:1"); // nothing answers there

        new PhoneStateReceiver().onReceive(app, new Intent("com.dortefen.intent.actionlog.SEND"));
        runNextStartedService();
        runNextStartedService();

        // Polled, because the failed post ends asynchronously and must not clear the flag.
        waitFor(PublicPreferencesUtils::getActionLogHasLog);
    }

    @Test
    public void aSendWithNoLogPostsNothingAndClearsTheFlag() throws Exception {
        // The flag is set while no log file exists, because setUp deleted it.
        PublicPreferencesUtils.saveActionLogHasLog(true);
        int before = ActionLogRoutes.uploads().size();

        new PhoneStateReceiver().onReceive(app, new Intent("com.dortefen.intent.actionlog.SEND"));
        runNextStartedService();
        runNextStartedService();

        assertFalse(PublicPreferencesUtils.getActionLogHasLog());
        // No upload is expected to finish, so a fixed pause gives a stray post time to arrive
        // before the count is compared.
        Thread.sleep(300);
        assertEquals(before, ActionLogRoutes.uploads().size());
    }

    @Test
    public void aRecordStaysOneLineWhateverItsFieldsHold() throws Exception {
        // An empty pagetype, and a cate holding a tab and a newline, which would otherwise split
        // the line or the fields.
        writeRecord("", "call", "car\tused\nbrand", "x");

        List<String> lines = logLines();
        assertEquals(1, lines.size());
        String[] fields = lines.get(0).split("\t", -1);
        assertEquals(9, fields.length);
        // The tab and the newline become spaces, so the record stays one line of 9 fields; the
        // empty pagetype is written as "-".
        assertEquals("car used brand", fields[1]);
        assertEquals("-", fields[3]);
    }
}
