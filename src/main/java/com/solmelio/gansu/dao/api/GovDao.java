/*
 * Wraps the message-board endpoints as blocking calls. Each method builds an HttpRequest for one
 * fixed full URL with the requestContext inherited from BaseDao, passes the params object's map,
 * and returns the reply deserialized into the named response class. No state is kept between
 * calls, so the methods can be called in any order. The leader, department, type, statistics,
 * detail and list lookups use GET; domain, search, add, edit and delete use POST; and the image
 * upload sends a file with HttpMethod.POSTFILE.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.common.http.request.HttpRequest;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class GovDao extends BaseDao {
    /**
     * Context and request configuration go straight to BaseDao; every request below reads
     * requestContext from it.
     */
    public GovDao(Context context, RequestConfig requestContext) {
        super(context, requestContext);
    }

    /**
     * 上传留言图片
     */
    public BoradUpLoadResponse uploadBoradImage(BoradUpLoadParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/app/image/upload", this.requestContext);
        // The file from params is attached under the field name "file", so renaming it changes
        // what the upload endpoint is sent.
        RequestParam fileParam = request.param("file", params.getFile());
        // POSTFILE sends the params map together with the file parameter, so any other fields in
        // BoradUpLoadParams travel with the image.
        return request.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), fileParam);
    }

    /**
     * 留言详情
     */
    public GovDetailResponse fetchBoradDetail(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradContent", this.requestContext);
        // GovDetailParams is shared with deleteBorad, so a change to its map affects both the
        // detail lookup and the delete request.
        return request.request(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取领域
     */
    public BoardDomainResponse fetchBoardDomain(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDomain", this.requestContext);
        // Unlike the other lookup lists in this class, the domain list is requested with POST, so
        // changing it to GET would change how the CommonParams map is sent.
        return request.request(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 留言领导列表
     */
    public BoradLeaderResponse fetchBoradLeaders(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradLeaderList", this.requestContext);
        return request.request(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 留言板数量统计
     */
    public BoradStatisticsResponse fetchBoradStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/appMessageBoradStatistics", this.requestContext);
        return request.request(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 留言板部门列表
     */
    public BoradDeptResponse fetchBoradDepts(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDeptList", this.requestContext);
        return request.request(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取问题类型
     */
    public BoardTypeResponse fetchBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoardType", this.requestContext);
        return request.request(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 编辑留言
     */
    public CommonResponse editBorad(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/editAppMessageBorad", this.requestContext);
        // editBorad and addBorad both take BoradEditParams and differ only in endpoint, so a
        // change to that params class affects both calls.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取留言列表
     */
    public BoradListResponse fetchBoradList(BoradListParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradList", this.requestContext);
        // Plain listing is a GET, while searchBorad reaches its endpoint with POST and its own
        // params type.
        return request.request(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 留言搜索
     */
    public BoradSerchResponse searchBorad(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradSearchList", this.requestContext);
        return request.request(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 新增留言
     */
    public CommonResponse addBorad(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/addAppMessageBorad", this.requestContext);
        // Uses the same BoradEditParams map as editBorad; only the endpoint decides that this
        // creates a message rather than editing one.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 删除留言
     */
    public CommonResponse deleteBorad(GovDetailParams params) {
        // The id is the path's last segment, and the same params are also posted as the form map.
        String url = "https://app.example/govapi/api/deleteAppMessageBorad/" + params.getId();
        HttpRequest request = new HttpRequest(url, this.requestContext);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
