/*
 * Holds one uploaded image's record: its original and new paths, the response data, the upload
 * time, a ratio and a digit value, plus a numeric id. One constructor leaves the id at 0 for a
 * later setId call. The other takes the id first and places ratio before upload time. Every field
 * except id is fixed once the object is built.
 */
package app.message;

public class MessageImageDb {
    private long id;
    private String pathOri;
    private String pathNew;
    private String dataResponse;
    private long timeUpload;
    private String ratio;
    private String digit;

    /**
     * id stays 0 until setId is called.
     */
    public MessageImageDb(String pathOri, String pathNew, String dataResponse, long timeUpload, String ratio, String digit) {
        this.pathOri = pathOri;
        this.pathNew = pathNew;
        this.dataResponse = dataResponse;
        this.timeUpload = timeUpload;
        this.ratio = ratio;
        this.digit = digit;
    }

    public String getDataResponse() {
        return dataResponse;
    }

    public String getDigit() {
        return digit;
    }

    public long getId() {
        return id;
    }

    public String getPathNew() {
        return pathNew;
    }

    public String getPathOri() {
        return pathOri;
    }

    public String getRatio() {
        return ratio;
    }

    public long getTimeUpload() {
        return timeUpload;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * digit is printed without quotes, unlike the other string fields.
     */
    @Override
    public String toString() {
        return "MessageImageDB{"
                + "id=" + id
                + ", pathOri='" + pathOri + '\''
                + ", pathNew='" + pathNew + '\''
                + ", dataResponse='" + dataResponse + '\''
                + ", timeUpload=" + timeUpload
                + ", digit=" + digit
                + ", ratio='" + ratio + '\''
                + '}';
    }

    /**
     * The argument order differs from the other constructor: here ratio comes before timeUpload,
     * and both are written to the same fields.
     */
    public MessageImageDb(long id, String pathOri, String pathNew, String dataResponse
            , String ratio, long timeUpload, String digit) {
        this.id = id;
        this.pathOri = pathOri;
        this.pathNew = pathNew;
        this.dataResponse = dataResponse;
        this.timeUpload = timeUpload;
        this.ratio = ratio;
        this.digit = digit;
    }
}
