/*
 * Runnable demo that calls three endpoints the way a page would and prints what comes back. With
 * no gansu.domain property set, DOMAIN stays HOST, so the requests go there.
 */
package com.solmelio.gansu.example;

import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.dao.api.GovDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

/**
 * 像页面一样调用几个接口
 */
public class Example {
    public static void main(String[] args) {
        // Each DAO gets its own RequestConfig, and so its own OkHttpClient.
        MainDao main = new MainDao(null, new RequestConfig());
        System.out.println("site: " + main.fetchSiteInfo(true).getId());
        System.out.println("channels: " + main.fetchChannelList(new ChannelListParams(null)).getList());
        GovDao gov = new GovDao(null, new RequestConfig());
        System.out.println("question types: " + gov.fetchBoardTypes(new CommonParams()).getData());
    }
}
