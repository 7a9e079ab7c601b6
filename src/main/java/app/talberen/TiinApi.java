/*
 * Builds and sends GET requests for news content: categories, hot topics, latest and most-viewed
 * lists, articles, related and thematic items, hashtags, siblings and the homepage. Each public
 * method picks a fixed path under the base domain, copies query parameters from a
 * SiblingCategoryRequest or from plain strings, attaches the caller's callback and executes at
 * once, so results arrive only through that callback. All of them build through the overridden get
 * overloads below, so each request also carries the account's identity parameters and the same
 * timeout.
 */
package app.talberen;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;

import request.SiblingCategoryRequest;

public class TiinApi extends BaseApi {

    /**
     * Read once in the constructor, so this instance keeps that domain for all later requests.
     */
    private String baseUrl;

    public TiinApi(ApplicationController application) {
        super(application);
        baseUrl = getDomainTiin();
    }

    /**
     * Plain concatenation with no separator added, so any slash between the domain and s must come
     * from one of the two parts.
     */
    public String buildUrl(String s) {
        return baseUrl + s;
    }

    /**
     * Category paging sends id, num, page and unixTime; the other list methods send subsets of
     * these, or pid and cid instead.
     */
    public void getCategory(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/category")
                .putParameter("id", request.getId())
                .putParameter("num", request.getNum())
                .putParameter("page", request.getPage())
                .putParameter("unixTime", request.getUnixTime())
                .withCallBack(handler);
        builder.execute();
    }

    public void getHotTopic(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/hotTopic")
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    public void getLatestNews(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/latestNews")
                .putParameter("pid", request.getPid())
                .putParameter("cid", request.getCid())
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    public void getDetailByUrl(HttpCallback handler, String url) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/GetDetailByUrl")
                .putParameter("url", url)
                .withCallBack(handler);
        builder.execute();
    }

    public void getHashtagDetail(HttpCallback handler, String page, String tag) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/HashtagDetailV2")
                .putParameter("page", page)
                .putParameter("tag", tag)
                .withCallBack(handler);
        builder.execute();
    }

    /**
     * The homepage request sends no parameters of its own, only those added by get.
     */
    public void getHomepage(HttpCallback handler) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/homepagev2")
                .withCallBack(handler);
        builder.execute();
    }

    public void getHotTopicArticles(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/hottopicarticles.aspx")
                .putParameter("id", request.getId())
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    public void getMostView(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/mostview")
                .putParameter("pid", request.getPid())
                .putParameter("cid", request.getCid())
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    /**
     * The third argument goes to the three-argument get, which uses it as the request tag rather
     * than as part of the URL; the path stays fixed and the article is chosen by contentId.
     */
    public void getArticle(HttpCallback handler, SiblingCategoryRequest request, String path) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/article", path)
                .putParameter("id", request.getContentId())
                .withCallBack(handler);
        builder.execute();
    }

    /**
     * Related, thematic and article requests key on contentId, while category, siblings and
     * hot-topic articles use id.
     */
    public void getRelated(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/related")
                .putParameter("id", request.getContentId())
                .withCallBack(handler);
        builder.execute();
    }

    public void getThematic(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/thematic")
                .putParameter("id", request.getContentId())
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    public void getSiblings(HttpCallback handler, SiblingCategoryRequest request) {
        HttpRequest.Builder builder = get(baseUrl, "/tiinapi/mocha/siblings")
                .putParameter("id", request.getId())
                .putParameter("page", request.getPage())
                .putParameter("num", request.getNum())
                .withCallBack(handler);
        builder.execute();
    }

    // Every request carries the account's msisdn and login status
    @Override
    protected HttpRequest.Builder get(String url) {
        HttpRequest.Builder builder = super.get(url);

        // The phone number is read at build time for each request and left out entirely when null,
        // while loginStatus is always sent: 0 for an anonymous account, 1 otherwise.
        String phoneNumber = getReengAccountBusiness().getPhoneNumber();
        if (phoneNumber != null)
            builder.putParameter("msisdn", phoneNumber);

        if (getReengAccountBusiness().isAnonymous())
            builder.putParameter("loginStatus", "0");
        else
            builder.putParameter("loginStatus", "1");

        // Overrides whatever timeout the base builder set with 60.
        builder.setTimeOut(60);
        return builder;
    }

    @Override
    protected HttpRequest.Builder get(String url, String path) {
        // Adds the same parameters and timeout as the one-argument overload; the three overloads
        // must be kept in step when these change.
        HttpRequest.Builder builder = super.get(url, path);

        String phoneNumber = getReengAccountBusiness().getPhoneNumber();
        if (phoneNumber != null)
            builder.putParameter("msisdn", phoneNumber);

        if (getReengAccountBusiness().isAnonymous())
            builder.putParameter("loginStatus", "0");
        else
            builder.putParameter("loginStatus", "1");

        builder.setTimeOut(60);
        return builder;
    }

    @Override
    protected HttpRequest.Builder get(String url, String path, String tag) {
        // Builds the URL from url and path only, then sets tag on the builder after the shared
        // parameters.
        HttpRequest.Builder builder = super.get(url, path);

        String phoneNumber = getReengAccountBusiness().getPhoneNumber();
        if (phoneNumber != null)
            builder.putParameter("msisdn", phoneNumber);

        if (getReengAccountBusiness().isAnonymous())
            builder.putParameter("loginStatus", "0");
        else
            builder.putParameter("loginStatus", "1");

        builder.setTag(tag);
        builder.setTimeOut(60);
        return builder;
    }
}
