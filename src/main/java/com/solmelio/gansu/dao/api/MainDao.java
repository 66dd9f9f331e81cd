/*
 * Collects the app's version, splash, channel, site, download, points, subscription and
 * launch-report calls, each a blocking request through HttpRequest with the requestContext
 * inherited from BaseDao. Most methods send a params map and get a typed response back. The
 * version check and splash ad instead fetch raw text from a caller-supplied URL and hand it to
 * ResponseParser. Channel and site lookups can read either the config API or a static JSON source,
 * and in the JSON case success is set from whether the result has a non-empty id. downloadFiles
 * calls downloadFile once per URL, and downloadFile skips files already present on disk.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.common.http.download.FileDownloader;
import com.solmelio.gansu.common.http.request.HttpRequest;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.constant.ConstApi;
import com.solmelio.gansu.dao.parser.ResponseParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

public class MainDao extends BaseDao {

    public MainDao(Context context, RequestConfig requestContext) {
        super(context, requestContext);
    }


    /**
     *  检测版本更新信息
     */
    public VersionUpdateResult checkVersion(VersionUpdateParams params) {
        // The reply is taken as plain text and parsed by ResponseParser, so it does not have to
        // match a response class that HttpRequest deserializes.
        HttpRequest request = new HttpRequest(params.getJsonUrl(), this.requestContext);
        String resultStr = request.requestString("", HttpMethod.GET);
        return ResponseParser.parseVersionUpdate(resultStr);
    }

    /**
     *  获取全部栏目
     */
    public ChannelListResult fetchChannelList(ChannelListParams params) {
        ChannelListResult result;
        // A null or empty jsonPath (TextUtils.isEmpty treats both alike) selects the config API
        // with a POST of the params; otherwise the list is read by GET from the JSON path with no
        // params.
        if(TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelList", this.requestContext);
            result = request.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), this.requestContext);
            result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            // For the JSON source, success is decided here: a non-empty id counts as success, and
            // a null or empty id as failure, whatever else was parsed.
            result.set_success(!TextUtils.isEmpty(result.getId()));
        }
        return result;
    }

    public AppConfigBean fetchClientTemplate() {
        HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData", this.requestContext);
        // Sends a fresh CommonParams map, so only that class's default fields go with the request.
        return request.request(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    public SplashADResult fetchSplashAd(RequestSplashADParam param) {
        HttpRequest request = new HttpRequest(param.getJsonUrl(), this.requestContext);
        // As in checkVersion, the ad data is fetched as text from the URL in the param and turned
        // into a result by ResponseParser.
        String resultStr = request.requestString("", HttpMethod.GET);
        return ResponseParser.parseSplashAd(resultStr);
    }

    /**
     *  下载文件，本地已存在时直接视为成功
     */
    public boolean downloadFile(String filePath, String url, FileDownloader.Task.ProgressListener callback) {
        boolean result = false;
        // A null path or URL skips everything and returns false.
        if (filePath != null && url != null) {
            try {
                File file = new File(filePath);
                // An existing file counts as already downloaded. The listener gets a single final
                // 100-of-100 report marked done, and true is returned without a network call or
                // any check of the file's contents.
                if (file.exists()) {
                    if (callback != null) {
                        callback.onProgress(100L, 100L, true);
                    }
                    return true;
                }
                String newUrl = url;
                // One trailing slash is dropped: a URL ending in "a.zip/" is requested as ending
                // in "a.zip". Only one is removed, so "a.zip//" keeps one.
                if (url.endsWith("/")) {
                    newUrl = url.substring(0, url.length() - 1);
                }
                HttpRequest request = new HttpRequest(newUrl, this.requestContext);
                // The target file and the listener, which may be null, are handed to the request
                // as params named "file" and "callback".
                RequestParam fileParam = request.param("file", file);
                RequestParam callbackParam = request.param("callback", callback);
                // Success means execute returned 0; any other return code counts as failure.
                result = request.execute("", HttpMethod.DOWNLOAD, fileParam, callbackParam) == 0;
            } catch (Exception e) {
                // Any exception is logged by its message only and becomes a false result instead
                // of being thrown.
                LogUtil.e("MainDao " +e.getMessage());
                result = false;
            }
        }
        return result;
    }

    /**
     *  依次下载多个文件，遇到失败即停止
     */
    public boolean downloadFiles(String dirPath, List<String> urls, FileDownloader.Task.ProgressListener callback) {
        boolean result = false;
        // A null or empty list returns false, not true.
        if (urls == null || urls.isEmpty()) {
            return false;
        }
        for (String url : urls) {
            // The name keeps its leading slash, so it joins dirPath directly: for dirPath
            // "/data/x" and a URL ending in "/img/a.png", the path is "/data/x/a.png". A URL with
            // no slash makes lastIndexOf return -1, and substring then throws outside
            // downloadFile's try block.
            String fileName = url.substring(url.lastIndexOf("/"));
            // The same listener receives progress for every file in turn, and files already on
            // disk count as successes.
            result = downloadFile(dirPath +fileName, url, callback);
            // Stops at the first failure, so later URLs are not attempted and false is returned.
            // Otherwise the last file's result, true, is returned.
            if(!result) {
                break;
            }
        }
        return result;
    }

    /**
     *  根据栏目ID获取栏目详情
     */
    public ChannelInfoResponse fetchChannelInfo(ChannelInfoParams params) {
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", this.requestContext);
        return request.request(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     *  获取栏目下的子栏目
     */
    public ChannelListResult fetchChildChannelList(ChannelListParams params) {
        ChannelListResult result;
        if(TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", this.requestContext);
            result = request.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The child API returns subchannels under children. They are moved into list so
            // callers read the same field in both branches, and children is cleared so the result
            // does not hold the list twice.
            if(result.getChildren() != null) {
                result.setList(result.getChildren());
                result.setChildren(null);
            }
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), this.requestContext);
            result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            // Same rule as fetchChannelList: for the JSON source, a non-empty id alone decides
            // success.
            result.set_success(!TextUtils.isEmpty(result.getId()));
        }
        return result;
    }

    /**
     *  获取站点信息接口
     */
    public RequestSiteInfoResult fetchSiteInfo(boolean isJoinJson) {
        if(isJoinJson) {
            // ConstApi.setDomain runs only on the JSON branch, before its request is built; the
            // API branch never calls it.
            ConstApi.setDomain();
            HttpRequest request = new HttpRequest("https://app.example/json/config/site.sitejson", this.requestContext);
            RequestSiteInfoResult result =  request.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Sets the _success field directly, using the same non-empty id test as the channel
            // lookups.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        }
        HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo", this.requestContext);
        // The API branch sends a default CommonParams map with GET, while the channel and template
        // config calls here use POST.
        return  request.request(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
    }

    /**
     *  订阅接口
     */
    public CommonResponse subscribe(CommonParams params) {
        HttpRequest request = new HttpRequest("memberapi/api/member/subscribe", this.requestContext);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     *  查询用户的积分明细
     */
    public IntegralDetailBaseResponse fetchIntegralDetail(IntegralDetailParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list", this.requestContext);
        return request.request(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }

    public PersonalIntegralResponse fetchPersonalIntegral(PersonalIntegralParams params) {
        // Like the other integral calls, the personal points query is a POST of the params map.
        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query", this.requestContext);
        return request.request(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     *  获取积分规则
     */
    public IntegralRuleResponse fetchIntegralRule(IntegralRuleParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display", this.requestContext);
        return request.request(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     *  启动app打点
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", this.requestContext);
        // The launch report is sent as a GET carrying the OpenAppParams map, unlike subscribe and
        // the integral calls, which POST.
        return request.request(CommonResponse.class, HttpMethod.GET, params.getMap());
    }

}
