/*
 * Integration tests that start the stub server as a child process, point ConstApi.DOMAIN at the
 * address it prints, and drive GovDao and MainDao against it under Robolectric. The server runs
 * for the whole class, while JUnit builds a fresh test instance, and so fresh DAOs, for each test.
 * Stored messages, subscriptions and open counts therefore carry over between tests, which is why
 * counts are compared with a first reading. Helpers build parameter objects, check success and
 * return data as JSON text.
 */
package com.solmelio.gansu.dao.api;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.dao.constant.ConstApi;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.parser.ResponseParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;

import static com.solmelio.gansu.dao.constant.ConstApi.HOST;
import static org.junit.Assert.*;

/**
 * 经 GovDao、MainDao 请求 stubs/server.py
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * Static, so one server process serves every test in the class.
     */
    private static Process server;
    private final GovDao gov = new GovDao(RuntimeEnvironment.getApplication(), new RequestConfig());
    private final MainDao main = new MainDao(RuntimeEnvironment.getApplication(), new RequestConfig());
    /**
     * Collects progress text from report across calls; it is cleared before the single-file check.
     */
    private final StringBuilder reports = new StringBuilder();

    @BeforeClass
    public static void startServer() throws IOException {
        // readLine blocks until the server prints its first line, which is taken as the domain.
        server = new ProcessBuilder("python3", "stubs/server.py", "0").start();
        System.setProperty("gansu.domain", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        // Called explicitly because ConstApi may already have read the property when it loaded.
        ConstApi.setDomain();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Reads keyValues as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
     * the last key. It returns the same object so it can be passed inline.
     */
    private static <P extends CommonParams> P with(P params, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Fails the test unless _success is set, then returns data as compact JSON text for contains
     * checks.
     */
    private static String data(CommonResponse response) {
        assertTrue(response._success);
        return response.getData().toString();
    }

    private String add(String title) {
        // Adds a message of type "1" and returns the id the server put in the data object; other
        // tests use it for detail, edit and delete.
        return gov.addBorad(with(new BoradEditParams(), "title", title, "type", "1")).getData().getAsJsonObject().get("id").getAsString();
    }

    private String detail(String id) {
        return data(gov.fetchBoradDetail(new GovDetailParams(id)));
    }

    @Test
    public void addedMessagesAreListedNewestFirst() {
        String first = add("路灯");
        add("公交");
        // The regex needs the later title before the earlier one; toString gives one line, so .
        // spans the whole text.
        assertTrue(data(gov.fetchBoradList(new BoradListParams())).matches(".*公交.*路灯.*"));
        assertTrue(detail(first).contains("路灯"));
    }

    @Test
    public void searchFindsTheMessageThatHoldsTheWord() {
        add("噪音扰民");
        add("道路积水");
        String found = data(gov.searchBorad(with(new BoradSerchParams(), "keyword", "积水")));
        assertTrue(found.contains("道路积水") && !found.contains("噪音"));
    }

    @Test
    public void editAndDeleteTakeKnownIdsOnly() {
        String id = add("旧标题");
        assertTrue(gov.editBorad(with(new BoradEditParams(), "id", id, "title", "新标题"))._success);
        assertTrue(detail(id).contains("新标题"));
        // After the delete, a lookup, a second delete and an edit of the same id must all fail.
        assertTrue(gov.deleteBorad(new GovDetailParams(id))._success);
        assertFalse(gov.fetchBoradDetail(new GovDetailParams(id))._success);
        assertFalse(gov.deleteBorad(new GovDetailParams(id))._success);
        assertFalse(gov.editBorad(with(new BoradEditParams(), "id", id))._success);
    }

    private int total() {
        // Reads data.total from the statistics answer, with no success check first.
        return gov.fetchBoradStatistics(new CommonParams()).getData().getAsJsonObject().get("total").getAsInt();
    }

    @Test
    public void statisticsCountTheStoredMessages() {
        // Read first, because messages from other tests are still stored on the server.
        int total = total();
        add("统计");
        add("统计");
        assertEquals(total + 2, total());
    }

    @Test
    public void uploadedImageIsServedAtTheAnsweredAddress() throws Exception {
        File image = File.createTempFile("board", ".png");
        // Three known bytes, so the download can be compared exactly.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String url = gov.uploadBoradImage(new BoradUpLoadParams(image)).getData().getAsString();
        // The address in data must serve back the same bytes that were uploaded.
        assertArrayEquals(new byte[]{1, 2, 3}, new URL(url).openStream().readAllBytes());
    }

    @Test
    public void formChoicesComeFromTheServer() {
        // One empty params object is reused for all four lookups.
        CommonParams params = new CommonParams();
        assertTrue(data(gov.fetchBoardDomain(params)).contains("教育"));
        assertTrue(data(gov.fetchBoradLeaders(params)).contains("省长"));
        assertTrue(data(gov.fetchBoradDepts(params)).contains("教育厅"));
        assertTrue(data(gov.fetchBoardTypes(params)).contains("投诉"));
    }

    /**
     * Checks success, the expected id and exactly two list entries, then returns the result so the
     * caller can check more.
     */
    private ChannelListResult assertChannels(String id, ChannelListResult result) {
        assertTrue(result._success);
        assertEquals(id, result.getId());
        assertEquals(2, result.getList().size());
        return result;
    }

    @Test
    public void versionAndSplashJsonBecomeTheData() {
        // HOST-prefixed addresses are rewritten to the stub's DOMAIN inside HttpRequest.send.
        assertTrue(data(main.checkVersion(new VersionUpdateParams(HOST + "json/version.json"))).contains("1.1.0"));
        assertTrue(data(main.fetchSplashAd(new RequestSplashADParam(HOST + "json/splash.json"))).contains("splash.png"));
        // Parsed locally with no request; text that is not a JSON object must fail.
        assertFalse(ResponseParser.parseVersionUpdate("<html>")._success);
    }

    @Test
    public void channelsFromTheApiAndFromJson() {
        // A null path goes to the API, and a relative JSON path must give the same channels.
        assertChannels("0", main.fetchChannelList(new ChannelListParams(null)));
        assertChannels("0", main.fetchChannelList(new ChannelListParams("json/channel/0.json")));
        // An empty path with a code gives the child list, whose answer has no children.
        assertNull(assertChannels("1", main.fetchChildChannelList(with(new ChannelListParams(""), "code", "1"))).getChildren());
        assertChannels("1", main.fetchChildChannelList(new ChannelListParams("json/channel/1.json")));
        // A missing JSON file and an absolute address outside the stub must both give _success
        // false.
        assertFalse(main.fetchChannelList(new ChannelListParams("json/channel/9.json"))._success);
        assertFalse(main.fetchChannelList(new ChannelListParams("http://127.0.0.1:1/"))._success);
    }

    @Test
    public void channelInfoTemplateAndSite() {
        assertTrue(data(main.fetchChannelInfo(with(new ChannelInfoParams(), "id", "12"))).contains("国内"));
        assertTrue(data(main.fetchClientTemplate()).contains("theme"));
        // Both flag values are expected to give the same site id.
        assertEquals("gansu", main.fetchSiteInfo(true).getId());
        assertEquals("gansu", main.fetchSiteInfo(false).getId());
    }

    @Test
    public void subscribeAndOpenAnswerWhatWasRecorded() {
        // The first subscription is recorded, so the second answer lists both channels in the
        // order they were added.
        main.subscribe(with(new CommonParams(), "memberId", "m1", "channelId", "1"));
        assertEquals("[\"1\",\"2\"]", data(main.subscribe(with(new CommonParams(), "memberId", "m1", "channelId", "2"))));
        int opens = main.reportOpenApp(new OpenAppParams()).getData().getAsInt();
        // Each report adds exactly one to the server's counter.
        assertEquals(opens + 1, main.reportOpenApp(new OpenAppParams()).getData().getAsInt());
    }

    @Test
    public void pointsRecordsTotalAndRules() {
        assertTrue(data(main.fetchIntegralDetail(with(new IntegralDetailParams(), "userId", "u1"))).contains("分享"));
        assertTrue(data(main.fetchPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1"))).contains("\"total\":15"));
        assertTrue(data(main.fetchIntegralRule(new IntegralRuleParams())).contains("登录"));
    }

    @Test
    public void downloadsFetchEachFileStopAtAMissingOneAndKeepExistingOnes() throws Exception {
        File dir = Files.createTempDirectory("all").toFile(), part = Files.createTempDirectory("part").toFile();
        // Both files must land in dir, named after their last path segment, and the final progress
        // report must mark completion.
        assertTrue(main.downloadFiles(dir.getPath(), List.of(HOST + "json/version.json", HOST + "json/splash.json"), this::report));
        assertTrue(new String(Files.readAllBytes(new File(dir, "version.json").toPath())).contains("1.1.0"));
        assertTrue(dir.list().length == 2 && reports.toString().endsWith("done "));
        // An empty list counts as failure.
        assertFalse(main.downloadFiles(part.getPath(), List.of(), null));
        // The missing middle file stops the run: splash.json is kept, and version.json after it is
        // never fetched.
        assertFalse(main.downloadFiles(part.getPath(), List.of(HOST + "json/splash.json", HOST + "none", HOST + "json/version.json"), null));
        assertArrayEquals(new String[]{"splash.json"}, part.list());
        reports.setLength(0);
        // Even with a missing source, an existing target returns true and reports exactly this one
        // completed line.
        assertTrue(main.downloadFile(part.getPath() + "/splash.json", HOST + "none", this::report));
        assertEquals("100/100 done ", reports.toString());
        // A null address with no existing target file fails.
        assertFalse(main.downloadFile(part.getPath() + "/other.json", null, null));
    }

    /**
     * Example: (5, 10, false) appends "5/10 ", and (100, 100, true) appends "100/100 done ".
     */
    private void report(long current, long total, boolean finished) {
        reports.append(current + "/" + total + (finished ? " done " : " "));
    }
}
