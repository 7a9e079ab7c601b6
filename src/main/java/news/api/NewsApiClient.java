/*
 * Builds and sends HTTP GET requests to a news backend on one domain, making each request path by
 * joining the caller's paging or item values with slashes. Every request is built through the
 * overridden get methods, which pass a timeout of 60. The configBuilder override adds a fixed set
 * of identifying headers only while the shared useCommonParams flag is true. readNewsContent is
 * the only method that clears the flag, and several others set it to true before building. Results
 * go to the caller's HttpCallback, except for readNewsContent, which reports through an
 * ApiDataCallback.
 */
package news.api;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.util.ListUtils;

import app.common.CommonUtils;

import app.model.response.SearchResponse;

import app.backend.BackendReporter;

import app.model4.Bounds;
import app.model4.Interval;
import app.model4.PageWindow;

import newsmodel.NewsItem2;

import crash.CrashReporter;

public class NewsApiClient extends BaseApi {
    private ApplicationController appController;
    /**
     * Read by configBuilder and shared by every request made through this instance.
     */
    private boolean useCommonParams = true;
    /**
     * Taken once, when the instance is built.
     */
    private String domain = getDomainMelvaRex();

    public NewsApiClient(ApplicationController applicationController) {
        super(applicationController);
        this.appController = applicationController;
    }

    /**
     * Joins the two strings with no separator, so the caller supplies any slash, as every path
     * here begins with one.
     */
    public String getFullUrl(String path) {
        return domain + path;
    }

    /**
     * Example: a paging with min 0 and max 20 requests /Tinngan.svc/getHomeEvent/0/20.
     */
    public void getHomeEvent(Bounds paging, HttpCallback callback) {
        get(domain, "/Tinngan.svc/getHomeEvent/" + paging.getMin() + "/" + paging.getMax())
                .withCallBack(callback).execute();
    }

    public void getMostViewNews(Interval interval, HttpCallback callback) {
        get(domain, "/Tinngan.svc/getMostView/"
                + interval.getStart() + "/"
                + interval.getStep() + "/"
                + interval.getEnd() + "/"
                + interval.getDelay()).withCallBack(callback).execute();
    }

    /**
     * Example: start 3000, step 10, end 20 and delay 5 request getMostView/0/10/20/5, while start
     * 12 with the same values requests getCateList/12/10/20/5.
     */
    public void getCateNews(Interval interval, HttpCallback callback) {
        // id 3000 stands for the most-viewed list
        if (interval.getStart() == 3000) {
            get(domain, "/Tinngan.svc/getMostView/0/"
                    + interval.getStep() + "/"
                    + interval.getEnd() + "/"
                    + interval.getDelay()).withCallBack(callback).execute();
        } else {
            get(domain, "/Tinngan.svc/getCateList/"
                    + interval.getStart() + "/"
                    + interval.getStep() + "/"
                    + interval.getEnd() + "/"
                    + interval.getDelay()).withCallBack(callback).execute();
        }
    }

    /**
     * Unlike the category and most-viewed requests, only start, step and end go into the path;
     * delay is not sent.
     */
    public void getEventNews(Interval interval, HttpCallback callback) {
        get(domain, "/Tinngan.svc/getEventView/"
                + interval.getStart() + "/"
                + interval.getStep() + "/"
                + interval.getEnd()
        ).withCallBack(callback).execute();
    }

    public void getSourceNews(Interval interval, HttpCallback callback) {
        get(domain, "/Tinngan.svc/getListNewsOfSource/"
                + interval.getStart() + "/"
                + interval.getStep() + "/"
                + interval.getEnd()
        ).withCallBack(callback).execute();
    }

    public void getCategory(HttpCallback callback) {
        get(domain, "/Tinngan.svc/getCategory")
                .withCallBack(callback).execute();
    }

