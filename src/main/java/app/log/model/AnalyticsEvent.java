/*
 * Holds the fields of one analytics event as a mutable bean. String fields start empty rather than
 * null, except channel ("CDR") and appType ("APP"). Flags start false and numbers start at zero.
 * Setters store values as given, so passing null replaces these defaults. setPageUrl is the only
 * method with logic: it also recomputes host from the URL through extractHost.
 */
package app.log.model;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class AnalyticsEvent {

    private String title = "";          // 标题
    private String subtitle = "";       // 副标题
    private String category = "";       // 分类
    private String description = "";    // 事件描述
    private String source = "";         // 来源
    private String type = "";           // 事件类型
    private String version = "";        // 版本

    private boolean enabled = false;    // 开关状态
    private boolean visible = false;    // 是否可见
    private boolean paused = false;     // 是否暂停
    private boolean finished = false;   // 是否完成
    private long duration = 0;          // 持续时长
    private long startTime = 0;         // 开始时间

    private long fileSize = 0;          // 文件大小
    private float progress = 0;         // 进度

    private long timestamp = 0;         // 时间戳

    /**
     * No method in the class writes channel or appType, so getChannel and getAppType always return
     * these defaults.
     */
    private String channel = "CDR";     // 渠道，默认为 CDR

    private String referrer = "";       // 来源地址
    private String appType = "APP";     // 应用类型，默认为 APP
    private String packageName = "";    // 应用包名
    private String adId = "";           // 广告标识
    private String sessionId = "";      // 会话 ID
    private String address = "";        // 地址

    private String pageUrl = "";        // 页面 URL
    private String region = "";         // 地区
    private String extra = "";          // 额外扩展字段

    /**
     * There is no setter for host. It changes only through setPageUrl, so it always reflects the
     * last page URL set.
     */
    private String host = "";           // 从 pageUrl 解析出的主机
    private String deviceModel = "";    // 设备型号
    private String channelCode = "";    // 渠道代码
    private String appVersion = "";     // 应用版本号

    private String label = "";  // 标签

    /**
     * 解析URL提取Host，无效时返回空字符串
     */
    private String extractHost(String urlString) {

        // Null and empty input return early, so setPageUrl(null) leaves host empty rather than
        // failing.
        if(TextUtils.isEmpty(urlString)){
            return "";
        }

        // java.net.URL needs a recognised scheme. A bare host name without one throws
        // MalformedURLException and falls through to the empty result.
        try {
            URL url = new URL(urlString);
            // getHost drops the scheme, port, path and query. Its result can itself be empty for a
            // URL with no authority part.
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public boolean isVisible(){
       return visible;
    }

    public boolean isPaused(){
        return paused;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public boolean isFinished(){
        return finished;
    }

    public void setSource(String value){
        this.source = value;
    }

    public void setAddress(String value){
        this.address = value;
    }

    public void setDuration(long d){
        this.duration = d;
    }

    public void setVersion(String value){
        this.version = value;
    }

    public void setAdId(String value){
        this.adId = value;
    }

    public void setLabel(String value){
        this.label = value;
    }

    public void setFileSize(long l){
        this.fileSize = l;
    }

    public void setCategory(String value){
        this.category = value;
    }

    public void setVisible(boolean value){
        this.visible = value;
    }

    public void setPaused(boolean value){
        this.paused = value;
    }

    public void setEnabled(boolean value){
        this.enabled = value;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        // Every call recomputes host. An invalid or empty URL therefore also clears a host parsed
        // from an earlier URL.
        this.host = extractHost(pageUrl); // 同时解析主机
    }

    public void setType(String s){
        type = s;
    }


    public void setRegion(String s){
        region = s;
    }

    public void setDescription(String s){
        description = s;
    }

    public void setExtra(String s){
        extra = s;
    }

    public void setFinished(boolean f){
        finished = f;
    }

    public void setReferrer(String s){ referrer = s; }

    public void setTitle(String s){
        title = s;
    }

    public void setSubtitle(String s){
        subtitle = s;
    }

    /**
     * @param t : 时间戳
     */
    public void setTimestamp(long t){
        this.timestamp = t;
    }

    public void setStartTime(long t){
        this.startTime = t;
    }

    public String getChannelCode(){
        return this.channelCode;
    }

    public void setPackageName(String value){
        this.packageName = value;
    }

    public String getSource(){
        return source;
    }

    public void setSessionId(String sid){
        this.sessionId = sid;
    }

    public String getAddress(){
        return address;
    }

    /**
     * 设置进度
     */
    public void setProgress(float p){
        this.progress = p;
    }


    public String getChannel() {
        return channel;
    }

    public String getAppType() { return appType;  }

    /**
     * Returns the host derived by setPageUrl, not a separately stored value.
     */
    public String getHost2() {
        return host;
    }

    public long getDuration() {
        return duration;
    }

    public String getVersion() {
        return version;
    }

    public String getAdId() {
        return adId;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory(){
        return category;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getType(){
        return type;
    }

    public String getRegion(){
        return region;
    }

    public String getDescription(){
        return description;
    }

    public String getExtra(){
        return extra;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getReferrer(){
        return referrer;
    }

    public String getTitle(){
        return title;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public long getStartTime(){
        return startTime;
    }

    public String getPackageName(){
        return packageName;
    }


    public String getAppVersion(){
        return appVersion;
    }

    public String getSessionId(){
        return sessionId;
    }

    public float getProgress() {
        return progress;
    }
}