    /**
     * The path carries the item's pid, cid and id, in that order.
     */
    public void getContent(NewsItem2 newsModel, HttpCallback callback) {
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getContent/"
                + newsModel.getPid() + "/" + newsModel.getCid() + "/" + newsModel.getId())
                .withCallBack(callback).execute();
    }
    public void readNewsContent(final String urlShare, final ApiDataCallback callback) {
        // Turned off so this request carries only its own parameters. The flag is set back to true
        // once this request has been sent.
        useCommonParams = false;
        HttpRequest.Builder builder = get(domain, "/api/news/read-content");
        // A null hash is still put as the url parameter. Otherwise each '/' becomes '_' and each
        // '+' becomes '-', so "ab/c+d" gives "ab_c-d" and the value holds no path separators or
        // plus signs.
        String urlEncrypted = CommonUtils.hashText(urlShare);
        if (urlEncrypted != null) {
            urlEncrypted = urlEncrypted.replaceAll("/", "_").replaceAll("\\+", "-");
        }
        // msisdn and url travel as request parameters here, whereas configBuilder sends msisdn as
        // a header.
        builder.putParameter("msisdn", getReengAccountBusiness().getMsisdn());
        builder.putParameter("url", urlEncrypted);
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    // The server's error text is not passed on. The caller gets a generic
                    // undefined-error string, while the raw error and the shared URL go to the
                    // crash log and the backend report.
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }

                CrashReporter.getInstance().log("News detail error:" + error + " | " + urlShare);
                BackendReporter.reportError(ApplicationController.getInstance(),
                        "NEWS_DETAIL", "News detail error:" + error + " | " + urlShare);
            }

            @Override
            public void onSuccess(String data) {
                gson.fromJson(data, SearchResponse.class);
                if (callback != null) {
                    // The caller is notified only after gson has parsed the body as a
                    // SearchResponse, so a body gson cannot parse throws before this point.
                    callback.onData("", null);
                }
            }
        });
        builder.execute();
        useCommonParams = true;
    }
    public void getNewsHome(HttpCallback callback) {
        get(domain, "/Tinngan.svc/getNewsHomeV5" + "")
                .withCallBack(callback).execute();
    }

    /**
     * Path order is pid, item id, page id, then the date time value.
     */
    public void getRelatedNews(NewsItem2 newsModel, int pageId, long dateTime, HttpCallback callback) {
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getListRelateReadNews/"
                + newsModel.getPid() + "/"
                + newsModel.getId() + "/"
                + pageId + "/"
                + dateTime).withCallBack(callback).execute();
    }

    public void getCateRelatedNews(NewsItem2 newsModel, int pageId, long dateTime, HttpCallback callback) {
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getListCateRelate/"
                + newsModel.getPid() + "/"
                + newsModel.getId() + "/"
                + pageId + "/"
                + dateTime).withCallBack(callback).execute();
    }

    /**
     * Path order is limit, count, kind, offset, timestamp; the Old and OldCM variants use the same
     * order without count.
     */
    public void getCateRelatedEvent(PageWindow paging, HttpCallback callback) {
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getListCateRelateEvent/"
                + paging.getLimit() + "/"
                + paging.getCount() + "/"
                + paging.getKind() + "/"
                + paging.getOffset() + "/"
                + paging.getTimestamp()).withCallBack(callback).execute();
    }

    public void getCateRelatedOld(PageWindow paging, HttpCallback callback) {
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getListCateRelateOld/"
                + paging.getLimit() + "/"
                + paging.getKind() + "/"
                + paging.getOffset() + "/"
                + paging.getTimestamp())
                .withCallBack(callback).execute();
    }

    @Override
    protected HttpRequest.Builder get(String path) {
        // Applies the same timeout to requests built from a path alone.
        HttpRequest.Builder builder = super.get(path);
        builder.setTimeOut(60);
        return builder;
    }

    @Override
    protected HttpRequest.Builder get(String domain, String path) {
        HttpRequest.Builder builder = super.get(domain, path);
        builder.setTimeOut(60);
        return builder;
    }

    @Override
    protected HttpRequest.Builder configBuilder(HttpRequest.Builder builder) {
        // While the flag is false, none of these headers are added and only the base class
        // configuration applies. A null msisdn is sent as an empty header value.
        if (useCommonParams) {
            String msisdn = "";
            if (getReengAccountBusiness().getMsisdn() != null) {
                msisdn = getReengAccountBusiness().getMsisdn();
            }
            builder.putHeader("api_key","YOUR_API_KEY");
            builder.putHeader("user","tinngan");
            builder.putHeader("password","YOUR_PASSWORD");
            builder.putHeader("version", "1.0.24");
            builder.putHeader("device", "0");
            builder.putHeader("imei", DeviceHelper2.getDeviceId(application, true));
            builder.putHeader("msisdn", msisdn);
            builder.putHeader("uuid", ListUtils.getUuid());
            builder.putHeader("Platform", "Mocha");
        }
        return super.configBuilder(builder);
    }

    public void getCateRelatedOldCM(PageWindow paging, HttpCallback callback) {
        // Like the other related-news requests, this sets the flag first so that its request
        // carries the common headers.
        useCommonParams = true;
        get(domain, "/Tinngan.svc/getListCateRelateOldCM/"
                + paging.getLimit() + "/"
                + paging.getKind() + "/"
                + paging.getOffset() + "/"
                + paging.getTimestamp())
                .withCallBack(callback).execute();
    }
}
